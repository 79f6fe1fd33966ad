/*
 * Sets up the about screen: a back-only top bar and a label showing the build's version name after
 * a "v".
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.xiaomaflysheet.BuildConfig;
import com.example.xiaomaflysheet.R;

/**
 * App name, icon and version.
 */
public class AboutActivity extends BaseWithTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the top bar setters, because the base class only looks
        // up the bar's views inside it.
        setContentView(R.layout.activity_about);
        setTitleText("关于我们");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        TextView version = (TextView) findViewById(R.id.about_version);
        version.setText("v" + BuildConfig.VERSION_NAME);
    }
}
