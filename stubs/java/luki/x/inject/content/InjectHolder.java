// Stand-in for luki.x.inject.content.InjectHolder of the luki.x library, which no registry serves.
// Holds one list row; findViewByString finds the row's view whose tag is the text of the given
// string resource (rows tag their views with the name of the bean value they show).
package luki.x.inject.content;

import android.view.View;

public class InjectHolder {
    private final View itemView;

    public InjectHolder(View itemView) {
        this.itemView = itemView;
    }

    public View findViewByString(int stringResId) {
        return itemView.findViewWithTag(itemView.getResources().getString(stringResId));
    }
}
