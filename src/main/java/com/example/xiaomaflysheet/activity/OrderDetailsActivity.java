/*
 * Shows one order's applicant and order data, loaded from the server by gid and sn from the
 * launching bundle, and offers three actions on it. onCreate binds views, shows a wait dialog and
 * calls getHttp; its reply fills bean and the views, then calls getPhoneNumber, whose reply fills
 * phoneNumber. The looking and refund-rule buttons open confirm popups that post requests with
 * bean's order id and, on status "0", open OrderDetailActivity or RefundReasonActivity and finish.
 * The calling button dials phoneNumber after a CALL_PHONE check. bean, phoneNumber and the wait
 * dialog dialog3 are shared by these callbacks, so the actions depend on both replies having
 * arrived.
 */
package com.example.xiaomaflysheet.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.OrderDetailBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventCode;
import com.example.xiaomaflysheet.util.EventMessage;
import com.example.xiaomaflysheet.util.TimeUtil;
import com.example.xiaomaflysheet.widget.NextActivityRequest;
import com.example.xiaomaflysheet.widget.PopupDialog3;
import com.example.xiaomaflysheet.widget.PopupDialog4;
import com.example.xiaomaflysheet.widget.PopupDialog5;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setTitleText, setLeftButtonIcon, setLeftText, showTxt and mBundle are not declared here and come
 * from BaseWithTopBarActivity or above.
 */
public class OrderDetailsActivity extends BaseWithTopBarActivity {

