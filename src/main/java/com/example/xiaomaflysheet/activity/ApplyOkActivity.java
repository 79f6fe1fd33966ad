/*
 * A static confirmation screen whose top bar and in-page button both just close it, with nothing
 * sent back to the screen that opened it.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.view.View;

import com.example.xiaomaflysheet.R;

/**
 * Tells the user that the verification documents were submitted and are under review.
 */
public class ApplyOkActivity extends BaseWithTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ok);
        setTitleText("身份认证");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        // This button closes the screen the same way as the bar's left button, with no result set.
        findViewById(R.id.apply_ok_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
