package com.zenvirio.mars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;
import unnamed.AppConfig2;
import unnamed.UserSession;

/**
 * For the tests of the content jobs: a user signed in on the stand-in, the app started to its main
 * screen, the screens the app opens, and what they show.
 */
public final class Screens {

    private Screens() {
    }

    /** Signs the number in (a fresh account on the stand-in unless it exists); its account. */
    public static JsonObject signIn(StandInServer server, String phone) {
        UserSession.setToken(server.rest.login(phone));
        UserSession.setPhone(phone);
        return server.rest.users.get(phone);
    }

    /** Starts the app (guide already seen) and shows the main screen's tab. */
    public static Activity mainTab(int tab) throws Exception {
        Start.routingPrefs().clear();
        Start.routingPrefs().put("SLIDE_VERSION", AppConfig2.versionCode);
        Activity main = Start.launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        settle(20);
        return main;
    }

    /** Opens the screen the app started last and lets it load. */
    public static CommonActivity next() throws InterruptedException {
        Intent intent = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = i;
        }
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        settle(20);
        return host;
    }

    public static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Start.settle(100);
        }
    }

    /** The shown text view holding the text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row showing the text. */
    public static View row(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row that shows the text. */
    public static void tapRow(View root, String text) throws InterruptedException {
        View row = row(root, text);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle(10);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
