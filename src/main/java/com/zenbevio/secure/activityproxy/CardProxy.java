/*
 * Builds a one-field form for the tail of the holder's ID number, with a submit button that starts
 * disabled and is watched by CardNumberTextWatcher2. A click strips the spaces and hands the tail
 * to BankCardResultCallback. The static getters expose the input, the button, the session and its
 * PayInfo to classes outside the proxy.
 */
package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.StringRes;

import unnamed.BankCardResultCallback;
import unnamed.CardNumberTextWatcher2;

/**
 * "PayAuthIdCard": the holder proves the ID with its last four characters ("x" only as the fourth);
 * RESULT_OK once the gateway agrees, with intent_id_no when the order asks for it.
 */
public class CardProxy extends ActivityProxy implements View.OnClickListener {
    private EditText cardInput;
    private Button submitButton;

    public CardProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything after this needs the session, so without one the screen closes at once.
        if (getSession() == null) {
            finish();
            return;
        }
        setTitle(StringRes.secondInputEmpty);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        cardInput = new EditText(activity);
        cardInput.setInputType(InputType.TYPE_CLASS_TEXT);
        cardInput.setHint("身份证后4位");
        root.addView(cardInput);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.confirm);
        // Nothing in this class enables it, so it depends on the text watcher attached at the end
        // of onCreate.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        root.addView(submitButton);
        setContentView(root);
        // Attached last, after both the input and the button exist.
        cardInput.addTextChangedListener(new CardNumberTextWatcher2(this));
    }

    public void onClick(View v) {
        // Spaces are removed, e.g. "12 3X" becomes "123X"; the tail goes both to the constructor
        // and as the task argument.
        String tail = cardInput.getText().toString().replace(" ", "");
        new BankCardResultCallback(this, activity, getSession(), StringRes.submitting, tail)
                .executeOnDefaultExecutor((Object[]) new String[] { tail });
    }

    public static EditText getCardInput(CardProxy p) {
        return p.cardInput;
    }

    public static Button getSubmitButton(CardProxy p) {
        return p.submitButton;
    }

    public static BankCardGroup getTradeProvider(CardProxy p) {
        return p.getSession();
    }

    public static PayInfo getConfig(CardProxy p) {
        return p.getSession().getPayInfo();
    }
}
