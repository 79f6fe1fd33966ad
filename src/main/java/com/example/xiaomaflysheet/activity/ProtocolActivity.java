/*
 * Shows the service agreement screen: it sets the protocol layout and title, disables the top
 * bar's right button and adds a back button labelled 返回.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;

import com.example.xiaomaflysheet.R;

public class ProtocolActivity extends BaseWithTopBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        setTitleText("服务协议");
        disableRightButton();
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
    }

}
