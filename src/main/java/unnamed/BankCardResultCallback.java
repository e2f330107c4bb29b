/*
 * Finishes the card screen once the bank card query task succeeds. After the base success
 * handling, the ID number passed in is copied onto the trade's bank card, if there is one. The
 * activity then closes with RESULT_OK (-1). The ID number is added as the "intent_id_no" extra
 * only when the config's needIdNo is "1".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.activityproxy.CardProxy;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.task.BankCardQueryTask;

import org.json.JSONObject;

public class BankCardResultCallback extends BankCardQueryTask {
    final CardProxy proxy;
    private final String idNo;

    public BankCardResultCallback(final CardProxy proxy, final Context context, final BankCardGroup bankCardGroup, final String s, final String idNo) {
        super(context, bankCardGroup, s);
        this.proxy = proxy;
        this.idNo = idNo;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        // The base handling runs first, so it completes before the result is set and the activity
        // finishes.
        super.onSuccess(jsonObject);
        TradeInfo tradeInfo;
        // Either a missing trade provider or a null trade info skips the copy without error.
        if (CardProxy.getTradeProvider(this.proxy) != null && (tradeInfo = CardProxy.getTradeProvider(this.proxy).getTradeInfo()) != null) {
            final BankCard bankCard = tradeInfo.bankCard;
            if (bankCard != null) {
                bankCard.idNo = this.idNo;
            }
        }
        if (!CardProxy.getConfig(this.proxy).needIdNo.equals("1")) {
            this.proxy.activity.setResult(-1);
            this.proxy.finish();
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("intent_id_no", this.idNo);
        this.proxy.activity.setResult(-1, intent);
        this.proxy.finish();
    }
}
