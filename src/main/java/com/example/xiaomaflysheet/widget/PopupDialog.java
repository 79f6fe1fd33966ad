/*
 * Shows a transparent full-screen popup with an image, a message, and OK and exit buttons. One of
 * the init*Style methods fills the text and image, and setConfirmClick supplies the action for OK.
 * Any button click dismisses first, then OK runs the stored listener with the clicked view.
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

public class PopupDialog extends NsBottomPopupView {
    private Button bntOk;
    private ImageView imgDialog;
    private TextView txtDialog;
    private View.OnClickListener okClick;

    public PopupDialog(Context context) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);

        setContentView(R.layout.popup_layout);

        // Dismissal happens before the confirm listener, so the listener runs after the popup has
        // started closing; with no listener set, OK simply closes.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
                if (v.getId() == R.id.bnt_ok) {
                    if (okClick != null) {
                        okClick.onClick(v);
                    }
                } else if (v.getId() == R.id.bnt_exit) {
                    onDismiss();
                }
            }
        };
        bntOk = (Button) findViewById(R.id.bnt_ok);
        View btnExit = findViewById(R.id.bnt_exit);
        btnExit.setOnClickListener(click);
        bntOk.setOnClickListener(click);

        imgDialog = (ImageView) findViewById(R.id.img_dialog);
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
    }

    /**
     * Both styles use the same image and differ only in button and message text, so a style can be
     * applied over the other on one instance.
     */
    public void initExitStyle() {
        bntOk.setText("狠心离开");
        txtDialog.setText("真的要离开吗?");
        imgDialog.setImageResource(R.mipmap.ic_exit_top);
    }

    public void initRobbingStyle() {
        bntOk.setText("确定");
        txtDialog.setText("抢单成功！可在订单中查看");
        imgDialog.setImageResource(R.mipmap.ic_exit_top);
    }


    public void setConfirmClick(View.OnClickListener click) {
        okClick = click;
    }
}
