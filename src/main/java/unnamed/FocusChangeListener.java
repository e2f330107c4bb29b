/*
 * Re-runs the pay page's validate() on every focus change, whether focus is gained or lost, since
 * the view and hasFocus are ignored.
 */
package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.PayProxy;

/**
 * 输入框 焦点改变监听
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

    final PayProxy activity;

    public FocusChangeListener(PayProxy activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.validate();
    }
}
