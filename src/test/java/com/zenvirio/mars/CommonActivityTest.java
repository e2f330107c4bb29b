/*
 * Robolectric tests of how CommonActivity hosts BaseFragment screens, opened by intents whose
 * "_CLASS" extra names the fragment class. Opener keeps the last values passed to
 * onFragmentResult, so a test can check that a finished child's result code, request code and data
 * reach the fragment that opened it. Each open or finish is followed by idle() before
 * getCurrentFragment, isHidden or isFinishing is read. The last test shows that a fragment outside
 * CommonActivity turns startActivity into an intent for a new CommonActivity that carries the
 * fragment class and the extras.
 */
package com.zenvirio.mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** How screens open, stack and report results inside CommonActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CommonActivityTest {

    /**
     * A bare screen with an empty FrameLayout as its view. The fields hold whatever the host last
     * reported to it.
     */
    public static class Opener extends BaseFragment {
        int reported = 99;
        int openedWith;
        Bundle data;

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(getContext());
        }

        /**
         * The parameters come as result code then request code, the reverse of
         * Activity.onActivityResult, and the fields are assigned to match.
         */
        @Override
        protected void onFragmentResult(int resultCode, int requestCode, Bundle data) {
            reported = resultCode;
            openedWith = requestCode;
            this.data = data;
        }
    }

    /**
     * Only a second fragment class to open. It inherits the empty view and the result recording.
     */
    public static class Child extends Opener {
    }

    /**
     * Runs every task queued on the main looper. Screen switches are read right after it, so
     * anything the host posts to the looper has run by then.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screensStackInTheHostAndReportToTheirOpener() {
        // "_CLASS" names the fragment the host creates as its first screen, which
        // getCurrentFragment returns below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("_CLASS", Opener.class).putExtra("_TITLE", "T");
        CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        Opener opener = (Opener) host.getCurrentFragment();

        // An intent aimed at a fragment class, with "_TAG" as the tag the child gets (checked two
        // lines down). 7 is the request code the opener should get back.
        opener.startActivityForResult(new Intent(host, Child.class).putExtra("_TAG", "c"), 7);
        idle();
        Child child = (Child) host.getCurrentFragment();
        assertEquals("c", child.getTag());
        // The opener is hidden, not removed, so the later assertSame finds the same instance.
        assertTrue(opener.isHidden());
        Bundle data = new Bundle();
        data.putString("k", "v");
        // setResult has to come before finish, because the result is delivered when the child
        // closes.
        child.setResult(BaseFragment.RESULT_OK, data);
        child.finish();
        idle();
        assertSame(opener, host.getCurrentFragment());
        assertFalse(opener.isHidden());
        assertEquals(BaseFragment.RESULT_OK, opener.reported);
        assertEquals(7, opener.openedWith);
        assertEquals("v", opener.data.getString("k"));

        // A second round with request code 8 and no setResult. Pressing back closes the child and
        // reports RESULT_CANCEL with 8.
        opener.startActivityForResult(new Intent(host, Child.class), 8);
        idle();
        host.onBackPressed();
        idle();
        assertEquals(BaseFragment.RESULT_CANCEL, opener.reported);
        assertEquals(8, opener.openedWith);
        // The first back only popped the child. With the opener alone left, the next back finishes
        // the host at once, so no idle is needed before the check.
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void afterARecreateBackReturnsToTheScreenBelow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("_CLASS", Opener.class);
        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        // The child is on top when the activity is recreated, so the stack must come back from
        // saved state.
        controller.get().getCurrentFragment().startActivityForResult(new Intent(controller.get(), Child.class), 7);
        idle();

        // recreate() returns a new activity instance. The earlier controller.get() result must not
        // be used after this.
        CommonActivity host = controller.recreate().get();
        host.onBackPressed();
        idle();
        assertEquals(Opener.class, host.getCurrentFragment().getClass());
        assertFalse(host.getCurrentFragment().isHidden());
        assertFalse(host.isFinishing());
    }

    @Test
    public void outsideCommonActivityAScreenOpensInANewOne() {
        // A plain FragmentActivity, not CommonActivity. commitNow attaches the opener before
        // startActivity is called.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Opener opener = new Opener();
        other.getSupportFragmentManager().beginTransaction().add(opener, "o").commitNow();

        opener.startActivity(new Intent(other, Child.class).putExtra("_TITLE", "x"));
        // The launch goes through the hosting activity, so its shadow records the intent. The
        // class and title are carried over into a CommonActivity intent.
        Intent started = shadowOf(other).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Child.class, started.getSerializableExtra("_CLASS"));
        assertEquals("x", started.getStringExtra("_TITLE"));
    }
}
