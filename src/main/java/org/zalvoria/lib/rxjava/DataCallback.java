package org.zalvoria.lib.rxjava;

/**
 * Receives a task's result on the main thread. OkHttpBuilder finds this method by its name
 * "callback" and reads its parameter type.
 */
public interface DataCallback<T> {

    void callback(T data);
}
