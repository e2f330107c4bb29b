package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.adapter.BankCardAdapter;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.StringRes;

import unnamed.BankCardSelectClickListener;
import unnamed.RemoveBankCardCallback;

/**
 * "BankCardList": the user's bound cards, credit and debit apart. A card can be chosen to pay with,
 * or unbound (gone from the list once the gateway confirms).
 */
public class BankCardListProxy extends ActivityProxy implements AdapterView.OnItemClickListener {
    /** The dialog of the card tapped: pay with it, or unbind it. */
    public Dialog confirmDialog;

    private BankCardGroup session;
    private BankCardAdapter adapter;

    public BankCardListProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = getSession();
        if (session == null || session.getTradeInfo() == null) {
            finish();
            return;
        }
        setTitle(StringRes.payTitle);
        ListView list = new ListView(activity);
        adapter = new BankCardAdapter(activity, session);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        refresh(this);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BankCard card = adapter.getItemAt(position).card;
        if (card == null) {
            return;
        }
        CardNoFormatter.dismissDialog(confirmDialog);
        confirmDialog = DialogFactory.createDialog(activity, card.bankName + " " + CardNoFormatter.format(card.cardNo),
                new View.OnClickListener() {
                    public void onClick(View v) {
                        CardNoFormatter.dismissDialog(confirmDialog);
                        new RemoveBankCardCallback(BankCardListProxy.this, activity, session, StringRes.submitting, card)
                                .executeOnDefaultExecutor((Object[]) new String[] { card.agreementNo, "0" });
                    }
                }, "解绑", new BankCardSelectClickListener(this, card), StringRes.confirm);
    }

    public static TradeInfo getTradeInfo(BankCardListProxy p) {
        return p.session.getTradeInfo();
    }

    /** Shows the cards as they are now. */
    public static void refresh(BankCardListProxy p) {
        p.adapter.setCards(p.session.getTradeInfo().cards);
    }

    /** Pays with card: the payment starts again with it as the agreed card. */
    public static void selectCard(BankCardListProxy p, BankCard card) {
        p.session.getPayInfo().noAgree = card.agreementNo;
        Intent intent = new Intent(p.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "Plugin");
        p.launchIntent(intent);
        p.finish();
    }
}
