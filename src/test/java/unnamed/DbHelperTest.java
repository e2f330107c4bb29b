/*
 * Checks that a ProjectBean left at its defaults acts as a query matching any saved project, for
 * both findFirst and delete.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenvirio.mars.bean.ProjectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbHelperTest {

    @Test
    public void blankQueryBeanFindsAndDeletesTheSavedProject() {
        // The home page keeps its recommended project this way: a new ProjectBean (type -1) is
        // the query, the saved project has the server's type.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        ProjectBean saved = new ProjectBean();
        saved.title = "p1";
        saved.type = 1;
        db.save(saved);
        // The saved bean's type is 1, not the query's default, so the match cannot depend on type.
        assertEquals("p1", db.findFirst(new ProjectBean()).title);
        db.delete(new ProjectBean());
        assertNull(db.findFirst(new ProjectBean()));
    }
}
