/*
 * Card payment task for a CardPayProxy owner that routes each payment outcome. Failures open the
 * PayFailure proxy screen, and results go straight to the listener. Success starts SMS countdown 3
 * and shows an SMS dialog. A pending response shows a confirmation dialog whose callback can later
 * open the SMS dialog. Both dialogs use the separately passed SMS card rather than the card given
 * to the parent task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activityproxy.CardPayProxy;
import com.zenbevio.secure.dialog.BankSmsDialog;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.task.BankCardPayTask;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

public class SmsPayCallback2 extends BankCardPayTask {

    final CardPayProxy proxy;
    /**
     * Card handed to every dialog this task opens, kept apart from the card passed to the parent
     * constructor.
     */
    private final BankCard bankCard2;

    public SmsPayCallback2(CardPayProxy owner, Context context, com.zenbevio.secure.model.BankCardGroup payData, BankCard card, String extra, boolean flag, BankCard smsCard)
    {
        super( context, payData, card, extra,flag);
        proxy = owner;
        bankCard2 = smsCard;
    }


    @Override
    public void onPayFailed(PayResult result, String retCode) {
        Intent intent = new Intent(proxy.activity, BaseActivity.class);
        Bundle bundle = new Bundle();
        // The result goes into a Bundle as a Parcelable, while the code and message are also added
        // as plain string extras.
        bundle.putParcelable("PAY_RESULT_FAILURE", result);
        intent.putExtra("PAY_RESULT_RETCODE", retCode);
        intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
        intent.putExtra("activity_proxy", "PayFailure");
        intent.putExtras(bundle);
        proxy.launchIntent(intent);
    }


    @Override
    public void onPayResult(PayResult result) {
        listener.onResult(result);
    }


    @Override
    public void onPasswordInput(String value) {
    }

    @Override
    public void onPaySuccess() {
        SendSmsTimeCount.getTimeCount(3).start();
        // An existing dialog is closed first when isShowing() reports true, so two are not shown.
        if(CardPayProxy.getBankSmsDialog(proxy) != null && CardPayProxy.getBankSmsDialog(proxy).isShowing()) {
            CardPayProxy.getBankSmsDialog(proxy).dismiss();
        }

        // The new dialog is stored on the owner before show(), so later steps such as
        // SmsPayStepCallback can find and dismiss it.
        CardPayProxy.setBankSmsDialog(proxy, new BankSmsDialog(proxy.activity, this.listener, bankCard2, this.listener.getTradeInfo().payType, ""));
        CardPayProxy.getBankSmsDialog(proxy).show();
    }

    @Override
    public void onPending(JSONObject json) {
        // Builds a BankCardDialog from the response's add_pay_para field; optString yields an empty
        // string if it is absent.
        CardPayProxy.setBankCardDialog(proxy, new BankCardDialog(this.context, this.listener, bankCard2, this.listener.getTradeInfo().payType, "", json.optString("add_pay_para")));
        CardPayProxy.getBankCardDialog(proxy).show();
        CardPayProxy.getBankCardDialog(proxy).setConfirmed(true);
        CardPayProxy.getBankCardDialog(proxy).setListener(new SmsPayStepCallback(this,bankCard2));
    }


}
