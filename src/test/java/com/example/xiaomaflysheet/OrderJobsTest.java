/*
 * Drives the order tab of MainActivity and the two order screens through Robolectric, with the
 * inherited server object recording grabs, refunds and refund reviews. Lists are reached through
 * the order tab fragment tagged tab2 and its child pager pages, laid out at a fixed 480 by 8000 so
 * every loaded row has a view, and dragged by synthetic touches on the refresh layout that wraps
 * each list. OrderDetailsActivity is opened through actions(), which waits for the order and the
 * virtual number read by reflection; popups are answered with tap() and confirm(), and next()
 * polls the application for the screen a tap started. Blocks synchronized on server hold the
 * replies back, so the state before a reply can be checked.
 */
package com.example.xiaomaflysheet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaomaflysheet.activity.OrderDetailActivity;
import com.example.xiaomaflysheet.activity.OrderDetailsActivity;
import com.example.xiaomaflysheet.activity.RefundReasonActivity;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventCode;
import com.example.xiaomaflysheet.util.EventMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: my orders, the two order screens, revealing the number, calling and refunding. */
public class OrderJobsTest extends AppTestCase {

    /** J15: the rows show their fields; load more, refresh and the "order" event reload them. */
    @Test
    public void myOrdersListShowsRowsLoadsMoreAndReloads() {
        login(PHONE);
        // The first grab's sn is kept, and ten more grabs make eleven orders, with 1004 left out.
        String sn = server.grab(PHONE, "1001");
        for (String gid : new String[]{"1002", "1003", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012"}) {
            server.grab(PHONE, gid);
        }
        RecyclerView all = orderList(ordersTab(), 0);
        // A page holds ten rows, so the first page holds ten and the pull up adds the eleventh.
        waitFor("the first page", () -> all.getAdapter().getItemCount() == 10);
        pull(all, -1);
        waitFor("the next page", () -> all.getAdapter().getItemCount() == 11);
        // Index 10 is the last and oldest row, the 1001 grab, whose fields are checked below.
        View row = row(all, 10);
        assertEquals("张伟", text(row, R.id.item_name));
        assertEquals("单号：" + sn, text(row, R.id.order_sn));
        assertEquals("20.00", text(row, R.id.goods_amount));
        assertEquals("已支付", text(row, R.id.pay_status));
        assertEquals("5万元", text(row, R.id.loan_amount));
        assertEquals("12个月", text(row, R.id.loan_length));
        assertTrue(text(row, R.id.create_time).matches("抢单时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // A twelfth grab then a refresh: the list drops back to a single page of ten, with the new
        // order at the top.
        server.grab(PHONE, "1013");
        pull(all, 1);
        waitFor("the refreshed list", () -> all.getAdapter().getItemCount() == 10
                && "马超".equals(text(row(all, 0), R.id.item_name)));
        server.grab(PHONE, "1014");
        // The order event also reloads the list, bringing the 1014 grab to the top.
        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_A, "order"));
        waitFor("the reloaded list", () -> all.getAdapter().getItemCount() == 10
                && "朱红".equals(text(row(all, 0), R.id.item_name)));
    }

    /** Pulled up before its first reply, each order tab loads nothing yet, and loads more after it. */
    @Test
    public void orderTabsPulledUpBeforeTheirFirstReplyWaitForIt() {
        login(PHONE);
        MainActivity main;
        synchronized (server) { // no reply arrives until the block ends
            main = ordersTab();
            // Each of the five tabs is pulled up while its first reply is held, then the pager
            // moves on so the next tab's page gets built.
            for (int tab = 0; tab < 5; tab++) {
                pull(orderList(main, tab), -1);
                ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab + 1);
            }
        }
        // Releases the held first replies of all five tabs.
        replies();
        for (int tab = 0; tab < 5; tab++) {
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab);
            // The toast is reset so the check below sees only the toast from this pull.
            ShadowToast.reset();
            pull(orderList(main, tab), -1);
            // No order was grabbed, so each tab's first reply is empty and a later pull up ends in
            // the all-loaded toast rather than a new request.
            assertEquals("全部数据加载完毕！", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A refresh takes the old rows off the list at once, before its reply. */
    @Test
    public void refreshTakesTheOldRowsOffAtOnce() {
        login(PHONE);
        server.grab(PHONE, "1001");
        RecyclerView all = orderList(ordersTab(), 0);
        waitFor("the order", () -> all.getAdapter().getItemCount() == 1);
        // Lays the list out so the row has a child view before the refresh starts.
        row(all, 0);
        synchronized (server) {
            pull(all, 1);
            layOut(all);
            // With the reply held, the list must already have no child views after the pull down
            // and a new layout.
            assertEquals(0, all.getChildCount());
        }
        waitFor("the refreshed list", () -> all.getAdapter().getItemCount() == 1);
    }

    /** The order tab's view built again shows its five pages once, with their orders. */
    @Test
    public void ordersTabViewBuiltAgainShowsItsFivePagesOnce() {
        login(PHONE);
        server.grab(PHONE, "1001");
        MainActivity main = ordersTab();
        orderList(main, 0);
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // Detaching and attaching the order tab tears down and rebuilds its view, and the pager
        // must still count five pages, not a doubled set.
        main.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView all = orderList(main, 0);
        waitFor("the order", () -> all.getAdapter().getItemCount() == 1);
    }

    /** J16: an unlocked order shows its fields with the mobile in full. */
    @Test
    public void unlockedOrderShowsTheFullMobile() {
        login(PHONE);
        String sn = server.grab(PHONE, "1001");
        // Confirming the reveal on the actions screen unlocks the order and starts
        // OrderDetailActivity.
        OrderDetailsActivity actions = actions(new Intent().putExtra("_gid", "1001").putExtra("_sn", sn));
        confirm(actions, R.id.looking);
        Activity a = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
        // The price stays empty until the order reply has filled in the screen.
        waitFor("the order", () -> !text(a, R.id.txt_order_price).isEmpty());
        assertEquals("13910000000", text(a, R.id.txt_phone_number));
        assertEquals("张伟", text(a, R.id.txt_name));
        assertEquals("25岁", text(a, R.id.item_age));
        assertEquals("5万元", text(a, R.id.txt_amount));
        assertEquals("北京市", text(a, R.id.item_city_txt));
        assertEquals(sn, text(a, R.id.txt_order_id));
        assertEquals("已支付", text(a, R.id.txt_order_state));
        assertEquals("车抵贷", text(a, R.id.txt_order_type));
        assertEquals("20.00", text(a, R.id.txt_order_price));
        assertTrue(text(a, R.id.txt_apply_time).startsWith("申请时间  2018"));
    }

    /** J17: an order with actions masks the mobile, suggests a script and fetches the virtual number. */
    @Test
    public void orderWithActionsMasksTheMobileAndFetchesTheVirtualNumber() {
        login(PHONE);
        String sn = server.grab(PHONE, "1002");
        OrderDetailsActivity a = actions(new Intent().putExtra("_gid", "1002").putExtra("_sn", sn));
        // Before the order is unlocked, the middle four digits of the mobile are masked.
        assertEquals("139 **** 1357", text(a, R.id.txt_phone_number));
        assertEquals("王芳", text(a, R.id.txt_name));
        assertEquals("已支付", text(a, R.id.txt_order_state));
        assertEquals("30.00", text(a, R.id.txt_order_price));
        assertEquals("话术推荐：***，您好! 您在好贷网申请了一笔贷款，我是您的贷款顾问，想和你核实下资料，您方便吗?",
                text(a, R.id.speech_technique));
        // The virtual number is eleven digits starting with 170.
        assertTrue(virtualNumber(a).matches("170\\d{8}"));
    }

    /** J18: revealing the number unlocks the order, opens it unlocked and reloads the lists. */
    @Test
    public void revealingTheNumberOpensTheUnlockedOrder() {
        login(PHONE);
        String sn = server.grab(PHONE, "1001");
        MainActivity main = ordersTab();
        RecyclerView all = orderList(main, 0);
        waitFor("the order", () -> all.getAdapter().getItemCount() == 1);
        // While the order is locked, tapping its row opens OrderDetailsActivity.
        row(all, 0).performClick();
        OrderDetailsActivity a = actions(next());
        tap(a, R.id.looking);
        assertEquals("查看号码", text(a, R.id.txt_title));
        assertEquals("查看真实号码后,将不能退单,确认查看?", text(a, R.id.txt_dialog));
        tap(a, R.id.bnt_ok);
        Intent unlocked = next();
        assertEquals(OrderDetailActivity.class.getName(), unlocked.getComponent().getClassName());
        assertEquals("1001", unlocked.getStringExtra("_gid"));
        assertEquals(sn, unlocked.getStringExtra("_sn"));
        // The actions screen finishes itself after starting the unlocked one.
        assertTrue(a.isFinishing());
        waitFor("the reloaded list", () -> all.getAdapter().getItemCount() == 1);
        // After the reload the same row opens the unlocked screen instead.
        row(all, 0).performClick();
        assertEquals(OrderDetailActivity.class.getName(), next().getComponent().getClassName());
    }

    /** J19: calling dials the virtual number once CALL_PHONE is granted. */
    @Test
    public void callingDialsTheVirtualNumber() {
        login(PHONE);
        String sn = server.grab(PHONE, "1001");
        // The permission is granted before the tap, so the call starts without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OrderDetailsActivity a = actions(new Intent().putExtra("_gid", "1001").putExtra("_sn", sn));
        String number = virtualNumber(a);
        tap(a, R.id.calling);
        assertEquals("拨打电话", text(a, R.id.txt_title));
        assertEquals("客户的来电显示是虚拟号:" + number + ",只能使用注册手机号拨打，24小时内有效", text(a, R.id.txt_dialog));
        tap(a, R.id.bnt_ok);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** J20: a refund goes to the reason screen; a chosen reason reloads the list with the order under review. */
    @Test
    public void refundAsksForAReasonAndPutsTheOrderUnderReview() {
        login(PHONE);
        server.grab(PHONE, "1001");
        MainActivity main = ordersTab();
        RecyclerView all = orderList(main, 0);
        waitFor("the order", () -> all.getAdapter().getItemCount() == 1);
        row(all, 0).performClick();
        OrderDetailsActivity a = actions(next());
        tap(a, R.id.refund_rule);
        assertEquals("退单规则", text(a, R.id.txt_title));
        assertEquals("算了", text(a, R.id.bnt_exit));
        assertEquals("申请退单", text(a, R.id.bnt_ok));
        tap(a, R.id.bnt_ok);
        Intent reason = next();
        assertEquals(RefundReasonActivity.class.getName(), reason.getComponent().getClassName());
        // The only order grabbed in this test has order id "1", which the reason screen receives.
        assertEquals("1", reason.getStringExtra("order_id"));
        assertTrue(a.isFinishing());

        Activity r = Robolectric.buildActivity(RefundReasonActivity.class, reason).setup().get();
        ListView reasons = (ListView) r.findViewById(R.id.refund_reason_list);
        // Picking the first reason submits it at once and closes the screen.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        assertTrue(r.isFinishing());
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        waitFor("the order under review", () -> all.getAdapter().getItemCount() == 1
                && "审核中".equals(text(row(all, 0), R.id.pay_status)));
    }

    /** Each state's label, and which screen it opens: 5, and 4 in the 全部 tab only, open the unlocked one. */
    @Test
    public void orderStatesShowTheirLabelsAndOpenTheirScreens() {
        login(PHONE);
        String sn1 = server.grab(PHONE, "1001");
        // Order ids here follow grab order, 1 to 5: 1001, 1005, 1009, 1013, 1002; reviewRefund
        // approves 3, the 1009 order, and refuses 4, the 1013 order, while 2 stays under review.
        refund("1005", server.grab(PHONE, "1005"));
        refund("1009", server.grab(PHONE, "1009"));
        server.reviewRefund("3", true);
        refund("1013", server.grab(PHONE, "1013"));
        server.reviewRefund("4", false);
        String sn5 = server.grab(PHONE, "1002");
        // The last grab, id 5, is unlocked, so its label stays paid.
        confirm(actions(new Intent().putExtra("_gid", "1002").putExtra("_sn", sn5)), R.id.looking);
        // Takes the OrderDetailActivity start off the queue so that later next() calls see only
        // row taps.
        next();

        MainActivity main = ordersTab();
        RecyclerView all = orderList(main, 0);
        RecyclerView cars = orderList(main, 1);
        // 全部 lists all five orders, while tab 1 lists four of them.
        waitFor("the orders", () -> all.getAdapter().getItemCount() == 5 && cars.getAdapter().getItemCount() == 4);
        // Rows run newest first, ids 5 down to 1.
        String[] labels = {"已支付", "退单失败", "已退单", "审核中", "已支付"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], text(row(all, i), R.id.pay_status));
        }
        Class<?>[] screens = {OrderDetailActivity.class, OrderDetailActivity.class, OrderDetailsActivity.class,
                OrderDetailsActivity.class, OrderDetailsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(all, i).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // Row 4 is the oldest order, the 1001 grab, so its intent carries sn1.
        row(all, 4).performClick();
        assertEquals(sn1, next().getStringExtra("_sn"));
        // In tab 1 the first row opens OrderDetailsActivity, whereas in 全部 the refused order opens
        // the unlocked screen.
        row(cars, 0).performClick();
        assertEquals(OrderDetailsActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Under review and refunded hide calling and refunding; a refused refund cannot be applied for again. */
    @Test
    public void orderStatesHideActionsAndRefusedRefundsFail() {
        login(PHONE);
        String sn2 = server.grab(PHONE, "1001");
        // Ids here are 1 for the 1001 order, left under review, 2 for 1005, approved, and 3 for
        // 1009, refused.
        refund("1001", sn2);
        String sn3 = server.grab(PHONE, "1005");
        refund("1005", sn3);
        server.reviewRefund("2", true);
        String sn4 = server.grab(PHONE, "1009");
        refund("1009", sn4);
        server.reviewRefund("3", false);

        String[][] hidden = {{"1001", sn2, "审核中"}, {"1005", sn3, "已退单"}};
        for (String[] order : hidden) {
            OrderDetailsActivity a = actions(new Intent().putExtra("_gid", order[0]).putExtra("_sn", order[1]));
            assertEquals(order[2], text(a, R.id.txt_order_state));
            assertEquals(View.GONE, a.findViewById(R.id.calling_layout).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.refund_rule).getVisibility());
            // The reveal row stops being clickable as well.
            assertFalse(a.findViewById(R.id.looking).isClickable());
        }

        OrderDetailsActivity a = actions(new Intent().putExtra("_gid", "1009").putExtra("_sn", sn4));
        assertEquals("退单失败", text(a, R.id.txt_order_state));
        assertEquals(View.VISIBLE, a.findViewById(R.id.calling_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.refund_rule).getVisibility());
        confirm(a, R.id.refund_rule);
        // The server refuses a second refund application, and the refusal shows as a popup with a
        // red title while the screen stays open.
        waitFor("the refusal", () -> a.findViewById(R.id.txt_title) != null
                && "申请失败".equals(text(a, R.id.txt_title)));
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.txt_title)).getCurrentTextColor());
        assertEquals("退单申请未通过，不能再次申请", text(a, R.id.txt_dialog));
        assertFalse(a.isFinishing());
        // Dismisses the refusal popup before the call is tried.
        tap(a, R.id.bnt_ok);
        // Without CALL_PHONE no call starts: the permission is asked for instead.
        confirm(a, R.id.calling);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        // The permission request is the only start, and no ACTION_CALL follows it.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- helpers ----

    private static MainActivity ordersTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_2).performClick();
        // Drops MainActivity's request for its permissions.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The list of the order tab's page (the pager's pages are the order tab's own fragments). */
    private static RecyclerView orderList(MainActivity main, int tab) {
        String tag = "android:switcher:" + R.id.viewPager + ":" + tab;
        // Pages are built asynchronously, so the lookup is polled.
        waitFor("order tab " + tab, () -> page(main, tag) != null);
        return (RecyclerView) page(main, tag).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment page(MainActivity main, String tag) {
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // Returns null until the order tab fragment exists.
        return orders == null ? null : orders.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The row's view, laid out tall enough to hold every loaded row. */
    private static View row(RecyclerView list, int position) {
        layOut(list);
        // The holder exists only for rows that were laid out, which is why layOut runs first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(RecyclerView list) {
        // An exact 480 by 8000 gives enough height that every row of a ten-row page gets a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
    }

    /** Drags the list's refresh layout: 1 pulls down at the top (refresh), -1 up at the end (load more). */
    private static void pull(RecyclerView list, int direction) {
        layOut(list);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float from = 400;
        // For a refresh the drag goes from 400 to 700, and for load more from 400 to 100.
        float to = from + direction * 300;
        // Events go through dispatchTouchEvent on the parent so the refresh layout can intercept
        // the drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Opens the order with actions and waits for the order and its virtual number. */
    private static OrderDetailsActivity actions(Intent intent) {
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)).setup().get();
        // The virtual number is only set after the order and the axb reply have both arrived.
        waitFor("the order and its virtual number", () -> !virtualNumber(a).isEmpty());
        return a;
    }

    /** Taps the action and confirms its popup. */
    private static void confirm(Activity a, int action) {
        tap(a, action);
        tap(a, R.id.bnt_ok);
    }

    /** A tap, then the posted work (butterknife re-enables clicks by a post, for every screen at once). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies for a refund through the order screen, as J20 does. */
    private static void refund(String gid, String sn) {
        confirm(actions(new Intent().putExtra("_gid", gid).putExtra("_sn", sn)), R.id.refund_rule);
        next();
    }

    private static Intent next() {
        // A one-element array lets the lambda keep the intent it took, since each
        // getNextStartedActivity call takes that intent off the queue.
        Intent[] next = new Intent[1];
        // Polls the application, which records the activities started by every screen.
        waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The number OrderDetailsActivity keeps from the axb reply ("" until it arrives). */
    private static String virtualNumber(OrderDetailsActivity a) {
        try {
            // Reads OrderDetailsActivity's private phoneNumber field by reflection.
            Field msg = OrderDetailsActivity.class.getDeclaredField("phoneNumber");
            msg.setAccessible(true);
            return (String) msg.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** With no order loaded (it was not found), revealing and refunding only close their popups. */
    @Test
    public void actionsOnAnOrderThatDidNotLoadDoNothing() {
        login(PHONE);
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("_gid", "1001").putExtra("_sn", "none");
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, missing).setup().get();
        // The unknown sn makes the server reply that the order does not exist.
        waitFor("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        confirm(a, R.id.looking);
        confirm(a, R.id.refund_rule);
        // Neither action closed the screen or started another.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** An order whose reply carries no age shows without the age row, on both order screens. */
    @Test
    @SuppressWarnings("unchecked")
    public void orderWithoutAnAgeShowsWithoutIt() throws Exception {
        login(PHONE);
        String sn = server.grab(PHONE, "1001");
        // Reaches the server's private backend and its leads list by reflection, then removes the
        // age of the 1001 lead so the replies for that order carry none.
        Object backend = field(server, "backend");
        for (java.util.Map<?, ?> lead : (java.util.List<java.util.Map<?, ?>>) field(backend, "leads")) {
            if ("1001".equals(lead.get("goods_id"))) {
                lead.remove("age");
            }
        }
        OrderDetailsActivity actions = actions(new Intent().putExtra("_gid", "1001").putExtra("_sn", sn));
        assertEquals("张伟", text(actions, R.id.txt_name));
        assertEquals(View.GONE, actions.findViewById(R.id.layout_age).getVisibility());
        confirm(actions, R.id.looking);
        Activity a = Robolectric.buildActivity(OrderDetailActivity.class, next()).setup().get();
        waitFor("the order", () -> !text(a, R.id.txt_order_price).isEmpty());
        assertEquals("张伟", text(a, R.id.txt_name));
        assertEquals(View.GONE, a.findViewById(R.id.layout_age).getVisibility());
    }

    /** Calling without CALL_PHONE asks for it, and dials once it is granted. */
    @Test
    public void callingAsksForThePermissionThenDials() {
        login(PHONE);
        String sn = server.grab(PHONE, "1001");
        OrderDetailsActivity a = actions(new Intent().putExtra("_gid", "1001").putExtra("_sn", sn));
        confirm(a, R.id.calling);
        // Without the grant, confirming the call makes the activity request CALL_PHONE, and the
        // request is read back from the shadow.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered by hand: new int[1] holds a single 0, which is
        // PERMISSION_GRANTED.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + virtualNumber(a), call.getDataString());
    }

    /** A private field of the stand-in server, for a reply the seed does not give. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the runtime class itself, not in its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
