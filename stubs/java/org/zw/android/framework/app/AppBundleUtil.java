/* Stand-in for the zw Android framework (org.zw.android.framework.app.AppBundleUtil), not served by
 * any registry: read access to the extras of an activity's launching Intent. */
package org.zw.android.framework.app;

import android.content.Intent;

public class AppBundleUtil {

    private final Intent intent;

    private AppBundleUtil(Intent intent) {
        this.intent = intent;
    }

    public static AppBundleUtil attach(Intent intent) {
        return new AppBundleUtil(intent);
    }

    /** The String extra under key, or null when there is none. */
    public String findString(String key) {
        return intent.getStringExtra(key);
    }
}
