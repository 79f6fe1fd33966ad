/*
 * Robolectric tests that drive the main screen through its tabs, update check, banner, city
 * picker, the two lead pools and the lead detail screen against the test server from AppTestCase.
 * Most tests log in, build MainActivity with setup(), then use waitFor and replies() to let
 * network answers land on the main looper before asserting. Holding the server's monitor in a
 * synchronized block keeps replies back, so a test can act in the gap between a request and its
 * answer. Rows are read by binding fresh view holders from each list's adapter, not from laid-out
 * children.
 */
package com.example.xiaomaflysheet;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.example.xiaomaflysheet.Fragment.Tab1Content1Fragment;
import com.example.xiaomaflysheet.Fragment.Tab1Content2Fragment;
import com.example.xiaomaflysheet.Fragment.Tab1Content3Fragment;
import com.example.xiaomaflysheet.Fragment.Tab1Content4Fragment;
import com.example.xiaomaflysheet.Fragment.Tab1Content5Fragment;
import com.example.xiaomaflysheet.Fragment.Tab1Fragment;
import com.example.xiaomaflysheet.Fragment.Tab2Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Content1Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Content2Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Content3Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Content4Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Content5Fragment;
import com.example.xiaomaflysheet.Fragment.Tab3Fragment;
import com.example.xiaomaflysheet.Fragment.Tab4Fragment;
import com.example.xiaomaflysheet.activity.ApplyOkActivity;
import com.example.xiaomaflysheet.activity.BaseActivity;
import com.example.xiaomaflysheet.activity.IdentificationActivity;
import com.example.xiaomaflysheet.activity.LocationActivity;
import com.example.xiaomaflysheet.activity.ProductDetailActivity;
import com.example.xiaomaflysheet.activity.RechargeActivity;
import com.example.xiaomaflysheet.adapter.Tab1Content1Adapter;
import com.example.xiaomaflysheet.adapter.Tab3ContentAdapter;
import com.example.xiaomaflysheet.bean.FeiDanListBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.example.xiaomaflysheet.widget.PonyLocation;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.zw.android.framework.app.AppPreferences;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main shell, version check, banner, city, both lead pools, lead detail and grabbing. */
public class LeadJobsTest extends AppTestCase {

    /**
     * Runs before each test so every test builds its own location singleton around the current
     * application context.
     */
    @Before
    public void newLocationClient() throws Exception {
        // PonyLocation lives as long as the process and keeps the context it was made with.
        setStatic(PonyLocation.class, "_instance", null);
    }

