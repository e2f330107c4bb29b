/*
 * Builds a container holding one ListView with the id IdRes.optionList, which the picker helper
 * finds by that id.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListPickerHelper's content: the list of options.
 */
public class ListContentView extends LinearLayout {
    public ListContentView(Context context) {
        super(context);
        ListView list = new ListView(context);
        list.setId(IdRes.optionList);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
