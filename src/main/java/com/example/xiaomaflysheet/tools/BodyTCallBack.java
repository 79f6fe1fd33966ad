/*
 * Generic callback delivering one typed result; HTTPJSONRows passes Gson-parsed objects through
 * it.
 */
package com.example.xiaomaflysheet.tools;

public interface BodyTCallBack<T> {
    public void  onBody(T body);
}
