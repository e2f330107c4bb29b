/*
 * Enables the SMS proxy's submit button only when the edited text, with spaces removed, is exactly
 * six characters long. Any other length disables it.
 */
package unnamed;

import android.text.Editable;

import com.zenbevio.secure.activityproxy.SmsProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;

public class PasswordLengthWatcher extends TextWatcherAdapter {
    final SmsProxy proxy;

    public PasswordLengthWatcher(final SmsProxy proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        super.afterTextChanged(editable);
        // Example: "123 456" counts as 6 and enables the button, while "1234567" disables it.
        if (editable.toString().replaceAll(" ", "").length() == 6) {
            SmsProxy.getSubmitButton(this.proxy).setEnabled(true);
            return;
        }
        SmsProxy.getSubmitButton(this.proxy).setEnabled(false);
    }
}
