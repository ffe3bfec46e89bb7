/*
 * Drives the sign-in, settings and web-page screens end to end under Robolectric, one user journey
 * per test. Each test opens a screen with open(...).get(), taps views by id, then takes the screen
 * that tap started with startNext and checks it. Steps that wait on a network reply use waitFor or
 * waitForToast, and posted or delayed UI work is run by idling the main looper. Results are
 * checked three ways: on screen, in the values UserInfoSharedPreUtils stores, and by fetching
 * pages with get. startServer runs before every test, and the settings tests sign in first with
 * loginSeedUser.
 */
package cn.ralsaro.wcd.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.MainActivity;
import cn.ralsaro.wcd.ui.activity.FeedbackActivity;
import cn.ralsaro.wcd.ui.activity.PhoneLoginActivity;
import cn.ralsaro.wcd.ui.activity.SettingActivity;
import cn.ralsaro.wcd.ui.activity.WebableActivity;
import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;

import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.get;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.loginSeedUser;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.plainRequests;
import static cn.ralsaro.wcd.AppTestSupport.setText;
import static cn.ralsaro.wcd.AppTestSupport.smsCode;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.startServer;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.titleBarTitle;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static cn.ralsaro.wcd.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    /**
     * Eleven digits with a leading 1, so it passes the phone checks that refuse "23912345678"
     * (leading 2) and "1391234567" (ten digits) below.
     */
    private static final String NEW_PHONE = "13912345678";
    /**
     * The application context, used to read the login state that UserInfoSharedPreUtils stores.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void logsInWithTheSmsCodeFromTheMineTab() {
        // tab_order goes in as the string "3", not an int. The comment below and the test name tie
        // it to the Mine tab.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        click(main, R.id.tv_feedback); // logged out: openLoginIfLoggedOut() opens the login screen
        final PhoneLoginActivity login = startNext(PhoneLoginActivity.class);
        setText(login, R.id.et_username, NEW_PHONE);
        click(login, R.id.btn_get_ver);
        // Sending the code waits on a reply, so the toast is polled for rather than read at once.
        waitForToast("验证码已发送，请注意查收！");
        Button codeButton = (Button) login.findViewById(R.id.btn_get_ver);
        // The countdown starts at 60s and keeps the button disabled while it runs.
        assertEquals("60s", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        // The looper clock moves one second past the 60-second countdown so its last tick has run
        // before the reset is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // smsCode gives the code issued for this number, so the login succeeds without any typed
        // secret.
        setText(login, R.id.et_phone_yzm, smsCode(NEW_PHONE));
        click(login, R.id.bt_login_btn);
        // Login finishes the screen only after the reply arrives, so the check is polled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        startNext(MainActivity.class);
        // The message is the whole plainRequests() value, so a failure prints what was recorded.
        assertFalse(plainRequests(), plainRequests().contains("I_che_app_login/login"));
        assertTrue(UserInfoSharedPreUtils.getBoolean(app, "loginsuccess", false));
        assertEquals(NEW_PHONE, UserInfoSharedPreUtils.getString(app, "phone", null));
        String uuid = UserInfoSharedPreUtils.getString(app, "uuid", null);
        String token = UserInfoSharedPreUtils.getString(app, "token", null);
        // Reads the profile with the stored uuid and token. Its JSON must carry telname equal to
        // the new number, which shows the session works outside the app too.
        assertTrue(get("http://www.app-host.example/app.php/I_che_app_personal_information/personal_information_view?uuid="
                + uuid + "&token=" + token).contains("\"telname\":\"" + NEW_PHONE + "\""));
    }

    @Test
    public void loginChecksItsInputAndOpensTheTerms() {
        PhoneLoginActivity login = open(PhoneLoginActivity.class, intent(PhoneLoginActivity.class)).get();
        click(login, R.id.btn_get_ver);
        // The empty-field check runs before any request, so the latest toast can be read straight
        // away.
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.et_username, "23912345678");
        click(login, R.id.btn_get_ver);
        assertEquals("手机号码有误！", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.et_username, "1391234567");
        click(login, R.id.btn_get_ver);
        assertEquals("手机号码有误！", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.et_username, NEW_PHONE);
        // With a valid number but no code, the code check is what stops the login.
        click(login, R.id.bt_login_btn);
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        setText(login, R.id.et_phone_yzm, "000000");
        click(login, R.id.bt_login_btn);
        // A wrong code is refused by the reply, so this toast comes later and is polled for.
        waitForToast("验证码错误！");
        assertFalse(UserInfoSharedPreUtils.getBoolean(app, "loginsuccess", false));
        // After a refused code nothing must be stored and no screen started.
        assertEquals(null, nextStartedActivity());

        click(login, R.id.ll_terms_that);
        WebableActivity terms = startNext(WebableActivity.class);
        assertEquals("隐私条款说明", titleBarTitle(terms, R.id.actionbar));
        // loadedUrl reads the address the page's WebView last loaded.
        assertEquals("http://www.app-host.example/app.php/User_agreement/app_agree", loadedUrl(terms));
    }

    @Test
    public void settingsShowVersionAndPagesAndLogOut() {
        // Sign in first, so the settings screen shows its logged-in state.
        loginSeedUser();
        SettingActivity setting = open(SettingActivity.class, intent(SettingActivity.class)).get();
        assertEquals("版本号：1.0", text(setting, R.id.setting_version));
        click(setting, R.id.rl_privacy_policy);
        WebableActivity privacy = startNext(WebableActivity.class);
        assertEquals("隐私条款说明", titleBarTitle(privacy, R.id.actionbar));
        assertEquals("http://www.carapp.example/app.php/User_agreement/app_agree", loadedUrl(privacy));
        click(setting, R.id.rl_terms_service);
        WebableActivity terms = startNext(WebableActivity.class);
        assertEquals("服务条款说明", titleBarTitle(terms, R.id.actionbar));
        // Here the test checks only that the terms address serves a page with a <title>, not the
        // exact address.
        assertTrue(get(loadedUrl(terms)).contains("<title>"));

        click(setting, R.id.rl_log_out);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Logout asks first. The positive button confirms, and idling the looper runs the work
        // that click posts.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserInfoSharedPreUtils.getBoolean(app, "loginsuccess", false));
        assertEquals(null, UserInfoSharedPreUtils.getString(app, "token", null));
        assertTrue(setting.isFinishing());
        // After logout, MainActivity is started with the Mine tab checked and the signed-out label
        // shown.
        MainActivity main = startNext(MainActivity.class);
        assertEquals(R.id.tab_mine, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertEquals("点击登录", text(main, R.id.txt_username));

        // When signed out, the same row reads 马上登录 and opens the login screen.
        SettingActivity again = open(SettingActivity.class, intent(SettingActivity.class)).get();
        assertEquals("马上登录", text(again, R.id.tv_log_out));
        click(again, R.id.rl_log_out);
        startNext(PhoneLoginActivity.class);
    }

    @Test
    public void evaluateDialogOpensTheStoreOrFeedbackOrCloses() {
        loginSeedUser();
        SettingActivity setting = open(SettingActivity.class, intent(SettingActivity.class)).get();
        click(setting, R.id.rl_evaluate_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The store option closes the dialog and starts an ACTION_VIEW intent whose data ends with
        // this package's details id.
        dialog.findViewById(R.id.tv_evaluate_store).performClick();
        assertFalse(dialog.isShowing());
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("details?id=cn.ralsaro.wcd"));

        click(setting, R.id.rl_evaluate_us);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_evaluate_feedback).performClick();
        startNext(FeedbackActivity.class);

        // Cancel only closes the dialog. nextStartedActivity stays null.
        click(setting, R.id.rl_evaluate_us);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_evaluate_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void drivingGuidePageSharesThroughWeChat() {
        // The page gets its address, title and id as string extras.
        Intent guide = intent(WebableActivity.class)
                .putExtra("intent_url", "http://www.carservice.example/app.php/I_che_app_driving_assistant/tyre")
                .putExtra("title", "轮胎").putExtra("id", "1");
        WebableActivity page = open(WebableActivity.class, guide).get();
        assertEquals("http://www.carservice.example/app.php/I_che_app_driving_assistant/tyre", loadedUrl(page));
        // Slot 2 of the action bar is the share text view.
        TextView share = (TextView) titleBarSide(page, R.id.actionbar, 2);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The mRlWechat row closes the sheet either way. Here it shows the not-detected toast,
        // because no such app is present in the test environment.
        sheet.findViewById(R.id.mRlWechat).performClick();
        assertEquals("没有检测到微信", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        // The share version of the page must also be served as HTML.
        assertTrue(get("http://www.carservice.example/app.php/I_che_app_driving_assistant/tyre_share").contains("<title>"));
    }

    @Test
    public void webScreenOpensFromItsOwnStarter() {
        // The class's own starter passes no extras, and the page must still show its web view
        // wrapper.
        WebableActivity.startActivity(open(SettingActivity.class, intent(SettingActivity.class)).get()); // no extras
        WebableActivity page = startNext(WebableActivity.class);
        assertTrue(page.findViewById(R.id.webViewWrapper).isShown());
    }

    /**
     * Takes the first child of webViewWrapper to be the WebView. A different first child would
     * make the cast fail, and getLastLoadedUrl returns the last address passed to it.
     */
    private static String loadedUrl(WebableActivity page) {
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webViewWrapper)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
