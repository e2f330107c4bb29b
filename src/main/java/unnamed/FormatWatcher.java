/*
 * Keeps the card number field formatted as the user types and tells the page the number changed.
 * It detaches itself around setText so the rewrite does not call back into afterTextChanged, and
 * it restores the formatted cursor. Only then does it call onCardNoChanged, so the page sees the
 * formatted text.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.InputFormatter;
import com.zenbevio.secure.util.FormatState;

/**
 * 格式化监听
 */
public class FormatWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    /**
     * 输入框格式化监听
     */
    public FormatWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        PayProxy.getCardNoInput(this.activity).removeTextChangedListener(this);
        FormatState format =
                new FormatState(s.toString(), PayProxy.getCardNoInput(this.activity).getSelectionStart());
        // Uses formatCardNo, not the formatPhone used for phone numbers.
        InputFormatter.formatCardNo(format);

        PayProxy.getCardNoInput(this.activity).setText(format.text);
        PayProxy.getCardNoInput(this.activity).setSelection(format.cursor);
        PayProxy.getCardNoInput(this.activity).addTextChangedListener(this);
        activity.onCardNoChanged();
    }

}
