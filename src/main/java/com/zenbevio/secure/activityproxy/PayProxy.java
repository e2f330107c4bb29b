package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.DatePickerHelper;
import com.zenbevio.secure.dialog.DialogFactory;
import com.zenbevio.secure.dialog.ListPickerHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.task.CardBinQueryTask;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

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
public class PayProxy extends ActivityProxy implements View.OnClickListener {
    /** A pay option: its position and pay type, the key of its add_pay_para in TradeInfo.payParams. */
    public static class PayOption {
        public int index;
        public String type;
    }

    /** The last lookup of the card number found no bank. */
    public boolean lookupFailed;

    private BankCardGroup session;
    private BankItem bankItem;
    private final PayOption payOption = new PayOption();
    private final Calendar calendar = Calendar.getInstance();
    private EditText cardNoInput, nameInput, idNoInput, cvv2Input, phoneInput, smsInput;
    private TextView bankView, idTypeView, expiryView, messageView;
    private View nameLayout, idLayout, expiryLayout, cvv2Layout;
    private Button smsButton, submitButton;
    private Dialog dialog;
    private Dialog resultDialog;
    private CardBinQueryTask lookupTask;
    private String cardNo = "";
    private String lookedUpCardNo = "";
    private String cardLength = "";
    private String idType = "0";
    private String binaryHelp = "";
    /** flag_addinfo of the next SMS request: "1" once the bank's extra data is on the form. */
    private String flag = "0";
    private final Handler handler = new UiMessageHandler(this);

