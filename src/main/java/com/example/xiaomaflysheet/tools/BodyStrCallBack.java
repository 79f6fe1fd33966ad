/*
 * Receives response text; onBody may throw JSONException, which OKHTTPURl catches and prints.
 */
package com.example.xiaomaflysheet.tools;

import org.json.JSONException;

/**
 * 字符串返回接口
 */

public interface BodyStrCallBack {
    public void  onBody(String str) throws JSONException;
}
