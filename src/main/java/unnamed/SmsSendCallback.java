/*
 * Listener for the pending-payment card dialog: confirming restarts the countdown, replaces any
 * open bank SMS dialog with a fresh one and sets the proxy's SMS state to "1"; cancelling sets
 * that state to "0".
 */
package unnamed;

import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.dialog.BankSmsDialog;
import com.zenbevio.secure.dialog.ResultCallback;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class SmsSendCallback implements ResultCallback {
	final SmsPayCallback parent;
	private final BankCard card;

	SmsSendCallback(SmsPayCallback parent, BankCard card) {
		this.parent = parent;
		this.card = card;
	}

	@Override
	public void onConfirm() {
		SendSmsTimeCount.getTimeCount(3).start();

		// The old dialog is dismissed before the proxy's reference is overwritten, otherwise it
		// would stay on screen with nothing left pointing at it.
		if (CardPayProxy.getBankSmsDialog(parent.activityProxy) != null
				&& CardPayProxy.getBankSmsDialog(parent.activityProxy).isShowing()) {
			CardPayProxy.getBankSmsDialog(parent.activityProxy).dismiss();
		}
		CardPayProxy.setBankSmsDialog(parent.activityProxy, new BankSmsDialog(parent.activityProxy.activity,
				parent.listener, card, parent.listener.getTradeInfo().payType, ""));
		CardPayProxy.getBankSmsDialog(parent.activityProxy).setSignCode("1");
		CardPayProxy.getBankSmsDialog(parent.activityProxy).show();
		CardPayProxy.setSmsState(parent.activityProxy, "1");
	}

	@Override
	public void onCancel() {
		CardPayProxy.setSmsState(parent.activityProxy, "0");
	}

}
