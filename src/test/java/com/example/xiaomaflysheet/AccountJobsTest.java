/*
 * Drives the account screens under Robolectric against the BackendServer held by AppTestCase,
 * checking both what each screen shows and what it stores. Each test builds an activity, fills
 * fields with type, taps with click or clickForToast, and follows navigation with opened. opened
 * polls the main looper until the screen has started an activity, then takes that intent, so each
 * start can be checked once. Server replies arrive on other threads, so every check of a toast or
 * a started screen goes through waitFor rather than a single idle. A login shows up both as
 * PonyContext's user and as JSON under the "_uj" preference, and the tests read both after each
 * step.
 */
package com.example.xiaomaflysheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xiaomaflysheet.activity.GuideActivity;
import com.example.xiaomaflysheet.activity.LoginActivity;
import com.example.xiaomaflysheet.activity.ModifyPasswordActivity;
import com.example.xiaomaflysheet.activity.ProtocolActivity;
import com.example.xiaomaflysheet.activity.RegisterActivity;
import com.example.xiaomaflysheet.activity.SettingActivity;
import com.example.xiaomaflysheet.activity.SplashActivity;
import com.example.xiaomaflysheet.util.SharePreferce;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.zw.android.framework.app.AppPreferences;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guide, login by code and by password, register, agreement, password change and logout. */
public class AccountJobsTest extends AppTestCase {

    /**
     * A number the tests register afresh; unlike PHONE it has to be free on the server, since
     * registering it succeeds.
     */
    private static final String NEW_PHONE = "13900001111";

