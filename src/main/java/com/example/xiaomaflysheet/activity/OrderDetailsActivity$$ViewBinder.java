/*
 * Binds the views of an OrderDetailsActivity to its fields and wires three of them to its click
 * handler, through ButterKnife's ViewBinder interface. bind looks up each view by resource id in
 * source through finder, casts it to the field's type and stores it on target. The refund_rule,
 * looking and calling views also get a debouncing listener that forwards to target.onViewClicked.
 * unbind sets the same fields back to null. bind has to run before the activity reads any of these
 * fields, and they stay null after unbind.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

/**
 * The bound T lets the binder write the package-private fields of OrderDetailsActivity or of any
 * subclass, because this class sits in the same package.
 */
public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind call; a missing or wrongly typed view throws part-way, so the fields
   * assigned before it keep their views and the rest stay unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each castView or setOnClickListener must come right
    // after its own findRequiredView, before view is reassigned.
    View view;
    // The quoted text only labels the field in the exception raised when the id is absent from
    // source; it plays no part in the lookup.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    // The cast target is the field's declared type, TextView for this one; the same label names
    // the field if the cast fails.
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_consumption_type, "field 'txtConsumptionType'");
    target.txtConsumptionType = finder.castView(view, R.id.txt_consumption_type, "field 'txtConsumptionType'");
    view = finder.findRequiredView(source, R.id.txt_apply_time, "field 'txtApplyTime'");
    target.txtApplyTime = finder.castView(view, R.id.txt_apply_time, "field 'txtApplyTime'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txt_deadline, "field 'txtDeadline'");
    target.txtDeadline = finder.castView(view, R.id.txt_deadline, "field 'txtDeadline'");
    view = finder.findRequiredView(source, R.id.txt_phone_number, "field 'txtPhoneNumber'");
    target.txtPhoneNumber = finder.castView(view, R.id.txt_phone_number, "field 'txtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.item_city_txt, "field 'itemCityTxt'");
    target.itemCityTxt = finder.castView(view, R.id.item_city_txt, "field 'itemCityTxt'");
    view = finder.findRequiredView(source, R.id.item_culture_txt, "field 'itemCultureTxt'");
    target.itemCultureTxt = finder.castView(view, R.id.item_culture_txt, "field 'itemCultureTxt'");
    view = finder.findRequiredView(source, R.id.item_prefession_txt, "field 'itemPrefessionTxt'");
    target.itemPrefessionTxt = finder.castView(view, R.id.item_prefession_txt, "field 'itemPrefessionTxt'");
    view = finder.findRequiredView(source, R.id.txt_income, "field 'txtIncome'");
    target.txtIncome = finder.castView(view, R.id.txt_income, "field 'txtIncome'");
    view = finder.findRequiredView(source, R.id.txt_income_type, "field 'txtIncomeType'");
    target.txtIncomeType = finder.castView(view, R.id.txt_income_type, "field 'txtIncomeType'");
    view = finder.findRequiredView(source, R.id.txt_security, "field 'txtSecurity'");
    target.txtSecurity = finder.castView(view, R.id.txt_security, "field 'txtSecurity'");
    view = finder.findRequiredView(source, R.id.txt_wages, "field 'txtWages'");
    target.txtWages = finder.castView(view, R.id.txt_wages, "field 'txtWages'");
    view = finder.findRequiredView(source, R.id.txt_card_limit, "field 'txtCardLimit'");
    target.txtCardLimit = finder.castView(view, R.id.txt_card_limit, "field 'txtCardLimit'");
    view = finder.findRequiredView(source, R.id.txt_house, "field 'txtHouse'");
    target.txtHouse = finder.castView(view, R.id.txt_house, "field 'txtHouse'");
    view = finder.findRequiredView(source, R.id.txt_car, "field 'txtCar'");
    target.txtCar = finder.castView(view, R.id.txt_car, "field 'txtCar'");
    view = finder.findRequiredView(source, R.id.txt_successful_loan, "field 'txtSuccessfulLoan'");
    target.txtSuccessfulLoan = finder.castView(view, R.id.txt_successful_loan, "field 'txtSuccessfulLoan'");
    view = finder.findRequiredView(source, R.id.txt_insurance, "field 'txtInsurance'");
    target.txtInsurance = finder.castView(view, R.id.txt_insurance, "field 'txtInsurance'");
    view = finder.findRequiredView(source, R.id.txt_weilidai_amount, "field 'txtWeilidaiAmount'");
    target.txtWeilidaiAmount = finder.castView(view, R.id.txt_weilidai_amount, "field 'txtWeilidaiAmount'");
    view = finder.findRequiredView(source, R.id.txt_order_id, "field 'txtOrderId'");
    target.txtOrderId = finder.castView(view, R.id.txt_order_id, "field 'txtOrderId'");
    view = finder.findRequiredView(source, R.id.txt_pay_time, "field 'txtPayTime'");
    target.txtPayTime = finder.castView(view, R.id.txt_pay_time, "field 'txtPayTime'");
    view = finder.findRequiredView(source, R.id.txt_order_state, "field 'txtOrderState'");
    target.txtOrderState = finder.castView(view, R.id.txt_order_state, "field 'txtOrderState'");
    view = finder.findRequiredView(source, R.id.txt_order_type, "field 'txtOrderType'");
    target.txtOrderType = finder.castView(view, R.id.txt_order_type, "field 'txtOrderType'");
    view = finder.findRequiredView(source, R.id.txt_order_price, "field 'txtOrderPrice'");
    target.txtOrderPrice = finder.castView(view, R.id.txt_order_price, "field 'txtOrderPrice'");
    view = finder.findRequiredView(source, R.id.item_age, "field 'itemAge'");
    target.itemAge = finder.castView(view, R.id.item_age, "field 'itemAge'");
    view = finder.findRequiredView(source, R.id.layout_age, "field 'layoutAge'");
    // layoutAge is a LinearLayout rather than a TextView; castView takes its type from the field
    // being assigned, so the same call serves both.
    target.layoutAge = finder.castView(view, R.id.layout_age, "field 'layoutAge'");
    view = finder.findRequiredView(source, R.id.speech_technique, "field 'speechTechnique'");
    target.speechTechnique = finder.castView(view, R.id.speech_technique, "field 'speechTechnique'");
    view = finder.findRequiredView(source, R.id.calling_layout, "field 'callingLayout'");
    target.callingLayout = finder.castView(view, R.id.calling_layout, "field 'callingLayout'");
    // This id carries both a field and a click method, so the label names both; the listener goes
    // on the same view just stored in refundRule.
    view = finder.findRequiredView(source, R.id.refund_rule, "field 'refundRule' and method 'onViewClicked'");
    target.refundRule = finder.castView(view, R.id.refund_rule, "field 'refundRule'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables itself
    // after a handled click, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view itself; onViewClicked tells them apart by
        // view.getId().
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.looking, "field 'looking' and method 'onViewClicked'");
    target.looking = finder.castView(view, R.id.looking, "field 'looking'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.calling, "field 'calling' and method 'onViewClicked'");
    target.calling = finder.castView(view, R.id.calling, "field 'calling'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the same 31 fields that bind set, in the same order, so the activity drops its view
   * references; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.txtConsumptionType = null;
    target.txtApplyTime = null;
    target.txtAmount = null;
    target.txtDeadline = null;
    target.txtPhoneNumber = null;
    target.itemCityTxt = null;
    target.itemCultureTxt = null;
    target.itemPrefessionTxt = null;
    target.txtIncome = null;
    target.txtIncomeType = null;
    target.txtSecurity = null;
    target.txtWages = null;
    target.txtCardLimit = null;
    target.txtHouse = null;
    target.txtCar = null;
    target.txtSuccessfulLoan = null;
    target.txtInsurance = null;
    target.txtWeilidaiAmount = null;
    target.txtOrderId = null;
    target.txtPayTime = null;
    target.txtOrderState = null;
    target.txtOrderType = null;
    target.txtOrderPrice = null;
    target.itemAge = null;
    target.layoutAge = null;
    target.speechTechnique = null;
    target.callingLayout = null;
    target.refundRule = null;
    target.looking = null;
    target.calling = null;
  }
}
