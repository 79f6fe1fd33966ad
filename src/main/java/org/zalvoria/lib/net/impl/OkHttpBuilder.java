/*
 * Builds and runs HTTP requests through a chained HttpBuilder that collects URL, method, headers,
 * parameters, files and body text, then hands the work to an RxAsyncTask. When request() runs, the
 * task's data processor turns the builder into an OkHttpParameter, adding the shared static
 * headers before the builder's own, and sends it with the matching OkHttpFactory call. The
 * response becomes a TransferObject whose code marks success, HTTP error, timeout or parsing
 * error, so failures are returned as values rather than thrown. Success payloads then pass through
 * a DataWrapper, chosen by reflection from the callback's parameter type when none is set.
 */
package org.zalvoria.lib.net.impl;

import java.io.File;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import org.zalvoria.lib.net.OkHttpFactory;
import org.zalvoria.lib.net.OkHttpParameter;
import org.zalvoria.lib.net.OkHttpUtils;
import org.zalvoria.lib.net.OkRequestBodyListener;
import org.zalvoria.lib.rxjava.AsyncTaskListener;
import org.zalvoria.lib.rxjava.DataCallback;
import org.zalvoria.lib.rxjava.DataProcessor;
import org.zalvoria.lib.rxjava.RxAsyncTask;
import org.zalvoria.lib.rxjava.TransferObject;

/**
 * build http request
 * 1.add file
 */
public final class OkHttpBuilder {

    /**
     * Prevents instantiation; the class is used only through its static members.
     */
    private OkHttpBuilder() {

    }

    //called OkHttpBuilder class name
    private static String tag = "OkHttpBuilder";

    /**
     * a http request Builder based on okhttp
     */
    public static class HttpBuilder {

        /**
         * Reachable only through get, post, delete and put, which fix the method to one of the
         * four names buildOkHttpParameter recognizes.
         */
        private HttpBuilder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        private String url;
        private String method;
        /**
         * Per-request headers; a repeated key replaces the earlier value, as HashMap.put does.
         */
        private Map<String, String> headers = new HashMap<>();
        private Map<String, Object> param = new HashMap<>();
        /**
         * Files are stored for any method, but buildOkHttpParameter adds them to the request only
         * when the method is POST.
         */
        private Map<String, File> files = new HashMap<>();
        private OkRequestBodyListener reqListener;
        private String bodyJson;
        private String bodyString;
        /**
         * Optional; when set, okHttpDoing uses it instead of TransferObject.success to turn a
         * successful response body into a TransferObject.
         */
        private DataFilter dataFilter;
        /**
         * Left null until buildOkHttpParameter fills it from the callback type, which happens
         * before the success branch in request() calls it.
         */
        private DataWrapper wrapper;
        /**
         * Holds the listener, callback and processors; setListener, setCallback and
         * setCacheProcessor write straight into it, and the task reads them once request()
         * executes it.
         */
        private final RxAsyncTask asyncTask = RxAsyncTask.builder();


        /**
         * add http header
         *
         * @param key   Keyword
         * @param value value
         */
        public HttpBuilder putHeader(String key, String value) {
            // Pairs failing OkHttpUtils.isEmpty are skipped silently; the builder is returned
            // either way so calls can be chained.
            if (!OkHttpUtils.isEmpty(key) && !OkHttpUtils.isEmpty(value)) {
                this.headers.put(key, value);
            }
            return this;
        }

        /**
         * add http parameters
         *
         * @param key    Keyword
         * @param object parameter value
         */
        public HttpBuilder putParameter(String key, Object object) {
            // Null values are skipped; other values are kept as Object and handed unchanged to
            // OkHttpParameter.putParameter.
            if (!OkHttpUtils.isEmpty(key) && object != null) {
                this.param.put(key, object);
            }
            return this;
        }

        /**
         * just post method use
         *
         * @param key  Keyword
         * @param file add a file to post request body
         */
        public HttpBuilder postFile(String key, File file) {
            if (!OkHttpUtils.isEmpty(key) && file != null) {
                this.files.put(key, file);
            }
            return this;
        }

        /**
         * append a requestBody listener for uploadFile
         *
         * @param listener a listener call when write RequestBody to OutputStream
         */
        public HttpBuilder setRequestBodyListener(OkRequestBodyListener listener) {
            this.reqListener = listener;
            return this;
        }

        /**
         * json data put request body
         *
         * @param json json
         */
        public HttpBuilder postJsonBody(String json) {
            // Only stored here; both bodyJson and bodyString are passed to the OkHttpParameter,
            // which decides how they are used.
            this.bodyJson = json;
            return this;
        }

        /**
         * String data put into request body
         *
         * @param jsonString string
         */
        public HttpBuilder postStringBody(String jsonString) {
            this.bodyString = jsonString;
            return this;
        }

