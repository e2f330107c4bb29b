/*
 * Lookup results reach the NewCardProxy screen only while they still match the card number in the
 * field, so a slow reply for an older number cannot overwrite the bank shown for the current one.
 * Each outcome records which number was looked up and sets the owner's lookupFailed flag. The
 * owner's stored task reference is cleared once a response has been handled.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.activityproxy.NewCardProxy;
import com.zenbevio.secure.widget.StringRes;
import com.zenbevio.secure.task.CardBinQueryTask;
import com.zenbevio.secure.model.BankItem;

import org.json.JSONObject;

/**
 * Card lookup task bound to a NewCardProxy owner; results are ignored once isCancelled() reports true.
 */
public class BankCardQueryCallback extends CardBinQueryTask {

    final NewCardProxy proxy;

    public BankCardQueryCallback(NewCardProxy owner, Context context, com.zenbevio.secure.model.BankCardGroup payData, int mode)
    {
        super(context, payData, mode);

        proxy = owner;
    }

    @Override
    public void handleResult(JSONObject json) {
        super.handleResult(json);
        NewCardProxy.setLookupTask(proxy, (CardBinQueryTask) null);
    }

    @Override
    public void onQueryFailed() {
        if(!this.isCancelled()) {
            // In mode "2" a failure only shows a toast and leaves the looked-up number and
            // lookupFailed unchanged.
            if(NewCardProxy.getPayInfo(proxy).mode.equals("2")) {
                Toast toast = Toast.makeText(proxy.activity, StringRes.cardLookupFailed, Toast.LENGTH_LONG);
                if(toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            } else {
                NewCardProxy.setLookedUpCardNo(proxy, this.cardNo);
                // The failure view is shown only if the field still holds the number that was
                // queried.
                if(this.cardNo.equals(NewCardProxy.getCardNo(proxy))) {
                    NewCardProxy.getLookupFailedView(proxy).setVisibility(View.VISIBLE);
                    NewCardProxy.getBankView(proxy).setVisibility(View.GONE);
                }

                proxy.lookupFailed = true;
            }
        }

    }

    @Override
    public void onQuerySuccess(BankItem item, String cardNo, String extra) {
        if(!this.isCancelled()) {
            NewCardProxy.setLookedUpCardNo(proxy, cardNo);
            if(cardNo.equals(NewCardProxy.getCardNo(proxy))) {
                NewCardProxy.applyBank(proxy, item, 1);
                NewCardProxy.getLookupFailedView(proxy).setVisibility(View.GONE);
                NewCardProxy.setCardLength(proxy, extra);
            }

            proxy.lookupFailed = false;
        }

    }

}
