/*
 * Forwards a bank chosen in a bank selection dialog to the card-pay proxy, passing the fixed value
 * 2 along with the chosen bank.
 */
package unnamed;

import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.dialog.OnBankSelectListener;
import com.zenbevio.secure.model.BankItem;

public class BankSelectedHandler implements OnBankSelectListener {
	final CardPayProxy activityProxy;

	public BankSelectedHandler(CardPayProxy activityProxy) {
		this.activityProxy = activityProxy;
	}

	@Override
	public void onBankSelected(BankItem bankItem) {
		CardPayProxy.selectBank(this.activityProxy, bankItem, 2);
	}
}