        /**
         * set this listener  listen the task doing
         *
         * @param listener the listener
         */
        public HttpBuilder setListener(AsyncTaskListener listener) {
            asyncTask.setTaskListener(listener);
            return this;
        }


        /**
         * by default, the returned data does not process,if you filter the Returned Data you can set this DataFilter
         * after filter the Data string will convert to object
         */
        public HttpBuilder setDataFilter(DataFilter dataFilter) {
            this.dataFilter = dataFilter;
            return this;
        }

        /**
         * the DataWrapper converts the response string into the object the callback wants.
         * if none is set, one is chosen from the callback's parameter type;
         * if you want a custom DataWrapper set it
         */
        public HttpBuilder setDataWrapper(DataWrapper wrapper) {
            this.wrapper = wrapper;
            return this;
        }

        /**
         * setCallback after process will call
         */
        public HttpBuilder setCallback(DataCallback callback) {
            asyncTask.setDataCallback(callback);
            return this;
        }

        /**
         * before the Data process
         */
        public HttpBuilder setCacheProcessor(DataProcessor processor) {
            asyncTask.setCacheProcessor(processor);
            return this;
        }


        /**
         * execute will call okhttp
         *
         * @return Whether the requests initiated
         */
        public boolean request() {
            // Both url and method must pass OkHttpUtils.isEmpty; otherwise the problem is logged
            // and nothing is scheduled.
            if (!OkHttpUtils.isEmpty(url) && !OkHttpUtils.isEmpty(method)) {
                // The parameters are assembled only when the task runs this processor, not when
                // request() is called.
                this.asyncTask.setDataProcessor(new DataProcessor() {
                    @Override
                    public Object onProcessor() {

                        // Building here also fills wrapper when it is null, which the success
                        // branch below depends on.
                        OkHttpParameter param = OkHttpBuilder.buildOkHttpParameter(HttpBuilder.this);
                        TransferObject object = okHttpDoing(param, HttpBuilder.this);

                        try {
                            // 251658245: success, 251658243: data parsing error
                            if (object.what==251658245){
                                // Only the success code is rewrapped: a 200 response with body
                                // text and no filter arrives as success with that string, and the
                                // wrapper turns it into the callback's type; other codes pass
                                // through unchanged.
                                object = wrapper.wrapper(object.obj.toString());
                            }
                        } catch (Exception e) {
                            // Any wrapper failure, including a null payload, becomes a
                            // parsing-error object instead of an exception, so it reaches the
                            // listener's onError(TransferObject) path.
                            object=TransferObject.create(251658243, e.toString());
                        }
                        return object;
                    }
                }).execute();
                // True only means the task was started, not that the request succeeded.
                return true;
            } else {
                OkHttpUtils.e(tag, "url or method is null");
                return false;
            }

        }
    }

    /**
     * create a GET request builder
     *
     * @param url request url
     */
    public static HttpBuilder get(String url) {
        return new HttpBuilder(url, "GET");
    }

    /**
     * Of the four factories, only a POST builder sends the files added with postFile.
     */
    public static HttpBuilder post(String url) {
        return new HttpBuilder(url, "POST");
    }

    public static HttpBuilder delete(String url) {
        return new HttpBuilder(url, "DELETE");
    }

    public static HttpBuilder put(String url) {
        return new HttpBuilder(url, "PUT");
    }

    /**
     * Process-wide headers shared by every builder; they are read when each request is built, not
     * when the builder is created.
     */
    private static Map<String, String> Headers = new HashMap<>();

    public static void header(String key, String value) {
        if (!OkHttpUtils.isEmpty(key) && !OkHttpUtils.isEmpty(value)) {
            Headers.put(key, value);
        }
    }

    /**
     * Affects only requests built after the call, since headers are put into each OkHttpParameter
     * at build time.
     */
    public static void clearHeader() {
        Headers.clear();
    }

