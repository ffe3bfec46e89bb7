/*
 * Robolectric tests of start-up against the test server started in setUp. WelcomeActivity goes to
 * the guide on first start. Once the guide state is saved, it goes to MainActivity after about two
 * seconds, even when the device report gets an odd answer. Two more tests check MainActivity's
 * tab_order extra and OpenCityActivity's back button.
 */
package cn.ralsaro.wcd.ui;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.ui.activity.GuideActivity;
import cn.ralsaro.wcd.ui.activity.OpenCityActivity;
import cn.ralsaro.wcd.ui.activity.WelcomeActivity;

import static cn.ralsaro.wcd.AppTestSupport.answerNext;
import static cn.ralsaro.wcd.AppTestSupport.answerGiven;
import static cn.ralsaro.wcd.AppTestSupport.click;
import static cn.ralsaro.wcd.AppTestSupport.intent;
import static cn.ralsaro.wcd.AppTestSupport.nextStartedActivity;
import static cn.ralsaro.wcd.AppTestSupport.open;
import static cn.ralsaro.wcd.AppTestSupport.startNext;
import static cn.ralsaro.wcd.AppTestSupport.text;
import static cn.ralsaro.wcd.AppTestSupport.titleBarSide;
import static cn.ralsaro.wcd.AppTestSupport.titleBarTitle;
import static cn.ralsaro.wcd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        cn.ralsaro.wcd.AppTestSupport.startServer();
    }

    /**
     * No guide state is stored, so welcome goes to the guide, and the guide's start button opens
     * the main screen with its tabs shown.
     */
    @Test
    public void firstStartShowsTheGuideThenTheMainScreen() {
        open(WelcomeActivity.class, intent(WelcomeActivity.class));
        GuideActivity guide = startNext(GuideActivity.class);
        click(guide, R.id.bt_guide_start);
        MainActivity main = startNext(MainActivity.class);
        assertTrue(main.findViewById(R.id.main_tabs).isShown());
    }

    @Test
    public void secondStartOpensTheMainScreenAfterTwoSeconds() {
        cn.ralsaro.wcd.util.sharedpreference.SettingSharedPreUtils.putGuideState(RuntimeEnvironment.getApplication(), true);
        open(WelcomeActivity.class, intent(WelcomeActivity.class));
        // The main screen starts between 1900 and 2100 ms of looper time: nothing is started after
        // 1.9 s, and it is started after 200 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        startNext(MainActivity.class);
    }

    @Test
    public void startGoesOnWhenTheDeviceReportGetsAnOddAnswer() throws InterruptedException {
        cn.ralsaro.wcd.util.sharedpreference.SettingSharedPreUtils.putGuideState(RuntimeEnvironment.getApplication(), true);
        cn.ralsaro.wcd.AppTestSupport.loginSeedUser(); // a logged-in start reports the device
        // An empty body, an empty JSON object and an HTML error page are each queued as the next
        // userinfo answer; start must still reach the main screen each time.
        for (String odd : new String[]{"", "{}", "<html>502 Bad Gateway</html>"}) {
            answerNext("I_che_app_get_userinfo/userinfo", odd);
            open(WelcomeActivity.class, intent(WelcomeActivity.class));
            waitFor(answerGiven("I_che_app_get_userinfo/userinfo"));
            // The real sleeps, 30 of 10 ms, give the request's thread wall-clock time, and each
            // idle runs what it posted to the main looper.
            for (int i = 0; i < 30; i++) { // the answer reaches the screen
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Then the two-second start delay is idled through in looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            startNext(MainActivity.class);
        }
    }

    @Test
    public void logoutOpensTheTabThatTabOrderNames() {
        MainActivity main = open(MainActivity.class, intent(MainActivity.class).putExtra("tab_order", "3")).get();
        // tab_order "3" selects the mine tab's button.
        assertEquals(R.id.tab_mine, ((android.widget.RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
    }

    @Test
    public void openCityShowsThePromptAndGoesBack() {
        OpenCityActivity city = open(OpenCityActivity.class, intent(OpenCityActivity.class)).get();
        assertEquals("目前只有以下城市开放，其他城市暂未开放", text(city, R.id.tv_prompt));
        assertEquals("选择城市", titleBarTitle(city, R.id.titlebar));
        // The title bar's side view 0 acts as back and finishes the screen.
        titleBarSide(city, R.id.titlebar, 0).performClick();
        assertTrue(city.isFinishing());
    }
}
