/*
 * Checks the default PrefsStore on a Robolectric application. The default is the same object that
 * getInstance returns for "config.xml". Values read back with their own type, a null put leaves
 * the earlier value in place, and a PrefKeys constant is stored under a name other than its own.
 * clear empties the store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    @Test
    public void storesByTypeKeepsDefaultsAndIgnoresNull() {
        PrefsStore.initDefault(RuntimeEnvironment.getApplication());
        PrefsStore store = PrefsStore.getDefault();
        // assertSame, not assertEquals, so getInstance must hand back the cached default instead
        // of building a second store over the same file.
        assertSame(store, PrefsStore.getInstance(RuntimeEnvironment.getApplication(), "config.xml"));

        assertEquals(Integer.valueOf(0), store.get(PrefsStore.PrefKeys.SLIDE_VERSION, 0));
        store.put(PrefsStore.PrefKeys.SLIDE_VERSION, 28);
        store.put(PrefsStore.PrefKeys.PHONE, "13800000000");
        // Putting null must be ignored, so the read below still gets "13800000000" rather than the
        // default "".
        store.put(PrefsStore.PrefKeys.PHONE, null);
        assertEquals(Integer.valueOf(28), store.get(PrefsStore.PrefKeys.SLIDE_VERSION, 0));
        assertEquals("13800000000", store.get(PrefsStore.PrefKeys.PHONE, ""));

        store.put(PrefsStore.PrefKeys.TOKEN, "t");
        assertNotEquals("TOKEN", PrefsStore.PrefKeys.TOKEN);
        // PrefKeys.TOKEN is not the text "TOKEN", so reading by that literal name finds nothing
        // and returns the default.
        assertEquals("", store.get("TOKEN", ""));

        store.clear();
        assertEquals("", store.get(PrefsStore.PrefKeys.PHONE, ""));
    }
}
