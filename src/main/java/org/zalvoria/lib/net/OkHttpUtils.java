package org.zalvoria.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import org.zw.android.framework.impl.FrameworkFacade;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers for OkHttpFactory, OkHttpParameter and OkHttpBuilder.
 */
public final class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private OkHttpUtils() {
    }

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Debug log, printed only while OkHttpFactory.debug is on.
     */
    public static void e(String tag, String msg) {
        if (OkHttpFactory.debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * True when the device has an available network, as PonyContext.isNetworkConnected asks it.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) FrameworkFacade.getFrameworkFacade().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static Map<String, String> createParameterMap() {
        return new HashMap<String, String>();
    }

    /**
     * True for an http or https URL that okhttp can parse.
     */
    public static boolean isUrl(String url) {
        return !isEmpty(url) && HttpUrl.parse(url) != null;
    }

    /**
     * Appends the params to the URL's query string, encoded. A String[] value adds the key once
     * per element.
     */
    public static String wrapperGetUrl(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            for (String value : values(entry.getValue())) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build().toString();
    }

    public static RequestBody createPostJsonBody(String json) {
        return RequestBody.create(JSON, json);
    }

    public static RequestBody createPostStringBody(String s) {
        return RequestBody.create(TEXT, s);
    }

    /**
     * A form-encoded body of the params.
     */
    public static RequestBody createPostBody(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                for (String value : values(entry.getValue())) {
                    builder.add(entry.getKey(), value);
                }
            }
        }
        return builder.build();
    }

    /**
     * A multipart form body of the params followed by the files.
     */
    public static RequestBody createPostBody(Map<String, Object> params, Map<String, File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                for (String value : values(entry.getValue())) {
                    builder.addFormDataPart(entry.getKey(), value);
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(STREAM, file));
            }
        }
        return builder.build();
    }

    private static String[] values(Object value) {
        if (value instanceof String[]) {
            return (String[]) value;
        }
        return new String[]{value == null ? "" : value.toString()};
    }
}
