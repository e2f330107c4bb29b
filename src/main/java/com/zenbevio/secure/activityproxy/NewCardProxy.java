package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.BankCardDialog;
import com.zenbevio.secure.dialog.DatePickerHelper;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.dialog.ListPickerHelper;
import com.zenbevio.secure.dialog.ResultCallback;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.task.BankCardPayTask;
import com.zenbevio.secure.task.CardBinQueryTask;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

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
public class NewCardProxy extends ActivityProxy implements View.OnClickListener {
    /** The last lookup of the card number found no bank. */
    public boolean lookupFailed;

    private BankCardGroup session;
    private BankItem bankItem;
    private final Calendar calendar = Calendar.getInstance();
    private EditText cardNoInput, nameInput, idNoInput, cvv2Input, phoneInput, smsInput;
    private TextView bankView, lookupFailedView, idTypeView, expiryView;
    private View expiryLayout, cvv2Layout;
    private Button smsButton, submitButton;
    private Dialog dialog;
    private CardBinQueryTask lookupTask;
    private String cardNo = "";
    private String lookedUpCardNo = "";
    private String cardLength = "";
    private String idType = "0";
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
        nameInput.setText(info.acctName);
        idTypeView = text(form, "身份证");
        idTypeView.setOnClickListener(this);
        idNoInput = input(form, "身份证号", InputType.TYPE_CLASS_TEXT);
        idNoInput.setText(info.idNo);
        LinearLayout expiryRow = new LinearLayout(activity);
        expiryView = new TextView(activity);
        expiryView.setText(String.format(Locale.getDefault(), com.zenbevio.secure.widget.StringRes.expiryFormat,
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.YEAR)));
        expiryView.setOnClickListener(this);
        expiryRow.addView(expiryView);
        expiryLayout = expiryRow;
        expiryLayout.setVisibility(View.GONE);
        form.addView(expiryRow);
        LinearLayout cvv2Row = new LinearLayout(activity);
        cvv2Input = input(cvv2Row, "CVV2", InputType.TYPE_CLASS_NUMBER);
        cvv2Layout = cvv2Row;
        cvv2Layout.setVisibility(View.GONE);
        form.addView(cvv2Row);
        phoneInput = input(form, "手机号", InputType.TYPE_CLASS_PHONE);
        LinearLayout smsRow = new LinearLayout(activity);
        smsInput = input(smsRow, "短信验证码", InputType.TYPE_CLASS_NUMBER);
        smsInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        smsButton = new Button(activity);
        smsButton.setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
        smsButton.setOnClickListener(this);
        smsRow.addView(smsButton);
        form.addView(smsRow);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.submitLabel);
        submitButton.setOnClickListener(this);
        form.addView(submitButton);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        setContentView(scroll);

        BankItem item = activity.getIntent().getParcelableExtra("EXTRA_KEY_BANK_ITEM");
        if (item != null && info.cardNo.length() > 0) {
            cardNo = info.cardNo;
            lookedUpCardNo = info.cardNo;
            cardNoInput.setText(CardNoFormatter.formatCardNo(info.cardNo));
            applyBank(this, item, 1);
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
        validate();
    }

    private EditText input(LinearLayout parent, String hint, int type) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(type);
        input.setSingleLine(true);
        parent.addView(input);
        return input;
    }

    private TextView text(LinearLayout parent, String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        parent.addView(view);
        return view;
    }

    @Override
    public boolean isPaymentScreen() {
        return true;
    }

    public void onClick(View v) {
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
            String[][] rows = new String[bankItem.idTypes.size()][];
            int i = 0;
            for (Map.Entry<String, String> e : bankItem.idTypes.entrySet()) {
                rows[i++] = new String[] { e.getKey(), e.getValue() };
            }
            ListPickerHelper picker = new ListPickerHelper();
            picker.setItems(rows);
            picker.show(activity, new ProxyTextUpdateListener(this));
        }
    }

    /** The card number changed: look it up once it is long enough and not yet looked up. */
    public void onCardNoChanged() {
        cardNo = cardNoInput.getText().toString().replace(" ", "");
        if (!cardNo.equals(lookedUpCardNo)) {
            bankView.setVisibility(View.GONE);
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
        BankCard card = new BankCard();
        card.cardNo = cardNo;
        card.bankName = bankItem.bankName;
        card.bankCode = bankItem.bankCode;
        card.cardType = bankItem.cardType;
        card.acctName = nameInput.getText().toString().trim();
        card.idType = idType;
        card.idNo = idNoInput.getText().toString().trim();
        card.bindMobile = phoneInput.getText().toString().replace(" ", "");
        if ("1".equals(bankItem.cardType)) {
            String date = expiryView.getText().toString().replace(" ", "");
            card.validDate = date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
            card.cvv2 = cvv2Input.getText().toString().trim();
        }
        card.displayName = card.bankName;
        return card;
    }

    private void showMessage(String message) {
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
        trade.bankCard = card;
        BankCardPayTask task = new BankCardPayTask(activity, session, card, StringRes.loadingMessage) {
            public void onPayResult(PayResult result) {
                listener.onResult(result);
            }

            public void onPayFailed(PayResult result, String retCode) {
                Intent intent = new Intent(activity, BaseActivity.class);
                intent.putExtra("PAY_RESULT_FAILURE", result);
                intent.putExtra("PAY_RESULT_RETCODE", retCode);
                intent.putExtra("PAY_RESULT_RETMSG", result.getRetMsg());
                intent.putExtra("activity_proxy", "PayFailure");
                launchIntent(intent);
            }

            public void onPaySuccess() {
                SendSmsTimeCount.getTimeCount(1).start();
                smsInput.requestFocus();
            }

            public void onPending(JSONObject response) {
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
        task.executeOnDefaultExecutor((Object[]) new String[] { trade.payType, "", smsCode, "0" });
    }

    public static Calendar getCalendar(NewCardProxy p) {
        return p.calendar;
    }

    /** The SMS button may send when no countdown runs and the phone number is complete. */
    public static void refreshSmsButton(NewCardProxy p) {
        if (SendSmsTimeCount.getTimeCount(1).isFinish()) {
            p.smsButton.setEnabled(p.phoneInput.getText().toString().replace(" ", "").length() == 11);
        }
    }

    /** Flag pos of the bank's field flags (bank_para) is set. */
    public static boolean isFieldFlag(NewCardProxy p, int pos) {
        String para = p.bankItem == null ? "" : p.bankItem.bankPara;
        return para.length() > pos && para.charAt(pos) == '1';
    }

    public static void moveFocus(NewCardProxy p, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.requestFocus();
        }
    }

    public static void setLookupTask(NewCardProxy p, CardBinQueryTask task) {
        p.lookupTask = task;
        if (task == null && !p.cardNo.equals(p.lookedUpCardNo)) {
            p.onCardNoChanged();
        }
    }

    /** Shows the bank of the card (source 1: the lookup, 2: the user's pick); credit cards need expiry and CVV2. */
    public static void applyBank(NewCardProxy p, BankItem item, int source) {
        p.bankItem = item;
        boolean credit = "1".equals(item.cardType);
        p.bankView.setText(item.bankName + " " + (credit ? StringRes.altCardTypeLabel : StringRes.defaultCardTypeLabel));
        p.bankView.setVisibility(View.VISIBLE);
        p.lookupFailedView.setVisibility(View.GONE);
        p.expiryLayout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.cvv2Layout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.validate();
    }

    public static Button getSmsButton(NewCardProxy p) {
        return p.smsButton;
    }

    public static void setIdType(NewCardProxy p, String idType) {
        p.idType = idType;
    }

    public static EditText getCardNoInput(NewCardProxy p) {
        return p.cardNoInput;
    }

    public static void setLookedUpCardNo(NewCardProxy p, String cardNo) {
        p.lookedUpCardNo = cardNo;
    }

    public static Handler getHandler(NewCardProxy p) {
        return p.handler;
    }

    public static void setCardLength(NewCardProxy p, String length) {
        p.cardLength = length;
    }

    public static EditText getIdNoInput(NewCardProxy p) {
        return p.idNoInput;
    }

    public static View getExpiryLayout(NewCardProxy p) {
        return p.expiryLayout;
    }

    public static TextView getExpiryView(NewCardProxy p) {
        return p.expiryView;
    }

    public static View getCvv2Layout(NewCardProxy p) {
        return p.cvv2Layout;
    }

    public static EditText getCvv2Input(NewCardProxy p) {
        return p.cvv2Input;
    }

    public static EditText getPhoneInput(NewCardProxy p) {
        return p.phoneInput;
    }

    public static EditText getSmsInput(NewCardProxy p) {
        return p.smsInput;
    }

    public static EditText getNameInput(NewCardProxy p) {
        return p.nameInput;
    }

    public static Dialog getDialog(NewCardProxy p) {
        return p.dialog;
    }

    public static TextView getIdTypeView(NewCardProxy p) {
        return p.idTypeView;
    }

    public static String getCardNo(NewCardProxy p) {
        return p.cardNo;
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
