package com.zenvirio.mars.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubserver.StandInServer;
import unnamed.CacheStore;
import unnamed.PrefsStore;
import unnamed.UserSession;

/** What the main-screen, web, push and settings tests share: the app as a user opens it, and the screens it starts. */
public final class UserPaths {

    static StandInServer server;

    private UserPaths() {
    }

    /** Starts the stand-in before the app (App.onCreate reads its address). */
    static void server() throws IOException {
        server = StandInServer.start();
    }

    /** A guest who has seen the lucky-money gift, with no pop-up records. */
    static void guest() {
        UserSession.clear();
        PrefsStore.getDefault().put("green_hand_key", true);
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** Logs a fresh number in, as a login leaves the app; its account on the server. */
    static JsonObject login(String mobile) {
        UserSession.setToken(server.rest.login(mobile));
        UserSession.setPhone(mobile);
        UserSession.setLoginTime(server.rest.users.get(mobile).get("id").getAsLong());
        return server.rest.users.get(mobile);
    }

    /** Logs a registered number in on the login screen on top of the page, with the code the server sent. */
    static void logInOn(CommonActivity page, String mobile) throws InterruptedException {
        server.rest.login(mobile);
        ((EditText) page.findViewById(R.id.login_account)).setText(mobile);
        page.findViewById(R.id.tv_login_code).performClick();
        for (int i = 0; i < 50 && !server.rest.smsCodes.containsKey(mobile); i++) {
            settle(100);
        }
        ((EditText) page.findViewById(R.id.login_code)).setText(server.rest.smsCodes.get(mobile));
        page.findViewById(R.id.login_login).performClick();
        settle(1500);
    }

    /** 我的 → 更多 → 设置, as a logged-in user reaches the settings; the screen's host. */
    public static CommonActivity openSettings() throws InterruptedException {
        MainActivity main = openMain();
        tabs(main).setCurrentTab(3);
        settle(500);
        main.findViewById(R.id.ll_more).performClick();
        CommonActivity host = openNext();
        host.findViewById(R.id.more_setting).performClick();
        settle(300);
        return host;
    }

    /** The main screen as the splash opens it, once its first loads have answered. */
    static MainActivity openMain() throws InterruptedException {
        MainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        while (next() != null) {
            // Only what the user does next counts.
        }
        return main;
    }

    /** The main screen as the splash or a push opens it. */
    static MainActivity openMain(Intent intent) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(1500);
        return main;
    }

    static FragmentTabHost tabs(Activity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    /** Runs the looper and lets the stand-in answer for about the given time. */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Start.settle(100);
        }
    }

    /** The activity the app started last (null when none), taken off the list. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started last in its host, as the system would. */
    static CommonActivity openNext() throws InterruptedException {
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, next()).setup().get();
        settle(500);
        return host;
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
