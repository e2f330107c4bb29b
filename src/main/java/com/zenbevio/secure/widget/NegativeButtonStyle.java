/*
 * A plain Button restyled once in its constructor with a colored background and white text;
 * nothing else differs from Button.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

/**
 * The main action button of the SDK's dialogs (orange, white text).
 */
public class NegativeButtonStyle extends Button {
    public NegativeButtonStyle(Context context) {
        super(context);
        setBackgroundColor(0xfffe5000);
        setTextColor(Color.WHITE);
    }
}
