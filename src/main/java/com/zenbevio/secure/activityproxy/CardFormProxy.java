package com.zenbevio.secure.activityproxy;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.dialog.ItemSelectListener;
import com.zenbevio.secure.dialog.ListPickerHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.task.CardBinQueryTask;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * The new-card form of NewCardProxy and PayProxy (the same layout): card number looked up with the
 * gateway, holder, ID, expiry and CVV2 for a credit card, phone, SMS code.
 */
public abstract class CardFormProxy extends ActivityProxy implements View.OnClickListener {
    /** The last lookup of the card number found no bank. */
    public boolean lookupFailed;

    protected BankCardGroup session;
    protected BankItem bankItem;
    protected final Calendar calendar = Calendar.getInstance();
    protected EditText cardNoInput, nameInput, idNoInput, cvv2Input, phoneInput, smsInput;
    protected TextView bankView, idTypeView, expiryView;
    protected View expiryLayout, cvv2Layout;
    protected Button smsButton, submitButton;
    protected Dialog dialog;
    protected CardBinQueryTask lookupTask;
    protected String cardNo = "";
    protected String lookedUpCardNo = "";
    protected String cardLength = "";
    protected String idType = "0";

    protected CardFormProxy(BaseActivity activity) {
        super(activity);
    }

    /** The card number changed: look it up once it is long enough and not yet looked up. */
    public abstract void onCardNoChanged();

    @Override
    public boolean isPaymentScreen() {
        return true;
    }

    /** The expiry (month and year, this month at first); a click picks it. */
    protected void createExpiryView() {
        expiryView = new TextView(activity);
        expiryView.setText(String.format(Locale.getDefault(), com.zenbevio.secure.widget.StringRes.expiryFormat,
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1), "" + calendar.get(Calendar.YEAR)));
        expiryView.setOnClickListener(this);
    }

    /** The SMS code input and its send button, in one row. */
    protected void addSmsRow(LinearLayout form) {
        LinearLayout smsRow = new LinearLayout(activity);
        smsInput = input(smsRow, "短信验证码", InputType.TYPE_CLASS_NUMBER);
        smsInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        smsButton = new Button(activity);
        smsButton.setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
        smsButton.setOnClickListener(this);
        smsRow.addView(smsButton);
        form.addView(smsRow);
    }

    /** Offers the ID types the bank takes; the pick goes to listener. */
    protected void pickIdType(ItemSelectListener listener) {
        String[][] rows = new String[bankItem.idTypes.size()][];
        int i = 0;
        for (Map.Entry<String, String> e : bankItem.idTypes.entrySet()) {
            rows[i++] = new String[] { e.getKey(), e.getValue() };
        }
        ListPickerHelper picker = new ListPickerHelper();
        picker.setItems(rows);
        picker.show(activity, listener);
    }

    /** The card as the form holds it: number, bank, holder, ID and phone. */
    protected BankCard formCard() {
        BankCard card = new BankCard();
        card.cardNo = cardNo;
        card.bankName = bankItem.bankName;
        card.bankCode = bankItem.bankCode;
        card.cardType = bankItem.cardType;
        card.acctName = nameInput.getText().toString().trim();
        card.idType = idType;
        card.idNo = idNoInput.getText().toString().trim();
        card.bindMobile = phoneInput.getText().toString().replace(" ", "");
        return card;
    }

    /** Expiry (as yymm) and CVV2 of a credit card. */
    protected void addCreditFields(BankCard card) {
        String date = expiryView.getText().toString().replace(" ", "");
        card.validDate = date.substring(date.length() - 3, date.length() - 1) + date.substring(0, 2);
        card.cvv2 = cvv2Input.getText().toString().trim();
    }

    public static Calendar getCalendar(CardFormProxy p) {
        return p.calendar;
    }

    /** Flag pos of the bank's field flags (bank_para) is set. */
    public static boolean isFieldFlag(CardFormProxy p, int pos) {
        String para = p.bankItem == null ? "" : p.bankItem.bankPara;
        return para.length() > pos && para.charAt(pos) == '1';
    }

    public static void moveFocus(CardFormProxy p, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.requestFocus();
        }
    }

    public static void setLookupTask(CardFormProxy p, CardBinQueryTask task) {
        p.lookupTask = task;
        if (task == null && !p.cardNo.equals(p.lookedUpCardNo)) {
            p.onCardNoChanged();
        }
    }

    public static void setLookedUpCardNo(CardFormProxy p, String cardNo) {
        p.lookedUpCardNo = cardNo;
    }

    public static void setCardLength(CardFormProxy p, String length) {
        p.cardLength = length;
    }

    public static Button getSmsButton(CardFormProxy p) {
        return p.smsButton;
    }

    public static void setIdType(CardFormProxy p, String idType) {
        p.idType = idType;
    }

    public static EditText getCardNoInput(CardFormProxy p) {
        return p.cardNoInput;
    }

    public static EditText getIdNoInput(CardFormProxy p) {
        return p.idNoInput;
    }

    public static View getExpiryLayout(CardFormProxy p) {
        return p.expiryLayout;
    }

    public static TextView getExpiryView(CardFormProxy p) {
        return p.expiryView;
    }

    public static View getCvv2Layout(CardFormProxy p) {
        return p.cvv2Layout;
    }

    public static EditText getCvv2Input(CardFormProxy p) {
        return p.cvv2Input;
    }

    public static EditText getPhoneInput(CardFormProxy p) {
        return p.phoneInput;
    }

    public static EditText getNameInput(CardFormProxy p) {
        return p.nameInput;
    }

    public static Dialog getDialog(CardFormProxy p) {
        return p.dialog;
    }

    public static TextView getIdTypeView(CardFormProxy p) {
        return p.idTypeView;
    }

    public static String getCardNo(CardFormProxy p) {
        return p.cardNo;
    }
}
