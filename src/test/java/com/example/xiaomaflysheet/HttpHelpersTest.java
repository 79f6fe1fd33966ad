/*
 * Exercises the app's HTTP helpers and the org.zalvoria network and async library against the
 * BackendServer and a raw socket, checking what reaches each callback. Replies come back on other
 * threads, so callbacks store results in AtomicReferences. waitFor polls the main looper until a
 * reference is filled or an expected toast appears. Failures are checked through the toasts and
 * error listeners the helpers use. A callback that must never run writes into a reference that is
 * asserted null at the end.
 */
package com.example.xiaomaflysheet;

import android.app.Activity;

import com.example.xiaomaflysheet.bean.BannerBean;
import com.example.xiaomaflysheet.bean.ResultBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.tools.BodyStrCallBack;
import com.example.xiaomaflysheet.tools.BodyTCallBack;
import com.example.xiaomaflysheet.tools.BodylistrowsCallBack;
import com.example.xiaomaflysheet.tools.HTTPJSONRows;
import com.example.xiaomaflysheet.tools.OKHTTPURl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.zalvoria.lib.net.OkHttpFactory;
import org.zalvoria.lib.net.OkHttpParameter;
import org.zalvoria.lib.net.OkRequestBodyWithListener;
import org.zalvoria.lib.net.impl.DataErrorResponse;
import org.zalvoria.lib.net.impl.OkHttpBuilder;
import org.zalvoria.lib.rxjava.AsyncTaskListener;
import org.zalvoria.lib.rxjava.DataCallback;
import org.zalvoria.lib.rxjava.RxAsyncTask;
import org.zalvoria.lib.rxjava.TransferObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The HTTP helpers (tools.OKHTTPURl and the classes over it, org.zalvoria.lib.net) against the
 * backend stand-in.
 */
public class HttpHelpersTest extends AppTestCase {

