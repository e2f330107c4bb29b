/*
 * Starts a payment from the session's PayInfo. onCreate shows the goods and amount, then runs one
 * of two background callbacks depending on the pay mode. Those callbacks come back through the
 * static hooks: onUserQueried, or setTradeInfo followed by onOrderInit. onOrderInit reads the
 * stored TradeInfo to choose between the agreed card, a card-number check, a bank picker and the
 * bound-card dialogs. selectBank and onUserQueried replace this screen with another proxy of the
 * same host BaseActivity. The static accessors let the outside callbacks and dialogs read and
 * write the proxy's private trade, dialogs and SMS state.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.dialog.BankSelectDialog;
import com.zenbevio.secure.dialog.BankSmsDialog;
import com.zenbevio.secure.dialog.PatternLockHelper;
import com.zenbevio.secure.dialog.PaymentDialogController;
import com.zenbevio.secure.dialog.SmsCodeDialog;
import com.zenbevio.secure.dialog.SmsVerifyController;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;

import unnamed.BankCardInvalidCallback;
import unnamed.BankSelectedHandler;
import unnamed.PayRequestCallback;
import unnamed.PayResultCallback;
import unnamed.SmsPayCallback2;

/**
 * "Plugin", the first screen of a payment. It inits the order with the gateway (or, for a sign-only
 * request, queries the user), then: pays at once with the card the merchant named by agreement;
 * checks the card number the merchant gave and opens the new-card form for it; when the user has no
 * card, opens the new-card form with the bank picked from the gateway's banks; else shows the pay
 * dialog to choose a bound card.
 */
public class CardPayProxy extends ActivityProxy {
    /**
     * Taken from getSession() in onCreate and null-checked there, so the static hooks dereference
     * it without checking.
     */
    private BankCardGroup session;
    /**
     * Null until setTradeInfo is called; onOrderInit iterates its cards without a null check, so
     * it must be stored before that hook runs.
     */
    private TradeInfo tradeInfo;
    /**
     * The three dialogs are only held here for the static getters and setters; this class never
     * shows or dismisses them itself.
     */
    private BankSmsDialog bankSmsDialog;
    private BankCardDialog bankCardDialog;
    private SmsCodeDialog smsCodeDialog;
    /** "1" once the extra card data was confirmed: the next SMS request says so. */
    private String smsState = "0";
    /**
     * Set only on the pay-type "1"/"2" branch of onOrderInit, which is why onResume checks it for
     * null.
     */
    private PaymentDialogController payDialog;

