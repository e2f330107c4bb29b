/*
 * Collects a new card for payment on top of CardFormProxy, whose fields (session, cardNo,
 * lookedUpCardNo, bankItem, the inputs and layouts) it fills in. Typing a card number starts a
 * bank lookup. applyBank records a bank, shows it and reveals expiry and CVV2 for credit cards,
 * and a BankItem passed under EXTRA_KEY_BANK_ITEM can preset it. Both buttons go through pay,
 * which checks the form with buildCard and runs a BankCardPayTask. validate posts message 1 so
 * that refreshSmsButton recomputes the SMS button, which countdown 1 of SendSmsTimeCount gates.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.dialog.DatePickerHelper;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.dialog.ResultCallback;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.task.BankCardPayTask;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.Calendar;

import unnamed.AsyncTextWatcher;
import unnamed.BankCardNumberTextWatcher;
import unnamed.BankCardQueryCallback;
import unnamed.CardFocusListener;
import unnamed.CardNumberTextWatcher;
import unnamed.ExpiryDateChangeListener;
import unnamed.IdNumberTextWatcher;
import unnamed.InputToggleTextWatcher;
import unnamed.PrefixTextWatcher;
import unnamed.ProxyTextUpdateListener;
import unnamed.SmsCountdownTickListener;
import unnamed.SubmitClickListener;

/**
 * "PayMain", paying with a new card: card number (looked up with the gateway for its bank and type),
 * holder, ID, expiry and CVV2 for a credit card, phone; then an SMS code is requested (countdown) and
 * the payment is submitted with it.
 */
