/*
 * Keeps an enabled flag and a colour resource for one activity's window, and paints the colour
 * only while the flag is on. setStatusBarEnabled switches the window flag that lets the window
 * paint the bar. setStatusBarColor stores the resource and paints it if enabled. Config gives the
 * same two steps, and they must run in that order for the colour to show.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity: once enabled, the window draws the bar's background in
 * the colour resource given.
 */
public class StatusBarTint {
    private final Activity activity;
    private boolean enabled;
    /**
     * Until a colour is set, Config.setStatusBarTintResource applies the platform's transparent
     * colour.
     */
    private int colorRes = android.R.color.transparent;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the window flag changes here. A colour stored while disabled is not painted until
     * setStatusBarColor or Config.setStatusBarTintResource runs again.
     */
    public void setStatusBarEnabled(boolean enabled) {
        this.enabled = enabled;
        Window window = activity.getWindow();
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /** Tints the bar with the colour resource, if tinting is enabled. */
    public void setStatusBarColor(int colorRes) {
        this.colorRes = colorRes;
        if (enabled) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public Config getConfig() {
        return new Config();
    }

    /** The same settings in steps: enable, then apply the current tint colour. */
    public class Config {
        public void enableStatusBarTint() {
            setStatusBarEnabled(true);
        }

        public void setStatusBarTintResource() {
            setStatusBarColor(colorRes);
        }
    }
}
