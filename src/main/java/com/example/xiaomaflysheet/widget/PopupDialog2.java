/*
 * Shows a payment result in a transparent full-screen popup from popup2_layout with one OK button.
 * initRechargeStyle writes the success message and initRechargeStyle1 the failure message. Tapping
 * OK dismisses the popup and then calls any listener given to setConfirmClick.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;

import org.zalvoria.widget.NsBottomPopupView;

public class PopupDialog2 extends NsBottomPopupView {
    private Button bntOk;
    private ImageView imgDialog;
    private TextView txt_title;
    private TextView txtDialog;
    private View.OnClickListener okClick;

    public PopupDialog2(Context context) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);

        setContentView(R.layout.popup2_layout);

        // Only OK is wired, and with a null listener it simply closes the popup.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
                if (v.getId() == R.id.bnt_ok) {
                    if (okClick != null) {
                        okClick.onClick(v);
                    }
                }
            }
        };
        bntOk = (Button) findViewById(R.id.bnt_ok);
        bntOk.setOnClickListener(click);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
    }

    /**
     * Both styles set the same button text, so switching between them on one instance changes only
     * the message.
     */
    public void initRechargeStyle() {
        bntOk.setText("确定");
        txtDialog.setText("支付成功！");
    }
    public void initRechargeStyle1() {
        bntOk.setText("确定");
        txtDialog.setText("支付失败，请重试！");
    }


    /**
     * This replaces any earlier listener, and the click reads it when fired, so it can be set
     * after the style.
     */
    public void setConfirmClick(View.OnClickListener click) {
        okClick = click;
    }
}
