/*
 * Listener base that ignores start, completion and thrown errors, and hands only the payload of a
 * transfer object carrying the HTTP error code to the subclass's responseError.
 */
package org.zalvoria.lib.net.impl;

import org.zalvoria.lib.rxjava.AsyncTaskListener;
import org.zalvoria.lib.rxjava.TransferObject;

public abstract class DataErrorResponse implements AsyncTaskListener {


    @Override
    public void onStart() {
        //doing nothing
    }

    @Override
    public void onCompleted() {
        //doing nothing
    }

    @Override
    public void onError(Throwable e) {
        //doing nothing
    }

    @Override
    public void onError(TransferObject obj) {
        // 251658242: http error code
        if (obj != null && obj.what == 251658242) {
            // A null object or any other code, such as the parsing-error or timeout codes
            // OkHttpBuilder produces, is ignored here, so subclasses never see those failures.
            responseError(obj.obj);
        }

    }

    public abstract void responseError(Object objError);

}
