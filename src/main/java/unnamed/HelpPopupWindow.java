/*
 * Shows a help text in a popup whose size follows the text and whose background drawable has an
 * arrow. arrowMode records which setter ran last (1 for setTopText, 2 for setRightText) and
 * chooses which pair of backgrounds is used. showAt and showAsDropDown then switch to the variant
 * that matches where the popup actually appears. Each setter resizes the window, so call it before
 * showing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenvirio.mars.R;

public class HelpPopupWindow extends PopupWindow {

    private int arrowMode;
    private TextView textView;

    @SuppressLint("InflateParams")
    public HelpPopupWindow(Context context, String text) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_help, null);
        textView = (TextView) contentView.findViewById(R.id.window_help);
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(true);
        // With a transparent background drawable set, together with outside-touchable and
        // focusable, touches outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));

        setTopText(text);
    }

    public void setTopText(String text) {
        arrowMode = 1;
        textView.setBackgroundResource(R.drawable.popup_window_bg);
        textView.setText(text);

        // 设置PopupWindow的宽高
        textView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the text view reports its natural size, and
        // that becomes the window size.
        setWidth(textView.getMeasuredWidth());
        setHeight(textView.getMeasuredHeight());
    }

    public void setRightText(String text) {
        arrowMode = 2;
        textView.setBackgroundResource(R.drawable.popup_window_bg_right);
        textView.setText(text);

        // 设置PopupWindow的宽高
        textView.measure(0, 0);
        setWidth(textView.getMeasuredWidth());
        setHeight(textView.getMeasuredHeight());
    }

    /**
     * Always places the popup above targetView, so it always uses the _top backgrounds.
     */
    public void showAt(View targetView) {
        if (arrowMode == 1) {
            textView.setBackgroundResource(R.drawable.popup_window_bg_top);
        } else {
            textView.setBackgroundResource(R.drawable.popup_window_bg_right_top);
        }

        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        // Example: a target at (100, 500), 200 px wide, with an offset of 90 px from
        // UiUtils.dipToPx gives x = 210 and y = 500 minus the popup height. The popup's bottom
        // then touches the target's top.
        int x = location[0] + targetView.getWidth() - UiUtils.dipToPx(targetView.getContext(), 30.0F);
        int y = location[1] - getHeight();
        VdsAgent.showAtLocation(this, targetView, Gravity.LEFT | Gravity.TOP, x, y);
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Read after super has placed the window. It is true when the popup was put above the
        // anchor, which calls for the _top backgrounds.
        if (isAboveAnchor()) {
            if (arrowMode == 1) {
                textView.setBackgroundResource(R.drawable.popup_window_bg_top);
            } else {
                textView.setBackgroundResource(R.drawable.popup_window_bg_right_top);
            }
        } else {
            if (arrowMode == 1) {
                textView.setBackgroundResource(R.drawable.popup_window_bg);
            } else {
                textView.setBackgroundResource(R.drawable.popup_window_bg_right);
            }
        }
    }
}