    /**
     * Creates a OkHttpParameter by parsing
     */
    public final static OkHttpParameter buildOkHttpParameter(HttpBuilder builder) {

        // The four branches cover every method the factories can create, so postBody is set before
        // it is used below.
        OkHttpParameter postBody = null;
        if (builder.method.equals("GET")) {
            postBody = OkHttpParameter.newGet(builder.url);
        } else if (builder.method.equals("POST")) {
            postBody = OkHttpParameter.newPost(builder.url);
        } else if (builder.method.equals("DELETE")) {
            postBody = OkHttpParameter.newDelete(builder.url);
        } else if (builder.method.equals("PUT")) {
            postBody = OkHttpParameter.newPut(builder.url);
        }
        // The wrapper is chosen here, inside the running task, from whatever callback is set at
        // that moment; one set with setDataWrapper is kept.
        if (builder.wrapper == null) builder.wrapper = callbackType(builder.asyncTask.getDataCallback());

        // Global headers are put first and the builder's own second, so both reach the request in
        // that order.
        Set<String> keys = Headers.keySet();
        for (String key : keys) {
            postBody.putHeader(key, Headers.get(key));
        }
        keys = builder.headers.keySet();
        for (String key : keys) {
            postBody.putHeader(key, builder.headers.get(key));
        }
        keys = builder.param.keySet();
        for (String key : keys) {

            postBody.putParameter(key, builder.param.get(key));

        }
        if (builder.method.equals("POST")) {
            keys = builder.files.keySet();
            for (String key : keys) {
                postBody.putFile(key, builder.files.get(key));
            }
        }
        // Null fields are passed through as they are; OkHttpParameter decides what an absent body
        // means.
        postBody.setBodyJson(builder.bodyJson);
        postBody.setBodyString(builder.bodyString);
        postBody.setListtener(builder.reqListener);

        return postBody;
    }

    /**
     * Send a http request
     *
     * @param postBody parameters Body
     * @param builder  param
     */
    public final static TransferObject okHttpDoing(OkHttpParameter postBody, HttpBuilder builder) {
        // Every path, including the exception handler, assigns object, so a TransferObject is
        // always returned.
        Response response = null;
        TransferObject object;
        try {
            // Without a network no request is attempted, and TransferObject's network-error object
            // is returned.
            if (!OkHttpUtils.isNetworkAvailable()) {
                object =TransferObject.errorNetwork();
            } else {
                OkHttpUtils.e("HttpParameter", postBody.toString());
                OkHttpParameter.Method method = postBody.getMethod();
                if (method == OkHttpParameter.Method.GET) {
                    response = OkHttpFactory.doGet(postBody);
                } else if (method == OkHttpParameter.Method.POST) {
                    response = OkHttpFactory.doPost(postBody);

                } else if (method == OkHttpParameter.Method.DELETE) {
                    response = OkHttpFactory.doDelete(postBody);

                } else if (method == OkHttpParameter.Method.PUT) {
                    response = OkHttpFactory.doPut(postBody);
                }


                // A null response gets the same HTTP error code as a failed status, with a fixed
                // message as payload.
                if (null != response) {
                    // The body is read before the status check so that error responses keep the
                    // server's text as their payload.
                    String responseStr = response.body().string();
                    OkHttpUtils.e("OnProcessing", responseStr);
                    // isSuccessful covers 2xx codes; a 404 with body text, for example, yields the
                    // HTTP error code with that text as payload.
                    if (response.isSuccessful()) {

                        if (builder.dataFilter != null) {
                            object = builder.dataFilter.filter(responseStr);
                        } else {
                            object = TransferObject.success(responseStr);
                        }

                    } else {
                        /*process error response*/
                        if (responseStr==null){
                            // Falls back to a fixed server-error message so the payload is never
                            // null.
                            responseStr="服务器返回错误";
                        }
                        object =TransferObject.create(251658242, responseStr);

                    }
                }else {
                    object =TransferObject.create(251658242, "服务器返回错误");
                }


            }
        } catch (Exception e) {
            OkHttpUtils.e("task", e.toString());
            // Timeouts get their own code; any other exception, including a failure while reading
            // the body, gets the HTTP error code with the exception text.
            if (e instanceof SocketTimeoutException) {
                object =  TransferObject.create(251658244, "网络请求超时");
            } else {
                object = TransferObject.create(251658242,  e.toString());
            }
        }
        return object;
    }




    /**
     * get  method callback(T data)  param type
     *
     *
     * @param callback func
     * @return type
     */
    private final static DataWrapper callbackType(DataCallback callback) {
        // Defaults to Object, so a null callback, or one without a declared callback method, gets
        // the string wrapper.
        Class objArg = Object.class;

        if (callback != null) {
            Class c = callback.getClass();
            // getDeclaredMethods also returns synthetic bridge methods, so a generic callback(T)
            // override can appear twice, once as callback(Object).
            Method[] methods = c.getDeclaredMethods();

            for (Method method : methods) {
                if (method.getName().equals("callback")) {
                    Class[] arg = method.getParameterTypes();
                    objArg = arg[0];
                    // For a callback(User data) override whose bridge callback(Object) is listed
                    // first, the loop continues past it and stops at User; if only Object versions
                    // exist, objArg stays Object.
                    if (!objArg.getName().equals(Object.class.getName())) break;
                }
            }

        }
        // Object and String both map to the string wrapper; any other class, such as a model
        // class, gets a JSON wrapper built for that class.
        String type = objArg.getName();
        if (type.equals(Object.class.getName())){
            return new DataWrapperString();
        }else if (type.equals(String.class.getName())){
            return new DataWrapperString();
        }else {
            return new DataWrapperJson(objArg);
        }
    }
}
