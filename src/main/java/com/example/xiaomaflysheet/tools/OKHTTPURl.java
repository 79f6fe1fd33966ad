/*
 * Sends form POST requests with OkHttpUtils and decides what reaches the caller's callback. Each
 * method first copies the parameters with emoji and symbol characters removed, and shows a toast
 * on network failure. They differ in how they handle the reply. httpresponses forwards it raw.
 * httpbodylist parses it as a ResultBean and forwards its data list. httplogin reads status, msg
 * and data with JSONObject and forwards the data text. In the last two, a status other than "0"
 * shows the server's msg as a toast instead of calling back.
 */
package com.example.xiaomaflysheet.tools;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.example.xiaomaflysheet.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求Okhttp
 */

public class OKHTTPURl {
    /**
     * 用于请求http
     */
    public void httpresponses(String url, Map<String, String> map, final Activity activity, final BodyStrCallBack bodyStrCallBack) {
        // Copies into a new map so the caller's map is left untouched; every value must be
        // non-null, because replaceAll is called on it.
        Map<String, String> newMap = new HashMap<>();
        Set<String> newKeys = map.keySet();
        for (String newKey : newKeys) {
            String newValue = map.get(newKey).replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "");
            newMap.put(newKey, newValue);
        }
        OkHttpUtils.post()
                .url(url)
                .params(newMap).build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the callback is not invoked, so
                        // the caller gets no error signal.
                        Toast.makeText(activity, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("fsdkdf",response.toString());

                        // A JSONException thrown by the caller's callback is only printed, not
                        // rethrown.
                        try {
                            bodyStrCallBack.onBody(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * List数据获取回调
     */
    public void httpbodylist(String url, Map<String, String> map, final Activity activity, final BodylistrowsCallBack bodylistrowsCallBack) {
        Map<String, String> newMap = new HashMap<>();
        Set<String> newKeys = map.keySet();
        for (String newKey : newKeys) {
            String newValue = map.get(newKey).replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "");
            newMap.put(newKey, newValue);
        }
        OkHttpUtils.post()
                .url(url)
                .params(newMap).build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responsebody", response.toString());
                        Gson gson = new Gson();
                        // Parsed without a try block, so the reply must be JSON shaped like
                        // ResultBean.
                        ResultBean bean = gson.fromJson(response, new TypeToken<ResultBean>() {
                        }.getType());
                        // Status "0" means success; any other value shows the server's msg
                        // instead.
                        if (bean.status.equals("0")) {
                            // Null or empty data shows a "no data" toast, so the callback receives
                            // only non-empty lists.
                            if (bean.data != null && bean.data.size() > 0) {
                                bodylistrowsCallBack.onLogin(bean.data);
                            } else {
                                Toast.makeText(activity, "暂无数据！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, bean.msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }




    /**
     * 登录请求返回数据
     */
    public void httplogin(String url, Map<String, String> map, final Activity activity, final BodyStrCallBack bodyCall) {
        Map<String, String> newMap = new HashMap<>();
        Set<String> newKeys = map.keySet();
        for (String newKey : newKeys) {
            String newValue = map.get(newKey).replaceAll("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", "");
            newMap.put(newKey, newValue);
        }
        OkHttpUtils.post()
                .url(url)
                .params(newMap).build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, "网络错误！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("response22", response.toString());

                        try {
                            // A missing status, msg or data key throws JSONException, which is
                            // caught below, so no toast is shown and the callback is skipped.
                            JSONObject job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            // getString yields the value's text even when data is an object or
                            // array, so callers receive JSON text to parse again; a JSON null
                            // becomes the string "null".
                            String body = job.getString("data");
                            if (errorCode.equals("0")) {
                                // Catches a JSON null data value, which arrives as the text
                                // "null", and shows "no data" instead of calling back.
                                if (!body.equals("null") && body!=null) {
                                    bodyCall.onBody(body);
                                } else {
                                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
}
