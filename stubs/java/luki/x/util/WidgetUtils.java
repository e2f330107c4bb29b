// Stand-in for luki.x.util.WidgetUtils of the luki.x library, which no registry serves; its member
// names are the short ones the app calls. Looks up a resource of the app by its name and type
// (Resources.getIdentifier), and turns a list's item position into its adapter position without the
// header rows.
package luki.x.util;

import android.content.Context;
import android.widget.ListView;

public class WidgetUtils {

    public enum ResType {
        DRAWABLE("drawable"), ID("id"), LAYOUT("layout");

        final String typeName;

        ResType(String typeName) {
            this.typeName = typeName;
        }
    }

    /** The resource id of the given name and type, or defResId when there is none. */
    public static int a(Context context, int defResId, String name, ResType type) {
        int id = a(context, name, type);
        return id == 0 ? defResId : id;
    }

    /** The resource id of the given name and type, or 0 when there is none. */
    public static int a(Context context, String name, ResType type) {
        return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
    }

    /** The position among the adapter's own items; negative for a header row. */
    public static int a(ListView listView, int position) {
        return position - listView.getHeaderViewsCount();
    }
}
