/*
 * Shows one order's details, fetched from the server by the gid and sn passed in the starting
 * bundle. onCreate inflates the layout, binds the views, sets up the top bar and shows a waiting
 * dialog before calling getHttp. The network callback then dismisses that dialog and, on status
 * "0", parses the data object with Gson into an OrderDetailBean and copies its fields into the
 * bound views; any other status shows the server's msg instead. onResume and onPause report the
 * screen's lifecycle to Umeng analytics.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.OrderDetailBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.TimeUtil;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseWithTopBarActivity {


    @Bind(R.id.txt_name)
    TextView txtName;
    @Bind(R.id.txt_consumption_type)
    TextView txtConsumptionType;
    @Bind(R.id.txt_apply_time)
    TextView txtApplyTime;
    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.txt_deadline)
    TextView txtDeadline;
    @Bind(R.id.txt_phone_number)
    TextView txtPhoneNumber;
    @Bind(R.id.item_city_txt)
    TextView itemCityTxt;
    @Bind(R.id.item_culture_txt)
    TextView itemCultureTxt;
    @Bind(R.id.item_prefession_txt)
    TextView itemPrefessionTxt;
    @Bind(R.id.txt_income)
    TextView txtIncome;
    @Bind(R.id.txt_income_type)
    TextView txtIncomeType;
    @Bind(R.id.txt_security)
    TextView txtSecurity;
    @Bind(R.id.txt_wages)
    TextView txtWages;
    @Bind(R.id.txt_card_limit)
    TextView txtCardLimit;
    @Bind(R.id.txt_house)
    TextView txtHouse;
    @Bind(R.id.txt_car)
    TextView txtCar;
    @Bind(R.id.txt_successful_loan)
    TextView txtSuccessfulLoan;
    @Bind(R.id.txt_insurance)
    TextView txtInsurance;
    @Bind(R.id.txt_weilidai_amount)
    TextView txtWeilidaiAmount;
    @Bind(R.id.txt_order_id)
    TextView txtOrderId;
    @Bind(R.id.txt_pay_time)
    TextView txtPayTime;
    @Bind(R.id.txt_order_state)
    TextView txtOrderState;
    @Bind(R.id.txt_order_type)
    TextView txtOrderType;
    @Bind(R.id.txt_order_price)
    TextView txtOrderPrice;
    @Bind(R.id.item_age)
    TextView itemAge;
    @Bind(R.id.layout_age)
    LinearLayout layoutAge;
    /**
     * Shared between onCreate, which shows it, and both network callbacks, which cancel it whether
     * the request fails or returns.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id in the activity's content view.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        setTitleText("订单详情");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        // Shown before the request starts, so "Please wait..." stays up until a callback cancels
        // it.
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("请稍候...");
        dialog.show();
        String gid = mBundle.findString("_gid");
        String sn = mBundle.findString("_sn");
        getHttp(gid, sn);

    }

    /**
     * Posts gid and sn to the order-detail endpoint and fills the views from the reply.
     */
    protected void getHttp(String gid, String sn) {
        OkHttpUtils.post().url(Network.Myorderdetail).params(Params.myorderdetail(gid, sn)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure the user sees "Network error" and no view is filled.
                showTxt("网络错误");
                dialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("fgjhkllj", response);
                // Cancelled before parsing, so it closes even when the parsing below throws.
                dialog.cancel();
                JSONObject job = null;
                try {
                    job = new JSONObject(response);
                    String errorCode = job.getString("status");
                    String msg = job.getString("msg");
                    // Only "0" counts as success; getString returns the status as text, so a
                    // numeric 0 in the reply matches as well.
                    if (errorCode.equals("0")) {

                        try {
                            // The data object is turned back into text so that Gson can map it
                            // onto OrderDetailBean, the type that the TypeToken supplies.
                            String body = job.getJSONObject("data").toString();
                            Gson gson = new Gson();
                            OrderDetailBean bean = gson.fromJson(body, new TypeToken<OrderDetailBean>() {
                            }.getType());
                            // For example, age "30" displays as "30岁"; a missing or empty age
                            // leaves the row hidden.
                            if (bean.getAge() != null && !bean.getAge().isEmpty()) {
                                itemAge.setText(bean.getAge() + "岁");
                                layoutAge.setVisibility(View.VISIBLE);
                            }
                            txtName.setText(bean.getUsername());
                            txtConsumptionType.setText(bean.getLoan_use());
                            txtApplyTime.setText("申请时间  " + TimeUtil.timeLongdate1(Integer.parseInt(bean.getCreate_time())));
                            // The amount gets the unit 万元 (ten thousand yuan), so a loan_amount of
                            // "5" shows as "5万元".
                            txtAmount.setText(bean.getLoan_amount() + "万元");
                            txtDeadline.setText(bean.getLoan_length());
                            txtPhoneNumber.setText(bean.getMobile());
                            itemCityTxt.setText(bean.getCity_name());
                            itemCultureTxt.setText(bean.getCulture_name());
                            itemPrefessionTxt.setText(bean.getProfession_name());
                            txtIncome.setText(bean.getIncome_name());
                            txtIncomeType.setText(bean.getIncomefrom_name());
                            txtSecurity.setText(bean.getSecurity_name());
                            txtWages.setText(bean.getFund_name());
                            txtCardLimit.setText(bean.getCreditlimit_name());
                            txtHouse.setText(bean.getHouse_name());
                            txtCar.setText(bean.getCar_name());
                            txtSuccessfulLoan.setText(bean.getLoan_state());
                            txtInsurance.setText(bean.getInsurance_name());
                            txtWeilidaiAmount.setText(bean.getWelidai_name());
                            txtOrderId.setText(bean.getOrder_sn());
                            txtPayTime.setText(bean.getOrder_time());
                            // Status codes map to labels: "1" and "5" show "Paid", "2" "Under
                            // review", "3" "Order returned" and "4" "Return failed"; any other
                            // value leaves the view's text as it was.
                            if (bean.getOrder_status().equals("1") || bean.getOrder_status().equals("5")) {
                                txtOrderState.setText("已支付");
                            } else if (bean.getOrder_status().equals("2")) {
                                txtOrderState.setText("审核中");
                            } else if (bean.getOrder_status().equals("3")) {
                                txtOrderState.setText("已退单");
                            } else if (bean.getOrder_status().equals("4")) {
                                txtOrderState.setText("退单失败");
                            }
                            Log.e("typeww", bean.getOrder_status());
                            txtOrderType.setText(bean.getOrder_type());
                            txtOrderPrice.setText(bean.getGoods_amount());

                        } catch (JSONException e) {
                            // A reply without a data object throws here before any view is set.
                            e.printStackTrace();
                        }


                    } else {
                        // For a non-zero status the server's msg is shown and the views keep their
                        // layout defaults.
                        showTxt(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a reply without status or msg, ends here; the dialog is
                    // already gone, so the screen stays unfilled.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so that Umeng analytics records when this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
