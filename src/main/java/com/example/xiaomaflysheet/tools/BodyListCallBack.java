/*
 * Receives a whole parsed BasebodyBean; HTTPJSONRows and OKHTTPARAMS call onLogin with it.
 */
package com.example.xiaomaflysheet.tools;

import com.example.xiaomaflysheet.bean.BasebodyBean;

public interface BodyListCallBack {
    public void  onLogin(BasebodyBean basebody);
}
