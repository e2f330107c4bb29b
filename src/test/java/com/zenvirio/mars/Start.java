/*
 * Also holds the launch and timing helpers that Screens uses. The tests run in name order, so
 * a_firstStart precedes b_guideSeen, and both clear the preferences the splash routes by, which
 * are reached by reflection. launch polls the application's started-activity list in 100 ms looper
 * steps until the splash opens something, then builds that activity and lets it load. show lays
 * out and draws the decor view at the display size after fixing the tab indicators, writes a PNG
 * and prints the visible texts. main runs the class through JUnitCore outside a build tool.
 */
package com.zenvirio.mars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvirio.mars.ui.StartActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.PrefsStore;

/**
 * The app's start in its host: starts the stand-in server, launches StartActivity with App under
 * Robolectric, lets the splash run out, follows the activity it opens, saves
 * target/screens/&lt;activity&gt;.png and prints the texts on screen. Run first as a first start (the
 * guide), then with the guide already seen (the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Start {

    /** Longest real time the splash may take before it opens the next screen. */
    private static final long SPLASH_TIMEOUT_MS = 20000;

    /**
     * Failure traces go to stderr, and the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void server() throws IOException {
        // Starts the server so the app can reach it. The returned instance is not kept here.
        StandInServer.start();
    }

    @Test
    public void a_firstStart() throws Exception {
        // Without SLIDE_VERSION the splash treats this as a first start and opens the guide.
        routingPrefs().clear();
        show(launch());
    }

    @Test
    public void b_guideSeen() throws Exception {
        routingPrefs().clear();
        // The current versionCode marks the guide as seen for this build, so the splash goes to
        // the main screen.
        routingPrefs().put("SLIDE_VERSION", AppConfig2.versionCode);
        show(launch());
    }

    /**
     * The preferences the splash routes by. StartActivity keeps the store of the App it first ran
     * with in a static field, and Robolectric keeps that across the tests of a run.
     */
    public static PrefsStore routingPrefs() throws Exception {
        // Reads the private static field "prefs" by name, with get(null) because it is static.
        // Renaming the field makes this throw NoSuchFieldException.
        Field prefs = StartActivity.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        return (PrefsStore) prefs.get(null);
    }

    /** Starts StartActivity and returns the activity the splash opens. */
    public static Activity launch() throws Exception {
        // setup() runs the splash through resume. What it starts is recorded by the application's
        // shadow, not shown.
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent next = null;
        // The deadline is in real time. Each settle(100) sleeps at least 50 ms, so there are at
        // most 400 rounds in 20 s.
        long end = System.currentTimeMillis() + SPLASH_TIMEOUT_MS;
        while (next == null && System.currentTimeMillis() < end) {
            settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash opened no screen within " + SPLASH_TIMEOUT_MS + " ms");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        // 30 rounds give the opened screen 3 s of looper time and at least 1.5 s of real time for
        // its first loads.
        for (int i = 0; i < 30; i++) {
            settle(100);
        }
        return activity;
    }

    /** Runs the main looper for the given fake time, giving background requests real time to answer. */
    public static void settle(long millis) throws InterruptedException {
        // Order matters. idleFor advances the fake clock and runs what falls due, and the sleep
        // lets network threads answer. The final idle runs what they posted back meanwhile;
        // without it those replies would wait for the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the activity's screen as target/screens/NAME.png and prints its texts. */
    public static void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Runs before measuring, because moving the indicators changes the layout.
        placeTabIndicators(root);
        // From the qualifiers w360dp-h640dp-mdpi at density 1, this gives 360 by 640 pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the whole decor view to the display size, whatever layout the window
        // gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn because the class runs in GraphicsMode NATIVE.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by the activity's simple name, so each run overwrites the last image for that
        // screen.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    /**
     * Robolectric's TabHost shadow adds each tab's indicator to the TabHost itself, over its content;
     * they are moved into the TabWidget, where Android's TabHost puts them, before the screen is drawn.
     */
    private static void placeTabIndicators(View view) {
        if (view instanceof TabHost && ((TabHost) view).getTabWidget() != null) {
            TabHost host = (TabHost) view;
            TabWidget tabs = host.getTabWidget();
            // Child 0 is left in place as the TabHost's own layout, and every later child is an
            // indicator. Index 1 is taken each time because removing it shifts the next one down.
            while (host.getChildCount() > 1) {
                View indicator = host.getChildAt(1);
                host.removeViewAt(1);
                // Equal weights of 1 with width 0 split the TabWidget's width evenly between the
                // tabs.
                indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                tabs.addView(indicator);
            }
            // getCurrentTab is -1 before any tab is chosen, and max clamps that to the first tab.
            tabs.setCurrentTab(Math.max(0, host.getCurrentTab()));
            // Returns without searching inside the TabHost, so only the outermost TabHost on a
            // path is fixed.
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                placeTabIndicators(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden view and its whole subtree print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // One line per non-blank text, trimmed and indented, with inner line breaks turned
                // into spaces.
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
