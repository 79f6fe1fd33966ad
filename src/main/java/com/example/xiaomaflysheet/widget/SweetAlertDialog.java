/*
 * Builds a wait dialog with no title and a transparent window. Its line of text is set through
 * setTitleText, which returns the dialog so that show() can follow in the same expression.
 */
package com.example.xiaomaflysheet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.example.xiaomaflysheet.R;

/**
 * Wait dialog: a spinner with a line of text, shown while a request runs.
 */
public class SweetAlertDialog extends Dialog {
    private final TextView mTitleView;

    public SweetAlertDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close it; the back key still can.
        setCanceledOnTouchOutside(false);
        mTitleView = (TextView) findViewById(R.id.sweet_alert_title);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleView.setText(text);
        return this;
    }
}