    public CardPayProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = getSession();
        // Without a session or its PayInfo there is nothing to show, so the screen closes, and the
        // return keeps the rest of onCreate from dereferencing null.
        if (session == null || session.getPayInfo() == null) {
            finish();
            return;
        }
        PayInfo info = session.getPayInfo();
        setTitle(StringRes.payTitle);
        TextView order = new TextView(activity);
        // The amount is appended as given, e.g. goodsName "Tea" and amount "12.00" show as "Tea
        // 12.00元".
        order.setText(info.goodsName + " " + info.amount + "元");
        setContentView(order);
        // Mode "2" takes the PayResultCallback path and every other mode, null included, the
        // PayRequestCallback path; calling equals on the literal keeps a null mode from throwing.
        if ("2".equals(info.mode)) {
            new PayResultCallback(this, activity, info, StringRes.loadingMessage).executeOnDefaultExecutor();
        } else {
            new PayRequestCallback(this, activity, info, StringRes.loadingMessage).executeOnDefaultExecutor();
        }
    }

    /** Back from the card management: a removed card may have been the one chosen. */
    @Override
    public void onResume() {
        if (payDialog != null) {
            payDialog.refreshSelectedCard();
        }
    }

    @Override
    public boolean isPaymentScreen() {
        return true;
    }

    /**
     * The accessors are static and take the proxy as an argument, so classes outside it can reach
     * its private fields.
     */
    public static BankCardGroup getSession(CardPayProxy p) {
        return p.session;
    }

    public static void setTradeInfo(CardPayProxy p, TradeInfo tradeInfo) {
        p.tradeInfo = tradeInfo;
    }

    public static TradeInfo getTradeInfo(CardPayProxy p) {
        return p.tradeInfo;
    }

    public static PayInfo getPayInfo(CardPayProxy p) {
        return p.session.getPayInfo();
    }

    /** Sign mode: the user is known; the card to sign is entered on the bind form. */
    public static void onUserQueried(CardPayProxy p) {
        // Relaunches the host BaseActivity with the "PayBind" proxy name, then finishes this
        // screen so back does not return to it.
        Intent intent = new Intent(p.activity, BaseActivity.class);
        intent.putExtra("activity_proxy", "PayBind");
        p.launchIntent(intent);
        p.finish();
    }

    /** The order is inited: choose how the user pays. */
    public static void onOrderInit(CardPayProxy p) {
        PayInfo info = p.session.getPayInfo();
        TradeInfo trade = p.tradeInfo;
        BankCard agreed = null;
        // The loop never breaks, so if several cards share the agreement number the last one wins;
        // an empty noAgree matches nothing, even a card with an empty agreementNo.
        for (BankCard card : trade.cards) {
            if (!TextUtils.isEmpty(info.noAgree) && info.noAgree.equals(card.agreementNo)) {
                agreed = card;
            }
        }
        // The branches run in priority order: an agreed card beats a merchant card number, which
        // beats the no-card case; only a user with bound cards and neither preset reaches the
        // pay-type dispatch.
        if (agreed != null) {
            // Recorded on the shared trade before the request, so later steps see the chosen card.
            trade.bankCard = agreed;
            // The task arguments are the pay type, two empty strings and smsState, which stays "0"
            // until setSmsState changes it.
            new SmsPayCallback2(p, p.activity, p.session, CardNoFormatter.resolveCard(agreed, p.session),
                    StringRes.loadingMessage, false, agreed)
                    .executeOnDefaultExecutor((Object[]) new String[] { trade.payType, "", "", p.smsState });
        } else if (!TextUtils.isEmpty(info.cardNo)) {
            // The merchant's card number is sent with the flag "0", the same flag NewCardProxy
            // uses for its own card lookups.
            new BankCardInvalidCallback(p, p.activity, p.session, StringRes.loadingMessage)
                    .executeOnDefaultExecutor((Object[]) new String[] { info.cardNo, "0" });
        } else if (trade.cards.isEmpty()) {
            // No bound cards: both bank lists go to the picker with no preselection, and the
            // handler is given this proxy to report the choice.
            BankSelectDialog.showSelectDialog(p.activity, trade.debitBanks, trade.creditBanks, null, new BankSelectedHandler(p));
        } else if ("5".equals(trade.payType)) {
            new PatternLockHelper(p.activity, p.session).show();
        } else if ("1".equals(trade.payType) || "2".equals(trade.payType)) {
            p.payDialog = new PaymentDialogController(p.activity, p.session);
            p.payDialog.show();
        } else {
            new SmsVerifyController(p.activity, p.session).show();
        }
    }

    /** Continues on the new-card form with the bank chosen (none: the form looks it up). */
    public static void selectBank(CardPayProxy p, BankItem item, int source) {
        Intent intent = new Intent(p.activity, BaseActivity.class);
        // "PayMain" names NewCardProxy, and EXTRA_KEY_BANK_ITEM is the key it reads in onCreate;
        // no extra at all is put when item is null.
        intent.putExtra("activity_proxy", "PayMain");
        if (item != null) {
            intent.putExtra("EXTRA_KEY_BANK_ITEM", item);
        }
        p.launchIntent(intent);
        p.finish();
    }

    public static BankSmsDialog getBankSmsDialog(CardPayProxy p) {
        return p.bankSmsDialog;
    }

    public static void setBankSmsDialog(CardPayProxy p, BankSmsDialog dialog) {
        p.bankSmsDialog = dialog;
    }

    public static BankCardDialog getBankCardDialog(CardPayProxy p) {
        return p.bankCardDialog;
    }

    public static void setBankCardDialog(CardPayProxy p, BankCardDialog dialog) {
        p.bankCardDialog = dialog;
    }

    public static SmsCodeDialog getSmsCodeDialog(CardPayProxy p) {
        return p.smsCodeDialog;
    }

    public static void setSmsCodeDialog(CardPayProxy p, SmsCodeDialog dialog) {
        p.smsCodeDialog = dialog;
    }

    public static void setSmsState(CardPayProxy p, String state) {
        p.smsState = state;
    }
}
