/*
 * Sends an ID-card check for the current user through PaymentTask.sendForUser, with the caller's
 * first string as id_no; onSuccess is left empty.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCardGroup;

import org.json.JSONObject;

/**
 * ID check of the card holder: param = the last four characters of the ID number.
 */
public class BankCardQueryTask extends PaymentTask {
    public BankCardQueryTask(Context context, BankCardGroup listener, String message) {
        super(context, listener, message);
    }

    public Object doInBackground(Object... params) {
        // params must really be a String[], e.g. execute(new String[] { "1234" }); any other array
        // type fails the cast.
        return sendForUser("id_no", ((String[]) params)[0], TransCode.TRANS_IDCARD_CHECK);
    }

    public void onSuccess(JSONObject response) {
    }
}
