package cn.ralsaro.wcd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.ralsaro.wcd.util.sharedpreference.UserInfoSharedPreUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in, a logged-in user, waiting for answers, the next screen. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static final String BACK_OFFICE = "http://www.carservice.example/backoffice/";
    /** The seed's user with vehicles, addresses and orders; its token works without a login. */
    public static final String SEED_PHONE = "13800000001";

    /** Starts the backend stand-in and gives it its seed data again, so each test starts alike. */
    public static void startServer() {
        StubServer.start();
        get(BACK_OFFICE + "reset");
    }

    /** Stores the seed user's session, as a login through PhoneLoginActivity does. */
    public static void loginSeedUser() {
        storeSession(SEED_PHONE, "U10001", "T10001");
    }

    /** The last SMS code the stand-in sent to this phone (it writes it to its log in place of a text). */
    public static String smsCode(String phone) {
        return get(BACK_OFFICE + "sms_code?phone=" + phone).trim();
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** GET of a back-office or app path on the stand-in; answers the body. */
    public static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked to start last, as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = nextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void storeSession(String phone, String uuid, String token) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        UserInfoSharedPreUtils.putBoolean(context, "loginsuccess", true);
        UserInfoSharedPreUtils.putString(context, "uuid", uuid);
        UserInfoSharedPreUtils.putString(context, "token", token);
        UserInfoSharedPreUtils.putString(context, "phone", phone);
    }
}
