package com.example.xiaomaflysheet.activity;

import android.os.Bundle;

import com.example.xiaomaflysheet.MainActivity;
import com.example.xiaomaflysheet.PonyConfig;

import org.zw.android.framework.app.AppPreferences;

/**
 * Launcher: the guide on the first run, then the main screen for a stored user or the login
 * screen otherwise.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GuideActivity stores this flag when the user leaves the guide.
        if (!AppPreferences.getPreferences().getBoolean(PonyConfig.KEY_INTRO_VERSION)) {
            navigationTo(GuideActivity.class);
        } else if (checkLogin()) {
            navigationTo(MainActivity.class);
        }
        finish();
    }
}
