/*
 * Tests the web pages that the main screen's navigation entries open, and the two JavaScript
 * interfaces those pages register. Each test starts as a guest through Screens.guest() and clears
 * the session afterwards, so a token from one test never reaches the next. A page is reached by
 * tapping a navigation entry on the main activity and taking the next started CommonActivity. The
 * shadow of its XWebView then gives the last loaded URL and the objects registered as "mars" and
 * "ppm", which the tests call directly in the way the page's script would. settle is called after
 * such calls, so posted work finishes before the assertions run.
 */
package com.zenvirio.mars.ui;

import static com.zenvirio.mars.Screens.logInOn;
import static com.zenvirio.mars.Screens.next;
import static com.zenvirio.mars.Screens.openMain;
import static com.zenvirio.mars.Screens.settle;
import static com.zenvirio.mars.Screens.signIn;
import static com.zenvirio.mars.Screens.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvirio.mars.App;
import com.zenvirio.mars.CommonActivity;
import com.zenvirio.mars.R;
import com.zenvirio.mars.Screens;
import com.zenvirio.mars.ui.fragment.base.WebFragment;
import com.zenvirio.mars.ui.fragment.personal.LoginFragment2;
import com.zenvirio.mars.view.XWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.Encryptor;
import unnamed.JsBridge;
import unnamed.ShareDialog;
import unnamed.UserSession;

/** An H5 page opened from the home tab, its token, share icon and the "mars" and "ppm" bridges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebBridgeTest {

    @BeforeClass
    public static void server() throws Exception {
        Screens.server();
    }

    @Before
    public void guest() {
        Screens.guest();
    }

    @After
    public void end() {
        UserSession.clear();
    }

    @Test
    public void aPageGetsTheUsersTokenAndItsShareIcon() throws Exception {
        signIn("13713000201");
        openMain().findViewById(R.id.rel_navigation_4).performClick();
        CommonActivity page = next();
        String url = shadowOf(web(page)).getLastLoadedUrl();
        // The token travels encrypted in the data query parameter. Everything after this prefix is
        // decrypted with the same key and must equal the session token.
        String base = "https://web.lender.example/investFriend/views/investIndex.html?data=";
        assertTrue(url, url.startsWith(base));
        assertEquals(UserSession.getToken(), Encryptor.decrypt(url.substring(base.length()), "YOUR_KEY"));
        // This page shows its share icon, unlike the page in the next test, and tapping the icon
        // must open a ShareDialog.
        assertTrue(page.findViewById(R.id.titlebar_iv_right).isShown());
        page.findViewById(R.id.titlebar_iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void theMarsBridgeLogsInAndThePageReloadsForTheUser() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rel_navigation_1).performClick();
        CommonActivity page = next();
        XWebView web = web(page);
        // The interface is fetched from the web view's shadow by name and cast to JsBridge, so its
        // methods can be called as typed Java calls.
        JsBridge mars = (JsBridge) shadowOf(web).getJavascriptInterface("mars");
        // As a guest, the bridge hands the page an empty token.
        assertEquals("", mars.getToken());
        assertFalse(page.findViewById(R.id.titlebar_iv_right).isShown());

        mars.login();
        // login() changes the page's host to the login fragment; settle lets that fragment
        // transaction run before it is checked.
        settle(3);
        assertTrue(page.getCurrentFragment() instanceof LoginFragment2);
        String phone = "13713000202";
        logInOn(page, phone);
        // After logging in on the same host, the bridge returns the new token and the host is back
        // on the web fragment. That fragment has reloaded its URL with the phone number, the
        // version and a fresh data parameter.
        assertEquals(UserSession.getToken(), mars.getToken());
        assertTrue(page.getCurrentFragment() instanceof WebFragment);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().contains("novice.html?mobile=" + phone + "&version=1.2.2&data="));

        // toAction(2) must switch the main screen to the tab at index 1, so the check reads the
        // tab host of main rather than the page.
        mars.toAction(2);
        settle(3);
        assertEquals(1, tabs(main).getCurrentTab());
    }

    @Test
    public void thePpmBridgeShowsImagesToastsAndShares() throws Exception {
        openMain().findViewById(R.id.rel_navigation_2).performClick();
        CommonActivity page = next();
        XWebView web = web(page);
        Object ppm = shadowOf(web).getJavascriptInterface("ppm");
        // toast takes a JSON string, and its msg field becomes the toast text.
        call(ppm, "toast", "{\"msg\":\"已领取\",\"type\":0}");
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // open with an image URL must add a fragment tagged AlbumShowDialog to the page's fragment
        // manager.
        call(ppm, "open", "https://image.example/a.png");
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("AlbumShowDialog"));
        call(ppm, "share", "{\"content\":\"一起理财\",\"url\":\"https://web.lender.example/share?id=1\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Back walks the page's own history first.
        shadowOf(web).setCanGoBack(true);
        // Once the shadow reports back history, the back press must call goBack exactly once and
        // leave the activity open instead of finishing it.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    private static XWebView web(CommonActivity page) {
        // Every page opened here uses the same webView id, so one lookup serves all three tests.
        return (XWebView) page.findViewById(R.id.webView);
    }

    /** Calls a method of the page's "ppm" interface with one string, as the page's script does. */
    private static void call(Object bridge, String method, String argument) throws Exception {
        // getMethod finds only public methods that take a single String. setAccessible lets the
        // call through even when the bridge's own class is not public.
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, argument);
        // settle(2) after each call lets the bridge's posted UI work appear before the caller
        // asserts.
        settle(2);
    }
}
