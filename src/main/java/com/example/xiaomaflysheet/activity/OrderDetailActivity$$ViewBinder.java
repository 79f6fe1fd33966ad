/*
 * Wires the order-detail screen's layout views into an OrderDetailActivity's annotated fields
 * through ButterKnife. bind looks up each view id in the given source, casts the view to the type
 * of the matching field and stores it on the target, and unbind later sets those same 26 fields
 * back to null. The activity calls ButterKnife.bind(this) after setContentView, and that call
 * reaches bind here, so the layout must already contain every one of these ids. The activity's
 * fields are package-visible so that this class, in the same package, can assign them directly.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

/**
 * The bound on OrderDetailActivity lets every assignment below reach that activity's fields
 * directly; subclasses of the activity are bound the same way.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking one of these ids stops binding
   * with an error that quotes the description string, such as "field 'txtName'"; castView likewise
   * reports a view whose class does not fit the field. The source is the object the views are
   * searched in, which is the activity itself when it calls ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for each lookup; only the field assignments matter once bind
    // returns.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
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
    // This is the only field that is not a TextView: layoutAge is cast to LinearLayout, and the
    // activity changes its visibility rather than its text.
    view = finder.findRequiredView(source, R.id.layout_age, "field 'layoutAge'");
    target.layoutAge = finder.castView(view, R.id.layout_age, "field 'layoutAge'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the activity no longer holds these
   * views; any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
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
  }
}