    @Test
    public void guideRunsOnceThenOpensMain() {
        // On a fresh start the splash screen opens the guide, and that intent is then used to
        // build the guide itself.
        Intent intent = opened(Robolectric.buildActivity(SplashActivity.class).setup().get(), GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // The guide has four pages, so index 3 on the next line is the last one; setting it
        // without smooth scroll puts the pager there at once.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        idle();
        // Reaching the last page alone does not end the guide.
        assertFalse(guide.isFinishing());
        // One drag on past the last page, longer than the four callbacks that end the guide.
        pager.beginFakeDrag();
        // Eight steps of -40 pixels move the content 320 pixels to the left, toward a page after
        // the last.
        for (int i = 0; i < 8; i++) {
            pager.fakeDragBy(-40);
        }
        // The polling inside opened idles the looper, so the drag's callbacks run and start the
        // main screen.
        Intent toMain = opened(guide, MainActivity.class);
        // opened has already taken the start of main, so any further start from the guide would
        // show up here.
        assertNull(shadowOf(guide).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // By the time main is set up, the guide has been asked to finish, so it does not stay
        // under main.
        assertTrue(guide.isFinishing());
        // No user is stored yet: the main screen hands over to login instead of showing its tabs.
        opened(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The flag stays set across the restart below, where the splash no longer opens the guide.
        assertTrue(AppPreferences.getPreferences().getBoolean("_version"));
        // The next start skips the guide; with no user stored it opens login.
        opened(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void codeLoginStoresUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tab 0 of the login screen is the code page, looked up by its fragment tag.
        View page = page(login, 0);
        type(page, R.id.ed_phone, PHONE);
        Button request = (Button) page.findViewById(R.id.bnt_request_code);
        clickForToast(request, "验证码已经发送，请注意查收");
        idle();
        // The pattern accepts any count from 50s to 69s, such as 60s or 59s, so the button has
        // turned into a seconds countdown; together with the unclickable check, this shows that a
        // second request is blocked while the countdown runs.
        assertTrue(request.getText().toString().matches("[56]\\ds"));
        assertFalse(request.isClickable());
        // The server keeps the code it issued for the number, so the test can type the right one.
        type(page, R.id.ed_code, server.lastCode(PHONE));
        click(page.findViewById(R.id.bnt_login));
        opened(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The user is written to preferences as well as held in PonyContext, which the next line
        // checks.
        assertTrue(AppPreferences.getPreferences().getString("_uj").contains(PHONE));
        assertEquals(PHONE, PonyContext.context().getUser().getMobile());
    }

    @Test
    public void codeLoginChecksPhoneThenCodeThenAsksServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, 0);
        // Ten digits, one short of the eleven in PHONE, so both buttons stop at the number check
        // before any request.
        type(page, R.id.ed_phone, "1380013800");
        clickForToast(page.findViewById(R.id.bnt_request_code), "请输入正确的手机号码");
        clickForToast(page.findViewById(R.id.bnt_login), "请输入正确的手机号码");
        type(page, R.id.ed_phone, PHONE);
        // With a valid number and no code, the login stops at the code check.
        clickForToast(page.findViewById(R.id.bnt_login), "请输入短信验证码");
        // A well-formed six-digit code that the server did not issue, so the refusal toast comes
        // from the server's reply.
        type(page, R.id.ed_code, "000000");
        clickForToast(page.findViewById(R.id.bnt_login), "验证码错误");
        // A refused login neither opens a screen nor stores a user.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(PonyContext.context().getUser());
    }

    @Test
    public void passwordLoginStoresUserAndOpensMain() {
        LoginActivity login = passwordLogin(PHONE, PASSWORD);
        opened(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(AppPreferences.getPreferences().getString("_uj").contains(PHONE));
    }

    @Test
    public void passwordPageTogglesEyeChecksLengthShowsRefusalAndFindsPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password page, tab 1, is reached by tapping its tab first.
        click(login.findViewById(R.id.login_tab_password));
        View page = page(login, 1);
        EditText password = (EditText) page.findViewById(R.id.ed_password);
        // The eye button toggles masking: one tap shows the text, and a second tap masks it again.
        click(page.findViewById(R.id.bnt_open_pwd));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(page.findViewById(R.id.bnt_open_pwd));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(page, R.id.ed_phone, PHONE);
        // Five characters are refused locally with the h_pwd hint. Seven on the next try pass the
        // length check but not the server, whose seeded password is the six-character PASSWORD.
        type(page, R.id.ed_password, "12345");
        clickForToast(page.findViewById(R.id.bnt_login), login.getString(R.string.h_pwd));
        type(page, R.id.ed_password, "1234567");
        clickForToast(page.findViewById(R.id.bnt_login), "手机号或密码错误");
        // Neither refusal starts another screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The find-password link opens the same screen that is used for changing a password.
        click(page.findViewById(R.id.bnt_find_pwd));
        opened(login, ModifyPasswordActivity.class);
    }

    @Test
    public void registerClosesLoginOpensMainAndNewUserLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_tab_password));
        // The register link sits on the password page.
        click(page(login, 1).findViewById(R.id.bnt_register));
        Intent intent = opened(login, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.ed_phone, NEW_PHONE);
        // The server issues a code for the new number, which is read back two lines below.
        clickForToast(register.findViewById(R.id.bnt_request_code), "验证码已经发送，请注意查收");
        type(register, R.id.ed_password, "abcdef");
        type(register, R.id.ed_code, server.lastCode(NEW_PHONE));
        // Registering also logs the new user in: the register screen opens main, and the login
        // screen under it is finished too.
        clickForToast(register.findViewById(R.id.bnt_register), "恭喜你，注册成功");
        opened(register, MainActivity.class);
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(NEW_PHONE, PonyContext.context().getUser().getMobile());

        // The new account's password works on a fresh login screen.
        opened(passwordLogin(NEW_PHONE, "abcdef"), MainActivity.class);
    }

