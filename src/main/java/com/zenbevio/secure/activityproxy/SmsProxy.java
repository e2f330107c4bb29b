/*
 * Builds a code field with a send button and a submit button in code. Sending asks the gateway for
 * a code and starts shared countdown 3, whose tick listener is set to this screen. Submitting
 * sends the trimmed code through PayResultCallback2. The listener classes reach the buttons
 * through the static accessors.
 */
package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.task.PayTask;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;
import com.zenbevio.secure.widget.SendSmsTimeCount;

import unnamed.CountdownTickListener;
import unnamed.PasswordLengthWatcher;
import unnamed.PayResultCallback2;

/**
 * "PaySms": the user confirms with the 6-digit SMS code (sent on demand, then a countdown);
 * RESULT_OK once the gateway accepts it.
 */
public class SmsProxy extends ActivityProxy implements View.OnClickListener {
    private EditText input;
    private Button sendButton;
    private Button submitButton;

    public SmsProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a session there is no payment to confirm, so the screen closes before any view
        // is built.
        if (getSession() == null) {
            finish();
            return;
        }
        setTitle(StringRes.payTitle);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(StringRes.smsCodeEmpty);
        // A zero width with weight 1 lets the field take all the row space the button leaves.
        row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(activity);
        sendButton.setText(com.zenbevio.secure.widget.StringRes.smsButtonLabel);
        sendButton.setOnClickListener(this);
        row.addView(sendButton);
        root.addView(row);
        submitButton = new NegativeButtonStyle(activity);
        submitButton.setText(StringRes.negativeLabel);
        // Starts disabled so that an empty field cannot be submitted at once.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        root.addView(submitButton);
        setContentView(root);
        input.addTextChangedListener(new PasswordLengthWatcher(this));
        SendSmsTimeCount.getTimeCount(3).setTimeTickListener(new CountdownTickListener(this));
    }

    public void onClick(View v) {
        if (v == sendButton) {
            // An empty code asks the gateway to send one.
            new PayTask(activity, getSession(), "").executeOnDefaultExecutor((Object[]) new String[] { "" });
            // The countdown starts right after the request is queued, not when its answer arrives.
            SendSmsTimeCount.getTimeCount(3).start();
        } else {
            new PayResultCallback2(this, activity, getSession(), StringRes.loadingMessage)
                    .executeOnDefaultExecutor((Object[]) new String[] { input.getText().toString().trim() });
        }
    }

    public static Button getSendButton(SmsProxy p) {
        return p.sendButton;
    }

    public static Button getSubmitButton(SmsProxy p) {
        return p.submitButton;
    }
}
