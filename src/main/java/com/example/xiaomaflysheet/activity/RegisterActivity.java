/*
 * Registration screen: the user enters a phone number, asks the server to text a verification
 * code, then submits number, code and password to create an account. onViewClicked dispatches
 * every click by view id. The code request and the register request each post to the server and
 * read a JSON reply, where status "0" means success and msg is shown otherwise. A successful code
 * request starts a countdown runnable that keeps the request button disabled. A successful
 * registration saves the returned user, closes every open activity and opens MainActivity. The
 * phone field carries state between the two requests: the code request sets it and registration
 * reads it.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalvoria.util.NsActivityManager;
import org.zw.android.framework.util.StringUtils;

/**
 * 注册
 */
public class RegisterActivity extends BaseStackActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate and null before that call.
     */
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.ed_password)
    EditText edPassword;
    @Bind(R.id.ed_code)
    EditText edCode;
    @Bind(R.id.bnt_open_pwd)
    ImageButton bntOpenPwd;
    @Bind(R.id.bnt_request_code)
    Button bntRequest;


    /**
     * Whether the password is shown as plain text; it starts false, so the first tap of the eye
     * button reveals the password.
     */
    boolean showPwd;
    /**
     * Time of the last successful code request in milliseconds; the countdown measures elapsed
     * time against it.
     */
    long startTime;
    /**
     * The number captured when a code was last requested; registration validates and sends this
     * value, not the current text of edPhone.
     */
    String phone;
    /**
     * Progress dialog shown while registration is in flight; both request callbacks cancel it.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView so the views exist when the binder looks them up.
        ButterKnife.bind(this);
        setTitleText("注册");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();


    }


    @OnClick({R.id.bnt_open_pwd, R.id.bnt_request_code, R.id.bnt_register, R.id.bnt_protocol, R.id.bnt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bnt_open_pwd:
                // The flag is flipped first, and then both the transformation and the icon are
                // chosen from it, which keeps the two in step. HideReturnsTransformationMethod
                // shows the text, and PasswordTransformationMethod masks it.
                showPwd = !showPwd;
                edPassword.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                bntOpenPwd.setImageResource(showPwd ? R.mipmap.ic_bnt_open_pwd : R.mipmap.ic_bnt_close_pwd);

                break;
            case R.id.bnt_request_code:
                // The number is stored in the field here so the later register click can reuse it;
                // an invalid number stops before any request is sent.
                phone = readTxt(edPhone);
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }
                OkHttpUtils
                        .post()
                        .url(Network.Sendsms)
                        .params(Params.sendsms(phone))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showTxt("网络错误！");

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("yrsglgl", response.toString());
                                try {
                                    // A reply that is not JSON, or that lacks status or msg,
                                    // raises JSONException and ends in the catch with only a stack
                                    // trace, so the user sees no message.
                                    JSONObject job = new JSONObject(response);
                                    String errorCode = job.getString("status");
                                    String msg = job.getString("msg");
                                    if (errorCode.equals("0")) {
                                        showTxt("验证码已经发送，请注意查收");
                                        // startTime is set before posting, so the first run of the
                                        // countdown sees almost no elapsed time and disables the
                                        // button at once.
                                        startTime = System.currentTimeMillis();
                                        handler.post(runnable);
                                    } else {
                                        showTxt("" + msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;
            case R.id.bnt_register:
                // The checks run in the order phone, password, code, and the first failure shows
                // its message and returns before any request. For example, a five-character
                // password is rejected by the length check.
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }
                String pwd = readTxt(edPassword);
                if (pwd.length() < 6) {
                    showTxt(getString(R.string.h_pwd));
                    return;
                }
                String code = readTxt(edCode);
                if (StringUtils.isEmpty(code)) {
                    showTxt("请输入短信验证码");
                    return;
                }
                // A new dialog is created for every attempt, and both callbacks cancel it before
                // doing anything else.
                dialog = new SweetAlertDialog(this);
                dialog.setTitleText("请稍候...");
                dialog.show();
                OkHttpUtils.post()
                        .url(Network.UserRegister)
                        .params(Params.userRegister(phone, code, pwd))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showTxt("网络错误！");
                                dialog.cancel();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("yrsglgl", response.toString());
                                dialog.cancel();
                                try {
                                    JSONObject job = new JSONObject(response);
                                    String errorCode = job.getString("status");
                                    String msg = job.getString("msg");
                                    if (errorCode.equals("0")) {
                                        // The inner try covers a reply with status "0" but no data
                                        // object; in that case nothing is saved and the screen
                                        // stays open.
                                        UserBean bean = null;
                                        try {
                                            String data = job.getJSONObject("data").toString();
                                            Gson gson = new Gson();
                                            bean = gson.fromJson(data,
                                                    new TypeToken<UserBean>() {
                                                    }.getType());
                                            // Only a non-null bean is saved, but the success
                                            // message and the navigation happen either way.
                                            if (bean != null) {
                                                PonyContext.context().save(bean);
                                            }
                                            showTxt("恭喜你，注册成功");

                                            // All activities are finished first, and then
                                            // MainActivity is opened and this one finished, so
                                            // MainActivity starts with the earlier screens closed.
                                            NsActivityManager.finishAllActivity();
                                            navigationToWithFinish(MainActivity.class);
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
            case R.id.bnt_protocol:
                navigationTo(ProtocolActivity.class);
                break;
            case R.id.bnt_login:
                navigationTo(LoginActivity.class);
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the countdown runs there
     * and may update the button directly.
     */
    final Handler handler = new Handler();
    // Counts down the 60 second wait before a new code can be requested
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time since the last successful request decides the state. Once it reaches
            // TIMEOUT, the button is enabled and relabelled and no further run is posted, which
            // ends the loop.
            long time = System.currentTimeMillis() - startTime;
            if (time >= TIMEOUT) {
                bntRequest.setClickable(true);
                bntRequest.setText("获取验证码");
            } else {
                bntRequest.setClickable(false);
                // Remaining whole seconds, rounded down and shown with two digits: 45300 ms left
                // gives 45 and "45s", while 7900 ms gives 7 and "07s".
                int lessSecond = (int) ((TIMEOUT - time) / 1000);
                bntRequest.setText((lessSecond > 9 ? (String.valueOf(lessSecond)) : ("0" + lessSecond)) + "s");
                // The runnable reposts itself every second until the time is up.
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // These paired calls let Umeng analytics track when this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
