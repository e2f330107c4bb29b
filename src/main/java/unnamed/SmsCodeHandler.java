/*
 * Handler that fills an SMS code field from message text when the field is visible and a code can
 * be pulled from that text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenbevio.secure.widget.InputSmsEditText;

public class SmsCodeHandler extends Handler {
	final InputSmsEditText textField;
	public SmsCodeHandler(InputSmsEditText field) {
		textField = field;
	}
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Messages with any other what value are ignored.
		if (message.what == 10) {
			String str = (String)message.obj;
			// getVerifyCode is called twice on the same text, once to test the result and once to
			// set it.
			if (!com.zenbevio.secure.util.CardNoFormatter.isEmpty(str) && !com.zenbevio.secure.util.CardNoFormatter.isEmpty(textField.getVerifyCode(str))
					&& textField.getVisibility() == View.VISIBLE)
				textField.setText(textField.getVerifyCode(str));
		}
	}
}
