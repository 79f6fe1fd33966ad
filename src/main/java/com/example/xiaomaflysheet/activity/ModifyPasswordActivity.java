/*
 * Lets a user reset a password with a phone number and an SMS code. Every button click goes
 * through onViewClicked, which toggles password visibility, asks the server to send a code, or
 * submits phone, code and new password. A successful code request sets startTime and starts
 * runnable, which relabels the request button each second until TIMEOUT has elapsed. A successful
 * change clears the shared context and moves to the login screen through goLogin.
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
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.util.StringUtils;

/**
 * 修改密码 及 找回密码
 */
public class ModifyPasswordActivity extends BaseStackActivity {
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
     * Progress dialog for the password update request; both callbacks of that request cancel it.
     */
    private SweetAlertDialog dialog;
    String phone;
    /**
     * Starts false, so the first tap of the eye button shows the password as plain text.
     */
    boolean showPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        setTitleText("修改密码");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
    }

    @OnClick({R.id.bnt_commit, R.id.bnt_open_pwd, R.id.bnt_request_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bnt_open_pwd:
                // The transformation method and the icon are both picked from the flipped flag, so
                // they always agree.
                showPwd = !showPwd;
                edPassword.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                bntOpenPwd.setImageResource(showPwd ? R.mipmap.ic_bnt_open_pwd : R.mipmap.ic_bnt_close_pwd);
                break;
            case R.id.bnt_request_code:
                String mobile = readTxt(edPhone);
                if (!StringUtils.isPhone(mobile)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }
                OkHttpUtils.post().url(Network.Sendsms).params(Params.sendsms(mobile)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("yrsglgl", response.toString());
                        try {
                            JSONObject job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            // The server reports success as status "0"; any other status shows the
                            // server's msg. A body that is not JSON or lacks status or msg ends in
                            // the catch with no message to the user.
                            if (errorCode.equals("0")) {
                                showTxt("验证码已经发送，请注意查收");
                                // startTime must be set before posting the runnable, because the
                                // countdown measures elapsed time from it.
                                startTime = System.currentTimeMillis();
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
            case R.id.bnt_commit:
                String phone = readTxt(edPhone);
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }
                String password = readTxt(edPassword);
                // Checks run in order: valid phone, a password of at least 6 characters, then a
                // non-empty code. The first failure shows its message and returns, so no dialog or
                // request happens for bad input.
                if (password.length() < 6) {
                    showTxt(getString(R.string.h_pwd));
                    return;
                }
                String code = readTxt(edCode);
                if (StringUtils.isEmpty(code)) {
                    showTxt("请输入短信验证码");
                    return;
                }
                dialog = new SweetAlertDialog(this);
                dialog.setTitleText("请稍候...");
                dialog.show();
                OkHttpUtils.post().url(Network.Updatepassword).params(Params.updatepassword(phone, code, password)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误！");
                        dialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("djks", response.toString());
                        // Cancelled before parsing, so the dialog closes even when the body is not
                        // valid JSON.
                        dialog.cancel();
                        try {
                            JSONObject job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            if (errorCode.equals("0")) {
                                showTxt("密码修改成功");
                                goLogin();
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

    private void goLogin() {
        // Clears the shared context first; the move to LoginActivity then runs 300 ms later on the
        // main thread.
        PonyContext.context().clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.closeMain();
                navigationToWithFinish(LoginActivity.class);
                finish();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so the runnable runs there and
     * may change bntRequest.
     */
    final Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long diff = System.currentTimeMillis() - startTime;
            if (diff >= TIMEOUT) {
                bntRequest.setClickable(true);
                bntRequest.setText("获取验证码");
            } else {
                bntRequest.setClickable(false);
                int lessSecond = (int) ((TIMEOUT - diff) / 1000);
                bntRequest.setText((lessSecond > 9 ? lessSecond + "" : "0" + lessSecond) + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Time in ms when the last code request succeeded; zero until then.
     */
    long startTime;
}
