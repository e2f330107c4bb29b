/*
 * Runs the order/init transaction and turns a successful answer into a TradeInfo for
 * onInitSuccess. onSuccess reads the user number, login, token and password type. It converts
 * agreement_list into bound BankCards and splits bank_list into credit and debit BankItems. Absent
 * fields fall back to defaults instead of failing.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ssl.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order init: sends the merchant's signed order (req_data) to the gateway, which checks the signature (600103
 * when it fails) and answers the user's trade state and bound cards.
 */
public abstract class OrderInitTask extends DialogTask {
    /**
     * This is the order being initialised; doInBackground needs it and its request to be non-null.
     */
    protected final PayInfo payInfo;

    public OrderInitTask(Context context, PayInfo payInfo, String message) {
        super(context, message);
        this.payInfo = payInfo;
    }

    public Object doInBackground(Object... params) {
        JSONObject json = RequestHelper.createRequest(context, payInfo);
        try {
            // The whole merchant request travels as one JSON string inside req_data, not as nested
            // fields.
            json.put("req_data", payInfo.request.toString());
        } catch (JSONException e) {
        }
        return RequestHelper.sendRequest(json, payInfo, TransCode.TRANS_ORDER_INIT);
    }

    public void onSuccess(JSONObject response) {
        TradeInfo info = new TradeInfo();
        info.userNo = response.optString("oid_userno", "");
        info.userLogin = response.optString("user_login", "");
        info.token = response.optString("token", "");
        // When type_passwd is absent it defaults to "1".
        info.payType = response.optString("type_passwd", "1");
        JSONArray cards = response.optJSONArray("agreement_list");
        // The null check lets an answer without agreement_list leave info.cards untouched.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject c = cards.optJSONObject(i);
            BankCard card = new BankCard();
            card.cardNo = c.optString("cardno", "");
            card.bankName = c.optString("bankname", "");
            card.cardType = c.optString("cardtype", "0");
            card.bankCode = c.optString("bankcode", "");
            card.agreementNo = c.optString("agreementno", "");
            card.bindMobile = c.optString("bind_mob", "");
            card.status = c.optString("status", "1");
            // A bound card is identified by its agreement number, and it is shown under its bank
            // name.
            card.cardId = card.agreementNo;
            card.displayName = card.bankName;
            info.cards.add(card);
        }
        JSONArray banks = response.optJSONArray("bank_list");
        for (int i = 0; banks != null && i < banks.length(); i++) {
            JSONObject b = banks.optJSONObject(i);
            BankItem bank = new BankItem();
            bank.code = bank.bankCode = b.optString("bankcode", "");
            bank.name = bank.bankName = b.optString("bankname", "");
            bank.category = bank.cardType = b.optString("cardtype", "0");
            // cardType "1" gives type "0" and goes to creditBanks. Any other value, including the
            // default "0" or e.g. "2", gives type "1" and goes to debitBanks.
            bank.type = "1".equals(bank.cardType) ? "0" : "1";
            ("1".equals(bank.cardType) ? info.creditBanks : info.debitBanks).add(bank);
        }
        onInitSuccess(info);
    }

    /**
     * This is an empty hook; subclasses override it to receive the parsed trade.
     */
    public void onInitSuccess(TradeInfo info) {
    }
}
