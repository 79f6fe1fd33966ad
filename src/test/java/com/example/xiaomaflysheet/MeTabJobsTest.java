/*
 * Drives the Me tab of MainActivity and each screen it opens through Robolectric, tapping views as
 * a user would and checking both the widgets' text and the user fields kept by the inherited
 * server object. Most tests start from meTab(), which waits for the city and company-type
 * dictionaries, logs in, builds MainActivity, switches to tab 4 and waits until the balance
 * matches the server; open() then taps a row and builds the activity whose intent MainActivity
 * started. Replies arrive asynchronously, so results are polled with waitFor, and blocks
 * synchronized on server hold replies back so a screen can be checked or closed while its requests
 * are pending. The static mainScreen controller set by meTab() is what leave() pauses and resumes,
 * so leave() needs meTab() earlier in the same test.
 */
package com.example.xiaomaflysheet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.xiaomaflysheet.Fragment.Tab4Fragment;
import com.example.xiaomaflysheet.activity.AboutActivity;
import com.example.xiaomaflysheet.activity.ApplyOkActivity;
import com.example.xiaomaflysheet.activity.BillsActivity;
import com.example.xiaomaflysheet.activity.IdentificationActivity;
import com.example.xiaomaflysheet.activity.IdentificationDetailActivity;
import com.example.xiaomaflysheet.activity.RechargeActivity;
import com.example.xiaomaflysheet.activity.SettingActivity;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventMessage;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zalvoria.widget.NsLoopView;

import java.time.Duration;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab (tab 4 of MainActivity) and the screens it opens: verification in two steps, its
 * details, recharge, bills, about and the distribution switch.
 */
public class MeTabJobsTest extends AppTestCase {

    /**
     * An 18-character ID ending in an upper-case X check character; the step-1 tests type it and
     * expect it back unchanged in the server's idcard field.
     */
    private static final String VALID_ID = "11010519491231002X";
    /**
     * The four step-2 photo tiles in the order the commit asks for them;
     * step2AsksForStep1FirstThenForEachPhotoInOrder pairs index i with the i-th prompt.
     */
    private static final int[] TILES = {R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4};

    /**
     * Set by every meTab() call and read by leave(); because it is static it holds the controller
     * of the latest meTab() in the running test.
     */
    private static ActivityController<MainActivity> mainScreen;

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void meTabShowsTheAccountAndReloadsAfterAGrab() {
        MainActivity main = meTab();
        assertEquals(PHONE, text(me(main), R.id.item_name));
        assertEquals("当前版本: v1.1.0", text(me(main), R.id.version_tv));
        assertEquals("已认证", text(me(main), R.id.identy));

        // The grab costs 20.00, so the 500.00 balance that meTab() waited for must become 480.00
        // once the Me tab reloads the user.
        assertNotNull(server.grab(PHONE, "1001"));
        // What the listing screen posts after a grab.
        EventBusUtils.post(new EventMessage<>(1000, "order"));
        waitFor("the balance after the grab", () -> "480.00".equals(text(me(main), R.id.item_money)));
    }

