/*
 * Wrapper over the layout with id rl_titlebar that looks up its title, two side icons and two side
 * texts and offers chainable setters. Each setter shows its view when given content and hides it
 * otherwise. The click setters attach to whichever side view is visible, so the icon or text must
 * be set before the listener. build and getView both return the bar's root view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirio.mars.R;

/**
 * 通用导航条
 *
 * @see #TitleBar(Activity)
 * @see #TitleBar(View)
 */
public class TitleBar {

    private View titleBar;
    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;

    /**
     * The activity's layout must include rl_titlebar, or the child lookups throw a
     * NullPointerException.
     */
    public TitleBar(Activity activity) {
        titleBar = activity.findViewById(R.id.rl_titlebar);

        titleText = (TextView) titleBar.findViewById(R.id.titlebar_tv);
        leftIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_left);
        rightIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_right);
        leftText = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
        rightText = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);

    }

    public TitleBar(View rootView) {
        titleBar = rootView.findViewById(R.id.rl_titlebar);

        titleText = (TextView) titleBar.findViewById(R.id.titlebar_tv);
        leftIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_left);
        rightIcon = (ImageView) titleBar.findViewById(R.id.titlebar_iv_right);
        leftText = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
        rightText = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
    }

    public TitleBar setTitleBackground(int resId) {
        titleBar.setBackgroundResource(resId);
        return this;
    }

    public TitleBar setTitle(String title) {
        // A null or empty title hides the text view instead of leaving an empty slot.
        titleText.setVisibility(TextUtils.isEmpty(title)
                ? View.GONE
                : View.VISIBLE);
        titleText.setText(title);
        return this;
    }

    public TitleBar setLeftIcon(int resId) {
        // Any id above 0 shows the icon, while 0 or a negative value hides it.
        leftIcon.setVisibility(resId > 0
                ? View.VISIBLE
                : View.GONE);
        leftIcon.setImageResource(resId);
        return this;
    }

    public TitleBar setLeftText(String text) {
        leftText.setVisibility(TextUtils.isEmpty(text)
                ? View.GONE
                : View.VISIBLE);
        leftText.setText(text);
        return this;
    }

    /**
     * The icon wins over the text: if both are visible only the icon gets the listener, and if
     * neither is visible the listener is dropped.
     */
    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        if (leftIcon.getVisibility() == View.VISIBLE) {
            leftIcon.setOnClickListener(listener);
        } else
            if (leftText.getVisibility() == View.VISIBLE) {
                leftText.setOnClickListener(listener);
            }
        return this;
    }

    public TitleBar setRightIcon(int resId) {
        rightIcon.setVisibility(resId > 0
                ? View.VISIBLE
                : View.GONE);
        rightIcon.setImageResource(resId);
        return this;
    }

    public TitleBar setRightText(String text) {
        rightText.setVisibility(TextUtils.isEmpty(text)
                ? View.GONE
                : View.VISIBLE);
        rightText.setText(text);
        return this;
    }

    /**
     * Same rule as the left side: the visible icon first, otherwise the visible text.
     */
    public TitleBar setRightClickListener(View.OnClickListener listener) {
        if (rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.setOnClickListener(listener);
        } else
            if (rightText.getVisibility() == View.VISIBLE) {
                rightText.setOnClickListener(listener);
            }
        return this;
    }

    public View getView() {
        return titleBar;
    }

    /**
     * Same as getView; returns the bar root for use at the end of a setter chain.
     */
    public View build() {
        return getView();
    }
}
