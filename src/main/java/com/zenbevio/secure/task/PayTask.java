/*
 * Sends the user's SMS code as verify_code in an sms/verify request through sendForUser; success
 * needs no further handling here.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCardGroup;

import org.json.JSONObject;

/**
 * Checks an SMS code with the gateway: param = the code.
 */
public class PayTask extends PaymentTask {
    public PayTask(Context context, BankCardGroup listener, String message) {
        super(context, listener, message);
    }

    public Object doInBackground(Object... params) {
        return sendForUser("verify_code", ((String[]) params)[0], TransCode.TRANS_SMS_VERIFY);
    }

    public void onSuccess(JSONObject response) {
    }
}
