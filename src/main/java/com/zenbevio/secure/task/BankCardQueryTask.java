package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ssl.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ID check of the card holder: param = the last four characters of the ID number.
 */
public class BankCardQueryTask extends PaymentTask {
    public BankCardQueryTask(Context context, BankCardGroup listener, String message) {
        super(context, listener, message);
    }

    public Object doInBackground(Object... params) {
        TradeInfo trade = listener.getTradeInfo();
        JSONObject json = RequestHelper.createRequest(context, listener.getPayInfo());
        try {
            json.put("oid_userno", trade == null ? "" : trade.userNo);
            json.put("token", trade == null ? "" : trade.token);
            json.put("id_no", ((String[]) params)[0]);
        } catch (JSONException e) {
        }
        return RequestHelper.sendRequest(json, listener.getPayInfo(), TransCode.TRANS_IDCARD_CHECK);
    }

    public void onSuccess(JSONObject response) {
    }
}
