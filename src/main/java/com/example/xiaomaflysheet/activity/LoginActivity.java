package com.example.xiaomaflysheet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.example.xiaomaflysheet.Fragment.Login1Fragment;
import com.example.xiaomaflysheet.Fragment.Login2Fragment;
import com.example.xiaomaflysheet.R;

import org.zalvoria.util.NsActivityManager;

/**
 * Login screen with two tabs: SMS code login (Login1Fragment) and password login (Login2Fragment).
 * The fragments open MainActivity and finish this screen once the user is logged in. It joins
 * NsActivityManager's stack, so a registration that closes the stack closes it too.
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG_PREFIX = "login_";

    public static void navigation(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NsActivityManager.addActivity(this);
        setContentView(R.layout.activity_login);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.login_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId == R.id.login_tab_password ? 1 : 0);
            }
        });
        showTab(tabs.getCheckedRadioButtonId() == R.id.login_tab_password ? 1 : 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NsActivityManager.finishActivity(this);
    }

    /**
     * Shows the fragment of the tab (0 code login, 1 password login), adding it the first time, and
     * hides the other one so each keeps its input.
     */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < 2; i++) {
            Fragment fragment = fm.findFragmentByTag(TAG_PREFIX + i);
            if (i == index) {
                if (fragment == null) {
                    fragment = i == 0 ? new Login1Fragment() : new Login2Fragment();
                    ft.add(R.id.login_container, fragment, TAG_PREFIX + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }
}