    @Test
    public void registerLinksAgreementAndLogin() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.findViewById(R.id.bnt_protocol));
        Intent intent = opened(register, ProtocolActivity.class);
        // ProtocolActivity is built from the started intent, so its title and text can be checked.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        assertEquals("服务协议", text(protocol, R.id.top_bar_title));
        // shows walks the whole view tree, so the heading is found wherever the agreement text is
        // laid out.
        assertTrue(shows(protocol.getWindow().getDecorView(), "二、账号注册与使用"));
        click(register.findViewById(R.id.bnt_login));
        opened(register, LoginActivity.class);
    }

    @Test
    public void registerAndResetCheckPhonePasswordAndCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ed_phone, PHONE);
        type(register, R.id.ed_password, "abcdef");
        type(register, R.id.ed_code, "123456");
        // The number checked is the one a code was asked for.
        clickForToast(register.findViewById(R.id.bnt_register), "请输入正确的手机号码");
        // Asking for a code for PHONE fixes the number that the register check uses from here on.
        clickForToast(register.findViewById(R.id.bnt_request_code), "验证码已经发送，请注意查收");
        // Three characters are refused by the length check before the code is looked at.
        type(register, R.id.ed_password, "abc");
        clickForToast(register.findViewById(R.id.bnt_register), register.getString(R.string.h_pwd));
        type(register, R.id.ed_password, "abcdef");
        // An empty code field stops at the code check.
        type(register, R.id.ed_code, "");
        clickForToast(register.findViewById(R.id.bnt_register), "请输入短信验证码");
        type(register, R.id.ed_code, server.lastCode(PHONE));
        // Once every local check passes, the server refuses PHONE because the seeded user already
        // has it.
        clickForToast(register.findViewById(R.id.bnt_register), "该手机号已注册");

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Ten digits starting with 2 fail the number check on both buttons of the password change
        // screen.
        type(modify, R.id.ed_phone, "2380013800");
        clickForToast(modify.findViewById(R.id.bnt_request_code), "请输入正确的手机号码");
        clickForToast(modify.findViewById(R.id.bnt_commit), "请输入正确的手机号码");
        type(modify, R.id.ed_phone, PHONE);
        // On this screen the checks run in order: number, then password length, then code, then
        // the server.
        type(modify, R.id.ed_password, "abc");
        clickForToast(modify.findViewById(R.id.bnt_commit), modify.getString(R.string.h_pwd));
        type(modify, R.id.ed_password, "abcdef");
        clickForToast(modify.findViewById(R.id.bnt_commit), "请输入短信验证码");
        type(modify, R.id.ed_code, "000000");
        clickForToast(modify.findViewById(R.id.bnt_commit), "验证码错误");
        // No refusal opens the login screen.
        assertNull(shadowOf(modify).peekNextStartedActivity());
    }

    @Test
    public void passwordChangeLogsOutAndOnlyNewPasswordLogsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("user_bean", login(PHONE));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(setting.findViewById(R.id.item_modify));
        intent = opened(setting, ModifyPasswordActivity.class);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        type(modify, R.id.ed_phone, PHONE);
        clickForToast(modify.findViewById(R.id.bnt_request_code), "验证码已经发送，请注意查收");
        type(modify, R.id.ed_password, "654321");
        type(modify, R.id.ed_code, server.lastCode(PHONE));
        // A successful change logs the user out at once, as the next two lines check.
        clickForToast(modify.findViewById(R.id.bnt_commit), "密码修改成功");
        assertNull(PonyContext.context().getUser());
        assertEquals("", AppPreferences.getPreferences().getString("_uj"));
        // The login screen starts after a delay, so the looper clock is moved on by 300 ms; a
        // plain idle only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        opened(modify, LoginActivity.class);
        assertTrue(modify.isFinishing());

        // Afterwards the new password logs in and the old PASSWORD is refused; passwordLogin
        // returns on that toast without a screen being started.
        opened(passwordLogin(PHONE, "654321"), MainActivity.class);
        passwordLogin(PHONE, PASSWORD);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAsksThenClearsUserAndCityAndOpensLogin() {
        // A chosen city is cached first, so the logout's reset of it can be seen.
        SharePreferce.getInstance(RuntimeEnvironment.getApplication()).setCache("city_id", "2");
        SharePreferce.getInstance(RuntimeEnvironment.getApplication()).setCache("city_name", "上海");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("user_bean", login(PHONE));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        click(setting.findViewById(R.id.item_logout));
        // The first tap only opens a confirmation dialog; nothing is cleared until its OK button
        // is tapped.
        assertEquals("确定要退出登录吗？", text(setting, R.id.txt_dialog));
        click(setting.findViewById(R.id.bnt_ok));
        assertNull(PonyContext.context().getUser());
        assertEquals("", AppPreferences.getPreferences().getString("_uj"));
        SharePreferce city = SharePreferce.getInstance(setting);
        // Logout empties the city id and puts back the default city name.
        assertEquals("", city.getString("city_id"));
        assertEquals("全国", city.getString("city_name"));
        // As after a password change, the login screen starts only once the clock has moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        opened(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void repliesAfterTheLoginScreenClosedAreDropped() {
        // Three cases: asking for a code, logging in with a code, and logging in with a password.
        // The code for the second call is read after the first call has returned, so it is the
        // code that call requested.
        leaveBeforeTheReply(0, R.id.bnt_request_code, "");
        leaveBeforeTheReply(0, R.id.bnt_login, server.lastCode(PHONE));
        leaveBeforeTheReply(1, R.id.bnt_login, PASSWORD);
    }

    /** Taps the button on a tab of a new login screen, and the screen closes before the reply. */
    private static void leaveBeforeTheReply(int tab, int button, String secret) {
        // The controller is kept, not just the activity, so the screen can be driven through
        // pause, stop and destroy.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        if (tab == 1) {
            click(screen.get().findViewById(R.id.login_tab_password));
        }
        View page = page(screen.get(), tab);
        type(page, R.id.ed_phone, PHONE);
        // Tab 0 takes the secret as the code and tab 1 as the password.
        type(page, tab == 0 ? R.id.ed_code : R.id.ed_password, secret);
        synchronized (server) { // the reply waits until the screen is gone
            click(page.findViewById(button));
            // Destroying inside the block means the screen is gone before the server can answer
            // the click.
            screen.pause().stop().destroy();
        }
        // replies waits until no call is in flight, then runs the handlers on the main looper,
        // after the destruction.
        replies();
        // A handler that ran anyway would have started a screen from the destroyed activity.
        assertNull(shadowOf(screen.get()).peekNextStartedActivity());
    }

    /** Logs in on a new login screen's password page and waits for the reply. */
    private static LoginActivity passwordLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_tab_password));
        View page = page(login, 1);
        type(page, R.id.ed_phone, phone);
        type(page, R.id.ed_password, password);
        // Cleared, so that a toast left by an earlier step cannot end the wait below.
        ShadowToast.reset();
        click(page.findViewById(R.id.bnt_login));
        // The wait ends on either outcome, a started screen or a toast; callers tell them apart
        // with opened or with the latest toast.
        waitFor("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    private static View page(LoginActivity login, int tab) {
        // Each tab's fragment is tagged login_ plus its index; callers tap the password tab before
        // asking for tab 1.
        return login.getSupportFragmentManager().findFragmentByTag("login_" + tab).getView();
    }

    private static Intent opened(Activity from, Class<?> screen) {
        // Peeking leaves the intent in place while waiting; the get on the next line then takes
        // it, so a later opened on the same activity waits for a new start.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Full class names are compared, so a screen with the same simple name in another package
        // would fail.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void clickForToast(View view, String toast) {
        // Resetting first means the wait ends only on a toast shown after this click, and the
        // assert then checks its text.
        ShadowToast.reset();
        click(view);
        waitFor("toast " + toast, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper before the next step.
        idle();
    }

    private static void type(Object parent, int id, String text) {
        // Fields are found from either an activity or a page view, since register screens are
        // activities and login pages are fragment views.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        ((EditText) view).setText(text);
    }

    private static boolean shows(View view, String part) {
        // Checks this view's own text first, then recurses depth-first into its children; the
        // first match anywhere returns true.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        // Testing for ViewGroup in the loop condition ends the loop at once for a plain view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
