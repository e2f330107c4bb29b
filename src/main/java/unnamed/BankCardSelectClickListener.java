/*
 * Handles a tap on one row of a card list by passing that row's card to
 * BankCardListProxy.selectCard and then closing the list's confirmDialog. Each instance is bound
 * to one card at construction.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenbevio.secure.activityproxy.BankCardListProxy;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.model.BankCard;

/**
 * 选择银行卡选项点击事件
 */
public class BankCardSelectClickListener implements View.OnClickListener {

    final BankCardListProxy activity;

    /**
     * The card this row stands for; it is set once and never reassigned.
     */
    private final BankCard card;

    public BankCardSelectClickListener(BankCardListProxy activity, BankCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Hands over the tapped card before the dialog is dismissed.
        BankCardListProxy.selectCard(this.activity, card);

        CardNoFormatter.dismissDialog(this.activity.confirmDialog);
    }
}
