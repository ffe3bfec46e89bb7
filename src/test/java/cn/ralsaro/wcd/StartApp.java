/*
 * Starts the stub server and copies saved preference values into the app before the launcher
 * activity is built. It then follows each activity that the app starts through runCourse, and can
 * tap one view named by a system property and follow again. At the end it prints the visible
 * texts, renders the decor view to a PNG and writes both preference files back out, so restore and
 * save must run first and last.
 */
package cn.ralsaro.wcd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.Properties;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the launcher activity from the manifest with the backend stand-in
 * up and the device clock set to the machine's time, lets the app run its course, prints the screen that
 * shows and writes target/start-screen.png. -Dclick=ID taps that view on the screen that shows, then goes
 * on. The app's stored settings are kept in target/start-state.properties from one start to the next
 * (delete it for a first start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Only these two preference files are saved; anything the app writes to other preference files
     * is lost between starts.
     */
    private static final String[] PREFERENCES = {"user_info", "setting"};
    /**
     * This is a relative path, resolved against the working directory the test runs in.
     */
    private final File state = new File("target/start-state.properties");

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Restoring comes before the launcher activity is built, so its onCreate already sees the
        // stored login and settings.
        restore(app);
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = runCourse(start(launch));
        String click = System.getProperty("click");
        if (click != null) {
            // The property holds an id resource name, looked up in the app's package. The view is
            // found on whichever activity the first course ended on.
            activity.findViewById(app.getResources().getIdentifier(click, "id", app.getPackageName())).performClick();
            activity = runCourse(activity);
        }
        print(activity);
        save(app);
    }

    /** Follows each screen the app starts until nothing more happens for three seconds. */
    private static Activity runCourse(Activity activity) throws Exception {
        // quiet counts 100ms rounds in which nothing was started and goes back to 0 on each start,
        // so the course ends after 30 quiet rounds, about 3s. Each round advances the looper's
        // clock and also sleeps in real time, so answers from request threads can arrive.
        for (int quiet = 0; quiet < 30; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("-> " + next.getComponent().getShortClassName());
                // The newly started activity becomes the one returned; earlier ones stay created
                // but are no longer followed.
                activity = start(next);
                quiet = 0;
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be followed
        // here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Uses the decor view's laid-out size. Native graphics mode makes draw produce real pixels
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped. Texts print depth-first, a parent before its
        // children, and empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void restore(Context context) throws Exception {
        if (!state.exists()) {
            return;
        }
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(state)) {
            properties.load(in);
        }
        for (String key : properties.stringPropertyNames()) {
            // Keys have the form file/key, and the limit of 2 keeps any further slashes in the
            // key. 'b:true' comes back as a boolean; any other value is a string with its
            // two-character tag removed, so 's:abc' gives 'abc'.
            String[] parts = key.split("/", 2);
            String value = properties.getProperty(key);
            SharedPreferences.Editor editor = context.getSharedPreferences(parts[0], Context.MODE_PRIVATE).edit();
            if (value.startsWith("b:")) {
                editor.putBoolean(parts[1], Boolean.parseBoolean(value.substring(2)));
            } else {
                editor.putString(parts[1], value.substring(2));
            }
            // commit writes each entry synchronously before the next is read.
            editor.commit();
        }
    }

    private void save(Context context) throws Exception {
        Properties properties = new Properties();
        for (String name : PREFERENCES) {
            // Only Booleans keep their type. Every other value is written with 's:' and comes back
            // as a String, and null values are dropped.
            for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    properties.setProperty(name + "/" + entry.getKey(), (value instanceof Boolean ? "b:" : "s:") + value);
                }
            }
        }
        // The file is rewritten whole, so keys no longer present in the preferences disappear from
        // it.
        try (FileOutputStream out = new FileOutputStream(state)) {
            properties.store(out, "stored settings of the last start");
        }
    }
}
