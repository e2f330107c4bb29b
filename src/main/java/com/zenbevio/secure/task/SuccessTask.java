/*
 * Sends the caller's first string as pattern in a pattern/set request through sendForUser;
 * onSuccess does nothing further.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCardGroup;

import org.json.JSONObject;

/**
 * Sets the user's pattern lock: param = the pattern.
 */
public class SuccessTask extends PaymentTask {
    public SuccessTask(Context context, BankCardGroup listener, String message) {
        super(context, listener, message);
    }

    public Object doInBackground(Object... params) {
        return sendForUser("pattern", ((String[]) params)[0], TransCode.TRANS_PATTERN_SET);
    }

    public void onSuccess(JSONObject response) {
    }
}
