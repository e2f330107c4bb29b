/*
 * Builds a card-binding form in code and drives it through listeners and background tasks. Typing
 * the card number starts a gateway lookup; its answer, through setBankItem, applyBank and
 * applyPayParams, decides which rows are shown. Every change calls validate, which posts two
 * messages to the handler to refresh the SMS and submit buttons. The SMS button checks the form
 * with buildCard, starts shared countdown 3 and sends a request carrying flag. The submit button
 * checks the form again and sends the card fields with the typed code. The static accessors let
 * the listener and callback classes reach this proxy's private state.
 */
package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.DatePickerHelper;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.Calendar;

import unnamed.BankCardNumberWatcher;
import unnamed.BankItemCallback;
import unnamed.BankYearMonthListener;
import unnamed.ConfirmClickListener;
import unnamed.FinishClickListener;
import unnamed.FocusChangeListener;
import unnamed.FormatWatcher;
import unnamed.IdCardInputWatcher;
import unnamed.KeyboardToggleWatcher;
import unnamed.LengthWatcher;
import unnamed.NonEmptyWatcher;
import unnamed.PayFailureCallback;
import unnamed.ResultFinishClickListener;
import unnamed.SendMessageWatcher;
import unnamed.SmsCountDownListener;
import unnamed.SmsSendCallback2;
import unnamed.SplitResultCallback;
import unnamed.UiMessageHandler;

/**
 * "PayBind", signing (binding) a new card without paying: card number looked up with the gateway,
 * holder, ID, expiry and CVV2 for a credit card, phone, SMS code. The SMS is requested with the
 * card-pay transaction (its extra-data answer shows the rows the bank wants), the card is signed with
 * the sign transaction.
 */
public class PayProxy extends CardFormProxy {
    /** A pay option: its position and pay type, the key of its add_pay_para in TradeInfo.payParams. */
    public static class PayOption {
        /**
         * Parsed from PayInfo.payProduct in onCreate, or 0 when that is not a number.
         */
        public int index;
        /**
         * Set to the card type of the last card that passed buildCard.
         */
        public String type;
    }

    private final PayOption payOption = new PayOption();
    private TextView messageView;
    /**
     * These alias the name and ID inputs themselves, so applyPayParams and buildCard show, hide
     * and test those fields directly.
     */
    private View nameLayout, idLayout;
    /**
     * Kept so showFailure can dismiss the previous answer dialog before opening a new one.
     */
    private Dialog resultDialog;
    /**
     * Any '1' in it makes a click on the message row open the help page; while it is empty, clicks
     * on that row do nothing.
     */
    private String binaryHelp = "";
    /** flag_addinfo of the next SMS request: "1" once the bank's extra data is on the form. */
    private String flag = "0";
    /**
     * Receives validate's messages 1 and 2, the checks described at startCountdown and
     * resetCountdown.
     */
    private final Handler handler = new UiMessageHandler(this);

