package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Builds the Intent for the next screen: with(...).put(key, value)...go(). Values are plain Intent
 * extras, so the next screen reads them with getStringExtra / getSerializableExtra.
 */
public class NextActivityRequest {
    private final Context mContext;
    private final Intent mIntent;

    private NextActivityRequest(Context context, Class<?> cls) {
        mContext = context;
        mIntent = new Intent(context, cls);
    }

    public static NextActivityRequest with(Context context, Class<?> cls) {
        return new NextActivityRequest(context, cls);
    }

    public NextActivityRequest put(String key, String value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public NextActivityRequest put(String key, Serializable value) {
        mIntent.putExtra(key, value);
        return this;
    }

    public void go() {
        mContext.startActivity(mIntent);
    }
}
