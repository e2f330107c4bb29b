/*
 * Displays the message and code that NewCardProxy's onPayFailed puts in the intent. On finish it
 * reports the parcelled PayResult to the session, so the button and any other exit end the payment
 * the same way.
 */
package com.zenbevio.secure.activityproxy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.ui.StringRes;
import com.zenbevio.secure.widget.NegativeButtonStyle;

/**
 * "PayFailure": tells why the payment failed (PAY_RESULT_RETMSG, PAY_RESULT_RETCODE); leaving it
 * hands the failure (PAY_RESULT_FAILURE) to the merchant as the payment's result.
 */
public class PayFailureProxy extends ActivityProxy implements View.OnClickListener {
    private PayResult result;

    public PayFailureProxy(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // May be null if the extra is missing, in which case finish reports nothing.
        result = activity.getIntent().getParcelableExtra("PAY_RESULT_FAILURE");
        setTitle(StringRes.payTitle);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        String code = activity.getIntent().getStringExtra("PAY_RESULT_RETCODE");
        // A code is shown in parentheses after the message, e.g. "Declined" with "1001" shows
        // "Declined (1001)"; without a code nothing is appended.
        message.setText(activity.getIntent().getStringExtra("PAY_RESULT_RETMSG") + (code == null ? "" : " (" + code + ")"));
        root.addView(message);
        Button ok = new NegativeButtonStyle(activity);
        ok.setText(StringRes.negativeLabel);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    public void onClick(View v) {
        finish();
    }

    /** However the screen is left (button, back, close), the failure becomes the payment's result. */
    @Override
    public void finish() {
        BankCardGroup session = getSession();
        // Both must exist, and the result is reported before super.finish closes the screen.
        if (session != null && result != null) {
            session.onResult(result);
        }
        super.finish();
    }
}
