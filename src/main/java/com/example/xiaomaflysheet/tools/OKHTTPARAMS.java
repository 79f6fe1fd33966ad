/*
 * Adds a step on top of OKHTTPURl.httplogin. Either the data text is handed on unchanged, or Gson
 * parses it into a BasebodyBean before the caller's callback runs.
 */
package com.example.xiaomaflysheet.tools;

import android.app.Activity;

import com.example.xiaomaflysheet.bean.BasebodyBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

public class OKHTTPARAMS {

    OKHTTPURl okhttpuRl = new OKHTTPURl();




    public void httpbodyjson(String url, Map<String, String> params, final Activity activity, final BodyStrCallBack bodyStrCallBack) {
        okhttpuRl.httplogin(url, params, activity, new BodyStrCallBack() {
            @Override
            public void onBody(String str) throws JSONException {
                bodyStrCallBack.onBody(str);
            }
        });
    }



    //okhttp 带有BasebodyBean的回调
    public void httpbody(String url, Map<String, String> map, final Activity activity, final BodyListCallBack bodyListCallBack) {
        // str is only the reply's data field, not the whole reply, so BasebodyBean must match the
        // shape of that field.
        okhttpuRl.httplogin(url, map, activity, new BodyStrCallBack() {
            @Override
            public void onBody(String str) {
                Gson gson = new Gson();
                BasebodyBean bean = gson.fromJson(str, new TypeToken<BasebodyBean>() {
                }.getType());
                bodyListCallBack.onLogin(bean);
            }
        });
    }

}
