/*
 * Re-signs the trade's current bank card. onCreate shows the card and collects phone, CVV2, expiry
 * and an SMS code. The SMS button and the submit button send the same PayCallbackHandler request,
 * and only the code differs: empty for the SMS button, typed for submit. Text watchers, the focus
 * listener and the countdown listener all take this proxy. validate posts messages 1 and 2 to a
 * ProxyMessageHandler instead of touching the buttons itself, and countdown 3 of SendSmsTimeCount
 * gates the SMS button.
 */
package com.zenbevio.secure.activityproxy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.DatePickerHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import java.util.Calendar;
import java.util.Locale;

import unnamed.CardNumberWatcher;
import unnamed.ExpiryTextWatcher;
import unnamed.PayCallbackHandler;
import unnamed.ProxyCountdownTickListener;
import unnamed.ProxyFocusListener;
import unnamed.ProxyMessageHandler;
import unnamed.RefreshWatcher;
import unnamed.ToggleInputTextWatcher;
import unnamed.YearMonthPickerListener;

/**
 * "CardSign": signs the card of the payment again with fresh data (phone, CVV2 and expiry, SMS code),
 * e.g. when its agreement lapsed.
 */
public class CardSignProxy extends ActivityProxy implements View.OnClickListener {
    private BankCardGroup session;
    private BankCard card;
    /**
     * Starts at the current month; the expiry label shows it, and the picker opens at its year and
     * month.
     */
    private final Calendar calendar = Calendar.getInstance();
    private EditText phoneInput, cvv2Input, smsInput;
    private TextView expiryView;
    private Button smsButton, submitButton;
    /**
     * Created during field initialisation, before onCreate; validate only posts messages to it.
     */
    private final Handler handler = new ProxyMessageHandler(this);

    public CardSignProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = getSession();
        // The form is built around the trade's bankCard, so the session, the trade and the card
        // must all be present.
        if (session == null || session.getTradeInfo() == null || session.getTradeInfo().bankCard == null) {
            finish();
            return;
        }
        card = session.getTradeInfo().bankCard;
        setTitle(com.zenbevio.secure.widget.StringRes.altPayTitle);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView cardView = new TextView(activity);
        cardView.setText(card.bankName + " " + CardNoFormatter.format(card.cardNo));
        form.addView(cardView);
        phoneInput = input(form, "手机号", InputType.TYPE_CLASS_PHONE);
        cvv2Input = input(form, "CVV2", InputType.TYPE_CLASS_NUMBER);
        expiryView = new TextView(activity);
        // Calendar.MONTH is zero-based, hence the +1, and Locale.US padding keeps two ASCII
        // digits, e.g. month index 2 gives "03".
        expiryView.setText(String.format(Locale.getDefault(), com.zenbevio.secure.widget.StringRes.expiryFormat,
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.YEAR)));
        expiryView.setOnClickListener(this);
        form.addView(expiryView);
        LinearLayout smsRow = new LinearLayout(activity);
        smsInput = input(smsRow, "短信验证码", InputType.TYPE_CLASS_NUMBER);
        // Width 0 with weight 1 lets the SMS field take whatever width the button leaves in the
        // row.
        smsInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        smsButton = new Button(activity);
        smsButton.setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
        smsButton.setOnClickListener(this);
        smsRow.addView(smsButton);
        form.addView(smsRow);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.negativeLabel);
        submitButton.setOnClickListener(this);
        form.addView(submitButton);
        setContentView(form);

        phoneInput.addTextChangedListener(new CardNumberWatcher(this));
        phoneInput.setOnFocusChangeListener(new ProxyFocusListener(this));
        cvv2Input.addTextChangedListener(new ExpiryTextWatcher(this));
        expiryView.addTextChangedListener(new ToggleInputTextWatcher(this));
        smsInput.addTextChangedListener(new RefreshWatcher(this));
        // Countdown 3 is the one this screen starts; its ticks come back through
        // ProxyCountdownTickListener.
        SendSmsTimeCount.getTimeCount(3).setTimeTickListener(new ProxyCountdownTickListener(this));
        // Runs once so that both buttons match the empty form before any input arrives.
        validate();
    }

    @Override
    public boolean isPaymentScreen() {
        return true;
    }

    public void onClick(View v) {
        if (v == expiryView) {
            DatePickerHelper.showDatePicker(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    new YearMonthPickerListener(this));
            return;
        }
        // The SMS button sends an empty code; any other click that reaches here (the submit
        // button) sends the trimmed typed code.
        String code = v == smsButton ? "" : smsInput.getText().toString().trim();
        if (v == smsButton) {
            // The countdown starts as soon as the SMS is asked for, before the request is sent.
            SendSmsTimeCount.getTimeCount(3).start();
        }
        String date = expiryView.getText().toString().replace(" ", "");
        // Takes the two characters before the last one of the spaceless label, then its first two;
        // e.g. a label "07/2031Y" gives "31" + "07" = "3107". This relies on the layout
        // expiryFormat produces.
        String validDate = date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
        // The holder name and ID come from the stored card, and the phone, expiry, CVV2 and code
        // from the form, in that fixed order.
        new PayCallbackHandler(this, activity, session, StringRes.loadingMessage, code)
                .executeOnDefaultExecutor((Object[]) new String[] { card.cardNo, card.acctName, card.idNo,
                        phoneInput.getText().toString().replace(" ", ""), validDate, cvv2Input.getText().toString().trim(), code });
    }

    public void validate() {
        // Each call posts both messages, so any input change rechecks both buttons.
        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(2).sendToTarget();
    }

    /** what 1: the SMS button may send when no countdown runs and the phone number is complete. */
    public static void startCountdown(CardSignProxy p) {
        // While countdown 3 runs the button is left as it is; otherwise e.g. "123 4567 8901"
        // strips to 11 digits and enables it.
        if (SendSmsTimeCount.getTimeCount(3).isFinish()) {
            p.smsButton.setEnabled(p.phoneInput.getText().toString().replace(" ", "").length() == 11);
        }
    }

    /** what 2: submit once an SMS code is typed. */
    public static void resetCountdown(CardSignProxy p) {
        p.submitButton.setEnabled(p.smsInput.length() > 0);
    }

    public static Button getSmsButton(CardSignProxy p) {
        return p.smsButton;
    }

    public static EditText getPhoneInput(CardSignProxy p) {
        return p.phoneInput;
    }

    public static TextView getExpiryView(CardSignProxy p) {
        return p.expiryView;
    }

    public static Handler getHandler(CardSignProxy p) {
        return p.handler;
    }

    public static EditText getSmsInput(CardSignProxy p) {
        return p.smsInput;
    }

    public static Calendar getCalendar(CardSignProxy p) {
        return p.calendar;
    }

    public static void moveFocus(CardSignProxy p, View view) {
        view.requestFocus();
    }

    /** The gateway's binary_help flags: a "1" asks to show the help page. */
    public static void setBinaryHelp(CardSignProxy p, String binaryHelp) {
        // A '1' at any position opens the intro screen, e.g. "0010"; nothing here finishes this
        // form, so it stays behind the intro.
        if (binaryHelp.indexOf('1') >= 0) {
            Intent intent = new Intent(p.activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            p.launchIntent(intent);
        }
    }
}
