/*
 * Receives a list of rows; OKHTTPURl.httpbodylist calls it only with non-empty lists.
 */
package com.example.xiaomaflysheet.tools;

import java.util.List;

public interface BodylistrowsCallBack<T> {
    public void  onLogin(List<T> rows);
}
