/*
 * Checks CacheStore's per-entry lifetime: an entry put with lifetime 1 is gone once that time has
 * passed, one put without a lifetime stays, and clear() drops every entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheStoreTest {

    @Test
    public void entryExpiresAfterItsLifetime() throws Exception {
        CacheStore store = CacheStore.getInstance(RuntimeEnvironment.getApplication());
        store.put("pt", 3, 1);
        store.put("kept", "v");
        assertEquals(3, store.get("pt"));
        // Sleeps just past one second so that the entry with lifetime 1 has expired.
        Thread.sleep(1100);
        assertNull(store.get("pt"));
        assertEquals("v", store.get("kept"));
        store.clear();
        assertNull(store.get("kept"));
    }
}
