/*
 * Settings screen with a toggle whose state the server controls, an entry to change the password,
 * and logout. onCreate sets the toggle from the distribute value of the UserBean passed in the
 * intent, then listens for user presses. Each press shows a wait dialog and calls getTurnState,
 * which posts the new state and puts the toggle back when the request fails or a switch-on is
 * refused. Logout asks for confirmation in a PopupDialog, then clears the stored user and city
 * before opening LoginActivity. getTurnState relies on the listener having created dialog1 first,
 * since both of its callbacks cancel it.
 */
package com.example.xiaomaflysheet.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.MainActivity;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.ToggleStatus;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.example.xiaomaflysheet.widget.PopupDialog;
import com.example.xiaomaflysheet.widget.PopupDialog5;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseStackActivity {

    /**
     * Wait dialog created anew for each toggle press; getTurnState's callbacks cancel it.
     */
    SweetAlertDialog dialog1;
    /**
     * Logout confirmation, created on the first logout click and reused afterwards.
     */
    PopupDialog dialog;
    @Bind(R.id.mTogBtn)
    ToggleButton mTogBtn;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private boolean first;
    PopupDialog5 dialog2;
    @Bind(R.id.turn_off)
    ImageView turnOff;
    ToggleStatus status = new ToggleStatus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setTitleText("设置");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        // The intent must carry a UserBean under "user_bean". A distribute of "0" starts the
        // toggle off and "1" starts it on, while any other value leaves the layout's default
        // state.
        UserBean bean = (UserBean) getIntent().getSerializableExtra("user_bean");
        if ("0".equals(bean.getDistribute())) {
            mTogBtn.setChecked(false);
        } else if ("1".equals(bean.getDistribute())) {
            mTogBtn.setChecked(true);
        }


        // The listener is set after the initial setChecked, so restoring the saved state does not
        // send a request.
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only react to changes made by the user, not by setChecked()
                if (buttonView.isPressed()) {
                    dialog1 = new SweetAlertDialog(SettingActivity.this);
                    dialog1.setTitleText("请稍候...");
                    dialog1.show();
                    // On sends "1" and off sends "2", although the saved state reads "0" as off.
                    if (isChecked) {
                        getTurnState("1");
                    } else {
                        getTurnState("2");

                        Log.e("fkdj", "sdjf");

                    }
                }
            }
        });
    }

    @OnClick({R.id.item_modify, R.id.item_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_modify:
                navigationTo(ModifyPasswordActivity.class);
                break;
            case R.id.item_logout:
                // Creating the dialog only once means the confirm handler is attached once.
                if (dialog == null) {
                    dialog = new PopupDialog(this);
                    dialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goLogin();
                        }
                    });
                }
                // The isShow check keeps a second tap from showing the dialog again while it is
                // open.
                if (!dialog.isShow()) dialog.onShow();
                break;
        }
    }

    private void goLogin() {
        // The saved user and the cached city are reset before leaving, so the next screen starts
        // logged out with the default city name.
        PonyContext.context().clear();
        SharePreferce.getInstance(SettingActivity.this).setCache("city_id", "");
        SharePreferce.getInstance(SettingActivity.this).setCache("city_name", "全国");

        // After 300 ms, MainActivity is closed and LoginActivity is opened, finishing this screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainActivity.closeMain();
                navigationToWithFinish(LoginActivity.class);
            }
        }, 300);
    }

    protected void getTurnState(String leaflets) {
        // Reads the stored user for its id, which assumes someone is logged in.
        UserBean user = PonyContext.context().getUser();
        OkHttpUtils
                .post()
                .url(Network.Leaflets)
                .params(Params.leaflets(user.getUserid(), leaflets))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showTxt("网络错误");
                        dialog1.cancel();
                        // The server took no change, so the switch goes back; this setChecked
                        // does not resend, because the button is not pressed.
                        mTogBtn.setChecked(!mTogBtn.isChecked());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("cvhh", response);
                        dialog1.cancel();
                        try {
                            JSONObject job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            // Status "0" means the server accepted the change, and its msg is
                            // shown.
                            if ("0".equals(errorCode)) {
                                showTxt(msg);
                            } else {
                                // Only a refused switch-on is undone, by unchecking, which, like
                                // the setChecked in onError, sends no request. A refused
                                // switch-off leaves the toggle off and shows nothing.
                                if (mTogBtn.isChecked()) {
                                    mTogBtn.setChecked(false);
                                    // PopupDialog5 shows the server's msg, and its confirm button
                                    // only dismisses it.
                                    dialog2 = new PopupDialog5(SettingActivity.this, msg);
                                    dialog2.initTurnErrorStyle();
                                    dialog2.setConfirmClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog2.onDismiss();

                                        }
                                    });

                                    if (!dialog2.isShow())
                                        dialog2.onShow();

                                }
                            }

                        } catch (JSONException e) {
                            // A reply that cannot be parsed leaves the toggle as the user set it.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so Umeng analytics records when this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
