/*
 * Reformats the phone field each time its text changes, moves focus onward once the text reaches
 * 13 characters, and then signals the page handler. Each pass detaches the watcher, formats
 * through a FormatState that holds both text and cursor, writes both back and reattaches. The
 * detach must come first, or setText would re-enter afterTextChanged.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.FormatState;

/**
 * 对银行卡卡号的监听
 *
 * <p>
 * 1.对银行卡卡号显示进行格式化<br>
 * 2.当银行卡卡号输入满13位后, 切换到下一个输入框<br>
 * </p>
 */
public class BankCardNumberWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    /**
     * 输入框格式化监听
     */
    public BankCardNumberWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        PayProxy.getPhoneInput(this.activity).removeTextChangedListener(this);
        // The FormatState starts from the current text and the field's cursor, and formatPhone
        // rewrites both in place.
        FormatState format =
                new FormatState(s.toString(), PayProxy.getPhoneInput(this.activity)
                        .getSelectionStart());
        // formatPhone is the phone format also used by the NewCardProxy watcher.
        InputFormatter.formatPhone(format);

        PayProxy.getPhoneInput(this.activity).setText(format.text);
        PayProxy.getPhoneInput(this.activity).setSelection(format.cursor);
        PayProxy.getPhoneInput(this.activity).addTextChangedListener(this);
        if (s.length() == 13) {// 银行卡卡号输入满13位
            // Flag 5 wins over flag 1, so CVV2 is preferred to the name field; with neither flag
            // set, focus goes to the generic input.
            if (PayProxy.isFieldFlag(activity, 5)) {
                PayProxy.moveFocus(activity, PayProxy.getCvv2Input(this.activity));
            } else if (PayProxy.isFieldFlag(activity, 1)) {
                PayProxy.moveFocus(activity, PayProxy.getNameInput(this.activity));
            } else {
                PayProxy.moveFocus(activity, PayProxy.getInput(this.activity));
            }
        }
         // Sent on every change, not only when focus moves; UiMessageHandler maps what 1 to
         // startCountdown.
         PayProxy.getHandler(activity).obtainMessage(1).sendToTarget();
    }

}
