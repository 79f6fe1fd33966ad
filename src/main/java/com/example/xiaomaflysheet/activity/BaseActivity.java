/*
 * Base screen for the app's activities. onCreate wraps the incoming intent in mBundle and keeps
 * the activity itself in mActivity for subclasses. Static and instance helpers start other
 * screens, read trimmed text, show short toasts and send the user to login when no id is stored.
 * requestLocationPermissions asks for the PermissionsLocation set. The answer comes back through
 * onRequestPermissionsResult to the locationPermissions hook, which is empty here so that
 * subclasses can override it.
 */
package com.example.xiaomaflysheet.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xiaomaflysheet.PonyContext;

import org.zw.android.framework.app.AppBundleUtil;
import org.zw.android.framework.util.StringUtils;

public class BaseActivity extends AppCompatActivity {
    protected AppBundleUtil mBundle;
    protected BaseActivity mActivity;
    /**
     * 1000 * 60 ms, which is one minute.
     */
    public static final int TIMEOUT = 1000 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = AppBundleUtil.attach(getIntent());
        mActivity = this;
    }


    public void navigationTo(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Static so that fragments and other code holding only a Context can start a screen.
     */
    public static void navigationToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void navigationToActivity(Activity context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the next screen and closes this one, so pressing back does not return here.
     */
    public void navigationToWithFinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    public String readTxt(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String readTxt(TextView tv) {
        return tv.getText().toString().trim();
    }

    public void showTxt(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when a user id is stored. Otherwise it opens the login screen and returns
     * false, which tells the caller to stop its action.
     */
    public boolean checkLogin() {
        if (StringUtils.isEmpty(PonyContext.context().userId())) {
            LoginActivity.navigation(this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 取得版本号
     */
    public final int versionCode() {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public final boolean requestLocationPermissions() {
        boolean isAllGranted = true;
        // Below Android 6.0 permissions are granted at install, so this returns true without
        // asking. On 6.0 and later, if any permission is missing, it asks for all four under code
        // 1001 and returns false; the answer arrives later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !checkPermissionRequired(this, PermissionsLocation)) {
            requestPermissions(PermissionsLocation, 1001);

            isAllGranted = false;
        }
        return isAllGranted;
    }

    public void locationPermissions() {

    }

    public static final String[] PermissionsLocation = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE};

    public boolean checkPermissionRequired(@NonNull Context context, String[] permission) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first permission that is not granted; an empty array counts as granted.
            for (String per : permission) {
                granted = ContextCompat.checkSelfPermission(context, per) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    return false;
                }
            }
        } else {
            granted = true;
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The hook gets no results, so an override must check again, for example with
        // checkPermissionRequired.
        switch (requestCode) {
            case 1001:
                locationPermissions();
                break;
        }
    }
}
