/*
 * Checks the typed amount locally, then posts it to the recharge endpoint while a wait dialog is
 * shown. The reply's status picks between the success path, which reports to the caller and sends
 * an in-app broadcast, and the failure popup. The wait dialog and the result popup are kept in
 * fields so the asynchronous callbacks can reach them.
 */
package com.example.xiaomaflysheet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.xiaomaflysheet.Fragment.Tab4Fragment;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.widget.PopupDialog2;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge: the user enters an amount and posts it with the user id to Network.apprecharge. On
 * status "0" the caller gets RESULT_OK with data, the "recharge" broadcast makes the account tab
 * reload, and the "paid" popup closes the screen. Any other status shows the "failed" popup.
 */
public class RechargeActivity extends BaseWithTopBarActivity {
    private EditText edAmount;
    /**
     * Recreated on each submit; both callbacks cancel it before doing anything else.
     */
    private SweetAlertDialog dialog;
    private PopupDialog2 resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitleText("充值");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        edAmount = (EditText) findViewById(R.id.recharge_amount);
        findViewById(R.id.recharge_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        String amount = readTxt(edAmount);
        double value;
        try {
            // Blank or non-numeric text falls to 0 through the catch, so "", "abc" and "-5" all
            // get the prompt below, while "0.01" goes through.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            showTxt("请输入充值金额");
            return;
        }
        dialog = new SweetAlertDialog(this);
        dialog.setTitleText("请稍候...");
        dialog.show();
        OkHttpUtils.post()
                .url(Network.apprecharge)
                .params(Params.apprecharge(PonyContext.context().userId(), amount))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.cancel();
                        showTxt("网络错误！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.cancel();
                        try {
                            JSONObject job = new JSONObject(response);
                            // Only the exact string "0" counts as paid. A reply that is not JSON
                            // or has no status key throws JSONException, which is only printed, so
                            // no popup appears.
                            boolean paid = "0".equals(job.getString("status"));
                            if (paid) {
                                // The result Intent carries no extras; the caller only learns
                                // RESULT_OK.
                                setResult(RESULT_OK, new Intent());
                                Intent broadcast = new Intent(Tab4Fragment.action);
                                // Setting the package limits delivery to receivers inside this
                                // app.
                                broadcast.setPackage(getPackageName());
                                sendBroadcast(broadcast);
                            }
                            showResult(paid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The "paid" popup closes the screen on OK; the "failed" one only closes itself.
     */
    private void showResult(boolean paid) {
        // A new popup is built for each reply and replaces the one held in the field.
        resultDialog = new PopupDialog2(this);
        if (paid) {
            resultDialog.initRechargeStyle();
            // Only the paid style gets a confirm action that closes this screen.
            resultDialog.setConfirmClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            resultDialog.initRechargeStyle1();
        }
        if (!resultDialog.isShow()) {
            resultDialog.onShow();
        }
    }
}