public class NewCardProxy extends CardFormProxy {
    private TextView lookupFailedView;
    /**
     * The no-argument Handler binds to the creating thread's looper; only what 1 is handled, and
     * other messages are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshSmsButton(NewCardProxy.this);
            }
        }
    };

    public NewCardProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing trade closes the screen, because pay writes the chosen card into it.
        session = getSession();
        if (session == null || session.getTradeInfo() == null) {
            finish();
            return;
        }
        setTitle(StringRes.payTitle);
        PayInfo info = session.getPayInfo();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(activity);
        order.setText(info.goodsName + " " + info.amount + "元");
        form.addView(order);
        cardNoInput = input(form, "卡号", InputType.TYPE_CLASS_NUMBER);
        bankView = text(form, "");
        bankView.setVisibility(View.GONE);
        lookupFailedView = text(form, com.zenbevio.secure.widget.StringRes.cardLookupFailed);
        lookupFailedView.setVisibility(View.GONE);
        nameInput = input(form, "持卡人姓名", InputType.TYPE_CLASS_TEXT);
        // The holder name and ID are prefilled from the merchant's PayInfo and stay editable.
        nameInput.setText(info.acctName);
        idTypeView = text(form, "身份证");
        idTypeView.setOnClickListener(this);
        idNoInput = input(form, "身份证号", InputType.TYPE_CLASS_TEXT);
        idNoInput.setText(info.idNo);
        LinearLayout expiryRow = new LinearLayout(activity);
        // createExpiryView sets expiryView, which is then placed in its own row.
        createExpiryView();
        expiryRow.addView(expiryView);
        expiryLayout = expiryRow;
        // The expiry and CVV2 rows start hidden; applyBank shows them only for cardType "1".
        expiryLayout.setVisibility(View.GONE);
        form.addView(expiryRow);
        LinearLayout cvv2Row = new LinearLayout(activity);
        cvv2Input = input(cvv2Row, "CVV2", InputType.TYPE_CLASS_NUMBER);
        cvv2Layout = cvv2Row;
        cvv2Layout.setVisibility(View.GONE);
        form.addView(cvv2Row);
        phoneInput = input(form, "手机号", InputType.TYPE_CLASS_PHONE);
        addSmsRow(form);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.submitLabel);
        submitButton.setOnClickListener(this);
        form.addView(submitButton);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        setContentView(scroll);

        BankItem item = activity.getIntent().getParcelableExtra("EXTRA_KEY_BANK_ITEM");
        // When there is an item and a merchant card number, that number is marked as already
        // looked up, so onCardNoChanged will not query it again, and the bank applies as source 1.
        // An item alone applies as source 2 and leaves the number field empty.
        if (item != null && info.cardNo.length() > 0) {
            cardNo = info.cardNo;
            lookedUpCardNo = info.cardNo;
            // Filled in before the card-number watcher is attached below, so this text does not
            // trigger a lookup.
            cardNoInput.setText(CardNoFormatter.formatCardNo(info.cardNo));
            applyBank(this, item, 1);
        } else if (item != null) {
            applyBank(this, item, 2);
        }
        cardNoInput.addTextChangedListener(new CardNumberTextWatcher(this));
        cardNoInput.setOnFocusChangeListener(new CardFocusListener(this));
        nameInput.addTextChangedListener(new AsyncTextWatcher(this));
        idNoInput.addTextChangedListener(new IdNumberTextWatcher(this));
        expiryView.addTextChangedListener(new InputToggleTextWatcher(this));
        cvv2Input.addTextChangedListener(new PrefixTextWatcher(this));
        phoneInput.addTextChangedListener(new BankCardNumberTextWatcher(this));
        smsInput.addTextChangedListener(new AsyncTextWatcher(this));
        SendSmsTimeCount.getTimeCount(1).setTimeTickListener(new SmsCountdownTickListener(this));
        // Sets the SMS button for the starting form.
        validate();
    }

    private TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        parent.addView(view);
        return view;
    }

    public void onClick(View v) {
        // Both buttons build and check the whole form through pay; submit first insists on a typed
        // code.
        if (v == smsButton) {
            pay("");
        } else if (v == submitButton) {
            String code = smsInput.getText().toString().trim();
            if (code.length() == 0) {
                showMessage(StringRes.smsCodeEmpty);
            } else {
                pay(code);
            }
        } else if (v == expiryView) {
            DatePickerHelper.showDatePicker(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    new ExpiryDateChangeListener(this));
        } else if (v == idTypeView && bankItem != null && !bankItem.idTypes.isEmpty()) {
            pickIdType(new ProxyTextUpdateListener(this));
        }
    }

    /** The card number changed: look it up once it is long enough and not yet looked up. */
    public void onCardNoChanged() {
        // Spaces come out so the formatted text compares equal to the looked-up number, e.g. "1234
        // 5678 9012 3456" becomes 16 digits.
        cardNo = cardNoInput.getText().toString().replace(" ", "");
        if (!cardNo.equals(lookedUpCardNo)) {
            // Any edit away from the looked-up number hides the bank line.
            bankView.setVisibility(View.GONE);
            // Fewer than 15 digits never starts a lookup, and while lookupTask is set this call
            // starts no second one.
            if (cardNo.length() >= 15 && lookupTask == null) {
                lookupTask = new BankCardQueryCallback(this, activity, session, 0);
                lookupTask.executeOnDefaultExecutor((Object[]) new String[] { cardNo, "0" });
            }
        }
        validate();
    }

    public void validate() {
        handler.obtainMessage(1).sendToTarget();
    }

    /** Builds the card from the form; null (and a message) when something is missing. */
    private BankCard buildCard() {
        String message = null;
        // Checks run in form order and the first failure wins. The card needs a bank, a lookup of
        // exactly this number that did not fail, and, when cardLength is known, that many digits;
        // e.g. cardLength "16" with a 19-digit number gives cardLookupFailed.
        if (bankItem == null || lookupFailed || !cardNo.equals(lookedUpCardNo)
                || (cardLength.length() > 0 && !cardLength.equals(String.valueOf(cardNo.length())))) {
            message = com.zenbevio.secure.widget.StringRes.cardLookupFailed;
        } else if (CardNoFormatter.isEmpty(nameInput.getText().toString())) {
            message = com.zenbevio.secure.widget.StringRes.firstInputEmpty;
        } else if (CardNoFormatter.isEmpty(idNoInput.getText().toString())) {
            message = com.zenbevio.secure.widget.StringRes.secondInputEmpty;
        } else if (phoneInput.getText().toString().replace(" ", "").length() != 11) {
            message = com.zenbevio.secure.widget.StringRes.thirdInputEmpty;
        } else if ("1".equals(bankItem.cardType) && cvv2Input.getText().toString().trim().length() != 3) {
            message = "请输入CVV2";
        }
        if (message != null) {
            showMessage(message);
            return null;
        }
        // formCard and addCreditFields come from CardFormProxy; expiry and CVV2 are added only for
        // credit cards.
        BankCard card = formCard();
        if ("1".equals(bankItem.cardType)) {
            addCreditFields(card);
        }
        card.displayName = card.bankName;
        return card;
    }

