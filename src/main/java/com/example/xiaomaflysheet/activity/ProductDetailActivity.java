/*
 * Shows one order entry passed in through the launching intent and lets the current user claim it.
 * onCreate binds the views, reads the "detail" extra and the logged-in user, fills the text fields
 * from the entry and sets the claim button according to the entry's status. Tapping the button
 * posts the goods id and user id to the order endpoint while a wait dialog shows. The reply's
 * status then selects a success dialog that returns a result and closes the screen, an
 * identity-verification prompt, a recharge prompt or a plain message. The detail and user fields
 * set in onCreate are shared by the click handler and the delayed navigation helpers.
 */
package com.example.xiaomaflysheet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.Fragment.Tab1Content1Fragment;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.FeiDanListBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventCode;
import com.example.xiaomaflysheet.util.EventMessage;
import com.example.xiaomaflysheet.util.TimeUtil;
import com.example.xiaomaflysheet.widget.PopupDialog1;
import com.example.xiaomaflysheet.widget.PopupDialog3;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseWithTopBarActivity {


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
    @Bind(R.id.txt_number)
    TextView txtNumber;
    @Bind(R.id.btn_imrobbing)
    Button btnImrobbing;
    /**
     * User read once in onCreate; its user id goes into the order request and its auth state
     * decides where goIdentify navigates.
     */
    private UserBean user;

    private Tab1Content1Fragment fragment1;

    private List<FeiDanListBean.DataBean> list = new ArrayList<>();
    /**
     * Entry being shown; it must arrive as the serializable "detail" extra, because onCreate and
     * the click handler dereference it without a check.
     */
    private FeiDanListBean.DataBean detail;
    @Bind(R.id.txt_card_limit)
    TextView txtCardLimit;
    @Bind(R.id.textView)
    TextView textView;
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
    @Bind(R.id.bar_bottom)
    LinearLayout barBottom;
    @Bind(R.id.bar_bottom_left)
    LinearLayout barBottomLeft;
    @Bind(R.id.item_age)
    TextView itemAge;
    @Bind(R.id.layout_age)
    LinearLayout layoutAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which searches the content view for
        // every @Bind id.
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        setTitleText("飞单详情");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        user = PonyContext.context().getUser();
        Intent it = getIntent();

        // The extra is cast to the bean type, so an extra of another class fails here with
        // ClassCastException.
        detail = (FeiDanListBean.DataBean) it.getSerializableExtra("detail");
        it.getStringExtra("listType");

        // The age row keeps its layout visibility unless the age string is non-empty; a non-empty
        // age such as "30" shows as "30岁" and makes the row visible.
        if (!detail.getAge().isEmpty()) {
            itemAge.setText(detail.getAge() + "岁");
            layoutAge.setVisibility(View.VISIBLE);
        }

        txtNumber.setText(detail.getGoods_price());
        txtName.setText(detail.getUsername());
        txtConsumptionType.setText(detail.getLoan_use());
        // create_time must be a decimal string that fits an int; it is parsed before TimeUtil
        // formats it, and a non-numeric value throws NumberFormatException and aborts onCreate.
        txtApplyTime.setText("申请时间  " + TimeUtil.timeLongdate1(Integer.parseInt(detail.getCreate_time())));
        // The amount gets the 万元 suffix appended as-is, so "5" shows as "5万元".
        txtAmount.setText(detail.getLoan_amount() + "万元");
        txtDeadline.setText(detail.getLoan_length());
        txtPhoneNumber.setText(toPhone(detail.getMobile()));

        itemCityTxt.setText(detail.getCity_name());
        itemCultureTxt.setText(detail.getCulture_name());
        itemPrefessionTxt.setText(detail.getProfession_name());

        txtIncome.setText(detail.getIncome_name());
        txtIncomeType.setText(detail.getIncomefrom_name());
        txtSecurity.setText(detail.getSecurity_name());
        txtWages.setText(detail.getFund_name());

        txtCardLimit.setText(detail.getCreditlimit_name());
        txtHouse.setText(detail.getHouse_name());
        txtCar.setText(detail.getCar_name());
        txtSuccessfulLoan.setText(detail.getLoan_state());
        txtInsurance.setText(detail.getInsurance_name());
        txtWeilidaiAmount.setText(detail.getWelidai_name());

        // Status "0" or "1" keeps the button active with the claim label. "2" or "3" relabels it
        // as taken, hides the left bottom bar and disables the button. Any other status leaves the
        // button as the layout defines it.
        if (detail.getStatus().equals("0") || detail.getStatus().equals("1")) {
            btnImrobbing.setText("立即抢单");
        } else if (detail.getStatus().equals("2") || detail.getStatus().equals("3")) {
            btnImrobbing.setText("已被抢");
            barBottomLeft.setVisibility(View.INVISIBLE);
            btnImrobbing.setEnabled(false);
        }
    }

    //手机号码，整体用星号遮盖
    private String toPhone(String s) {
        // Only an 11-character value gets the mask; null or any other length yields an empty
        // string, so a 10-digit number shows nothing.
        if (s == null || s.length() != 11) {
            return "";
        }
        // The mask is the same for every input, so no digit of the number reaches the screen.
        return " *********** ";
    }

    // 姓名性别，隐藏一部分
    private String toName(String s) {
        String sex = "0";
        String name = "";
        if ("0".equals(sex)) {
            if (s == null) {
                return name;
            }
            return s.substring(0, 1) + "先生 ";
        } else {
            if (s == null) {
                return name;
            }
            return s.substring(0, 1) + "女士 ";
        }
    }

    /**
     * The success dialog is created on the first successful order and kept in this field for later
     * replies.
     */
    PopupDialog1 dialog;
    PopupDialog3 dialog1;
    /**
     * A new wait dialog is created on each tap; both the error and the response callbacks cancel
     * it before doing anything else.
     */
    private SweetAlertDialog dialog2;
    @OnClick(R.id.btn_imrobbing)
    public void onViewClicked(View view) {
        // Only the claim button's id has a case, so clicks from other views fall through the
        // switch and do nothing.
        switch (view.getId()) {
            case R.id.btn_imrobbing://立即抢单
                dialog2 = new SweetAlertDialog(this);
                dialog2.setTitleText("请稍候...");
                dialog2.show();
                OkHttpUtils.post().url(Network.createOrder).params(Params.createorder(
                        detail.getGoods_id(),
                        user.getUserid()
                )).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误！");
                        dialog2.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog2.cancel();
                        Log.e("sdcgzfg", response);
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            // Both keys are read before branching; a reply lacking either throws
                            // JSONException, which is only printed, so the user sees no message
                            // after the wait dialog closes.
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                // The success dialog is built and shown only when none exists yet;
                                // a later success finds the dialog already created and skips
                                // showing it, but still hides the bottom bar.
                                if (dialog == null) {
                                    dialog = new PopupDialog1(ProductDetailActivity.this);
                                    dialog.setConfirmClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // On confirm, the caller gets RESULT_FIRST_USER with an
                                            // "order" extra, and event EVENT_A carrying "order" is
                                            // posted before the screen closes.
                                            Intent data = new Intent();
                                            // The extra's value is only the marker string "order".
                                            data.putExtra("order", "order");
                                            setResult(RESULT_FIRST_USER, data);
                                            EventBusUtils.post(new EventMessage<String>(EventCode.EVENT_A, "order"));
                                            finish();
                                        }
                                    });
                                    if (!dialog.isShow()) {
                                        dialog.onShow();
                                    }
                                }
                                // Hiding the bottom bar removes the claim button, so the same
                                // entry cannot be ordered again from this screen.
                                barBottom.setVisibility(View.GONE);
                            } else if (errorCode.equals("-13")) {//实名认证
                                dialog1 = new PopupDialog3(ProductDetailActivity.this);
                                dialog1.setConfirmClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goIdentify();
                                    }
                                });
                                if (!dialog1.isShow())
                                    dialog1.onShow();
                            } else if (errorCode.equals("-4")) {//金额不够
                                // Status "-4" uses the same dialog class in its recharge style;
                                // initRechargeStyle is applied before the confirm handler is set
                                // and the dialog is shown.
                                dialog1 = new PopupDialog3(ProductDetailActivity.this);
                                dialog1.initRechargeStyle();
                                dialog1.setConfirmClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goRecharge();
                                    }
                                });
                                if (!dialog1.isShow())
                                    dialog1.onShow();
                            } else {
                                // Any other status shows the server's msg text unchanged.
                                showTxt(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    private void goIdentify(){
        // Navigation waits 200 ms on a Handler bound to the calling thread's looper, which is the
        // main thread when a dialog click calls this.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // auth_state "0" or "3" opens the verification screen and "2" opens the
                // verification-complete screen; any other value does nothing. The value comes from
                // the user read in onCreate.
                if ("0".equals(user.getAuth_state())
                        || "3".equals(user.getAuth_state())) {
                    //跳转实名认证页
                    navigationToActivity(ProductDetailActivity.this, IdentificationActivity.class);
                } else if ("2".equals(user.getAuth_state())) {
                    //跳转认证完成页
                    navigationToActivity(ProductDetailActivity.this, ApplyOkActivity.class);
                }
            }
        }, 200);
    }
    private void goRecharge() {
        // Uses the same 200 ms delay as goIdentify, then always opens the recharge screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                navigationToActivity(ProductDetailActivity.this, RechargeActivity.class);
            }
        }, 200);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics tracks page time from these calls, so the onResume and onPause calls
        // must come in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; results from the screens opened by goIdentify and
        // goRecharge get no handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
