/*
 * Connects ProductDetailActivity's view fields to the views of its layout, and later clears them.
 * bind looks up each view id in source through the finder, casts the view to the field's declared
 * type and stores it on target. The order button's view also gets a click listener that forwards
 * to the activity's onViewClicked. unbind sets the same fields back to null, so bind and unbind
 * have to list the same set of fields.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

/**
 * The type parameter lets this binder serve ProductDetailActivity or any subclass, because every
 * field write goes through target.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find overwrites it, so its value only matters
    // until the matching cast or listener call that follows.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is missing from
    // source, so binding stops at the first id that the inflated layout lacks.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    // castView casts the found view to the field's type, here TextView; a layout element of an
    // incompatible class fails with the same field description.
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
    view = finder.findRequiredView(source, R.id.txt_number, "field 'txtNumber'");
    target.txtNumber = finder.castView(view, R.id.txt_number, "field 'txtNumber'");
    // The description names both the field and the handler because this one lookup serves the
    // field assignment and the click wiring that follows.
    view = finder.findRequiredView(source, R.id.btn_imrobbing, "field 'btnImrobbing' and method 'onViewClicked'");
    target.btnImrobbing = finder.castView(view, R.id.btn_imrobbing, "field 'btnImrobbing'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once; doClick passes the clicked view, which onViewClicked
    // matches by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_card_limit, "field 'txtCardLimit'");
    target.txtCardLimit = finder.castView(view, R.id.txt_card_limit, "field 'txtCardLimit'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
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
    // The two bottom bars are bound as LinearLayouts; the activity hides barBottomLeft for taken
    // entries and barBottom after a successful order.
    view = finder.findRequiredView(source, R.id.bar_bottom, "field 'barBottom'");
    target.barBottom = finder.castView(view, R.id.bar_bottom, "field 'barBottom'");
    view = finder.findRequiredView(source, R.id.bar_bottom_left, "field 'barBottomLeft'");
    target.barBottomLeft = finder.castView(view, R.id.bar_bottom_left, "field 'barBottomLeft'");
    view = finder.findRequiredView(source, R.id.item_age, "field 'itemAge'");
    target.itemAge = finder.castView(view, R.id.item_age, "field 'itemAge'");
    // layoutAge is bound along with the age text so the activity can reveal the age row only when
    // an age is present.
    view = finder.findRequiredView(source, R.id.layout_age, "field 'layoutAge'");
    target.layoutAge = finder.castView(view, R.id.layout_age, "field 'layoutAge'");
  }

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
    target.txtNumber = null;
    target.btnImrobbing = null;
    target.txtCardLimit = null;
    target.textView = null;
    target.txtHouse = null;
    target.txtCar = null;
    target.txtSuccessfulLoan = null;
    target.txtInsurance = null;
    target.txtWeilidaiAmount = null;
    target.barBottom = null;
    target.barBottomLeft = null;
    target.itemAge = null;
    target.layoutAge = null;
  }
}
