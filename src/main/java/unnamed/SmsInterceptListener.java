/*
 * Verify-code intercept listener: uses the field's own code extraction and fills the field with an
 * intercepted code.
 */
package unnamed;

import android.text.TextUtils;

import com.zenbevio.secure.widget.InputSmsEditText;
import com.zenbevio.secure.widget.VerifyCodeReceiver;

public class SmsInterceptListener implements VerifyCodeReceiver.VerifyCodeInterceptListener {
	final InputSmsEditText inputField;
	public SmsInterceptListener(InputSmsEditText inputfield) {
		inputField = inputfield;
	}
	public String doIntercept(String smsMessage) {
		return inputField.getVerifyCode(smsMessage);
	}
	public void onVerifyCodeIntercept(String smsCode) {
		// Fills in the code only when the field is empty after trimming, so text the user typed is
		// never overwritten.
		if (TextUtils.isEmpty(inputField.getText().toString().trim()))
			inputField.setText(smsCode);
	}
}