    @After
    public void defaultLocatedCity() {
        // Tests set this property to choose the city the locator reports, so clearing it stops one
        // test's city from reaching the next.
        System.clearProperty("baidu.location.city");
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() {
        MainActivity main = startMain();
        // Tabs are visited as 2, 3, 4 and back to 1 so each step hides the fragment shown by the
        // step before; before starts as the home tab shown at launch.
        int[] tabs = {R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_1};
        Class<?>[] shown = {Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class, Tab1Fragment.class};
        Fragment before = fragment(main, Tab1Fragment.class);
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            Fragment now = fragment(main, shown[i].asSubclass(Fragment.class));
            assertTrue(now.isVisible());
            assertTrue(before.isHidden());
            before = now;
        }

        // The first Back opens the leave prompt, the second closes it again, the third opens it
        // once more so its confirm button can be clicked.
        back(main);
        View content = main.findViewById(android.R.id.content);
        assertTrue(shows(content, "真的要离开吗?"));
        back(main);
        assertFalse(shows(content, "真的要离开吗?"));
        back(main);
        assertFalse(main.isFinishing());
        // find returns null when the text is not on screen, so this click also checks the prompt
        // is showing.
        find(content, "狠心离开").performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() {
        // A version code of 4 is taken as newer than the installed one, so the update dialog must
        // appear.
        server.setVersion("androidCode", "4");
        MainActivity main = startMain();
        waitFor("the update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        // The negative button is the one labelled as the upgrade action, as the next assertion
        // checks.
        Button upgrade = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("马上升级", upgrade.getText().toString());
        upgrade.performClick();

        // Waits for the single queued download and returns its shadow so the test can feed
        // progress.
        ShadowDownloadManager.ShadowRequest request = downloadRequest(main);
        assertEquals(server.url() + "/app.apk", request.getUri().toString());
        View content = main.findViewById(android.R.id.content);
        assertTrue(shows(content, "正在下载新版本"));
        // 512 of 2048 bytes is a quarter, so the progress dialog is expected to show 25%.
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        waitFor("25% shown", () -> shows(content, "25%"));
        // Reporting all 2048 bytes finishes the download, which is expected to finish the
        // activity.
        request.setBytesSoFar(2048);
        waitFor("the download to close the app", main::isFinishing);
    }

    @Test
    public void homeBannerShowsTheServersImages() {
        MainActivity main = startMain();
        ViewGroup bannerRoot = main.findViewById(R.id.banner_root);
        // Child 0 of the banner root starts as the slider1 placeholder; the wait ends once it has
        // been replaced by the loaded slider.
        waitFor("the slides", () -> bannerRoot.getChildAt(0) != main.findViewById(R.id.slider1));
        SliderLayout slider = (SliderLayout) bannerRoot.getChildAt(0);
        // Auto cycling is stopped so only moveNextPosition changes the current slide.
        slider.stopAutoCycle();
        for (int i = 1; i <= 4; i++) {
            // Steps i = 1, 2, 3 expect images 1, 2, 3 and step 4 expects image 1 again, so the
            // server sends three slides and the slider wraps.
            assertEquals(server.url() + "/img/" + (i == 4 ? 1 : i) + ".png", slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
    }

    @Test
    public void choosingACityStoresItAndReloadsBothPools() {
        // The locator reports this city once location permission is granted below.
        System.setProperty("baidu.location.city", "杭州市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.PermissionsLocation);
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        Fragment pool0 = loaded(main, Tab1Content1Fragment.class, 10);
        Fragment pool1 = loaded(main, Tab3Content1Fragment.class, 6);

        LocationActivity location = openLocation(main);
        TextView located = location.findViewById(R.id.current_city_tv);
        waitFor("the located city", () -> "杭州市".equals(located.getText().toString()));
        ListView list = location.findViewById(R.id.list_view);
        ListAdapter cities = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The wrapped adapter is read because the ListView adds header rows around the city list.
        assertEquals(14, cities.getCount());
        assertEquals("B 北京市", cityRow(cities, list, 0));
        assertEquals("C 重庆市", cityRow(cities, list, 1));
        assertEquals("成都市", cityRow(cities, list, 2));
        View letters = location.findViewById(R.id.letter_location);
        // The touch lands in the middle of band 6 of 26 equal bands down the letter bar (6.5 / 26
        // of its height); band 6 counted from 0 is G.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 6.5f / 26, 0));
        assertEquals("G", text(location, R.id.letter_tv));
        // The letter tap scrolls the list; 100 ms of looper time lets the scroll and layout finish
        // before the first child is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("广州市", ((TextView) list.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        // Clicking the located city picks it, stores its id and name and closes the city screen.
        located.performClick();

        assertTrue(location.isFinishing());
        assertEquals("330100", SharePreferce.getInstance(main).getString("city_id"));
        assertEquals("杭州市", SharePreferce.getInstance(main).getString("city_name"));
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.bnt_location)).getText().toString());
        // Both pools reload for the chosen city and each shows a single row.
        waitFor("pool 0 in 杭州市", () -> count(pool0) == 1 && row(pool0, 0).startsWith("杨磊"));
        waitFor("pool 1 in 杭州市", () -> count(pool1) == 1 && row(pool1, 0).startsWith("郭燕"));

        // The device has moved: the next visit locates again.
        System.setProperty("baidu.location.city", "深圳市");
        LocationActivity again = openLocation(main);
        TextView relocated = again.findViewById(R.id.current_city_tv);
        waitFor("the city located again", () -> "深圳市".equals(relocated.getText().toString()));
        // The hot-all entry clears the stored city id and shows the nationwide label, and pool 0
        // goes back to its 10 rows.
        again.findViewById(R.id.hot_all).performClick();
        assertEquals("", SharePreferce.getInstance(main).getString("city_id"));
        assertEquals("全国", ((TextView) main.findViewById(R.id.bnt_location)).getText().toString());
        loaded(main, Tab1Content1Fragment.class, 10);
    }

    @Test
    public void locationGrantedOnTheCityScreenStartsLocating() {
        System.setProperty("baidu.location.city", "杭州市");
        LocationActivity location = openLocation(startMain());
        TextView located = location.findViewById(R.id.current_city_tv);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.PermissionsLocation);
        // new int[4] holds four zeros, and zero is PackageManager.PERMISSION_GRANTED, so the
        // screen sees the request as granted.
        location.onRequestPermissionsResult(1001, BaseActivity.PermissionsLocation, new int[4]);
        waitFor("the located city", () -> "杭州市".equals(located.getText().toString()));
    }

    @Test
    public void poolZeroPagesByOffsetUpToDatacountAndRefreshes() {
        MainActivity main = startMain();
        Fragment all = loaded(main, Tab1Content1Fragment.class, 10);
        assertEquals("朱红|房抵贷|抢单", row(all, 0));
        // A negative dy drags up from the list's end, which asks for the next page.
        pull(all, -300);
        // The second page adds 4 rows to the first 10, so 14 rows in all.
        waitFor("the second page", () -> count(all) == 14);
        assertEquals("刘洋|其他|已被抢", row(all, 10));
        assertEquals("张伟|车抵贷|抢单", row(all, 13));
        // A pull up after the last page loads nothing more and only shows the all-loaded toast.
        pull(all, -300);
        assertEquals("全部数据加载完毕！", ShadowToast.getTextOfLatestToast());
        // A pull down refreshes and replaces the 14 rows with the first page's 10.
        pull(all, 300);
        waitFor("the first page again", () -> count(all) == 10);
    }

    @Test
    public void poolOneListsItsLeadsWithTheirLabels() {
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        Fragment all = loaded(main, Tab3Content1Fragment.class, 6);
        // Pool 1 rows are labelled with view or taken, not grab, as the adapter test further on
        // also checks.
        assertEquals("罗斌|其他|查看", row(all, 0));
        assertEquals("何平|车抵贷|已被抢", row(all, 3));
        assertEquals("立即抢单", text(openDetail(main, all, 0), R.id.btn_imrobbing));
        // A taken lead's detail screen disables the grab button and hides the bottom-left bar.
        ProductDetailActivity taken = openDetail(main, all, 3);
        assertEquals("已被抢", text(taken, R.id.btn_imrobbing));
        assertFalse(taken.findViewById(R.id.btn_imrobbing).isEnabled());
        assertEquals(View.INVISIBLE, taken.findViewById(R.id.bar_bottom_left).getVisibility());
        pull(all, -300);
        assertEquals("全部数据加载完毕！", ShadowToast.getTextOfLatestToast());
        pull(all, 300);
        // The refresh empties the list before its reply arrives, so the count is 0 right after the
        // pull.
        assertEquals(0, count(all));
        waitFor("the refreshed list", () -> count(all) == 6);
    }

    @Test
    public void grabbingALeadTakesItAndOpensTheOrdersTab() {
        MainActivity main = startMain();
        Fragment all = loaded(main, Tab1Content1Fragment.class, 10);
        // Returns the started intent so the test can later hand the detail screen's result back to
        // the main screen.
        ShadowActivity.IntentForResult started = clickRow(main, all, 0);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, started.intent).setup().get();
        assertEquals("朱红", text(detail, R.id.txt_name));
        assertEquals("38岁", text(detail, R.id.item_age));
        assertEquals("44万元", text(detail, R.id.txt_amount));
        assertEquals("30.00", text(detail, R.id.txt_number));
        assertEquals("深圳市", text(detail, R.id.item_city_txt));
        // The first character is skipped; the rest must be masked digits followed by a space, so
        // the full phone number is not shown before a grab.
        assertEquals("*********** ", text(detail, R.id.txt_phone_number).substring(1));
        assertTrue(text(detail, R.id.txt_apply_time).startsWith("申请时间  2018-"));

        detail.findViewById(R.id.btn_imrobbing).performClick();
        View content = detail.findViewById(android.R.id.content);
        waitFor("the success popup", () -> shows(content, "抢单成功"));
        assertEquals(View.GONE, detail.findViewById(R.id.bar_bottom).getVisibility());
        content.findViewById(R.id.bnt_ok).performClick();
        assertTrue(detail.isFinishing());
        // The server's record for the test user must show the grab's cost taken off the balance.
        assertEquals("470.00", server.user(PHONE).get("user_money"));

        // Hands the detail screen's result code and intent to the main screen's onActivityResult,
        // as the framework would on return.
        shadowOf(main).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_2)).isChecked());
        assertTrue(fragment(main, Tab2Fragment.class).isVisible());
        // Pool 0 reloads after the grab and shows the first row as taken.
        waitFor("the list to show the lead taken", () -> count(all) == 10 && row(all, 0).equals("朱红|房抵贷|已被抢"));
    }

    @Test
    public void poolPagesPulledUpBeforeTheirFirstReplyWaitForIt() {
        loggedIn();
        Class<?>[] pages = {Tab1Content1Fragment.class, Tab1Content2Fragment.class, Tab1Content3Fragment.class,
                Tab1Content4Fragment.class, Tab1Content5Fragment.class};
        MainActivity main;
        synchronized (server) { // no reply arrives until the block ends
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Every page of the home pager is pulled up while its first load is still pending.
            for (int i = 0; i < pages.length; i++) {
                ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(i);
                pull(fragment(main, pages[i].asSubclass(Fragment.class)), -300);
            }
        }
        // Once replies flow, pages pulled up too early must still load their first page and page
        // further.
        replies();
        ((ViewPager) main.findViewById(R.id.mViewPager)).setCurrentItem(0);
        Fragment all = loaded(main, Tab1Content1Fragment.class, 10);
        pull(all, -300);
        waitFor("the second page", () -> count(all) == 14);
    }

    @Test
    public void poolPageLeftAndShownAgainBeforeItsReplyListsItsRowsOnce() {
        loggedIn();
        MainActivity main;
        synchronized (server) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = main.findViewById(R.id.mViewPager);
            // Moving two pages away and back, without animation, before any reply must not add the
            // first page's rows twice.
            pager.setCurrentItem(2, false);
            pager.setCurrentItem(0, false);
        }
        replies();
        // 10 rows, not 20, shows the first page's reply was listed once.
        assertEquals(10, count(fragment(main, Tab1Content1Fragment.class)));
    }

    @Test
    public void poolZeroRefreshTakesTheOldRowsOffAtOnce() {
        MainActivity main = startMain();
        Fragment all = loaded(main, Tab1Content1Fragment.class, 10);
        synchronized (server) {
            // The same lock keeps the refresh's reply back, so what shows here is the list between
            // the pull and its answer.
            pull(all, 300);
            // Laid-out children are counted, not adapter items, so rows still drawn from the old
            // data would fail this check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, list(all).getChildCount());
        }
        waitFor("the first page again", () -> count(all) == 10);
    }

    @Test
    public void homeTabViewBuiltAgainShowsItsFivePagesOnce() {
        loggedIn();
        MainActivity main;
        Tab1Fragment home;
        synchronized (server) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            home = fragment(main, Tab1Fragment.class);
            // Detaching destroys the home tab's view while its requests are still held back.
            main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        }
        // The banner's reply and a city change reach the home tab while it has no view.
        replies();
        // Posts a city change for the same city and id the city screen stores, reaching the home
        // tab while it has no view.
        EventBusUtils.posts(new TestBean("杭州市", "H", "330100"));
        replies();
        // A subscriber that throws while the view is gone would show up as an error logged under
        // the EventBus tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type != Log.ERROR);
        }
        // Re-attaching builds the view again; the pager must hold exactly five pages and the
        // banner must load.
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter().getCount());
        loaded(main, Tab1Content1Fragment.class, 10);
        ViewGroup bannerRoot = main.findViewById(R.id.banner_root);
        waitFor("the slides", () -> bannerRoot.getChildAt(0) instanceof SliderLayout
                && bannerRoot.getChildAt(0) != main.findViewById(R.id.slider1));
    }

    // ---- rules ------------------------------------------------------------------------------

    @Test
    public void categoryTabsListOnlyTheirCategory() {
        MainActivity main = startMain();
        // Pool 0's category pages list 4, 4, 3 and 3 rows; pool 1's, further down, list 1, 1, 2
        // and 2.
        categories(main, R.id.mViewPager, new int[]{4, 4, 3, 3}, Tab1Content2Fragment.class,
                Tab1Content3Fragment.class, Tab1Content4Fragment.class, Tab1Content5Fragment.class);
        tab(main, R.id.main_tab_3);
        categories(main, R.id.viewPagers, new int[]{1, 1, 2, 2}, Tab3Content2Fragment.class,
                Tab3Content3Fragment.class, Tab3Content4Fragment.class, Tab3Content5Fragment.class);
    }

    @Test
    public void emptyCityShowsNoDataAndLabelsFollowStatus() {
        // This city id gives the server an empty list, which shows the no-data toast and no rows.
        SharePreferce.getInstance(RuntimeEnvironment.getApplication()).setCache("city_id", "320500");
        MainActivity main = startMain();
        Fragment all = fragment(main, Tab1Content1Fragment.class);
        waitFor("the empty reply", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(all));

        // Four rows with statuses 0, 2, 1 and 3 are bound straight to both adapters; datacount
        // plays no part in what a row shows.
        FeiDanListBean bean = new Gson().fromJson("{\"datacount\":\"3\",\"data\":[{\"status\":\"0\"},{\"status\":\"2\"},"
                + "{\"status\":\"1\"},{\"status\":\"3\"}]}", FeiDanListBean.class);
        Tab1Content1Adapter pool0 = new Tab1Content1Adapter(main);
        pool0.setList(bean.getData());
        Tab3ContentAdapter pool1 = new Tab3ContentAdapter(main);
        pool1.setList(bean.getData());
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        // Pool 0 labels status 0 as grab, 2 as taken and both 1 and 3 as unknown; pool 1 labels 3
        // as taken and the rest as view.
        String[] labels0 = {"抢单", "已被抢", "未知", "未知"};
        String[] labels1 = {"查看", "查看", "查看", "已被抢"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels0[i], text(bind(pool0, parent, i), R.id.robbing));
            assertEquals(labels1[i], text(bind(pool1, parent, i), R.id.robbing));
        }
    }

    @Test
    public void versionCheckStaysQuietForTheSameVersionAndForcesANewerOne() {
        MainActivity same = startMain();
        loaded(same, Tab1Content1Fragment.class, 10);
        // Gives a version reply time to arrive before checking that no dialog came.
        SystemClock.sleep(300);
        idle();
        assertNull(updateDialog());

        server.setVersion("androidCode", "4");
        server.setVersion("appAndroidForce", "1");
        // With the force flag set the download starts at launch without an update dialog.
        MainActivity forced = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDownloadManager.ShadowRequest request = downloadRequest(forced);
        assertNull(updateDialog());
        request.setTotalSize(10);
        request.setBytesSoFar(10);
        waitFor("the download to close the app", forced::isFinishing);
    }

    @Test
    public void grabOutcomesLeadToVerificationRechargeOrTheServersMessage() {
        MainActivity main = startMain();
        Fragment all = loaded(main, Tab1Content1Fragment.class, 10);
        // Each case sets the user's auth state and balance; auth states 0 and 3 lead to
        // identification, 2 to the apply-ok screen, and 1 with a 10.00 balance to recharge.
        String[][] cases = {{"0", "500.00", "实名认证", IdentificationActivity.class.getName()},
                {"3", "500.00", "实名认证", IdentificationActivity.class.getName()},
                {"2", "500.00", "实名认证", ApplyOkActivity.class.getName()},
                {"1", "10.00", "余额不足", RechargeActivity.class.getName()}};
        for (String[] c : cases) {
            server.setAuthState(PHONE, c[0]);
            server.setBalance(PHONE, c[1]);
            // Login is repeated after each change to the server's record and before the detail
            // screen opens.
            login(PHONE);
            ProductDetailActivity detail = openDetail(main, all, 0);
            detail.findViewById(R.id.btn_imrobbing).performClick();
            View content = detail.findViewById(android.R.id.content);
            waitFor("the " + c[2] + " popup", () -> shows(content, c[2]));
            content.findViewById(R.id.bnt_ok).performClick();
            // 200 ms of looper time lets the popup's button start the next screen before it is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(c[3], shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        server.setBalance(PHONE, "500.00");
        // Two detail screens are opened on the same lead: the first grab wins and the second must
        // get the server's refusal as a toast.
        ProductDetailActivity first = openDetail(main, all, 0);
        ProductDetailActivity second = openDetail(main, all, 0);
        first.findViewById(R.id.btn_imrobbing).performClick();
        waitFor("the grab", () -> shows(first.findViewById(android.R.id.content), "抢单成功"));
        second.findViewById(R.id.btn_imrobbing).performClick();
        waitFor("the refusal", () -> "该飞单已被抢".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static MainActivity startMain() {
        // Every test built on startMain runs logged in and with the region list loaded.
        loggedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void loggedIn() {
        login(PHONE);
        // Waits until the region list has loaded, which the city screen needs.
        waitFor("the city list", () -> PonyContext.context().getRegion() != null);
    }

    /** One press of Back as a user gives it: key down, the screen drawn, key up. */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 100 ms between down and up lets the frame after the key down be drawn, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches from the activity's fragment manager down through child managers, such as a tab's
     * pager.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    /** The added fragment of that type in fm, or among its fragments' own (a pager's pages). */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Depth first: a fragment is matched before its own children, and the first match wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // A pager's pages live in its fragment's child manager, so they are found only by
            // recursing.
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static Fragment loaded(MainActivity main, Class<? extends Fragment> type, int rows) {
        // Looked up again on each poll because the fragment and its view may be created later.
        waitFor(type.getSimpleName() + " with " + rows + " rows", () -> {
            Fragment f = fragment(main, type);
            return f != null && f.getView() != null && count(f) == rows;
        });
        return fragment(main, type);
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Counts adapter items, not laid-out children; tests that care about the screen use
     * getChildCount on the list instead.
     */
    private static int count(Fragment f) {
        return list(f).getAdapter().getItemCount();
    }

    /** Pages 2-5 of the pager list only 车抵贷, 房抵贷, 信用贷 and 其他, as many rows as counts says. */
    private static void categories(MainActivity main, int pagerId, int[] counts, Class<?>... pages) {
        // Page i + 1 of each pager lists names[i], so counts[i] and pages[i] must follow this
        // order.
        String[] names = {"车抵贷", "房抵贷", "信用贷", "其他"};
        for (int i = 0; i < pages.length; i++) {
            ((ViewPager) main.findViewById(pagerId)).setCurrentItem(i + 1);
            Fragment page = loaded(main, pages[i].asSubclass(Fragment.class), counts[i]);
            for (int r = 0; r < counts[i]; r++) {
                // The middle field of name|category|label is the category.
                assertEquals(names[i], row(page, r).split("\\|")[1]);
            }
        }
    }

    /** A row as its adapter shows it: name|category|label. */
    private static String row(Fragment f, int position) {
        View v = bind(list(f).getAdapter(), list(f), position);
        return text(v, R.id.item_name) + "|" + text(v, R.id.item_pony_type) + "|" + text(v, R.id.robbing);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        // Binds a fresh holder of view type 0 outside the RecyclerView's layout, so any position
        // can be read even if it is off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static ShadowActivity.IntentForResult clickRow(MainActivity main, Fragment f, int position) {
        // Clicks the freshly bound row, which works only because the adapter sets the click
        // listener while binding.
        bind(list(f).getAdapter(), list(f), position).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static ProductDetailActivity openDetail(MainActivity main, Fragment f, int position) {
        Intent intent = clickRow(main, f, position).intent;
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static LocationActivity openLocation(MainActivity main) {
        main.findViewById(R.id.bnt_location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The main screen starts the city screen with request code 1.
        assertEquals(1, started.requestCode);
        return Robolectric.buildActivity(LocationActivity.class, started.intent).setup().get();
    }

    /** A city row: its letter heading, if shown, then the name. */
    private static String cityRow(ListAdapter cities, ViewGroup parent, int position) {
        // Calls getView with no view to recycle, so each row is built afresh.
        View v = cities.getView(position, null, parent);
        TextView letter = v.findViewById(R.id.itemLetter);
        return (letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + text(v, R.id.itemTitle);
    }

    /** A drag on the list's refresh layout: down (dy > 0) from the list's top, up from its end. */
    private static void pull(Fragment f, int dy) {
        // Scrolls by 1 << 20 pixels, far past any list size, to reach the top for a pull down or
        // the end for a pull up.
        list(f).scrollBy(0, dy > 0 ? -(1 << 20) : 1 << 20);
        View layout = f.getView().findViewById(R.id.fragment_tab1_refreshLayout);
        long t = SystemClock.uptimeMillis();
        float y = 200;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // With dy = -300 the touch moves from y 200 to 100 then to -100; with 300 to 300 then to
        // 500.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 3, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only an AlertDialog still showing with the new-version title counts, so dialogs
            // already closed are skipped.
            if (d instanceof AlertDialog && d.isShowing() && shows(d.getWindow().getDecorView(), "发现新版本")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static ShadowDownloadManager.ShadowRequest downloadRequest(MainActivity main) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits for exactly one request before reading the id the app stored under download_id.
        waitFor("the download", () -> downloads.getRequestCount() == 1);
        long id = AppPreferences.getPreferences().getLong("download_id");
        return shadowOf(downloads.getRequest(id));
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView under root whose text is text, or null. */
    private static View find(View root, String text) {
        // An INVISIBLE or GONE view hides all its children, so text inside it does not count as
        // shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Loading the cities again lists each city once. */
    @Test
    public void citiesLoadedAgainAreListedOnce() {
        // Assumes the region list has already been loaded once; the count is taken before loading
        // again.
        waitFor("the city list", () -> PonyContext.context().getRegion() != null);
        int cities = PonyContext.context().getRegion().size();
        // Requests the city list once more; the list must keep the same size and not gain
        // duplicates.
        PonyContext.context().getCity();
        replies();
        assertEquals(cities, PonyContext.context().getRegion().size());
    }

    /** Leaving the city screen before a fix arrives stops locating. */
    @Test
    public void leavingTheCityScreenBeforeAFixStopsLocating() {
        MainActivity main = startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.PermissionsLocation);
        main.findViewById(R.id.bnt_location).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The city screen is created and destroyed without ever resuming, so no fix arrives before
        // it goes.
        Robolectric.buildActivity(LocationActivity.class, intent).create().destroy();
        idle();
        // No current location may be stored once the screen has gone.
        assertNull(PonyContext.context().getCurrentLocation());
    }

    /** A failed download stops the progress and closes the dialog. */
    @Test
    public void failedDownloadClosesTheProgress() {
        server.setVersion("androidCode", "4");
        MainActivity main = startMain();
        waitFor("the update dialog", () -> updateDialog() != null);
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowDownloadManager.ShadowRequest request = downloadRequest(main);
        View content = main.findViewById(android.R.id.content);
        assertTrue(shows(content, "正在下载新版本"));
        request.setTotalSize(2048);
        // A failed status stops the progress dialog even though no bytes arrived.
        request.setStatus(DownloadManager.STATUS_FAILED);
        waitFor("the dialog to close", () -> !shows(content, "正在下载新版本"));
    }

    // ---- pool 1 pages: failed loads, refreshes, a view made again ------------------------------

    /** The five pages of tab 3 in order, and how many rows each lists for the default city. */
    private static final Class<?>[] POOL1 = {Tab3Content1Fragment.class, Tab3Content2Fragment.class,
            Tab3Content3Fragment.class, Tab3Content4Fragment.class, Tab3Content5Fragment.class};
    /**
     * Row counts for the default city, in the same order as POOL1.
     */
    private static final int[] POOL1_ROWS = {6, 1, 1, 2, 2};
    /**
     * Port 1 on the loopback address, so requests to it fail to connect.
     */
    private static final String DEAD_FEIDAN = "http://127.0.0.1:1/Api/all_feidan";

    @Test
    public void poolOnePullUpAfterAFailedFirstLoadDoesNothing() {
        String url = Network.AllFeidan;
        // The static list address is swapped for the failing one and put back in finally, so later
        // tests reach the test server again.
        Network.AllFeidan = DEAD_FEIDAN;
        try {
            MainActivity main = startMain();
            tab(main, R.id.main_tab_3);
            for (int i = 0; i < POOL1.length; i++) {
                Fragment page = page(main, i, 0);
                replies();
                pull(page, -300);
                replies();
                assertEquals(0, count(page));
            }
        } finally {
            Network.AllFeidan = url;
        }
    }

    @Test
    public void poolOneRefreshThatFailsTakesTheOldRowsOffTheScreen() {
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        String url = Network.AllFeidan;
        for (int i = 0; i < POOL1.length; i++) {
            Fragment page = page(main, i, POOL1_ROWS[i]);
            // Lets the list lay out its rows so there are children to count before the failing
            // refresh.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(list(page).getChildCount() > 0);
            Network.AllFeidan = DEAD_FEIDAN;
            try {
                // Pulls down while the address fails, so the refresh clears the list and its reply
                // is an error.
                pull(page, 300);
                replies();
            } finally {
                Network.AllFeidan = url;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A row still shown would open lists.get(position) on the emptied list when tapped.
            assertEquals(0, list(page).getChildCount());
        }
    }

    @Test
    public void poolOneTwoQuickRefreshesListEachRowOnce() {
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        for (int i = 0; i < POOL1.length; i++) {
            Fragment page = page(main, i, POOL1_ROWS[i]);
            // Two refreshes before any reply must still give one set of rows, not two.
            pull(page, 300);
            pull(page, 300);
            replies();
            assertEquals(POOL1_ROWS[i], count(page));
        }
    }

    @Test
    public void poolOneTabMadeAgainShowsItsFivePages() {
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        loaded(main, Tab3Content1Fragment.class, 6);
        Tab3Fragment tab3 = fragment(main, Tab3Fragment.class);
        // Detaching and attaching tab 3 builds its view and pager again.
        main.getSupportFragmentManager().beginTransaction().detach(tab3).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab3).commitNow();
        ViewPager pager = main.findViewById(R.id.viewPagers);
        assertEquals(5, pager.getAdapter().getCount());
        Fragment all = loaded(main, Tab3Content1Fragment.class, 6);
        // The first page's view must sit in the new pager, not in a pager from before the detach.
        assertSame(pager, all.getView().getParent());
    }

    @Test
    public void cityChosenWhileTheFirstPoolOnePageIsOffScreen() {
        MainActivity main = startMain();
        tab(main, R.id.main_tab_3);
        // Showing pages 1 and then 2 leaves page 0 two pages away from the shown one while the
        // city changes.
        page(main, 1, 1);
        page(main, 2, 1);
        // Picks a hot city from the city screen, which posts the city change to the pool pages.
        openLocation(main).findViewById(R.id.hot_hz).performClick();
        replies();
        // An EventBus error here would mean a page failed to handle the change while off screen.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
        Fragment all = page(main, 0, 1);
        assertTrue(row(all, 0).startsWith("郭燕"));
    }

    /** Page i of tab 3 shown, once it lists rows rows. */
    /** List requests that fail after the main screen closed show nothing of it. */
    @Test
    public void listRequestsFailingAfterTheMainScreenClosedShowNothing() {
        loggedIn();
        // Both tabs' list requests are queued while replies are held.
        synchronized (server) { // the lists' requests wait until the screen is gone, then fail
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            tab(main.get(), R.id.main_tab_2);
            tab(main.get(), R.id.main_tab_3);
            main.pause().stop().destroy();
            // OkHttp's dispatcher cancels every queued and running call, so the held requests fail
            // after the screen is destroyed; the test passes if replies() then throws nothing.
            OkHttpUtils.getOkHttpClient().dispatcher().cancelAll();
        }
        replies();
    }

    /**
     * Uses tab 3's pager, so tab 3 must already be selected; POOL1[i] gives the fragment type for
     * index i.
     */
    private static Fragment page(MainActivity main, int i, int rows) {
        ((ViewPager) main.findViewById(R.id.viewPagers)).setCurrentItem(i);
        return loaded(main, POOL1[i].asSubclass(Fragment.class), rows);
    }
}
