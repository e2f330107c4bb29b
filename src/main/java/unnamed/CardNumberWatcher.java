/*
 * Card-sign page counterpart of the pay-page phone watcher. It reformats the phone field with
 * formatPhone, staying detached from its own listener during setText, and moves focus to the SMS
 * input once the edited text is 13 characters long.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.FormatState;

/**
 * 银行卡卡号输入事件监听器
 */
public class CardNumberWatcher extends TextWatcherAdapter {

    final CardSignProxy activity;

    public CardNumberWatcher(CardSignProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        CardSignProxy.getPhoneInput(activity).removeTextChangedListener(this);
        FormatState format = new FormatState(s.toString(), CardSignProxy.getPhoneInput(activity).getSelectionStart());
        InputFormatter.formatPhone(format);
        CardSignProxy.getPhoneInput(activity).setText(format.text);
        CardSignProxy.getPhoneInput(activity).setSelection(format.cursor);
        CardSignProxy.getPhoneInput(activity).addTextChangedListener(this);
        if (s.length() == 13) {
            CardSignProxy.moveFocus(activity, CardSignProxy.getSmsInput(activity));
        }
        // Message 1 is posted on every change, whether or not focus moved.
        CardSignProxy.getHandler(activity).obtainMessage(1).sendToTarget();
    }
}