    @Test
    public void step1SendsThePersonalDataAndHandsItToStep2() {
        // Auth state "0" makes the identification row open the form itself rather than the review
        // or details screen.
        server.setAuthState(PHONE, "0");
        IdentificationActivity id = open(meTab(), R.id.item_identification, IdentificationActivity.class).get();
        fillStep1(id);
        // The wheels picked 广东 and 深圳市, and the label joins the two names with two spaces.
        assertEquals("广东  深圳市", text(id, R.id.txt_info_city));
        assertEquals("外企", text(id, R.id.txt_info_company_type));
        click(id, R.id.bnt_next);
        // Step 2 only appears after the server accepted step 1, hence the poll; the steps are
        // found by their identification_0 and identification_1 fragment tags.
        waitFor("step 2", () -> step(id, 1).isVisible());
        assertFalse(step(id, 0).isVisible());
        assertEquals("王小明", server.user(PHONE).get("realname"));
        assertEquals(VALID_ID, server.user(PHONE).get("idcard"));
        // The province and city reach the server as the codes 440000 and 440300, not as the names
        // picked on the wheels, and the company type 外企 arrives as "3".
        assertEquals("440000", server.user(PHONE).get("province_id"));
        assertEquals("440300", server.user(PHONE).get("city_id"));
        assertEquals("3", server.user(PHONE).get("company_type"));
        // Step 2 holds the values: a commit asks for the first photo, not for step 1.
        click(id, R.id.bnt_commit);
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void step2SendsFourPhotosAndTheMeTabShowsUnderReview() {
        server.setAuthState(PHONE, "0");
        MainActivity main = meTab();
        click(me(main), R.id.item_identification);
        // The started intent is kept so that receiveResult below can match the result to this same
        // request.
        Intent request = shadowOf(main).getNextStartedActivity();
        IdentificationActivity id = Robolectric.buildActivity(IdentificationActivity.class, request).setup().get();
        fillStep1(id);
        click(id, R.id.bnt_next);
        waitFor("step 2", () -> step(id, 1).isVisible());
        // Lets step 2 lay out before its tiles are tapped.
        frame();
        for (int tile : TILES) {
            ImageView photo = (ImageView) id.findViewById(tile);
            // The poll compares against the drawable held before the tap, because the tile may
            // already show a non-null placeholder.
            Drawable before = photo.getDrawable();
            photo.performClick();
            waitFor("the photo in its tile", () -> photo.getDrawable() != null && photo.getDrawable() != before);
        }
        click(id, R.id.bnt_commit);
        // The screen only finishes after the server has replied to the commit.
        waitFor("the reply", id::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // Auth state "2" is the under-review state, which the Me tab labels 审核中 further down.
        assertEquals("2", server.user(PHONE).get("auth_state"));
        for (String key : new String[]{"idcard_a", "idcard_b", "idcard_hand", "business_card"}) {
            String uri = server.user(PHONE).get(key);
            assertTrue(uri.startsWith("data:image/jpeg;base64,"));
            // The base64 text after the first comma is decoded and its first two bytes are
            // combined big-endian, so FF D8 gives 0xFFD8, the JPEG start-of-image marker.
            byte[] jpeg = Base64.getDecoder().decode(uri.substring(uri.indexOf(',') + 1));
            assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        }
        ShadowActivity result = shadowOf(id);
        // Hands the finished screen's result code and intent back to MainActivity, and only after
        // that does the Me tab show the new label.
        shadowOf(main).receiveResult(request, result.getResultCode(), result.getResultIntent());
        waitFor("the label under review", () -> "审核中".equals(text(me(main), R.id.identy)));
    }

    @Test
    public void detailsShowThePersonalDataAndPhotosAndATapEnlargesOne() {
        // With the default auth state the row opens the details screen, and its fields come from
        // the server's user record because this test sets none of them.
        IdentificationDetailActivity detail = open(meTab(), R.id.item_identification,
                IdentificationDetailActivity.class).get();
        assertEquals("李明", text(detail, R.id.info_name));
        assertEquals("110101199003074514", text(detail, R.id.info_idcard));
        assertEquals("北京  北京市", text(detail, R.id.txt_info_city));
        assertEquals("北京信达金融服务有限公司", text(detail, R.id.txt_info_company));
        assertEquals("民企", text(detail, R.id.txt_info_company_type));
        ((ViewPager) detail.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Page 1 of the pager holds the photo tiles, and idling the main looper builds that page
        // before the tiles are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int tile : TILES) {
            Drawable photo = ((ImageView) detail.findViewById(tile)).getDrawable();
            // Each tile must hold a decoded bitmap 16 pixels wide, not a placeholder.
            assertEquals(16, ((BitmapDrawable) photo).getBitmap().getWidth());
        }
        detail.findViewById(R.id.photo3).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView large = (ImageView) popup.getContentView().findViewById(R.id.image);
        assertEquals(16, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
        // While the enlarged photo shows, the screen's window is dimmed to alpha 0.5; tapping the
        // large image closes the popup and brings alpha back to 1.
        assertEquals(0.5f, detail.getWindow().getAttributes().alpha, 0.001f);
        large.performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, detail.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void underReviewAboutAndToolsRows() {
        // Auth state "2" routes the identification row to ApplyOkActivity.
        server.setAuthState(PHONE, "2");
        MainActivity main = meTab();
        ApplyOkActivity review = open(main, R.id.item_identification, ApplyOkActivity.class).get();
        click(review, R.id.apply_ok_back);
        assertTrue(review.isFinishing());
        AboutActivity about = open(main, R.id.item_about, AboutActivity.class).get();
        assertEquals("v1.1.0", text(about, R.id.about_version));
        // This row opens no screen and only shows the toast.
        click(me(main), R.id.item_sharp_weapon);
        assertEquals("下一版本即将上线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeStaysUnpaidAndTheBalanceStays() {
        MainActivity main = meTab();
        RechargeActivity recharge = open(main, R.id.item_recharge, RechargeActivity.class).get();
        ((TextView) recharge.findViewById(R.id.recharge_amount)).setText("499");
        // The payment fails with the amount 499, and the result dialog's views are added to the
        // screen, which is why the poll looks for its OK button through findViewById.
        click(recharge, R.id.recharge_commit);
        waitFor("the payment result", () -> recharge.findViewById(R.id.bnt_ok) != null);
        assertEquals("支付失败，请重试！", text(recharge, R.id.txt_dialog));
        click(recharge, R.id.bnt_ok);
        // OK removes the dialog's views but leaves the screen open, with RESULT_CANCELED as its
        // result.
        assertEquals(null, recharge.findViewById(R.id.bnt_ok));
        assertFalse(recharge.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
        leave(main, recharge);
        // After leave() the Me tab has reloaded and still shows 500.00, so the failed payment
        // changed nothing.
        assertEquals("500.00", text(me(main), R.id.item_money));
    }

    @Test
    public void billsListTheAccountLogPageByPage() {
        // Thirteen goods ids with 1004 refused give twelve spending entries, and the account's
        // recharge makes thirteen log rows.
        for (int goods = 1001; goods <= 1013; goods++) {
            server.grab(PHONE, String.valueOf(goods)); // 12 grabs: 1004 is taken already
        }
        BillsActivity bills = open(meTab(), R.id.item_list, BillsActivity.class).get();
        RecyclerView all = list(bills, 0);
        // Pages hold 10 rows, newest first: the first page is ten grabs at -20.00, and the pull-up
        // adds the last three, so index 12 is the +500.00 recharge.
        waitFor("the first page", () -> rows(all) == 10);
        assertEquals("抢单消费", rowText(all, 0, R.id.items_type));
        assertEquals("-20.00", rowText(all, 0, R.id.items_amount));
        pullUp(bills, 0);
        waitFor("the second page", () -> rows(all) == 13);
        assertEquals("充值", rowText(all, 12, R.id.items_type));
        assertEquals("+500.00", rowText(all, 12, R.id.items_amount));
    }

    @Test
    public void distributionSwitchReachesTheServerAndStartsFromItsStateNextTime() {
        MainActivity main = meTab();
        SettingActivity setting = open(main, R.id.item_setting, SettingActivity.class).get();
        ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.mTogBtn);
        assertFalse(toggle.isChecked());
        press(toggle);
        // The toast only appears once the server has replied, and the stored distribute value is
        // checked after that.
        waitFor("the reply", () -> "已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.user(PHONE).get("distribute"));
        leave(main, setting);

        // The second screen's toggle must start checked, so it takes the state set above instead
        // of the unchecked default.
        setting = open(main, R.id.item_setting, SettingActivity.class).get();
        ToggleButton again = (ToggleButton) setting.findViewById(R.id.mTogBtn);
        assertTrue(again.isChecked());
        press(again);
        waitFor("the reply", () -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", server.user(PHONE).get("distribute"));
    }

    // ---- rules ------------------------------------------------------------------------------

    @Test
    public void step1ChecksItsFieldsInOrderAndTheIdNumber() {
        // This test builds the screen directly rather than through meTab(), so it loads the
        // dictionaries and logs in itself.
        waitForDictionaries();
        login(PHONE);
        IdentificationActivity id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        // Each assertNext taps next and reads the toast, so every check names the first field
        // still missing, in order.
        assertNext(id, "请输入您的姓名");
        setText(id, R.id.info_name, "王小明");
        assertNext(id, "请输入有效的身份证号");
        // 17 digits and the MOD 11-2 check character, or 15 digits; either with a real birth date.
        for (String bad : new String[]{"110101199003074515", "110101199002304514", "1101011990030745",
                "11010119900307451A", "110101900230451"}) {
            // The bad values are a wrong check character, a date of 30 February, 16 characters, a
            // letter other than X, and 15 digits with 30 February.
            setText(id, R.id.info_idcard, bad);
            assertNext(id, "请输入有效的身份证号");
        }
        // A lower-case x is accepted as well as X, and so is a 15-digit number with a real date.
        for (String good : new String[]{"11010519491231002x", "110101199003074514", "110101900307451", VALID_ID}) {
            setText(id, R.id.info_idcard, good);
            assertNext(id, "请选择城市");
        }
        click(id, R.id.info_city);
        // Confirming the address dialog without spinning takes its first entries, 北京 and 北京市.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.select_address_ok);
        assertEquals("北京  北京市", text(id, R.id.txt_info_city));
        assertNext(id, "请输入详细地址");
        setText(id, R.id.info_address, "朝阳区1号");
        assertNext(id, "请输入公司名称");
        setText(id, R.id.txt_info_company, "某某公司");
        assertNext(id, "请选择公司类型");
        // Step 1 was never sent, so the server keeps its earlier name 李明 instead of 王小明.
        assertEquals("李明", server.user(PHONE).get("realname"));
    }

    @Test
    public void step2AsksForStep1FirstThenForEachPhotoInOrder() {
        waitForDictionaries();
        login(PHONE);
        IdentificationActivity id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        // Jumping straight to step 2 leaves step 1 empty, so the commit refuses with the
        // first-step prompt.
        id.setTab(1);
        click(id, R.id.bnt_commit);
        assertEquals("请完善上一步信息", ShadowToast.getTextOfLatestToast());

        id.setTab(0);
        fillStep1(id);
        click(id, R.id.bnt_next);
        waitFor("step 2", () -> step(id, 1).isVisible());
        String[] messages = {"请上传身份证正面照", "请上传身份证反面照", "请上传手持身份证照", "请上传名片或工牌"};
        for (int i = 0; i < TILES.length; i++) {
            click(id, R.id.bnt_commit);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Clicking the tile picks its photo, so the next commit moves on to the next prompt.
            click(id, TILES[i]);
        }
    }

    @Test
    public void aCameraPermissionDeniedForGoodReachesTheListener() {
        login(PHONE);
        IdentificationActivity id = Robolectric.buildActivity(IdentificationActivity.class).setup().get();
        // Setting up the screen first asks for permissions through the permission library's
        // PermissionActivity.
        Intent permission = shadowOf(id).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permission.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, permission).setup().get();
        // Denying both camera and storage under request code 100 must end in the dialog that
        // points to the settings, and its message is compared exactly.
        screen.onRequestPermissionsResult(100,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！",
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void identificationRowRoutesByTheFreshAuthState() {
        MainActivity main = meTab();
        // Each route gives the auth state, the label the Me tab must show and the screen the row
        // opens; the refused state "3" opens the form again, as "0" does.
        String[][] routes = {{"0", "未认证", IdentificationActivity.class.getName()},
                {"3", "未通过", IdentificationActivity.class.getName()},
                {"2", "审核中", ApplyOkActivity.class.getName()},
                {"1", "已认证", IdentificationDetailActivity.class.getName()}};
        for (String[] route : routes) {
            server.setAuthState(PHONE, route[0]);
            // The event makes the Me tab fetch the user again, so each route follows the server's
            // current state and not the one loaded first.
            EventBusUtils.post(new EventMessage<>(1000, "order"));
            waitFor("label " + route[1], () -> route[1].equals(text(me(main), R.id.identy)));
            click(me(main), R.id.item_identification);
            assertEquals(route[2], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void billTabsSendTheirTypesAndTheEndIsToldOnPullUp() {
        // One grab gives the account two log rows: the grab and the recharge.
        server.grab(PHONE, "1001");
        BillsActivity bills = open(meTab(), R.id.item_list, BillsActivity.class).get();
        waitFor("all", () -> rows(list(bills, 0)) == 2);
        ((ViewPager) bills.findViewById(R.id.viewPagers)).setCurrentItem(1);
        // Tab 1 lists only recharges and tab 2 only spending, so each holds one row.
        waitFor("recharge", () -> rows(list(bills, 1)) == 1);
        assertEquals("充值", rowText(list(bills, 1), 0, R.id.items_type));
        ((ViewPager) bills.findViewById(R.id.viewPagers)).setCurrentItem(2);
        // list() returns null until tab 2's fragment and its view exist, hence the null check.
        waitFor("spending", () -> list(bills, 2) != null && rows(list(bills, 2)) == 1);
        assertEquals("抢单消费", rowText(list(bills, 2), 0, R.id.items_type));
        // Less than a page is loaded, so pulling up loads nothing and shows the end-of-data toast.
        pullUp(bills, 2);
        assertEquals("全部数据加载完毕！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingOnUnverifiedIsRefusedAndTurnedBack() {
        server.setAuthState(PHONE, "0");
        SettingActivity setting = open(meTab(), R.id.item_setting, SettingActivity.class).get();
        ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.mTogBtn);
        press(toggle);
        // Unverified, the switch is refused: the toggle returns to unchecked, a dialog explains
        // why, and distribute stays "0".
        waitFor("the refusal", () -> !toggle.isChecked());
        assertEquals("温馨提示", text(setting, R.id.txt_title));
        assertEquals("请先完成实名认证", text(setting, R.id.txt_dialog));
        assertEquals("0", server.user(PHONE).get("distribute"));
    }

    @Test
    public void detailPagesComeBackWhenTheScreenIsRecreated() {
        ActivityController<IdentificationDetailActivity> screen = open(meTab(), R.id.item_identification,
                IdentificationDetailActivity.class);
        ((ViewPager) screen.get().findViewById(R.id.mViewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, and the idle afterwards lets the restored
        // pager rebuild its pages before the name and a photo are checked.
        IdentificationDetailActivity detail = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李明", text(detail, R.id.info_name));
        detail.findViewById(R.id.photo3).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void billTabsPulledUpBeforeTheirFirstReplyGetIt() {
        MainActivity main = meTab();
        BillsActivity bills;
        synchronized (server) { // the replies wait until the pulls are done
            bills = open(main, R.id.item_list, BillsActivity.class).get();
            for (int tab = 0; tab < 3; tab++) {
                ((ViewPager) bills.findViewById(R.id.viewPagers)).setCurrentItem(tab);
                // Each tab's page must be laid out before pullUp scrolls and drags it.
                frame();
                pullUp(bills, tab);
            }
        }
        // Once the lock is released the held first replies arrive, and the recharge tab must still
        // show its row despite the earlier pull.
        waitFor("the recharge page", () -> rows(list(bills, 1)) == 1);
    }

    @Test
    public void billsPulledDownDropTheOldRowsAtOnce() {
        // The same thirteen log rows as in billsListTheAccountLogPageByPage.
        for (int goods = 1001; goods <= 1013; goods++) {
            server.grab(PHONE, String.valueOf(goods));
        }
        BillsActivity bills = open(meTab(), R.id.item_list, BillsActivity.class).get();
        RecyclerView all = list(bills, 0);
        waitFor("the first page", () -> rows(all) == 10);
        synchronized (server) { // the new first page waits while the user scrolls
            View layout = (View) all.getParent();
            long t = SystemClock.uptimeMillis();
            // Dragging from 200 down to 1000 is an 800-pixel pull down, which starts a refresh.
            touch(layout, t, t, MotionEvent.ACTION_DOWN, 200);
            touch(layout, t, t, MotionEvent.ACTION_MOVE, 1000);
            touch(layout, t, t, MotionEvent.ACTION_UP, 1000);
            all.scrollBy(0, 2000);
            frame();
            // The reply is still held, so the refresh must already have emptied the list by the
            // time the scroll and a frame have passed.
            assertEquals(0, all.getChildCount());
        }
        waitFor("the first page again", () -> rows(all) == 10);
    }

    @Test
    public void repliesAfterTheBillsOrVerificationScreenClosedAreDropped() {
        MainActivity main = meTab();
        synchronized (server) {
            // The bills screen is opened, moved to its empty spending tab and destroyed while its
            // replies are held, so those replies arrive after it has closed.
            ActivityController<BillsActivity> bills = open(main, R.id.item_list, BillsActivity.class);
            ((ViewPager) bills.get().findViewById(R.id.viewPagers)).setCurrentItem(2); // no spending yet
            frame();
            bills.pause().stop().destroy();
        }
        // Lets the held replies come in after their screen is gone, and handling them must not
        // fail.
        replies();
        for (int step = 0; step < 2; step++) {
            ActivityController<IdentificationActivity> screen = Robolectric.buildActivity(IdentificationActivity.class).setup();
            IdentificationActivity id = screen.get();
            fillStep1(id);
            // On the second pass all four photos are picked and the screen closes on commit; on
            // the first it closes right after next.
            if (step == 1) {
                click(id, R.id.bnt_next);
                waitFor("step 2", () -> step(id, 1).isVisible());
                for (int tile : TILES) {
                    click(id, tile);
                }
            }
            synchronized (server) {
                // The request leaves while replies are held, and the screen is destroyed before
                // its reply comes.
                click(id, step == 0 ? R.id.bnt_next : R.id.bnt_commit);
                screen.pause().stop().destroy();
            }
            replies();
        }
        // The commit still reached the server: auth_state is "2" although its screen was gone when
        // the reply came.
        assertEquals("2", server.user(PHONE).get("auth_state"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static void waitForDictionaries() {
        // Both dictionaries load asynchronously, and the step-1 wheels need the cities as well as
        // the company types.
        waitFor("the cities", () -> PonyContext.context().getCitys() != null);
        waitFor("the company types", () -> BaseDatasConfig.CompanyTypeData.size() > 0);
    }

    /** Logged in, MainActivity on tab 4 with the server's user loaded. */
    private static MainActivity meTab() {
        waitForDictionaries();
        login(PHONE);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        click(main, R.id.main_tab_4);
        // The expected balance is read from the server, so the wait holds for whatever amount the
        // user has.
        String money = server.user(PHONE).get("user_money");
        waitFor("the balance", () -> money.equals(text(me(main), R.id.item_money)));
        return main;
    }

    /** The Me tab's own view (its ids also occur in the other tabs' rows). */
    private static View me(MainActivity main) {
        // The fragment is found by its type, because the other tabs' rows reuse the same view ids.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Tab4Fragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Taps a row of the Me tab and starts the screen it opens. */
    private static <T extends Activity> ActivityController<T> open(MainActivity main, int row, Class<T> type) {
        click(me(main), row);
        // Fails unless MainActivity started exactly the expected screen class.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The screen closes and the main screen comes back to the front; its reloads arrive. */
    private static void leave(MainActivity main, Activity screen) {
        screen.finish();
        // Pausing and resuming the main screen triggers its reloads, and replies() then lets them
        // arrive.
        mainScreen.pause().resume();
        replies();
    }

    /** Lets a frame pass, so that views just shown are laid out. */
    private static void frame() {
        // Advances the main looper by 50 milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Step 1 filled in, with 广东 深圳市 and 外企 picked on the wheels. */
    private static void fillStep1(IdentificationActivity id) {
        setText(id, R.id.info_name, "王小明");
        setText(id, R.id.info_idcard, VALID_ID);
        click(id, R.id.info_city);
        // The city picker is the latest dialog, and its wheels sit inside that dialog's decor
        // view.
        View cities = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        spin(cities.findViewById(R.id.select_address_province), "广东");
        spin(cities.findViewById(R.id.select_address_city), "深圳市");
        click(cities, R.id.select_address_ok);
        setText(id, R.id.info_address, "南山区科技园1号");
        setText(id, R.id.txt_info_company, "某某公司");
        click(id, R.id.info_company_type);
        // The company-type wheel lives in the activity's own layout, not in a dialog.
        spin(id.findViewById(R.id.loop_one), "外企");
        click(id, R.id.btn_confirm);
    }

    /** Drags the wheel upwards until the item comes to the centre, then lets go. */
    private static void spin(View wheel, String item) {
        long down = SystemClock.uptimeMillis();
        // The drag starts at y 1000 and moves up 4 pixels per step, so it gives up below -5000,
        // after about 1500 moves.
        float y = 1000;
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, y);
        // The centred item is checked after each move, so the drag stops on the first match.
        while (!item.equals(((NsLoopView.LoopViewData) ((NsLoopView) wheel).getSelectedObject()).getTxt())) {
            if (y < -5000) {
                fail("no " + item + " on the wheel");
            }
            y -= 4;
            touch(wheel, down, down + 10, MotionEvent.ACTION_MOVE, y);
        }
        // The finger lifts at the last position, 1000 ms after the down, so the wheel settles on
        // the selected item.
        touch(wheel, down, down + 1000, MotionEvent.ACTION_UP, y);
    }

    private static void touch(View view, long down, long time, int action, float y) {
        // x stays at 100, and the event is recycled after use because obtain takes it from a
        // shared pool.
        MotionEvent e = MotionEvent.obtain(down, time, action, 100, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    private static void assertNext(IdentificationActivity id, String message) {
        click(id, R.id.bnt_next);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static Fragment step(IdentificationActivity id, int index) {
        return id.getSupportFragmentManager().findFragmentByTag("identification_" + index);
    }

    private static RecyclerView list(BillsActivity bills, int tab) {
        // Pages of a FragmentPagerAdapter are tagged "android:switcher:" plus the pager id and the
        // position.
        Fragment f = bills.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagers + ":" + tab);
        // Returns null while the page or its view does not exist yet.
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a holder of view type 0 outside the list and binds the row into it, so rows off
        // screen can be read without scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The user scrolls to the end of the bills list and drags upwards for more. */
    private static void pullUp(BillsActivity bills, int tab) {
        RecyclerView list = list(bills, tab);
        // Scrolling to the last row makes the drag below count as a pull at the end of the list.
        list.scrollToPosition(rows(list) - 1);
        frame();
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Dragging from 1000 up to 200 is an 800-pixel pull upwards.
        touch(layout, t, t, MotionEvent.ACTION_DOWN, 1000);
        touch(layout, t, t, MotionEvent.ACTION_MOVE, 200);
        touch(layout, t, t, MotionEvent.ACTION_UP, 200);
    }

    private static void press(ToggleButton toggle) {
        // The button stays pressed during the click, as it would under a real finger.
        toggle.setPressed(true);
        toggle.performClick();
        toggle.setPressed(false);
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        // Idling the main looper runs any work posted by the click before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void reloadsAfterAFailedFirstLoadUseTheStoredUser() {
        waitForDictionaries();
        login(PHONE);
        // Network.getUser is a static shared by every test, so the old value is kept here and put
        // back in finally.
        String url = Network.getUser;
        // Port 1 on the loopback address, so the first user load fails with a network error.
        Network.getUser = "http://127.0.0.1:1/Api/get_user";
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.main_tab_4);
            waitFor("the network error", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
            // A recharge broadcast and a recharge screen returning data, before any load succeeded.
            main.sendBroadcast(new Intent(Tab4Fragment.action));
            click(me(main), R.id.item_recharge);
            // Acts as if the recharge screen returned RESULT_OK.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            replies();
        } finally {
            Network.getUser = url;
        }
        // With no successful load, the balance stays at 0.00 despite both the broadcast and the
        // recharge result.
        assertEquals("0.00", text(me(main), R.id.item_money));
        EventBusUtils.post(new EventMessage<>(1000, "order"));
        // With the URL restored, the order event reloads the user and the balance becomes 500.00.
        waitFor("the balance", () -> "500.00".equals(text(me(main), R.id.item_money)));
    }
}
