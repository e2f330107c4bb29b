package unnamed;

import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.dialog.BankSmsDialog;
import com.zenbevio.secure.dialog.ResultCallback;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.SendSmsTimeCount;

/**
 * Handles the two outcomes of the l dialog for the SMS payment.
 */
class SmsPayStepCallback implements ResultCallback {

    final SmsPayCallback2 owner;
    private final BankCard bankCard;

    SmsPayStepCallback(SmsPayCallback2 callback, BankCard card)
    {
        owner = callback;
        bankCard = card;
    }

    @Override
    public void onConfirm() {
        // The old dialog is closed first: its dismiss() ends countdown 3, which would make the new
        // dialog send a second SMS.
        BankSmsDialog oldDialog = CardPayProxy.getBankSmsDialog(owner.proxy);
        if (oldDialog != null) {
            oldDialog.dismiss();
        }
        // Same countdown slot 3 as the outer task, restarted for the new SMS.
        SendSmsTimeCount.getTimeCount(3).start();
        CardPayProxy.setBankSmsDialog(owner.proxy, new BankSmsDialog(owner.proxy.activity, owner.listener, bankCard, owner.listener.getTradeInfo().payType, ""));
        CardPayProxy.getBankSmsDialog(owner.proxy).setSignCode("1");
        CardPayProxy.getBankSmsDialog(owner.proxy).show();
        // "1" is stored on the owner for the onConfirm() outcome and "0" for onCancel().
        CardPayProxy.setSmsState(owner.proxy, "1");
    }

    @Override
    public void onCancel() {
        CardPayProxy.setSmsState(owner.proxy, "0");
    }


}
