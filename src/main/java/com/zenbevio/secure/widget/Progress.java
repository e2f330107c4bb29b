/*
 * Builds and shows a small dialog with an animated mark and a message. The caller keeps the
 * returned dialog and must dismiss it, because it cannot be cancelled.
 */
package com.zenbevio.secure.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.CardNoFormatter;

/**
 * The "please wait" dialog of the SDK's requests.
 */
public class Progress {
    public static Dialog show(Context context, String message) {
        Dialog dialog = new Dialog(context);
        CardNoFormatter.setupDialog(dialog);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = CardNoFormatter.dipToPx(context, 16);
        root.setPadding(pad, pad, pad, pad);
        // The mark is a square twice the 16dp padding, so 32dp on a side.
        root.addView(new ProgressImageView(context), new LinearLayout.LayoutParams(pad * 2, pad * 2));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        // Not cancelable, so neither the back key nor a tap outside closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
