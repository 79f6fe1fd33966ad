/* Stand-in for the zw Android framework (org.zw.android.framework.app.AppPreferences), not served by
 * any registry: a process-wide key/value store backed by the application's SharedPreferences. */
package org.zw.android.framework.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.zw.android.framework.impl.FrameworkFacade;

public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences sp;

    private AppPreferences(Context context) {
        sp = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** Needs the framework set up by AppApplication.onCreate. */
    public static synchronized AppPreferences getPreferences() {
        if (instance == null) {
            instance = new AppPreferences(FrameworkFacade.getFrameworkFacade().getContext());
        }
        return instance;
    }

    /** The stored string, or "" when the key is absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** The stored number, or 0 when the key is absent. */
    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** The stored flag, or false when the key is absent. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
