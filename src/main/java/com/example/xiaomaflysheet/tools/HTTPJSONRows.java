/*
 * Turns server replies into typed objects with Gson, on top of OKHTTPARAMS and OKHTTPURl, which
 * send the request and pre-check the reply. Each method hands its own inner callback down the
 * chain. The caller's callback fires only when the lower layer delivers a body, and failures,
 * error statuses and empty data end there as toasts.
 */
package com.example.xiaomaflysheet.tools;

import android.app.Activity;

import com.example.xiaomaflysheet.bean.BasebodyBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HTTPJSONRows {
    OKHTTPARAMS okhttparams = new OKHTTPARAMS();
    OKHTTPURl okhttpuRl = new OKHTTPURl();

    /**
     * okhttp  带有json的回调
     */
    public <T> void httpbodyjson(String url, final Activity activity, Map<String, String> map, final Class<T> cls, final BodyTCallBack bodyTCallBack) {
        // Goes through httplogin, so only the data field of a status "0" reply arrives here, and
        // Gson parses it whole into cls.
        okhttparams.httpbodyjson(url, map, activity, new BodyStrCallBack() {
            @Override
            public void onBody(String str) {
                Gson gson = new Gson();
                bodyTCallBack.onBody(gson.fromJson(str, cls));
            }
        });
    }

    /**
     * okhttp  带有json的字符串回调
     */
    public void httpbodyjsontoStr(String url, final Activity activity, Map<String, String> map, final BodyStrCallBack bodyStrCallBack) {
        // Uses httpresponses, so the caller receives the raw reply with no status or data check.
        okhttpuRl.httpresponses(url, map, activity, new BodyStrCallBack() {
            @Override
            public void onBody(String str) throws JSONException {
                bodyStrCallBack.onBody(str);
            }
        });
    }


    //okhttp 带列表的回调
    public <T> void httpbodylist(String url, final Activity activity, Map<String, String> map, final Class<T> cls, final BodylistrowsCallBack bodylistrowsCallBack) {
        okhttpuRl.httpbodylist(url, map, activity, new BodylistrowsCallBack<T>() {
            @Override
            public void onLogin(List<T> rows) {
                final List<T> datas = new ArrayList<>();
                Gson gson = new Gson();
                // Gson cannot know T at this point, so each row is written back to JSON and read
                // again as cls to get a real instance.
                for (int i = 0; i < rows.size(); i++) {
                    String content = gson.toJson(rows.get(i));
                    datas.add(gson.fromJson(content, cls));
                }
                bodylistrowsCallBack.onLogin(datas);
            }
        });

    }


    /**
     * Okhttp 带data列表的回调
     */
    public <T> void httpfindBeforeCheckList(String url, Activity activity, Map<String, String> param, final Class<T> cls, final BodyListCallBack bodyListCallBack) {
        okhttparams.httpbody(url, param, activity, new BodyListCallBack() {
            @Override
            public void onLogin(BasebodyBean basebody) {
                final List<T> datas = new ArrayList<>();

                Gson gson = new Gson();

                // Uses the same round trip as httpbodylist. An empty data list yields an empty
                // list, and the converted list replaces data in the same bean before it is passed
                // on.
                for (int i = 0; i < basebody.data.size(); i++) {
                    String content = gson.toJson(basebody.data.get(i));
                    datas.add(gson.fromJson(content, cls));
                }
                basebody.data = datas;
                bodyListCallBack.onLogin(basebody);
            }
        });

    }
}
