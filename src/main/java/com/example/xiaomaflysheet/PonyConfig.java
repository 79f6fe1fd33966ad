/*
 * Global constants: the intro-version preference key and the broadcast action for location
 * changes.
 */
package com.example.xiaomaflysheet;

import org.zw.android.framework.app.AppConfig;

/**
 * 默认全局配置类
 *
 */
public class PonyConfig extends AppConfig {

    public static final String KEY_INTRO_VERSION = "_version";

   //定位action
   public static String ACTION_LOCATION_CHANGE = "com.pony.location";

}