    /**
     * Starts empty and is set only by the getPhoneNumber reply; the calling dialog and callPhone
     * read it, so a tap before that reply dials "tel:" with no number.
     */
    private String phoneNumber = "";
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
    @Bind(R.id.speech_technique)
    TextView speechTechnique;
    @Bind(R.id.calling_layout)
    LinearLayout callingLayout;
    @Bind(R.id.refund_rule)
    LinearLayout refundRule;
    @Bind(R.id.looking)
    TextView looking;
    @Bind(R.id.calling)
    TextView calling;
    /**
     * gid and sn come from the bundle and are used both for the detail request and when opening
     * OrderDetailActivity.
     */
    private String gid;
    /**
     * Null until the detail request succeeds; getLookingPhone and getApplicationRefund test it and
     * stop when it is null.
     */
    OrderDetailBean bean;
    private String sn;
    /**
     * Shared by the looking and refund-rule popups; each click replaces it with a new
     * PopupDialog3.
     */
    PopupDialog3 dialog;
    PopupDialog4 dialog1;
    PopupDialog5 dialog2;
    /**
     * The wait dialog, shown here in onCreate and cancelled by the detail or phone reply; the
     * refund confirm swaps in a new instance before its request.
     */
    SweetAlertDialog dialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must come before any bound field is used; the reply callbacks below write to those
        // fields.
        ButterKnife.bind(this);
        setTitleText("订单详情");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        dialog3 = new SweetAlertDialog(OrderDetailsActivity.this);
        dialog3.setTitleText("请稍候...");
        dialog3.show();
        // Keys _gid and _sn are the same ones this screen passes on to OrderDetailActivity.
        gid = mBundle.findString("_gid");
        sn = mBundle.findString("_sn");
        // The request is asynchronous; onCreate returns with the wait dialog still showing.
        getHttp(gid, sn);
    }

    /**
     * Posts gid and sn to the order-detail endpoint; the callback parses the reply, fills the
     * views and starts the phone-number request.
     */
    protected void getHttp(String gid, String sn) {
        OkHttpUtils
                .post()
                .url(Network.Myorderdetail)
                .params(Params.myorderdetail(gid, sn))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows a message and closes the wait dialog; bean stays
                        // null, so the looking and refund actions then stop early.
                        showTxt("网络错误");
                        dialog3.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("fgjhkllj", response);
                        dialog3.cancel();
                        JSONObject job = null;
                        try {
                            job = new JSONObject(response);
                            // status and msg are read with getString, so a reply missing either
                            // goes to the outer catch and shows nothing; status is compared as the
                            // string "0".
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                try {
                                    String body = job.getJSONObject("data").toString();
                                    Gson gson = new Gson();
                                    // The data object is turned back into text and parsed by Gson
                                    // into a new OrderDetailBean, replacing any earlier bean.
                                    bean = gson.fromJson(body, new TypeToken<OrderDetailBean>() {
                                    }.getType());
                                    // The age row is made visible only for a present, non-empty
                                    // age. Otherwise its visibility stays as the layout sets it.
                                    if (bean.getAge() != null && !bean.getAge().isEmpty()) {
                                        itemAge.setText(bean.getAge() + "岁");
                                        layoutAge.setVisibility(View.VISIBLE);
                                    }
                                    txtName.setText(bean.getUsername());//姓名
                                    txtConsumptionType.setText(bean.getLoan_use());//消费类型
                                    // create_time must be a decimal integer string; its parsed
                                    // value is formatted by TimeUtil.timeLongdate1.
                                    txtApplyTime.setText("申请时间  " + TimeUtil.timeLongdate1(Integer.parseInt(bean.getCreate_time())));//申请时间
                                    txtAmount.setText(bean.getLoan_amount() + "万元");//贷款金额
                                    txtDeadline.setText(bean.getLoan_length());//贷款期限
                                    // Only a masked form is displayed; the number used for calling
                                    // comes from getPhoneNumber instead.
                                    txtPhoneNumber.setText(toPhone(bean.getMobile()));//手机号
                                    itemCityTxt.setText(bean.getCity_name());//居住城市
                                    itemCultureTxt.setText(bean.getCulture_name());//教育程度
                                    itemPrefessionTxt.setText(bean.getProfession_name());//职业
                                    txtIncome.setText(bean.getIncome_name());//月收入
                                    txtIncomeType.setText(bean.getIncomefrom_name());//收入形式
                                    txtSecurity.setText(bean.getSecurity_name());//社保情况
                                    txtWages.setText(bean.getFund_name());//公积金情况
                                    txtCardLimit.setText(bean.getCreditlimit_name());//信用卡额度
                                    txtHouse.setText(bean.getHouse_name());//房产
                                    txtCar.setText(bean.getCar_name());//车产
                                    txtSuccessfulLoan.setText(bean.getLoan_state());//是否有贷款
                                    txtInsurance.setText(bean.getInsurance_name());//保险情况
                                    txtWeilidaiAmount.setText(bean.getWelidai_name());//信用贷
                                    txtOrderId.setText(bean.getOrder_sn());//订单编号
                                    txtPayTime.setText(bean.getOrder_time());//支付时间
                                    Log.e("sdkjk", bean.getCreate_time());
                                    // Statuses "1" and "5" share one label; "2" and "3" also hide
                                    // callingLayout and refundRule and stop clicks on looking; "4"
                                    // changes only the label; any other value leaves txtOrderState
                                    // as the layout set it.
                                    if (bean.getOrder_status().equals("1") || bean.getOrder_status().equals("5")) {
                                        txtOrderState.setText("已支付");
                                    } else if (bean.getOrder_status().equals("2")) {
                                        callingLayout.setVisibility(View.GONE);
                                        refundRule.setVisibility(View.GONE);
                                        txtOrderState.setText("审核中");
                                        // Works because it runs after ButterKnife.bind, whose
                                        // setOnClickListener made the view clickable; calling it
                                        // before bind would be undone.
                                        looking.setClickable(false);
                                    } else if (bean.getOrder_status().equals("3")) {
                                        txtOrderState.setText("已退单");
                                        looking.setClickable(false);
                                        callingLayout.setVisibility(View.GONE);
                                        refundRule.setVisibility(View.GONE);
                                    } else if (bean.getOrder_status().equals("4")) {
                                        txtOrderState.setText("退单失败");
                                    }
                                    txtOrderType.setText(bean.getOrder_type());//产品类型
                                    Log.e("type", bean.getOrder_type() );
                                    txtOrderPrice.setText(bean.getGoods_amount());//金额
                                    // Requested only here because it needs the goods id from bean.
                                    // Its reply fills phoneNumber.
                                    getPhoneNumber(bean.getGoods_id());
                                    // channel feeds the call script below, and channel.length()
                                    // there needs it non-null.
                                    String channel = bean.getChannel_name();
                                    Log.e("fklsdf", bean.getChannel_name());
                                    String str = "话术推荐：***，您好! 您在" + channel + "申请了一笔贷款，我是您的贷款顾问，想和你核实下资料，您方便吗?";
                                    // The prefix opens the string, so bstart is 0 and bend is 5,
                                    // the prefix's length.
                                    int bstart = str.indexOf("话术推荐：");
                                    int bend = bstart + "话术推荐：".length();
                                    // indexOf takes the first occurrence: for channel "ABC" the
                                    // text before it is 15 characters, so fstart is 15 and fend
                                    // 18; an empty channel gives fstart 0 and an empty span.
                                    int fstart = str.indexOf(channel);
                                    int fend = fstart + channel.length();
                                    SpannableStringBuilder style = new SpannableStringBuilder(str);
                                    // The prefix is coloured orange; EXCLUSIVE_EXCLUSIVE keeps
                                    // text inserted at either edge uncoloured.
                                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C3D")), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // EXCLUSIVE_INCLUSIVE would extend the blue to text inserted
                                    // right after the channel; the text is not edited after
                                    // setText, so both flags act alike here.
                                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#3A65B3")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    speechTechnique.setText(style);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A status other than "0" shows the server's msg and leaves bean
                                // unchanged.
                                showTxt(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Masks an 11-character number: delete removes indices 3 to 6 and insert puts " **** " there,
     * so 13812345678 becomes 138 **** 5678; null or any other length gives "".
     */
    private String toPhone(String s) {
        if (s == null || s.length() != 11) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(s);
            sb.delete(3, 7);
            sb.insert(3, " **** ");
            return sb.toString();
        }
    }

    /**
     * Posts the current user's id and the goods id. The reply's "msg" is stored in phoneNumber
     * whatever its status; a reply that is not JSON leaves phoneNumber unchanged.
     */
    protected void getPhoneNumber(String goods_id) {
        // The user held by PonyContext supplies the user id sent with goods_id in the axb params.
        UserBean user = PonyContext.context().getUser();
        OkHttpUtils
                .post()
                .url(Network.Axb)
                .params(Params.axb(user.getUserid(), goods_id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误");
                        // The detail reply cancelled dialog3 before this request started, so this
                        // cancel matters only if dialog3 was replaced meanwhile, as the refund
                        // confirm does, and then closes that newer dialog.
                        dialog3.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("hjgvjh", response);
                        dialog3.cancel();
                        JSONObject job = null;
                        try {
                            job = new JSONObject(response);
                            // status is read only so that a reply without it goes to the catch,
                            // which leaves phoneNumber as it was.
                            job.getString("status");
                            phoneNumber = job.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.refund_rule, R.id.looking, R.id.calling})
    public void onViewClicked(View view) {
        // Each case builds a new dialog, so any previous one held in dialog or dialog1 is
        // replaced.
        switch (view.getId()) {
            case R.id.looking:
                dialog = new PopupDialog3(this);
                dialog.initLookingStyle();
                dialog.setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLookingPhone();
                    }
                });
                if (!dialog.isShow()) {
                    dialog.onShow();
                }
                break;
            case R.id.calling:
                // The dialog gets phoneNumber as it is at click time, while the confirm action
                // reads the field again when tapped.
                dialog1 = new PopupDialog4(this, phoneNumber);
                dialog1.initCallingStyle();
                dialog1.setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(phoneNumber);
                    }
                });
                if (!dialog1.isShow()) {
                    dialog1.onShow();
                }
                break;
            case R.id.refund_rule:
                dialog = new PopupDialog3(this);
                dialog.initRulingStyle();
                dialog.setConfirmClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new wait dialog replaces the cancelled one from onCreate;
                        // getApplicationRefund cancels it on the null-bean, error and response
                        // paths.
                        dialog3 = new SweetAlertDialog(OrderDetailsActivity.this);
                        dialog3.setTitleText("请稍候...");
                        dialog3.show();
                        getApplicationRefund();
                    }
                });
                if (!dialog.isShow()) {
                    dialog.onShow();
                }
                break;
        }
    }

    /**
     * Needs bean, so it does nothing until getHttp succeeded, and it shows no wait dialog. On status
     * "0" it reopens the order in OrderDetailActivity with the same gid and sn, posts event EVENT_A
     * "orders" and closes this screen. Any other status shows msg.
     */
    protected void getLookingPhone() {
        if (bean == null) {
            return;
        }
        OkHttpUtils
                .post()
                .url(Network.Semobile)
                .params(Params.semobile(bean.getOrder_id()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                // The next screen is started before the event is posted and this
                                // activity finishes.
                                NextActivityRequest.with(OrderDetailsActivity.this, OrderDetailActivity.class)
                                        .put("_gid", gid)
                                        .put("_sn", sn)
                                        .go();
                                EventBusUtils.post(new EventMessage<Object>(EventCode.EVENT_A, "orders"));
                                finish();
                            } else {
                                showTxt(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs bean as well; without it, it only closes the wait dialog. On status "0" it opens
     * RefundReasonActivity with the order id and closes this screen. Any other status shows msg in
     * a PopupDialog5 whose confirm only dismisses it.
     */
    protected void getApplicationRefund() {
        if (bean == null) {
            dialog3.cancel();
            return;
        }
        OkHttpUtils
                .post()
                .url(Network.Refund)
                .params(Params.refund(bean.getOrder_id()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog3.cancel();
                        showTxt("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog3.cancel();
                        JSONObject job = null;
                        try {
                            job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                NextActivityRequest.with(OrderDetailsActivity.this, RefundReasonActivity.class)
                                        .put("order_id", bean.getOrder_id())
                                        .go();
                                finish();
                            } else {
                                // A new PopupDialog5 replaces dialog2 on each failed refund; the
                                // confirm listener reads the field dialog2, which then points at
                                // this one.
                                dialog2 = new PopupDialog5(OrderDetailsActivity.this, msg);
                                dialog2.initRobbingErrorStyle();
                                dialog2.setConfirmClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog2.onDismiss();
                                    }
                                });
                                if (!dialog2.isShow()) {
                                    dialog2.onShow();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE. Without that permission the method asks for
     * it and returns; once it is granted, onRequestPermissionsResult calls again. An empty s gives
     * the URI "tel:".
     */
    private void callPhone(String s) {
        // The intent is built before the permission check; on the denied path it is dropped and
        // rebuilt when onRequestPermissionsResult calls again.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUESTCODE);
            return;
        }
        startActivity(intent);
    }

    /**
     * Links the CALL_PHONE request to its result below; results with any other code are ignored
     * there.
     */
    private static final int CALL_PHONE_REQUESTCODE = 102;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested; a denial
        // does nothing.
        if (requestCode == CALL_PHONE_REQUESTCODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reads phoneNumber again, so the number dialled is its value at grant time.
            callPhone(phoneNumber);
        }
    }
}
