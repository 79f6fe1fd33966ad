/*
 * Application entry point that sets up global state and analytics when the process starts.
 * onCreate copies the build's debug flag into PonyConfig, starts PonyContext's city, base-data and
 * saved-user loading, and replaces the StrictMode VM policy. It then reads the analytics key and
 * channel from manifest meta-data to start MobclickAgent. getChannelValue exposes the channel
 * chosen there.
 */
package com.example.xiaomaflysheet;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;

import com.umeng.analytics.MobclickAgent;

import org.zw.android.framework.app.AppApplication;

public class MyAppLicaiton extends AppApplication {
    /**
     * Holds "302" only until onCreate replaces it with the manifest channel, or with "000" when
     * none is found.
     */
    private static String channelValue = "302";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        PonyConfig.DEBUG = BuildConfig.DEBUG;
        // These chained calls all act on the single PonyContext, so city data, the base lookup
        // lists and the saved user start loading before any activity runs.
        PonyContext.create(this).loadCity().getCity().getBaseDatas().loadUser();

        //设置空的VmPolicy，不检测file://Uri跨应用暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //初始化umeng
        try {
            // A missing UMENG_APPKEY comes back as null and is passed on unchanged. Any exception
            // during analytics setup is caught so that startup continues.
            String appkey = getMateDataValue("UMENG_APPKEY", 0);
            channelValue = getMateDataValue("UMENG_CHANNEL", 1);
            if (channelValue == null) {
                channelValue = "000";
            }
            MobclickAgent.UMAnalyticsConfig umconfig = new MobclickAgent.UMAnalyticsConfig(this, appkey, channelValue);
            umconfig.mIsCrashEnable = true;//设置捕获异常
            umconfig.mType = MobclickAgent.EScenarioType.E_UM_NORMAL;

            MobclickAgent.startWithConfigure(umconfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 reads the key as a string; any other type reads it as an int, and 0, which getInt
     * also returns for a missing key, becomes "000". Example: UMENG_CHANNEL 302 gives "302".
     * Missing meta-data or any exception returns null.
     */
    public final String getMateDataValue(String key, int type) {
        try {
            PackageManager pm = getPackageManager();
            String pn = getPackageName();
            ApplicationInfo applicationInfo;
            if (pm != null) {
                applicationInfo = pm.getApplicationInfo(pn, PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    if (type == 0) {
                        return applicationInfo.metaData.getString(key);
                    } else {
                        int code = applicationInfo.metaData.getInt(key);
                        if (code == 0) {
                            return "000";
                        } else {
                            return String.valueOf(code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannelValue() {
        return channelValue;
    }
}
