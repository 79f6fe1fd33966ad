/*
 * Signs a user in with a phone number and an SMS code. The request-code button checks the phone
 * number and asks the server to send a code; on status "0" it starts a one-minute countdown on the
 * button through handler and runnable. The login button checks the phone number and code and posts
 * them; on status "0" it saves the returned user and opens MainActivity. Both buttons share
 * onViewClicked and the phone field, and onDestroy stops the countdown.
 */
package com.example.xiaomaflysheet.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.MainActivity;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.util.StringUtils;
import org.zw.android.framework.util.Util;

/**
 * 登录Fragment
 */
public class Login1Fragment extends BaseFragment {

    /**
     * Countdown length in milliseconds: 60000 ms, or one minute before a new code can be
     * requested.
     */
    public static final int TIMEOUT = 60000;

    @Bind(R.id.ed_phone)
    EditText edPhone;

    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.bnt_request_code)
    Button bntRequestCode;

    /**
     * Set again from the text field by each button, so the login always uses the number currently
     * typed.
     */
    String phone;

    private SweetAlertDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_login_1, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick({R.id.bnt_request_code, R.id.bnt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bnt_login:
                phone = readTxt(edPhone);
                // return ends the click handling early, with the same effect as break, so nothing
                // is posted for an invalid number.
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }

                String code = readTxt(edCode);
                if (StringUtils.isEmpty(code)) {
                    showTxt("请输入短信验证码");
                    return;
                }

                Util.hideVirtualKeyPad(getActivity(), edPhone);
                dialog = new SweetAlertDialog(getActivity());
                dialog.setTitleText("请稍候...");
                dialog.show();

                // The dialog shown above is cancelled in both callbacks. Success here is status
                // "0", unlike some other endpoints.
                OkHttpUtils.post().url(Network.Smslogin).params(Params.smslogin(phone, code)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        showTxt("网络错误！");
                        dialog.cancel();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log.e("jhrg", response.toString());
                        dialog.cancel();
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {

                                // The inner catch covers a reply without a "data" object. The
                                // outer catch covers invalid JSON or a missing status or msg.
                                try {
                                    String data = job.getJSONObject("data").toString();
                                    Gson gson = new Gson();
                                    UserBean user = gson.fromJson(data,
                                            new TypeToken<UserBean>() {
                                            }.getType());
                                    // A null user is not saved, but navigation to MainActivity
                                    // still happens.
                                    if (user != null) {
                                        PonyContext.context().save(user);
                                    }

                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                showTxt(msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                break;
            case R.id.bnt_request_code:


                phone = readTxt(edPhone);
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }

                // No dialog is used here. The countdown starts only after the server confirms, so
                // a failed request leaves the button usable.
                OkHttpUtils.post().url(Network.Sendsms).params(Params.sendsms(phone)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        showTxt("网络错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }

                        Log.e("yrsglgl", response.toString());
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                showTxt("验证码已经发送，请注意查收");
                                // This method returns the current device time in milliseconds.

                                startTime = System.currentTimeMillis();

                                // Posting now runs the first tick immediately, which makes the
                                // button unclickable and shows "60s" at once.
                                handler.post(runnable);
                            } else {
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

    long startTime;

    /**
     * Created with the fragment, so its callbacks run on the looper of the thread that constructed
     * it.
     */
    final Handler handler = new Handler();
    /**
     * Runs once a second until 60 seconds have passed since startTime, then re-enables the button;
     * onDestroy stops it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            long endTime = System.currentTimeMillis();
            long total = endTime - startTime;
            /* 如果大于倒计时时间则去掉handler */
            if (total >= TIMEOUT) {


                bntRequestCode.setClickable(true);
                bntRequestCode.setText("获取验证码");
            } else {
                bntRequestCode.setClickable(false);
                // Remaining whole seconds rounded down. For example, total 55200 gives (60000 -
                // 55200) / 1000 = 4, shown as "04s" after padding below 10.
                int lessSecond = (int) ((TIMEOUT - total) / 1000);

                String second = lessSecond > 9 ? String.valueOf(lessSecond) : "0" + lessSecond;
                bntRequestCode.setText(second + "s");

                // Reposting once a second keeps the label current until total reaches TIMEOUT, at
                // which point no further tick is scheduled.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }


}
