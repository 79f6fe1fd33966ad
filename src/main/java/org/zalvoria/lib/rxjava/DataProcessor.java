package org.zalvoria.lib.rxjava;

/**
 * Work run off the main thread by RxAsyncTask; its result goes to the DataCallback.
 */
public interface DataProcessor {

    Object onProcessor();
}
