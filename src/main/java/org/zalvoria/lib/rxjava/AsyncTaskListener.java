package org.zalvoria.lib.rxjava;

/**
 * Follows a task: start, end, a thrown error, or a TransferObject that is not a success.
 */
public interface AsyncTaskListener {

    void onStart();

    void onCompleted();

    void onError(Throwable e);

    void onError(TransferObject obj);
}
