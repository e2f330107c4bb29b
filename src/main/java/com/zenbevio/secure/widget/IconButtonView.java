/*
 * A plain Button restyled once in its constructor with a white background and dark grey text.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * The secondary button of the SDK's dialogs (white, dark text).
 */
public class IconButtonView extends Button {
    public IconButtonView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
    }
}
