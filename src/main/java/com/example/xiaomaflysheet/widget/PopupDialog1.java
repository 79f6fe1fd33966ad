/*
 * Shows a transparent full-screen popup from popup1_layout with a title, a message and a single OK
 * button. A style method sets the texts and setConfirmClick stores the action. Tapping OK
 * dismisses the popup and then invokes that action.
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

public class PopupDialog1 extends NsBottomPopupView {
    private Button bntOk;
    private ImageView imgDialog;
    private TextView txtDialog;
    private TextView txt_title;
    private View.OnClickListener okClick;

    public PopupDialog1(Context context) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);

        setContentView(R.layout.popup1_layout);

        // Only the OK button is wired, so it is the one control here that closes the popup, and it
        // dismisses even when no listener is set.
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
     * Only the title and message change; the button keeps its layout text.
     */
    public void initNewVersionStyle() {
        txt_title.setText("发现新版本");
        txtDialog.setText("解决相关bug，完善了部分功能,相关功能需更新后才能使用");
    }

    /**
     * The red title colour is not reset by initNewVersionStyle, so it stays red if the same
     * instance is restyled.
     */
    public void initRobbingErrorStyle() {
        txt_title.setText("申请失败");
        txt_title.setTextColor(Color.RED);
        txtDialog.setText("具体原因请查看退单规则！");
    }

    /**
     * The click reads this field when it fires, so the listener can be set before or after
     * showing.
     */
    public void setConfirmClick(View.OnClickListener click) {
        okClick = click;
    }
}