    public PayProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = getSession();
        // Without a session or its trade state there is nothing to bind, so the screen closes
        // before any view is built.
        if (session == null || session.getTradeInfo() == null) {
            finish();
            return;
        }
        setTitle(com.zenbevio.secure.widget.StringRes.altPayTitle);
        PayInfo info = session.getPayInfo();
        // parseInt also throws NumberFormatException on null, so a missing or non-numeric pay
        // product falls back to option 0.
        try {
            payOption.index = Integer.parseInt(info.payProduct);
        } catch (NumberFormatException e) {
            payOption.index = 0;
        }
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        cardNoInput = input(form, "卡号", InputType.TYPE_CLASS_NUMBER);
        bankView = new TextView(activity);
        form.addView(bankView);
        nameInput = input(form, "持卡人姓名", InputType.TYPE_CLASS_TEXT);
        // The merchant's account name and ID number pre-fill the form, and the user can still edit
        // them.
        nameInput.setText(info.acctName);
        nameLayout = nameInput;
        idTypeView = new TextView(activity);
        idTypeView.setText("身份证");
        idTypeView.setOnClickListener(this);
        form.addView(idTypeView);
        idNoInput = input(form, "身份证号", InputType.TYPE_CLASS_TEXT);
        idNoInput.setText(info.idNo);
        idLayout = idNoInput;
        createExpiryView();
        // Expiry and CVV2 start hidden; applyBank shows them only when the lookup reports a credit
        // card.
        expiryView.setVisibility(View.GONE);
        form.addView(expiryView);
        expiryLayout = expiryView;
        cvv2Input = input(form, "CVV2", InputType.TYPE_CLASS_NUMBER);
        cvv2Input.setVisibility(View.GONE);
        cvv2Layout = cvv2Input;
        phoneInput = input(form, "手机号", InputType.TYPE_CLASS_PHONE);
        addSmsRow(form);
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        messageView.setOnClickListener(this);
        form.addView(messageView);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.negativeLabel);
        // Starts disabled; resetCountdown enables it once an SMS code has been typed.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        form.addView(submitButton);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        setContentView(scroll);

        // Listeners are attached last, after every field they may read has been assigned.
        cardNoInput.addTextChangedListener(new FormatWatcher(this));
        cardNoInput.setOnFocusChangeListener(new FocusChangeListener(this));
        nameInput.addTextChangedListener(new SendMessageWatcher(this));
        idNoInput.addTextChangedListener(new IdCardInputWatcher(this));
        expiryView.addTextChangedListener(new KeyboardToggleWatcher(this));
        cvv2Input.addTextChangedListener(new LengthWatcher(this));
        phoneInput.addTextChangedListener(new BankCardNumberWatcher(this));
        smsInput.addTextChangedListener(new NonEmptyWatcher(this));
        // Countdown 3 is the same timer that SmsProxy uses; here its tick listener is pointed at
        // this screen.
        SendSmsTimeCount.getTimeCount(3).setTimeTickListener(new SmsCountDownListener(this));
        // Sets the SMS button's first state, so a pre-filled 11-digit phone enables it straight
        // away when no countdown is running.
        startCountdown(this);
    }

    /**
     * Dispatches clicks on the views registered with this listener. A click on the ID type or
     * message row does nothing when its condition fails.
     */
    public void onClick(View v) {
        if (v == smsButton) {
            BankCard card = buildCard();
            if (card != null) {
                // The countdown starts at once, without waiting for the request's answer.
                SendSmsTimeCount.getTimeCount(3).start();
                // The request carries the pay type, two empty values and the current flag.
                new PayFailureCallback(this, activity, session, card, 0)
                        .executeOnDefaultExecutor((Object[]) new String[] { session.getTradeInfo().payType, "", "", flag });
            }
        } else if (v == submitButton) {
            BankCard card = buildCard();
            // The code is trimmed so that spaces around it are not sent.
            String code = smsInput.getText().toString().trim();
            if (card != null) {
                // Sends the card fields in a fixed order, with the SMS code last.
                new BankItemCallback(this, activity, session, StringRes.loadingMessage, bankItem, code)
                        .executeOnDefaultExecutor((Object[]) new String[] { card.cardNo, card.acctName, card.idNo,
                                card.bindMobile, card.validDate, card.cvv2, code });
            }
        } else if (v == expiryView) {
            // Calendar months count from 0, so adding 1 opens the picker on the current month
            // counted from 1.
            DatePickerHelper.showDatePicker(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    new BankYearMonthListener(this));
        } else if (v == idTypeView && bankItem != null && !bankItem.idTypes.isEmpty()) {
            pickIdType(new SplitResultCallback(this));
        } else if (v == messageView && binaryHelp.indexOf('1') >= 0) {
            // Opens a new BaseActivity that hosts the proxy named by the activity_proxy extra.
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            launchIntent(intent);
        }
    }

    /** The card number changed: look it up once it is long enough and not yet looked up. */
    public void onCardNoChanged() {
        // The spaces the formatter inserts are removed before comparing. A lookup starts only when
        // the number has at least 15 digits, differs from the last number looked up, and no lookup
        // task is pending. For example, "1234 5678 9012 345" gives 15 digits and starts a lookup,
        // while 14 digits do not.
        cardNo = cardNoInput.getText().toString().replace(" ", "");
        if (!cardNo.equals(lookedUpCardNo) && cardNo.length() >= 15 && lookupTask == null) {
            lookupTask = new SmsSendCallback2(this, activity, session, 0);
            lookupTask.executeOnDefaultExecutor((Object[]) new String[] { cardNo, "0" });
        }
        // Validation runs on every change, whether or not a lookup started.
        validate();
    }

    public void validate() {
        // The checks are posted, not run here, so they run when the handler processes the
        // messages.
        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(2).sendToTarget();
    }

    private BankCard buildCard() {
        String message = null;
        // Checks run in order and the first failure wins. First come the card checks: no bank, a
        // failed lookup, a number changed since the lookup, or a digit count unlike cardLength
        // when one is given (cardLength "16" with 15 digits fails). Then the holder and ID are
        // checked only while their rows are shown, and last the phone must have 11 digits.
        if (bankItem == null || lookupFailed || !cardNo.equals(lookedUpCardNo)
                || (cardLength.length() > 0 && !cardLength.equals(String.valueOf(cardNo.length())))) {
            message = com.zenbevio.secure.widget.StringRes.cardLookupFailed;
        } else if (nameLayout.getVisibility() == View.VISIBLE && CardNoFormatter.isEmpty(nameInput.getText().toString())) {
            message = com.zenbevio.secure.widget.StringRes.firstInputEmpty;
        } else if (idLayout.getVisibility() == View.VISIBLE && CardNoFormatter.isEmpty(idNoInput.getText().toString())) {
            message = com.zenbevio.secure.widget.StringRes.secondInputEmpty;
        } else if (phoneInput.getText().toString().replace(" ", "").length() != 11) {
            message = com.zenbevio.secure.widget.StringRes.thirdInputEmpty;
        }
        if (message != null) {
            // The old dialog is dismissed first so only one error dialog is open; returning null
            // tells the caller to send nothing.
            CardNoFormatter.dismissDialog(dialog);
            dialog = DialogFactory.createDialog(activity, message, null, new ConfirmClickListener(this));
            return null;
        }
        BankCard card = formCard();
        // Expiry and CVV2 are added only while the expiry row is shown, which applyBank ties to a
        // credit card.
        if (expiryLayout.getVisibility() == View.VISIBLE) {
            addCreditFields(card);
        }
        payOption.type = card.cardType;
        // Stored on the trade state, where getOrder exposes it to the request classes.
        session.getTradeInfo().bankCard = card;
        return card;
    }

    /** what 1: the SMS button may send when no countdown runs and the phone number is complete. */
    public static void startCountdown(PayProxy p) {
        // While countdown 3 is running the button is left alone, so the timer's own handling of it
        // is not overwritten.
        if (SendSmsTimeCount.getTimeCount(3).isFinish()) {
            p.smsButton.setEnabled(p.phoneInput.getText().toString().replace(" ", "").length() == 11);
        }
    }

    /** what 2: the form may be submitted once an SMS code is typed. */
    public static void resetCountdown(PayProxy p) {
        // Any typed character enables submitting; the code itself is not checked here.
        p.submitButton.setEnabled(p.smsInput.length() > 0);
    }

    public static void setBankItem(PayProxy p, BankItem item) {
        p.bankItem = item;
    }

    /** Shows the bank the lookup found; a credit card needs expiry and CVV2. */
    public static void applyBank(PayProxy p, String bankName, String cardType, String bankCode, String bankPara) {
        // Only "1" counts as credit; any other card type is shown and handled as debit.
        boolean credit = "1".equals(cardType);
        p.bankView.setText(bankName + " " + (credit ? StringRes.altCardTypeLabel : StringRes.defaultCardTypeLabel));
        p.expiryLayout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.cvv2Layout.setVisibility(credit ? View.VISIBLE : View.GONE);
        // Revalidates because the set of visible rows has changed.
        p.validate();
    }

    /** The gateway refused the card: say why; confirming hands the answer to the merchant. */
    public static void showFailure(PayProxy p, JSONObject response) {
        // The previous answer dialog is closed first so that answers do not stack.
        CardNoFormatter.dismissDialog(p.resultDialog);
        p.resultDialog = DialogFactory.createDialog(p.activity, response.optString("ret_msg", ""),
                new FinishClickListener(p), new ResultFinishClickListener(p, response));
    }

    public static void setBinaryHelp(PayProxy p, String binaryHelp) {
        p.binaryHelp = binaryHelp;
    }

    public static Handler getHandler(PayProxy p) {
        return p.handler;
    }

    public static EditText getInput(PayProxy p) {
        return p.smsInput;
    }

    public static Dialog getResultDialog(PayProxy p) {
        return p.resultDialog;
    }

    public static BankCardGroup getSession(PayProxy p) {
        return p.session;
    }

    public static BaseActivity getActivity(PayProxy p) {
        return p.activity;
    }

    public static TextView getMessageView(PayProxy p) {
        return p.messageView;
    }

    public static TradeInfo getOrder(PayProxy p) {
        return p.session.getTradeInfo();
    }

    public static PayOption getPayInfo(PayProxy p) {
        return p.payOption;
    }

    /** Shows (show) or hides the rows the bank's extra-data flags ask for: 1 holder, 3 ID, 6 expiry. */
    public static void applyPayParams(PayProxy p, boolean show, String para) {
        // Only rows whose flag is '1' are touched; the others keep their current visibility. A
        // para too short for a position skips that row. For example, "0100001" sets the holder and
        // expiry rows and leaves the ID row as it was.
        int[] positions = { 1, 3, 6 };
        View[] rows = { p.nameLayout, p.idLayout, p.expiryLayout };
        for (int i = 0; i < positions.length; i++) {
            if (para.length() > positions[i] && para.charAt(positions[i]) == '1') {
                rows[i].setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void setFlag(PayProxy p, String flag) {
        p.flag = flag;
    }
}