    public PayProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        session = getSession();
        if (session == null || session.getTradeInfo() == null) {
            finish();
            return;
        }
        setTitle(com.zenbevio.secure.widget.StringRes.altPayTitle);
        PayInfo info = session.getPayInfo();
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
        nameInput.setText(info.acctName);
        nameLayout = nameInput;
        idTypeView = new TextView(activity);
        idTypeView.setText("身份证");
        idTypeView.setOnClickListener(this);
        form.addView(idTypeView);
        idNoInput = input(form, "身份证号", InputType.TYPE_CLASS_TEXT);
        idNoInput.setText(info.idNo);
        idLayout = idNoInput;
        expiryView = new TextView(activity);
        expiryView.setText(String.format(Locale.getDefault(), com.zenbevio.secure.widget.StringRes.expiryFormat,
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.YEAR)));
        expiryView.setOnClickListener(this);
        expiryView.setVisibility(View.GONE);
        form.addView(expiryView);
        expiryLayout = expiryView;
        cvv2Input = input(form, "CVV2", InputType.TYPE_CLASS_NUMBER);
        cvv2Input.setVisibility(View.GONE);
        cvv2Layout = cvv2Input;
        phoneInput = input(form, "手机号", InputType.TYPE_CLASS_PHONE);
        LinearLayout smsRow = new LinearLayout(activity);
        smsInput = input(smsRow, "短信验证码", InputType.TYPE_CLASS_NUMBER);
        smsInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        smsButton = new Button(activity);
        smsButton.setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
        smsButton.setOnClickListener(this);
        smsRow.addView(smsButton);
        form.addView(smsRow);
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        messageView.setOnClickListener(this);
        form.addView(messageView);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.negativeLabel);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        form.addView(submitButton);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(form);
        setContentView(scroll);

        cardNoInput.addTextChangedListener(new FormatWatcher(this));
        cardNoInput.setOnFocusChangeListener(new FocusChangeListener(this));
        nameInput.addTextChangedListener(new SendMessageWatcher(this));
        idNoInput.addTextChangedListener(new IdCardInputWatcher(this));
        expiryView.addTextChangedListener(new KeyboardToggleWatcher(this));
        cvv2Input.addTextChangedListener(new LengthWatcher(this));
        phoneInput.addTextChangedListener(new BankCardNumberWatcher(this));
        smsInput.addTextChangedListener(new NonEmptyWatcher(this));
        SendSmsTimeCount.getTimeCount(3).setTimeTickListener(new SmsCountDownListener(this));
        startCountdown(this);
    }

    private EditText input(LinearLayout parent, String hint, int type) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(type);
        input.setSingleLine(true);
        parent.addView(input);
        return input;
    }

    @Override
    public boolean isPaymentScreen() {
        return true;
    }

    public void onClick(View v) {
        if (v == smsButton) {
            BankCard card = buildCard();
            if (card != null) {
                SendSmsTimeCount.getTimeCount(3).start();
                new PayFailureCallback(this, activity, session, card, 0)
                        .executeOnDefaultExecutor((Object[]) new String[] { session.getTradeInfo().payType, "", "", flag });
            }
        } else if (v == submitButton) {
            BankCard card = buildCard();
            String code = smsInput.getText().toString().trim();
            if (card != null) {
                new BankItemCallback(this, activity, session, StringRes.loadingMessage, bankItem, code)
                        .executeOnDefaultExecutor((Object[]) new String[] { card.cardNo, card.acctName, card.idNo,
                                card.bindMobile, card.validDate, card.cvv2, code });
            }
        } else if (v == expiryView) {
            DatePickerHelper.showDatePicker(activity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    new BankYearMonthListener(this));
        } else if (v == idTypeView && bankItem != null && !bankItem.idTypes.isEmpty()) {
            String[][] rows = new String[bankItem.idTypes.size()][];
            int i = 0;
            for (Map.Entry<String, String> e : bankItem.idTypes.entrySet()) {
                rows[i++] = new String[] { e.getKey(), e.getValue() };
            }
            ListPickerHelper picker = new ListPickerHelper();
            picker.setItems(rows);
            picker.show(activity, new SplitResultCallback(this));
        } else if (v == messageView && binaryHelp.indexOf('1') >= 0) {
            Intent intent = new Intent(activity, BaseActivity.class);
            intent.putExtra("activity_proxy", "PayIntro");
            launchIntent(intent);
        }
    }

    /** The card number changed: look it up once it is long enough and not yet looked up. */
    public void onCardNoChanged() {
        cardNo = cardNoInput.getText().toString().replace(" ", "");
        if (!cardNo.equals(lookedUpCardNo) && cardNo.length() >= 15 && lookupTask == null) {
            lookupTask = new SmsSendCallback2(this, activity, session, 0);
            lookupTask.executeOnDefaultExecutor((Object[]) new String[] { cardNo, "0" });
        }
        validate();
    }

    public void validate() {
        handler.obtainMessage(1).sendToTarget();
        handler.obtainMessage(2).sendToTarget();
    }

    private BankCard buildCard() {
        String message = null;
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
            CardNoFormatter.dismissDialog(dialog);
            dialog = DialogFactory.createDialog(activity, message, null, new ConfirmClickListener(this));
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
        if (expiryLayout.getVisibility() == View.VISIBLE) {
            String date = expiryView.getText().toString().replace(" ", "");
            card.validDate = date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
            card.cvv2 = cvv2Input.getText().toString().trim();
        }
        payOption.type = card.cardType;
        session.getTradeInfo().bankCard = card;
        return card;
    }

    /** what 1: the SMS button may send when no countdown runs and the phone number is complete. */
    public static void startCountdown(PayProxy p) {
        if (SendSmsTimeCount.getTimeCount(3).isFinish()) {
            p.smsButton.setEnabled(p.phoneInput.getText().toString().replace(" ", "").length() == 11);
        }
    }

    /** what 2: the form may be submitted once an SMS code is typed. */
    public static void resetCountdown(PayProxy p) {
        p.submitButton.setEnabled(p.smsInput.length() > 0);
    }

    public static boolean isFieldFlag(PayProxy p, int pos) {
        String para = p.bankItem == null ? "" : p.bankItem.bankPara;
        return para.length() > pos && para.charAt(pos) == '1';
    }

    public static void moveFocus(PayProxy p, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.requestFocus();
        }
    }

    public static void setLookupTask(PayProxy p, CardBinQueryTask task) {
        p.lookupTask = task;
        if (task == null && !p.cardNo.equals(p.lookedUpCardNo)) {
            p.onCardNoChanged();
        }
    }

    public static void setLookedUpCardNo(PayProxy p, String cardNo) {
        p.lookedUpCardNo = cardNo;
    }

    public static void setBankItem(PayProxy p, BankItem item) {
        p.bankItem = item;
    }

    /** Shows the bank the lookup found; a credit card needs expiry and CVV2. */
    public static void applyBank(PayProxy p, String bankName, String cardType, String bankCode, String bankPara) {
        boolean credit = "1".equals(cardType);
        p.bankView.setText(bankName + " " + (credit ? StringRes.altCardTypeLabel : StringRes.defaultCardTypeLabel));
        p.expiryLayout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.cvv2Layout.setVisibility(credit ? View.VISIBLE : View.GONE);
        p.validate();
    }

    /** The gateway refused the card: say why; confirming hands the answer to the merchant. */
    public static void showFailure(PayProxy p, JSONObject response) {
        CardNoFormatter.dismissDialog(p.resultDialog);
        p.resultDialog = DialogFactory.createDialog(p.activity, response.optString("ret_msg", ""),
                new FinishClickListener(p), new ResultFinishClickListener(p, response));
    }

    public static void setCardLength(PayProxy p, String length) {
        p.cardLength = length;
    }

    public static Button getSmsButton(PayProxy p) {
        return p.smsButton;
    }

    public static void setIdType(PayProxy p, String idType) {
        p.idType = idType;
    }

    public static EditText getCardNoInput(PayProxy p) {
        return p.cardNoInput;
    }

    public static void setBinaryHelp(PayProxy p, String binaryHelp) {
        p.binaryHelp = binaryHelp;
    }

    public static Handler getHandler(PayProxy p) {
        return p.handler;
    }

    public static EditText getIdNoInput(PayProxy p) {
        return p.idNoInput;
    }

    public static View getExpiryLayout(PayProxy p) {
        return p.expiryLayout;
    }

    public static TextView getExpiryView(PayProxy p) {
        return p.expiryView;
    }

    public static View getCvv2Layout(PayProxy p) {
        return p.cvv2Layout;
    }

    public static EditText getCvv2Input(PayProxy p) {
        return p.cvv2Input;
    }

    public static EditText getPhoneInput(PayProxy p) {
        return p.phoneInput;
    }

    public static EditText getInput(PayProxy p) {
        return p.smsInput;
    }

    public static EditText getNameInput(PayProxy p) {
        return p.nameInput;
    }

    public static String getCardNo(PayProxy p) {
        return p.cardNo;
    }

    public static Calendar getCalendar(PayProxy p) {
        return p.calendar;
    }

    public static Dialog getDialog(PayProxy p) {
        return p.dialog;
    }

    public static TextView getIdTypeView(PayProxy p) {
        return p.idTypeView;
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
