/*
 * Factory for RxJava observables with fixed thread placement, plus a runner that drives an
 * RxAsyncTask. executeAsyncTask runs the task's cache processor and then its data processor on the
 * io scheduler, emitting each result, and delivers every event on the Android main thread.
 * Delivered TransferObjects reach the data callback only when they carry the success code and
 * otherwise go to the listener's onError(TransferObject); other values go straight to the
 * callback.
 */
package org.zalvoria.lib.rxjava;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * create other Observable method
 */
public final class ObservableFactory {

    /**
     * async operations(io)   callback (uiThread)
     */
    public static <T> Observable<T> createAsyncObservable(Observable.OnSubscribe<T> onSubscribe) {
        // Work runs on the io pool, and results are delivered on the Android main thread. An
        // error is delivered after the results emitted before it.
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);

    }

    /**
     * operations (io) callback (io)
     */
    public static <T> Observable<T> createSyncIoObservable(Observable.OnSubscribe<T> onSubscribe) {
        // Both work and delivery happen on io, so observers must not touch views.
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * operations (uiThread) callback (uiThread)
     * do not do time-consuming operations
     */
    public static <T> Observable<T> createSyncAndroidObservable(Observable.OnSubscribe<T> onSubscribe) {
        // The work itself runs on the main thread, so anything slow here stalls the UI.
        return Observable.create(onSubscribe).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * create Timer
     */
    public static Observable<Long> createTimer(final long delay, final TimeUnit unit) {
        // Observable.timer emits a single 0 after the delay; only delivery is moved to the main
        // thread.
        return Observable.timer(delay, unit).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * execute Async Task
     */
    public static void executeAsyncTask(final RxAsyncTask objTask) {
        // A null task is ignored without error.
        if (objTask!=null){
            createAsyncObservable(new Observable.OnSubscribe<Object>(){
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    subscriber.onStart();
                    try {
                        if (objTask.getCacheProcessor()!=null){
                            Object object= objTask.getCacheProcessor().onProcessor();
                            subscriber.onNext(object);
                        }
                    } catch (Throwable e) {
                        // An error ends the stream, so a failing cache is reported only when no
                        // data processor follows.
                        if (objTask.getDataProcessor() == null) subscriber.onError(e);
                    }
                    // Runs even when the cache step threw; with both processors the cache result
                    // arrives first and the network result second, so the callback can fire twice.
                    try {
                        DataProcessor dataTask = objTask.getDataProcessor();
                        if (dataTask!= null){
                            Object object = dataTask.onProcessor();
                            subscriber.onNext(object);
                        }

                    } catch (Throwable e) {
                        // Once onError is delivered the stream is finished, so the onCompleted
                        // below is dropped and the listener gets onError or onCompleted, not both.
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();

                }
            }).subscribe(new Subscriber<Object>() {

                @Override
                public void onStart() {
                    // The listener is looked up at each event, and a null listener simply skips
                    // it.
                    if (objTask.getTaskListener()!=null) objTask.getTaskListener().onStart();
                }

                @Override
                public void onCompleted() {
                    if (objTask.getTaskListener()!=null)objTask.getTaskListener().onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    if (objTask.getTaskListener()!=null)objTask.getTaskListener().onError(e);
                }

                @Override
                public void onNext(Object object) {
                    DataCallback callback = objTask.getDataCallback();
                    if (callback!=null){
                        // A TransferObject with the parsing-error code from OkHttpBuilder skips
                        // the callback and goes to onError(TransferObject), which
                        // DataErrorResponse ignores unless it carries the HTTP error code.
                        if (object instanceof TransferObject){
                            TransferObject obj=((TransferObject) object);
                            // 251658245: success
                            if (obj.what== 251658245){
                                callback.callback(obj.obj);
                            }else{
                               if (objTask.getTaskListener()!=null) objTask.getTaskListener().onError(obj);
                            }
                        }else {
                            // Plain values, such as a cache processor returning a model directly,
                            // reach the callback untouched.
                            callback.callback(object);
                        }

                    }
                }
            });

        }
    }


}
