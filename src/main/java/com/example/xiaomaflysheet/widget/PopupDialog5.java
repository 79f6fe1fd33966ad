/*
 * Bottom popup with a transparent background that inflates popup1_layout once in the constructor
 * and shows a title, a message and one confirm button. A caller picks an init...Style method to
 * fill the texts; every style but the new-version one shows the msg given to the constructor. A
 * button tap calls onDismiss, then passes the click to the listener from setConfirmClick, if set.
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

public class PopupDialog5 extends NsBottomPopupView {
    private ImageView imgDialog;
    private Button bntOk;
    private TextView txtDialog;
    private String msg;
    private OnClickListener okClick;
    private TextView txt_title;

    public PopupDialog5(Context context, String msg) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.msg = msg;
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);
        setContentView(R.layout.popup1_layout);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDismiss runs before the id check, so it happens even when no confirm listener
                // is set.
                onDismiss();
                switch (v.getId()) {
                    case R.id.bnt_ok:
                        if (okClick != null)
                            okClick.onClick(v);
                        break;
                }
            }
        };
        bntOk = (Button) findViewById(R.id.bnt_ok);
        bntOk.setOnClickListener(click);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
    }

    public void initNewVersionStyle() {
        txt_title.setText("发现新版本");
        txtDialog.setText("解决相关bug，完善了部分功能,相关功能需更新后才能使用");
    }

    public void initRobbingErrorStyle() {
        txt_title.setText("申请失败");
        // Only this style changes the title color, and nothing resets it, so the title stays red
        // if another style is applied later.
        txt_title.setTextColor(Color.RED);
        txtDialog.setText(msg);
    }

    public void initApplySuccessStyle() {
        txt_title.setText("提交成功");
        txtDialog.setText(msg);
    }

    public void initTurnErrorStyle() {
        txt_title.setText("温馨提示");
        txtDialog.setText(msg);
    }



    /**
     * okClick is read at tap time, so it can be set before or after a style; with null, a tap only
     * calls onDismiss.
     */
    public void setConfirmClick(OnClickListener okClick) {
        this.okClick = okClick;
    }
}
