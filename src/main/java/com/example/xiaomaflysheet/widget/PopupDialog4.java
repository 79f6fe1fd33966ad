/*
 * Shows a call-confirmation popup that reuses popup3_layout and is built with a phone number.
 * initCallingStyle puts that number into the message and colours only its characters. Both buttons
 * dismiss, and OK then runs the listener from setConfirmClick.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;

import org.zalvoria.widget.NsBottomPopupView;

public class PopupDialog4 extends NsBottomPopupView {
    private TextView bntOk;
    private ImageView imgDialog;
    private TextView txt_title;
    private TextView txtDialog;
    private View.OnClickListener okClick;

    /**
     * This must be non-null before initCallingStyle, whose indexOf and length calls need a string.
     */
    private String phone;

    public PopupDialog4(Context context, String phone) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.phone = phone;
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);
        setContentView(R.layout.popup3_layout);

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
        bntOk = (TextView) findViewById(R.id.bnt_ok);
        View btnExit = findViewById(R.id.bnt_exit);
        btnExit.setOnClickListener(click);
        bntOk.setOnClickListener(click);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
    }

    public void initCallingStyle() {
        txt_title.setText("拨打电话");

        String text = "客户的来电显示是虚拟号:" + phone + ",只能使用注册手机号拨打，24小时内有效";
        // indexOf returns the first match, and the fixed prefix comes first, so the match is the
        // inserted number unless its text also occurs inside that prefix. With the 12-character
        // prefix and an 11-character number, the span runs from 12 to 23.
        int bstart = text.indexOf(phone);
        int bend = bstart + phone.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The span is exclusive at both ends, so text later inserted at either edge of the number
        // does not take the colour.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3A65B3")), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtDialog.setText(ssb);

        bntOk.setText("拨打");
    }

    public void setConfirmClick(View.OnClickListener click) {
        okClick = click;
    }
}
