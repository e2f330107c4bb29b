package unnamed;

import android.view.View;

import com.zenbevio.secure.activityproxy.bh;

/**
 * 输入框 焦点改变监听
 */
public class FocusChangeListener implements View.OnFocusChangeListener {

    final bh activity;

    public FocusChangeListener(bh activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus gain or loss calls the same activity method.
        activity.f();
    }
}
