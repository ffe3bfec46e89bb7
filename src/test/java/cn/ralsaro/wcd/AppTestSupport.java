package cn.ralsaro.wcd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
import cn.ralsaro.wcd.widget.TranslucentActionBar;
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

    /** The paths of the app's requests that sent a token, uuid or password in a plain-HTTP URL since the reset. */
    public static String plainRequests() {
        return get(BACK_OFFICE + "plain_requests");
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

    /** Logs a new phone in through the stand-in's login paths and stores its session, as PhoneLoginActivity does. */
    public static void loginNewUser(String phone) {
        String login = "http://www.carservice.example/app.php/I_che_app_login/";
        get(login + "msg?act=1&mobile=" + phone);
        JsonObject answer = new Gson().fromJson(get(login + "login?telname=" + phone + "&password=" + smsCode(phone)), JsonObject.class);
        storeSession(phone, answer.get("uuid").getAsString(), answer.get("token").getAsString());
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** For waitFor: the TextView with this id on the screen shows this text. */
    public static Callable<Boolean> textIs(Activity activity, int id, String expected) {
        return () -> text(activity, id).equals(expected);
    }

    /** For waitFor: the TextView with this id under the view shows this text. */
    public static Callable<Boolean> textIs(View view, int id, String expected) {
        return () -> text(view, id).equals(expected);
    }

    /** Row i of a list as its adapter makes it. */
    public static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Row i of a recycler list, bound by its adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** For waitFor: the list has its adapter, with this many rows. */
    public static Callable<Boolean> rows(AdapterView<?> list, int count) {
        return () -> list.getAdapter() != null && list.getAdapter().getCount() == count;
    }

    /** For waitFor: the recycler list has its adapter, with this many rows. */
    public static Callable<Boolean> rows(RecyclerView list, int count) {
        return () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count;
    }

    /** The left (0) or right (2) part of the TranslucentActionBar with this id. */
    public static View titleBarSide(Activity activity, int barId, int side) {
        TranslucentActionBar bar = activity.findViewById(barId);
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(side);
    }

    /** The title of the TranslucentActionBar with this id. */
    public static String titleBarTitle(Activity activity, int barId) {
        return ((TranslucentActionBar) activity.findViewById(barId)).tvTitle.getText().toString();
    }

    /** For waitFor: the app asked to start a screen. */
    public static Callable<Boolean> started() {
        return () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Gives the finished screen's result to the screen that started it, as the system does. */
    public static void handBack(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The app's next request to this path (after /app.php/) gets this text as its answer. */
    public static void answerNext(String path, String body) {
        get(BACK_OFFICE + "break?count=1&path=" + path + "&body=" + android.net.Uri.encode(body));
    }

    /** For waitFor: the stand-in has given the answer that answerNext set for this path. */
    public static Callable<Boolean> answerGiven(String path) {
        return () -> get(BACK_OFFICE + "break?path=" + path).equals("0");
    }

    /** The app's next request to this path (after /app.php/) fails: the stand-in answers HTTP 500. */
    public static void failNext(String path) {
        get(BACK_OFFICE + "break?count=1&status=500&path=" + path);
    }
}
