/*
 * Static helpers for the UI tests. server() starts StandInServer once and keeps it in a shared
 * field. Session helpers then write the account and token straight into UserSession, and screen
 * helpers open MainActivity or CommonActivity hosts from the intents the app records. The lookup
 * helpers walk view trees depth-first to find texts, lists and rows. Time only advances through
 * settle and await, which call Start.settle to run the main looper and give the server's threads
 * real time to answer. started() consumes the application's started-activity list, so the helpers
 * and tests read launches strictly in order.
 */
package com.zenvirio.mars;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenvirio.mars.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.CacheStore;
import unnamed.PrefsStore;
import unnamed.UserSession;

/**
 * What the UI tests share: the stand-in server, a user signed in on it, the app opened as a user
 * opens it, the screens it starts, and what they show.
 */
public final class Screens {

    /**
     * Null until server() runs. signIn, logInOn and BuyTest all dereference it.
     */
    public static StandInServer server;

    /**
     * Only static helpers, so there are no instances.
     */
    private Screens() {
    }

    /** Starts the stand-in before the app (App.onCreate reads its address). */
    public static void server() throws IOException {
        server = StandInServer.start();
    }

    /** A guest who has seen the lucky-money gift, with no pop-up records. */
    public static void guest() {
        UserSession.clear();
        PrefsStore.getDefault().put("green_hand_key", true);
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Signs the number in (a fresh account on the stand-in unless it exists), as a login leaves the app; its account. */
    public static JsonObject signIn(String phone) {
        // Every session field is filled from the server's account map. The token is the one the
        // server issued for this number.
        UserSession.setToken(server.rest.login(phone));
        UserSession.setPhone(phone);
        UserSession.setLoginTime(server.rest.users.get(phone).get("id").getAsLong());
        // Returns the server's account object. BuyTest adds properties to it in place to set up
        // names, cards and passwords.
        return server.rest.users.get(phone);
    }

    /** Logs a registered number in on the login screen on top of the page, with the code the server sent. */
    public static void logInOn(CommonActivity page, String phone) throws InterruptedException {
        // The server login runs first so the number exists there. The token it returns is not
        // used, since the screen logs in itself.
        server.rest.login(phone);
        View login = page.getCurrentFragment().getView();
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        login.findViewById(R.id.tv_login_code).performClick();
        // Polls in 100 ms looper steps, at most 50 of them, until the server has recorded a code
        // for the number. After 50 it goes on without failing.
        for (int i = 0; i < 50 && !server.rest.smsCodes.containsKey(phone); i++) {
            settle(1);
        }
        ((EditText) login.findViewById(R.id.login_code)).setText(server.rest.smsCodes.get(phone));
        login.findViewById(R.id.login_login).performClick();
        // 15 steps give the login request 1.5 s of looper time.
        settle(15);
    }

    /** Starts the app (guide already seen) and shows the main screen's tab. */
    public static Activity mainTab(int tab) throws Exception {
        Start.routingPrefs().clear();
        // Storing the current versionCode as SLIDE_VERSION makes the splash skip the guide, as
        // Start.b_guideSeen shows.
        Start.routingPrefs().put("SLIDE_VERSION", AppConfig2.versionCode);
        Activity main = Start.launch();
        tabs(main).setCurrentTab(tab);
        settle(20);
        return main;
    }

    /** The main screen as the splash opens it, once its first loads have answered. */
    public static MainActivity openMain() throws InterruptedException {
        MainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The body is empty on purpose: each started() call removes one recorded intent, so the
        // loop drains everything the main screen launched while loading.
        while (started() != null) {
            // Only what the user does next counts.
        }
        return main;
    }

    /** The main screen as the splash or a push opens it. */
    public static MainActivity openMain(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume. The 15 settle steps let the first requests
        // answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(15);
        return main;
    }

    /** The main screen on 我的. */
    public static MainActivity mine() throws InterruptedException {
        MainActivity main = openMain();
        tabs(main).setCurrentTab(3);
        settle(20);
        return main;
    }

    /** 我的 → 更多 → 设置, as a logged-in user reaches the settings; the screen's host. */
    public static CommonActivity openSettings() throws InterruptedException {
        MainActivity main = openMain();
        tabs(main).setCurrentTab(3);
        settle(5);
        main.findViewById(R.id.ll_more).performClick();
        // next() builds the host for the screen that ll_more started.
        CommonActivity host = next();
        host.findViewById(R.id.more_setting).performClick();
        settle(3);
        return host;
    }

    /**
     * The tab host, found by android.R.id.tabhost and cast to FragmentTabHost.
     */
    public static FragmentTabHost tabs(Activity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /** The activity the app started next (null when none), taken off the list. */
    public static Intent started() {
        // Reads from the application's shadow, where Robolectric records every started activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started next in its host, as the system would, and lets it load. */
    public static CommonActivity next() throws InterruptedException {
        Intent intent = started();
        assertNotNull("no screen opened", intent);
        // Always builds CommonActivity, whatever component the intent names.
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        settle(20);
        return host;
    }

    /** The pay SDK's next screen. */
    public static BaseActivity sdk() throws Exception {
        // await waits up to 150 steps for the SDK to start something. The intent is then built as
        // BaseActivity, whatever subclass it names.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, await(Screens::started)).setup().get();
        settle(5);
        return screen;
    }

    /** Runs the looper and lets the stand-in answer, in steps of 100 ms. */
    public static void settle(int steps) throws InterruptedException {
        // Each step is 100 ms of looper time and at least 50 ms of real sleep. settle(20) means 2
        // s of looper time and over 1 s of real time.
        for (int i = 0; i < steps; i++) {
            Start.settle(100);
        }
    }

    /** Lets the app run until the value is there (true, or not null). */
    public static <T> T await(Callable<T> value) throws Exception {
        // Returns the first value that is neither null nor Boolean.FALSE, unchanged. A boolean
        // lambda therefore yields TRUE, and a lookup yields the view itself. The limit is 150
        // steps, or 15 s of looper time.
        for (int i = 0; i < 150; i++) {
            T t = value.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Start.settle(100);
        }
        throw new AssertionError("the app did not get there");
    }

    /** The shown text view holding the text (an input, by its hint), or null. */
    public static TextView find(View view, String text) {
        // An EditText matches on its text like any TextView, or when its hint equals the text
        // exactly. isShown is false under any hidden ancestor, so hidden subtrees are walked but
        // never match.
        if (view instanceof TextView && view.isShown() && (((TextView) view).getText().toString().contains(text)
                || view instanceof EditText && text.equals(String.valueOf(((EditText) view).getHint())))) {
            return (TextView) view;
        }
        // The loop condition doubles as the ViewGroup check, so a leaf view runs no iterations.
        // Children are searched in index order, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first list under the view. */
    public static ListView listIn(View view) {
        // The search does not descend into a ListView: the first ListView met depth-first is
        // returned, even if it holds another list.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** The list row showing the text. */
    public static View row(View root, String text) {
        // The text must be on screen, because rowOf follows the parents of whatever find returns.
        return rowOf(find(root, text));
    }

    private static View rowOf(View inRow) {
        View row = inRow;
        // Climbs until the parent is the list, so the row returned is the list's direct child.
        // That is the view getPositionForView accepts.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(View root, String text) throws InterruptedException {
        View row = row(root, text);
        AbsListView list = (AbsListView) row.getParent();
        // The position comes from the row view and the id from the adapter, so the item-click
        // listener gets the same arguments as from a real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle(10);
    }

    /** Scrolls the list row by row until a row (or header) shows the text; that row, or null. */
    public static View scrollTo(ListView list, String text) throws InterruptedException {
        // For a ListView with headers, getAdapter() is the wrapping adapter, so the count includes
        // header rows. That is how a header can match. Each setSelection gets 50 ms so the rows at
        // that position are laid out before the search.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            Start.settle(50);
            TextView found = find(list, text);
            if (found != null) {
                return rowOf(found);
            }
        }
        return null;
    }

    /**
     * The id must belong to a TextView, or the cast fails.
     */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
