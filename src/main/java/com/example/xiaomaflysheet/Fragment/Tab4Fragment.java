/*
 * Loads the logged-in user's record from the server, shows it on the account tab and keeps it
 * fresh. onCreateView fills the mobile number and version from the locally stored user, then
 * starts getUserDatas. getUserDatas posts the user id and, on status "0", parses the data into
 * bean and fills the balance and verification labels. Every reload writes the shared bean field,
 * which onViewClicked reads to pick the verification screen and to hand to settings. The bus and
 * receiver registrations made in onCreateView are undone in onDestroy.
 */
package com.example.xiaomaflysheet.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.AboutActivity;
import com.example.xiaomaflysheet.activity.ApplyOkActivity;
import com.example.xiaomaflysheet.activity.BaseActivity;
import com.example.xiaomaflysheet.activity.BillsActivity;
import com.example.xiaomaflysheet.activity.IdentificationActivity;
import com.example.xiaomaflysheet.activity.IdentificationDetailActivity;
import com.example.xiaomaflysheet.activity.RechargeActivity;
import com.example.xiaomaflysheet.activity.SettingActivity;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventMessage;
import com.example.xiaomaflysheet.widget.NextActivityRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account tab. It shows the mobile number, balance, verification state and app version, and routes
 * the menu items to their screens. The user record is reloaded on a "recharge" broadcast, an
 * "order" event, a result for request code 2 or 3, and on coming back to the screen.
 */
public class Tab4Fragment extends BaseFragment {
    @Bind(R.id.version_tv)
    TextView tv;
    @Bind(R.id.identy)
    TextView identy;
    @Bind(R.id.item_name)
    TextView itemName;
    @Bind(R.id.item_money)
    TextView itemMoney;

    /**
     * Holds the last server record. It is null until the first fetch succeeds, and each success
     * replaces it with a new object.
     */
    private UserBean bean;
    /**
     * Intent action the receiver listens for; any broadcast with this action makes the tab fetch
     * again.
     */
    public static final String action="recharge";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tab_4, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        IntentFilter intentFilter = new IntentFilter(action);
        // Registered on the host activity, so onDestroy unregisters through getActivity() as well.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        UserBean user = PonyContext.context().getUser();
        itemName.setText(user.getMobile());
        // The request runs asynchronously, so the balance and verification labels keep their
        // layout text until onResponse fills them.
        getUserDatas(user.getUserid());
        Log.e("sdjfjh",user.getUserid());
        tv.setText("当前版本: v" + PonyContext.context().version());
        return view;
    }

    /**
     * Reads the stored user's id, as onCreateView does: bean is only set once getUserDatas has had
     * a successful response.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
             getUserDatas(PonyContext.context().userId());
        }
    };

    /**
     * onError only shows a network-error toast and leaves bean and the labels as they were.
     * onResponse treats status "0" as success and otherwise toasts the server's msg. A body that
     * is not JSON, or that lacks status or msg, is printed to the log and otherwise ignored.
     */
    public void  getUserDatas(String user_id){
        OkHttpUtils.post().url(Network.getUser)
                .params(Params.getuser(user_id)).build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                showTxt("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject job=new JSONObject(response);
                    String errorCode = job.getString("status");
                    String msg = job.getString("msg");
                    if(errorCode.equals("0")){
                        try {
                            JSONObject data = job.getJSONObject("data");
                            Gson gson =new Gson();
                            // The whole data object becomes a fresh UserBean, so a field missing
                            // from this response is not carried over from the previous record.
                            bean = gson.fromJson(data.toString(),new TypeToken<UserBean>(){}.getType());
                            itemMoney.setText(bean.getUser_money());
                            // auth_state is compared as a string: "0" shows not verified, "1"
                            // verified, "2" under review and "3" rejected. Any other value leaves
                            // the label as it was.
                            if ("0".equals(bean.getAuth_state())) {
                                identy.setText("未认证");
                            } else if ("1".equals(bean.getAuth_state())) {
                                identy.setText("已认证");
                            } else if ("2".equals(bean.getAuth_state())) {
                                identy.setText("审核中");
                            } else if ("3".equals(bean.getAuth_state())) {
                                identy.setText("未通过");
                            }
                            Log.e("fsghkj", bean.getDistribute());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        showTxt(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @OnClick({R.id.item_list, R.id.item_identification, R.id.item_recharge, R.id.item_sharp_weapon, R.id.item_about, R.id.item_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_list:
                BaseActivity.navigationToActivity(getContext(), BillsActivity.class);
                break;
            case R.id.item_identification:
                // Until a fetch has succeeded this row does nothing. States 0 and 3 open the form
                // with request code 2, so its result triggers a reload. State 2 shows the applied
                // screen, and state 1 passes the record to the detail screen.
                if (bean != null) {
                    if ("0".equals(bean.getAuth_state()) || "3".equals(bean.getAuth_state())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), IdentificationActivity.class);
                        startActivityForResult(intent, 2);
                    } else if ("2".equals(bean.getAuth_state())) {
                        BaseActivity.navigationToActivity(getContext(), ApplyOkActivity.class);
                    } else if ("1".equals(bean.getAuth_state())) {
                        NextActivityRequest.with(getActivity(), IdentificationDetailActivity.class).put("user_bean", bean).go();
                    }
                }
                break;

            case R.id.item_recharge:
                Intent intent=new Intent();
                intent.setClass(getActivity(), RechargeActivity.class);
                // Request code 3 lets onActivityResult reload the balance when the recharge screen
                // returns with data.
                startActivityForResult(intent,3);
                break;
            case R.id.item_sharp_weapon:
                showTxt("下一版本即将上线");
                break;
            case R.id.item_about:
                BaseActivity.navigationToActivity(getContext(), AboutActivity.class);
                break;
            case R.id.item_setting:
                // Here bean is passed as it stands, so it is null if no fetch has succeeded yet.
                NextActivityRequest.with(getActivity(), SettingActivity.class).put("user_bean", bean).go();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // Runs on the main thread like the other triggers; an event whose data does not print as
        // "order" is ignored.
        if("order".equals(eventMessage.getData().toString())){
            getUserDatas(PonyContext.context().userId());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from onCreateView, so neither the bus nor the activity keeps
        // calling into this destroyed fragment.
        EventBusUtils.unregister(this);
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that carries no Intent is ignored, even for codes 2 and 3.
        if (data != null) {
            if (requestCode == 2||requestCode == 3) {
                getUserDatas(PonyContext.context().userId());
            }
        }
    }
    public void onResume() {
        super.onResume();
        // Back from a screen that changed the user on the server (e.g. the distribution switch),
        // so the next screen opened from here gets the fresh record.
        if (bean != null) {
            getUserDatas(bean.getUserid());
        }
        // Paired with the call in onPause to mark the host activity's analytics session.
        MobclickAgent.onResume(getActivity());
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
