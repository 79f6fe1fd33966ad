package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.example.xiaomaflysheet.Fragment.IdentificationFragment;
import com.example.xiaomaflysheet.Fragment.MyinformationFragment;
import com.example.xiaomaflysheet.R;

/**
 * Identity verification in two steps: the form (MyinformationFragment, tab 0), then the photos
 * (IdentificationFragment, tab 1). Both fragments are added at once, so step 2 is already
 * registered on the EventBus when step 1 posts its values; step 2 sets the result and finishes.
 */
public class IdentificationActivity extends BaseWithTopBarActivity {
    private static final String TAG_PREFIX = "identification_";
    private TextView[] steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        setTitleText("身份认证");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        steps = new TextView[]{(TextView) findViewById(R.id.identification_step1),
                (TextView) findViewById(R.id.identification_step2)};
        if (savedInstanceState == null) {
            Fragment photos = new IdentificationFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.identification_container, new MyinformationFragment(), TAG_PREFIX + 0)
                    .add(R.id.identification_container, photos, TAG_PREFIX + 1)
                    .hide(photos)
                    .commit();
        }
        // After a restart the fragment manager brings back which step was showing.
        Fragment step2 = getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + 1);
        showStep(step2 != null && !step2.isHidden() ? 1 : 0);
    }

    /**
     * Shows step index (0 or 1) and hides the other.
     */
    public void setTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < 2; i++) {
            Fragment fragment = fm.findFragmentByTag(TAG_PREFIX + i);
            if (fragment != null) {
                if (i == index) {
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }
        // Called from a network callback, which may arrive after the state was saved.
        ft.commitAllowingStateLoss();
        showStep(index);
    }

    private void showStep(int index) {
        for (int i = 0; i < steps.length; i++) {
            steps[i].setSelected(i == index);
        }
    }
}
