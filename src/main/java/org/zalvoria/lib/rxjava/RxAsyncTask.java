/*
 * Collects a task's data and cache processors, its callback and its listener through chained
 * setters that each return the same object. execute then hands the whole object to
 * ObservableFactory.executeAsyncTask.
 */
package org.zalvoria.lib.rxjava;

/**
 * Holds the processors, callback and listener of one task; execute() runs it through
 * ObservableFactory.
 */
public class RxAsyncTask {

    private DataProcessor dataProcessor;
    private DataProcessor cacheProcessor;
    private DataCallback dataCallback;
    private AsyncTaskListener taskListener;

    /**
     * Each call gives a new, empty task, so no settings carry over between tasks.
     */
    public static RxAsyncTask builder() {
        return new RxAsyncTask();
    }

    public RxAsyncTask setDataProcessor(DataProcessor processor) {
        this.dataProcessor = processor;
        return this;
    }

    public RxAsyncTask setCacheProcessor(DataProcessor processor) {
        this.cacheProcessor = processor;
        return this;
    }

    public RxAsyncTask setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
        return this;
    }

    public RxAsyncTask setTaskListener(AsyncTaskListener listener) {
        this.taskListener = listener;
        return this;
    }

    public DataProcessor getDataProcessor() {
        return dataProcessor;
    }

    public DataProcessor getCacheProcessor() {
        return cacheProcessor;
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public AsyncTaskListener getTaskListener() {
        return taskListener;
    }

    /**
     * Any field left unset stays null. execute checks nothing itself, so ObservableFactory alone
     * decides what a missing processor or callback means.
     */
    public void execute() {
        ObservableFactory.executeAsyncTask(this);
    }
}
