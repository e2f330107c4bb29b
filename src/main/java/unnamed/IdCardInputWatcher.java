/*
 * Normalises the ID number field and advances focus once the number is complete. Lowercase x is
 * stripped while the text is shorter than 18 characters, and uppercase X is lowercased at exactly
 * 18. A focused 18-character field hands focus to expiry, CVV2 or phone, depending on which
 * layouts are visible and on flag 6. Message 1 goes to the handler on every change.
 */
package unnamed;

import android.text.Editable;
import android.view.View;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.util.TextWatcherAdapter;
import com.zenbevio.secure.util.FormatState;

/**
 * 身份证号输入框监听
 */
public class IdCardInputWatcher extends TextWatcherAdapter {

    final PayProxy activity;

    public IdCardInputWatcher(PayProxy activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // format.text holds the text from before either rewrite, and both checks and the focus
        // test read that snapshot.
        FormatState format =
                new FormatState(s.toString(), PayProxy.getIdNoInput(this.activity).getSelectionStart());
        // Below 18 characters any lowercase x is dropped and the cursor set at the new
        // end.
        if (format.text.contains("x") && format.text.length() < 18) {// 去掉小写x
            PayProxy.getIdNoInput(this.activity).setText(format.text.replaceAll("x", ""));
            PayProxy.getIdNoInput(this.activity).setSelection(format.text.replaceAll("x", "").length());
        }
        if (format.text.contains("X") && format.text.length() == 18) {// 将大写X转为小写
            // Replacing X with x keeps the length, so the cursor saved before the rewrite still
            // fits.
            PayProxy.getIdNoInput(this.activity).setText(format.text.replace("X", "x"));
            PayProxy.getIdNoInput(this.activity).setSelection(format.cursor);
        }
        if (PayProxy.getIdNoInput(this.activity).isFocused() && format.text.length() == 18) {
            // Flag 6 skips both the expiry and the CVV2 steps, leaving the phone field as the
            // target.
            if (PayProxy.getExpiryLayout(activity).getVisibility() == View.VISIBLE
                    && !PayProxy.isFieldFlag(activity, 6)) {
                PayProxy.moveFocus(activity, PayProxy.getExpiryView(activity));
            } else if (PayProxy.getCvv2Layout(activity).getVisibility() == View.VISIBLE
                    && !PayProxy.isFieldFlag(activity, 6)) {
                PayProxy.moveFocus(activity, PayProxy.getCvv2Input(activity));
            } else {
                PayProxy.moveFocus(activity, PayProxy.getPhoneInput(activity));
            }
        }
        PayProxy.getHandler(this.activity).obtainMessage(1).sendToTarget();
    }

}
