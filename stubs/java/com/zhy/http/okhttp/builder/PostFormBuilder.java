/* Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp.builder.PostFormBuilder), not served by any
 * registry: a form-encoded POST. A null params map sends an empty form body. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> params = this.params;
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                FormBody.Builder body = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // As in FormBody, a null name or value throws here.
                        body.add(entry.getKey(), entry.getValue());
                    }
                }
                return new Request.Builder().url(url).post(body.build()).build();
            }
        };
    }
}
