package com.example.xiaomaflysheet;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.xiaomaflysheet.api.PonyApi;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zw.android.framework.app.AppPreferences;
import org.zw.android.framework.impl.FrameworkFacade;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in. The server starts once, before the
 * first Application, and Network reads its URL from the "xiaoma.server" setting; each test starts
 * from the seed. After each test the replies in flight are let in, and the app's process-wide
 * singletons are dropped, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seeded user: verified, balance 500.00. */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("xiaoma.server", server.url());
        }
    }

    @After
    public void endProcess() throws Exception {
        // Replies still on their way would otherwise reach the next test's process.
        replies();
        server.reset();
        setStatic(PonyContext.class, "_instance", null);
        setStatic(AppPreferences.class, "instance", null);
        setStatic(FrameworkFacade.class, "instance", null);
        setStatic(SharePreferce.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        clearStatic(PonyApi.class, "city");
        clearStatic(PonyApi.class, "data");
        BaseDatasConfig.useData.clear();
        BaseDatasConfig.CompanyTypeData.clear();
    }

    /** Stores the server's user as a login does, so that screens that need a user can open. */
    protected static UserBean login(String phone) {
        UserBean user = new Gson().fromJson(new Gson().toJson(server.user(phone)), UserBean.class);
        PonyContext.context().save(user);
        return user;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the replies in flight arrive and be handled. */
    protected static void replies() {
        waitFor("the replies in flight", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        ((Collection<?>) field.get(null)).clear();
    }
}
