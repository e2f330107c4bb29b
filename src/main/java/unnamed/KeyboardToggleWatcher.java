/*
 * On any text change, moves focus to the next visible field and toggles the soft keyboard.
 * toggleSoftInput with HIDE_NOT_ALWAYS flips the keyboard's current state rather than forcing it
 * shown.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

/**
 * 按可见的输入框切换焦点并切换软键盘
 */
public class KeyboardToggleWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    public KeyboardToggleWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the CVV2 row is visible, flag 6 sends focus to the generic input instead of CVV2;
        // when the row is hidden, focus goes to the phone field whatever the flag.
        if (PayProxy.getCvv2Layout(this.activity).getVisibility() == View.VISIBLE
                && PayProxy.isFieldFlag(activity, 6)) {
            PayProxy.moveFocus(activity, PayProxy.getInput(this.activity));
        } else if (PayProxy.getCvv2Layout(this.activity).getVisibility() == View.VISIBLE) {
            PayProxy.moveFocus(activity, PayProxy.getCvv2Input(this.activity));
        }
        else {
            PayProxy.moveFocus(activity, PayProxy.getPhoneInput(this.activity));
        }
        // 手动显示和隐藏软键盘
        ((InputMethodManager) this.activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