    private void showMessage(String message) {
        // Any earlier dialog is dismissed first, so messages do not stack.
        CardNoFormatter.dismissDialog(dialog);
        dialog = DialogFactory.createDialog(activity, message, null, new SubmitClickListener(this));
    }

    /** smsCode "": asks the gateway to send the SMS code; else pays with it. */
    private void pay(String smsCode) {
        final BankCard card = buildCard();
        if (card == null) {
            return;
        }
        final TradeInfo trade = session.getTradeInfo();
        // Written into the shared trade before the task runs, so later screens see the same card.
        trade.bankCard = card;
        BankCardPayTask task = new BankCardPayTask(activity, session, card, StringRes.loadingMessage) {
            public void onPayResult(PayResult result) {
                listener.onResult(result);
            }

            public void onPayFailed(PayResult result, String retCode) {
                // Opens PayFailureProxy with the result, the code and the message; nothing here
                // finishes this screen.
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("PAY_RESULT_FAILURE", result);
                intent.putExtra("PAY_RESULT_RETCODE", retCode);
                intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
                intent.putExtra("activity_proxy", "PayFailure");
                launchIntent(intent);
            }

            public void onPaySuccess() {
                // Starts countdown 1, and refreshSmsButton leaves the SMS button alone until it
                // finishes; focus moves to the code field.
                SendSmsTimeCount.getTimeCount(1).start();
                smsInput.requestFocus();
            }

            public void onPending(JSONObject response) {
                // The gateway asked for extra data (add_pay_para). Confirming the dialog starts
                // the same countdown a direct send does, and cancelling leaves the form as it is.
                BankCardDialog extra = new BankCardDialog(activity, session, card, trade.payType, "",
                        response.optString("add_pay_para"));
                extra.setListener(new ResultCallback() {
                    public void onConfirm() {
                        SendSmsTimeCount.getTimeCount(1).start();
                    }

                    public void onCancel() {
                    }
                });
                extra.show();
            }

            public void onPasswordInput(String type) {
            }
        };
        // The arguments are the pay type, an empty string, the SMS code and "0"; unlike
        // CardPayProxy, the last value here is always "0".
        task.executeOnDefaultExecutor((Object[]) new String[] { trade.payType, "", smsCode, "0" });
    }

    /** The SMS button may send when no countdown runs and the phone number is complete. */
    public static void refreshSmsButton(NewCardProxy p) {
        if (SendSmsTimeCount.getTimeCount(1).isFinish()) {
            p.smsButton.setEnabled(p.phoneInput.getText().toString().replace(" ", "").length() == 11);
        }
    }

    /** Shows the bank of the card (source 1: the lookup, 2: the user's pick); credit cards need expiry and CVV2. */
    public static void applyBank(NewCardProxy p, BankItem item, int source) {
        p.bankItem = item;
        boolean credit = "1".equals(item.cardType);
        // A debit item, for example, shows its bank name followed by defaultCardTypeLabel.
        p.bankView.setText(item.bankName + " " + (credit ? StringRes.altCardTypeLabel : StringRes.defaultCardTypeLabel));
        p.bankView.setVisibility(View.VISIBLE);
        // A known bank hides any earlier lookup-failed message.
        p.lookupFailedView.setVisibility(View.GONE);
        p.expiryLayout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.cvv2Layout.setVisibility(credit ? View.VISIBLE : View.GONE);
        // Rechecks the SMS button now that the form has changed.
        p.validate();
    }

    public static Handler getHandler(NewCardProxy p) {
        return p.handler;
    }

    public static EditText getSmsInput(NewCardProxy p) {
        return p.smsInput;
    }

    public static View getLookupFailedView(NewCardProxy p) {
        return p.lookupFailedView;
    }

    public static PayInfo getPayInfo(NewCardProxy p) {
        return p.session.getPayInfo();
    }

    public static View getBankView(NewCardProxy p) {
        return p.bankView;
    }
}
