/*
 * Shows a transparent full-screen confirm popup from popup3_layout with a title, a message and two
 * text buttons. The init*Style methods set the texts for low balance, revealing a real number, or
 * the refund rules. Both buttons dismiss, and only OK then runs the listener from setConfirmClick.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;

import org.zalvoria.widget.NsBottomPopupView;

public class PopupDialog3 extends NsBottomPopupView {
    private TextView bntOk;
    private TextView bnt_exit;
    private ImageView imgDialog;
    private TextView txt_title;
    private TextView txtDialog;
    private View.OnClickListener okClick;

    public PopupDialog3(Context context) {
        super(context, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.parseColor("#00000000"));
        setCanceledOnTouchOutside(false);
        setDuration(200);

        setContentView(R.layout.popup3_layout);

        // Both buttons share this handler: either one dismisses first, and the id check keeps the
        // exit button from firing the confirm action.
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
        // The buttons are read as TextView, which also accepts a Button in the layout because
        // Button extends TextView.
        bntOk = (TextView) findViewById(R.id.bnt_ok);
        bnt_exit = (TextView) findViewById(R.id.bnt_exit);
        bnt_exit.setOnClickListener(click);
        bntOk.setOnClickListener(click);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txtDialog = (TextView) findViewById(R.id.txt_dialog);
    }

    /**
     * The button labels stay as the layout gives them unless an earlier style on this instance
     * changed them.
     */
    public void initRechargeStyle() {
        txt_title.setText("余额不足");
        txtDialog.setText("立即前往充值？");
    }

    public void initLookingStyle(){
        txt_title.setText("查看号码");
        txtDialog.setText("查看真实号码后,将不能退单,确认查看?");
        bntOk.setText("查看");
    }

    /**
     * The exit label set here is not reset by either of the other styles.
     */
    public void initRulingStyle() {
        txt_title.setText("退单规则");
        txtDialog.setText("退单条件\n" +
                "抢单时间未超过48小时且未查看真实号码\n" +
                "符合以下情况可以退单：\n" +
                "1:客户不在本地工作或生活；\n" +
                "2:空号 停机;\n" +
                "3:黑名单，当前逾期;\n" +
                "4:不需要;\n" +
                "*注，以下情况不予退单\n" +
                "1、在通话中留下联系方式（包括但不限于姓名、身份证号码、电话号码、地址、微信等）;\n" +
                "2、不按规定话术拨打;\n" +
                "3、通话时长超过五分钟;\n" +
                "4、使用非认证手机号码拨打;\n" +
                "5、未接通或者关机联系未超过三次；\n" +
                "6、非充值客户;\n" +
                "退单处理时间：会员1个工作日（充值499及以上客户），非会员3个工作日\n" +
                "恶意退单：\n" +
                "在通话中留下联系方式3次及以上，将永久不予退单!!!\n");
        bntOk.setText("申请退单");
        bnt_exit.setText("算了");
    }


    public void setConfirmClick(View.OnClickListener click) {
        okClick = click;
    }
}
