/*
 * Runs the phone-and-password login screen: onCreateView inflates fg_login_2 and binds its views,
 * and onViewClicked dispatches each tap by view id. A tap goes to a password-visibility toggle, to
 * navigation to registration or password recovery, or to the login request. Login checks the phone
 * format and a minimum password length, shows a wait dialog and posts the credentials. On status
 * "0" it opens MainActivity, finishes the host activity and saves the returned user through
 * PonyContext. The bind in onCreateView is matched by the unbind in onDestroyView.
 */
package com.example.xiaomaflysheet.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.MainActivity;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.ModifyPasswordActivity;
import com.example.xiaomaflysheet.activity.RegisterActivity;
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

public class Login2Fragment extends BaseFragment {
    @Bind(R.id.ed_phone)
    EditText edPhone;
    @Bind(R.id.ed_password)
    EditText edPassword;
    @Bind(R.id.bnt_open_pwd)
    ImageButton bntOpenPwd;
    /**
     * Tracks whether the password is shown as plain text; it starts false and flips on each toggle
     * tap.
     */
    boolean showPwd;
    private SweetAlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_login_2, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so nothing may touch them after the view is destroyed.
        ButterKnife.unbind(this);

    }

    @OnClick({R.id.bnt_open_pwd, R.id.bnt_login, R.id.bnt_register, R.id.bnt_find_pwd})
    public void onViewClicked(View view) {
        String phone, pwd;
        switch (view.getId()) {
            case R.id.bnt_open_pwd:
                // Example: with showPwd false, a tap sets it true and applies
                // HideReturnsTransformationMethod so the characters appear. The same tap sets the
                // ic_bnt_open_pwd icon, and the next tap reverses all three.
                showPwd = !showPwd;
                edPassword.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                bntOpenPwd.setImageResource(showPwd ? R.mipmap.ic_bnt_open_pwd : R.mipmap.ic_bnt_close_pwd);
                break;
            case R.id.bnt_register:
                navigationTo(RegisterActivity.class);
                break;
            case R.id.bnt_login:
                phone = readTxt(edPhone);
                pwd = readTxt(edPassword);
                // The checks run in order, and the first one that fails shows its message and
                // returns before any dialog or request is made.
                if (!StringUtils.isPhone(phone)) {
                    showTxt("请输入正确的手机号码");
                    return;
                }
                // Only length is checked: "12345" is rejected and "123456" passes.
                if (pwd.length() < 6) {
                    showTxt(getString(R.string.h_pwd));
                    return;
                }
                Util.hideVirtualKeyPad(getActivity(), edPhone);
                // A new dialog is created for each login tap. The field holds the latest one, and
                // both callbacks cancel it, unless the fragment has left its activity.
                dialog = new SweetAlertDialog(getActivity());
                dialog.setTitleText("请稍候...");
                dialog.show();
                // The request runs asynchronously, so the break below is reached while the dialog
                // is still showing; the outcome is handled in the two callbacks.
                OkHttpUtils.post().url(Network.Login).params(Params.login(phone, pwd)).build().execute(new StringCallback() {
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
                        // The dialog closes before parsing, so it goes away even when the body is
                        // not valid JSON.
                        dialog.cancel();
                        Log.e("shgjk", response);
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            // getString throws JSONException when "status" or "msg" is missing;
                            // the outer catch only prints the trace, so the user sees no message.
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            // Here status "0" means success; any other value shows the server's
                            // msg text.
                            if (errorCode.equals("0")) {// 登录成功
                                JSONObject obj;
                                try {
                                    // A success body without a "data" object lands in the inner
                                    // catch, which leaves the user on this screen with the dialog
                                    // closed and no message.
                                    obj = job.getJSONObject("data");
                                    String userinfo = obj.toString();
                                    Gson gson = new Gson();
                                    // Gson maps the fields of the data object onto UserBean by
                                    // name.
                                    UserBean bean = gson.fromJson(userinfo, new TypeToken<UserBean>() {
                                    }.getType());
                                    // finish only marks the activity to close, so the save below
                                    // still runs after MainActivity has been started.
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                    if (bean != null) {
                                        PonyContext.context().save(bean);
                                    }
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
            case R.id.bnt_find_pwd:
                navigationTo(ModifyPasswordActivity.class);
                break;
        }
    }

}