    @Test
    public void toolsHandTheParsedReplyToTheirCallbacks() throws Exception {
        // A bare Activity serves as the context argument the helpers take.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HTTPJSONRows rows = new HTTPJSONRows();

        // The login reply's data as a UserBean; the emoji-block symbol in the password is stripped.
        AtomicReference<UserBean> user = new AtomicReference<>();
        // Once the callback has run, the reply arrives parsed into a UserBean, whose mobile is
        // checked.
        rows.httpbodyjson(Network.Login, activity, Params.login(PHONE, PASSWORD + "☀"), UserBean.class,
                new BodyTCallBack<UserBean>() {
                    @Override
                    public void onBody(UserBean body) {
                        user.set(body);
                    }
                });
        waitFor("the login reply", () -> user.get() != null);
        assertEquals(PHONE, user.get().getMobile());

        AtomicReference<List<BannerBean>> banners = new AtomicReference<>();
        // An empty parameter map is enough for the banner list, which arrives as a list of
        // BannerBean.
        rows.httpbodylist(Network.getBanner, activity, new HashMap<String, String>(), BannerBean.class,
                new BodylistrowsCallBack<BannerBean>() {
                    @Override
                    public void onLogin(List<BannerBean> list) {
                        banners.set(list);
                    }
                });
        waitFor("the banners", () -> banners.get() != null);
        // The seed holds three banners; the first thumb is the server URL plus /img/1.png, so it
        // points at the test server whatever port that got.
        assertEquals(3, banners.get().size());
        assertEquals(server.url() + "/img/1.png", banners.get().get(0).getThumb());

        AtomicReference<String> raw = new AtomicReference<>();
        // The string callback gets the whole reply body even for a refused login, so its msg field
        // can be read.
        rows.httpbodyjsontoStr(Network.Login, activity, Params.login(PHONE, "wrong1"), new BodyStrCallBack() {
            @Override
            public void onBody(String str) {
                raw.set(str);
            }
        });
        waitFor("the raw reply", () -> raw.get() != null);
        assertEquals("手机号或密码错误", new JSONObject(raw.get()).getString("msg"));

        // A failed status shows the server's msg; a dead server shows the network error.
        AtomicReference<Object> never = new AtomicReference<>();
        // On a refused status the list callback is skipped and only the toast appears.
        new OKHTTPURl().httpbodylist(Network.Login, Params.login(PHONE, "wrong1"), activity, new BodylistrowsCallBack<Object>() {
            @Override
            public void onLogin(List<Object> list) {
                never.set(list);
            }
        });
        waitFor("the refusal toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing listens on port 1 of the loopback address, so the connection fails and the
        // network error toast is shown.
        new OKHTTPURl().httplogin("http://127.0.0.1:1/Api/login", Params.login(PHONE, PASSWORD), activity, new BodyStrCallBack() {
            @Override
            public void onBody(String str) {
                never.set(str);
            }
        });
        waitFor("the network error toast", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither callback was called in the two failure cases.
        assertNull(never.get());
    }

    @Test
    public void libraryFactoryAndBuilderRequestTheServer() throws Exception {
        // OkHttpFactory.doing blocks and returns the reply text; status 0 with the user in data is
        // a successful login.
        String reply = OkHttpFactory.doing(OkHttpParameter.newPost(Network.Login)
                .putParameter("mobile", PHONE).putParameter("password", PASSWORD));
        JSONObject json = new JSONObject(reply);
        assertEquals("0", json.getString("status"));
        assertEquals(PHONE, json.getJSONObject("data").getString("mobile"));

        AtomicReference<ResultBean> banners = new AtomicReference<>();
        // OkHttpBuilder runs the request without blocking and hands the parsed ResultBean to the
        // callback.
        OkHttpBuilder.post(Network.getBanner).setCallback(new DataCallback<ResultBean>() {
            @Override
            public void callback(ResultBean data) {
                banners.set(data);
            }
        }).request();
        waitFor("the banner reply", () -> banners.get() != null);
        assertEquals("0", banners.get().status);
        assertEquals(3, banners.get().data.size());

        // A non-2xx reply reaches DataErrorResponse with the server's text.
        AtomicReference<Object> error = new AtomicReference<>();
        // An unknown path gives a non-2xx reply. The success callback would record text starting
        // with success:, so the exact-text assert also proves it did not run.
        OkHttpBuilder.post(server.url() + "/Api/nothing").setListener(new DataErrorResponse() {
            @Override
            public void responseError(Object objError) {
                error.set(objError);
            }
        }).setCallback(new DataCallback<String>() {
            @Override
            public void callback(String data) {
                error.set("success: " + data);
            }
        }).request();
        waitFor("the error", () -> error.get() != null);
        assertEquals("not found", error.get());
    }

    @Test
    public void libraryBodyAndFactoryReportWritesAndFailuresAsTheyAre() throws Exception {
        // A body written twice (a retry, or an interceptor that reads it first) is whole each time.
        List<Long> progress = new ArrayList<>();
        // The wrapped body is the 8 bytes of mobile=1, and the listener records the bytes written
        // on each write.
        RequestBody body = new OkRequestBodyWithListener(RequestBody.create(MediaType.parse("text/plain"), "mobile=1"),
                (written, total) -> progress.add(written));
        Buffer first = new Buffer(), second = new Buffer();
        body.writeTo(first);
        body.writeTo(second);
        assertEquals("mobile=1", second.readUtf8());
        // Each write reports 8, not a running total of 16, so progress starts over per write, and
        // the second buffer holds the full text.
        assertEquals(Arrays.asList(8L, 8L), progress);

        // A connection that drops in the middle of the body is a failure, not a reply.
        try (ServerSocket listener = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket socket = listener.accept()) {
                    InputStream in = socket.getInputStream();
                    // Counts how far into the blank line that ends the headers the stream has got.
                    // A matching character moves one step on and any other resets to 0. Four
                    // matches in a row end the loop, as does end of stream.
                    for (int seen = 0, c; seen < 4 && (c = in.read()) != -1; ) {
                        seen = c == "\r\n\r\n".charAt(seen) ? seen + 1 : 0;
                    }
                    // The reply promises 100 bytes of body but sends only the 9 bytes of {"status"
                    // before the socket closes at the end of the try block.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"status\"".getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }).start();
            // doing has to throw rather than return the partial text; the IOException is caught by
            // the catch below.
            String reply = OkHttpFactory.doing(OkHttpParameter.newGet("http://127.0.0.1:" + listener.getLocalPort() + "/"));
            fail("read as a reply: " + reply);
        } catch (IOException expected) {
        }
    }

    @Test
    public void asyncTaskDeliversCacheAndDataPastTheOtherOnesFailure() throws Exception {
        // A failing cache still lets the data through; a failing data processor comes after the cache.
        List<Object> seen = new ArrayList<>();
        // The listener records completion, a Throwable's message, or a TransferObject's obj into
        // the same list as the data.
        AsyncTaskListener listener = new AsyncTaskListener() {
            public void onStart() {
            }

            public void onCompleted() {
                seen.add("completed");
            }

            public void onError(Throwable e) {
                seen.add(e.getMessage());
            }

            public void onError(TransferObject obj) {
                seen.add(obj.obj);
            }
        };
        // The cache step throws, yet the data step still delivers fresh and the task completes,
        // and the cache error never appears in the list.
        RxAsyncTask.builder().setCacheProcessor(() -> {
            throw new IllegalStateException("no cache");
        }).setDataProcessor(() -> "fresh").setDataCallback(seen::add).setTaskListener(listener).execute();
        // The wait ends on either outcome, so a wrong order fails on the assert rather than timing
        // out.
        waitFor("the fresh data", () -> seen.contains("completed") || seen.contains("no cache"));
        assertEquals(Arrays.asList("fresh", "completed"), seen);

        seen.clear();
        // Here the cache delivers cached first, then the data step's exception reaches onError
        // with its message, and completed is never recorded.
        RxAsyncTask.builder().setCacheProcessor(() -> "cached").setDataProcessor(() -> {
            throw new IllegalStateException("offline");
        }).setDataCallback(seen::add).setTaskListener(listener).execute();
        waitFor("the failure", () -> seen.contains("offline"));
        assertEquals(Arrays.asList("cached", "offline"), seen);
    }
}
