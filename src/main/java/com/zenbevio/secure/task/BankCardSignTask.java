/*
 * Binds a card without paying. doInBackground merges seven string params with the listener's
 * PayInfo and TradeInfo into one bankcard/sign request. onFailure sorts the gateway's error
 * answers. An answer code ending in 888888 goes to onSmsSent, so the caller can collect the SMS
 * code and run the task again with it filled in. Other failures pass through onBinaryHelp when
 * flagged, then reach PaymentTask's own failure handling.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ssl.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs (binds) a card without paying. Params: card no, holder name, ID no, phone, expiry YYMM, CVV2,
 * SMS code (empty: ask the gateway to send one, answered with a code ending 888888).
 */
public abstract class BankCardSignTask extends PaymentTask {
    /**
     * This is the bank picked by the user; when it is null, an empty bankcode is sent.
     */
    private final BankItem bankItem;

    public BankCardSignTask(Context context, BankCardGroup listener, String message) {
        this(context, listener, message, null);
    }

    public BankCardSignTask(Context context, BankCardGroup listener, String message, BankItem bankItem) {
        super(context, listener, message);
        this.bankItem = bankItem;
    }

    public Object doInBackground(Object... params) {
        // Expects a String[] of at least seven entries in the documented order; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        String[] p = (String[]) params;
        TradeInfo trade = listener.getTradeInfo();
        PayInfo info = listener.getPayInfo();
        JSONObject json = RequestHelper.createRequest(context, info);
        try {
            // info is dereferenced here, so the listener's PayInfo must be non-null, whereas
            // createRequest tolerates null.
            json.put("user_id", info.userId);
            json.put("oid_userno", trade == null ? "" : trade.userNo);
            json.put("token", trade == null ? "" : trade.token);
            json.put("cardno", p[0]);
            json.put("bankcode", bankItem == null ? "" : bankItem.bankCode);
            json.put("acctname", p[1]);
            json.put("idtype", info.idType);
            json.put("idno", p[2]);
            json.put("bind_mob", p[3]);
            json.put("validate", p[4]);
            json.put("cvv2", p[5]);
            json.put("verify_code", p[6]);
        } catch (JSONException e) {
        }
        return RequestHelper.sendRequest(json, info, TransCode.TRANS_BANKCARD_SIGN);
    }

    /** The SMS code was sent. */
    public abstract void onSmsSent();

    public void onBinaryHelp(JSONObject response) {
    }

    public void onFailure(JSONObject response, String code, String msg) {
        // This check comes first, so an 888888 answer never reaches onBinaryHelp or the base
        // handler.
        if (code.endsWith("888888")) {
            onSmsSent();
            return;
        }
        // Any "1" anywhere in binary_help matches, e.g. "01"; a missing field reads as "" and does
        // not. In both cases the base handling still runs afterwards.
        if (response.optString("binary_help", "").indexOf("1") >= 0) {
            onBinaryHelp(response);
        }
        super.onFailure(response, code, msg);
    }
}
