/*
 * After a successful unbind, removes the unbound card from the page's trade info card list and
 * refreshes the list. Nothing changes when the trade info or its card list is null, or when no
 * card matches.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.task.BankCardUnbindTask;
import com.zenbevio.secure.model.BankCard;

import java.util.List;

import org.json.JSONObject;

/**
 * 删除银行卡事件回调
 */
public class RemoveBankCardCallback extends BankCardUnbindTask {

    final com.zenbevio.secure.activityproxy.BankCardListProxy activity;
    /**
     * The card that was unbound; only its agreementNo is read.
     */
    private final BankCard boundCard;

    public RemoveBankCardCallback(com.zenbevio.secure.activityproxy.BankCardListProxy activity, Context context, com.zenbevio.secure.model.BankCardGroup bankCardGroup, String type,
                                  BankCard boundCard) {
        super(context, bankCardGroup, type);
        this.activity = activity;
        this.boundCard = boundCard;
    }

    @Override
    public void onSuccess(JSONObject formatUrl) {
        if (com.zenbevio.secure.activityproxy.BankCardListProxy.getTradeInfo(activity) != null
                && com.zenbevio.secure.activityproxy.BankCardListProxy.getTradeInfo(activity).cards != null) {
            List<BankCard> list = com.zenbevio.secure.activityproxy.BankCardListProxy.getTradeInfo(activity).cards;
            // An indexed loop lets the match be removed by position, and breaking right after
            // removal ends the scan. Example: with agreement numbers A, B, B and a bound card B,
            // only index 1 is removed, leaving A, B.
            for (int i = 0; i < list.size(); i++) {
                BankCard bankCard = list.get(i);
                // Matches on the agreement number and removes only the first match.
                if (bankCard.agreementNo.equals(boundCard.agreementNo)) {
                    com.zenbevio.secure.activityproxy.BankCardListProxy.getTradeInfo(activity).cards.remove(i);
                    com.zenbevio.secure.activityproxy.BankCardListProxy.refresh(activity);
                    break;
                }
            }
        }
    }

}
