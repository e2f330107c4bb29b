/*
 * Thin layer over MessageDialog that exposes its positive and negative buttons as first and
 * second.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Two-button confirmation over the message dialog. Mode 1 confirms a sale-start reminder, mode 2
 * asks a question set by the caller; the first button (left) and the second (right) are set
 * separately, and the first one may be hidden.
 */
public class ConfirmDialog extends MessageDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        // Any other mode leaves the title as it was.
        if (mode == 1) {
            setTitle("开售时将以闹钟提醒您");
        }
    }

    public void setFirstButton(String text, View.OnClickListener l, int visibility) {
        setPositiveButton(text, l);
        // Visibility takes a View constant such as View.GONE, applied after the button is set up.
        positiveButton.setVisibility(visibility);
    }

    public void setSecondButton(String text, View.OnClickListener l) {
        setNegativeButton(text, l);
    }

    public void setSecondButtonText(String text) {
        // Only the text changes; the listener stays.
        negativeButton.setText(text);
    }
}
