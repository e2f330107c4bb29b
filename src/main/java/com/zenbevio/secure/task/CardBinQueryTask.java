/*
 * Looks up bank details for a card number, keeping the raw replies in a per-instance cache.
 * buildQueryParams returns a cached reply when one exists for the number; otherwise it sends
 * TRANS_CARDNO_CHECK with the number and query flag. onSuccess parses the reply into a BankItem,
 * caches it and calls onQuerySuccess. onFailure maps codes to a timeout result for the listener, a
 * toast, or onQueryFailed.
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.ssl.RequestHelper;
import com.zenbevio.secure.util.CardNoFormatter;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.model.PayInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CardBinQueryTask extends PaymentTask
{
	/**
	 * Maps a card number to the reply's JSON text; getCached returns "" for unknown numbers, which
	 * buildQueryParams treats as a miss.
	 */
	private Map<String, String> cache = new HashMap();
	public String cardNo = "";

	public CardBinQueryTask(Context context, BankCardGroup listener, int resString)
	{
		super(context, listener, resString);
	}

	public CardBinQueryTask(Context context, BankCardGroup listener, String resString)
	{
		super(context, listener, resString);
	}

	private String getCached(String cardNo)
	{
		if (this.cache.get(cardNo) != null)
			return (String) this.cache.get(cardNo);
		return "";
	}

	private void putCached(String cardNo, String response) {
		this.cache.put(cardNo, response);
	}

	public Object doInBackground(Object... params) {
		return buildQueryParams((String[]) params);
	}

	protected JSONObject buildQueryParams(String... params)
	{
		// Stored on the field first so that onSuccess caches and reports the reply under the same
		// number.
		this.cardNo = params[0];
		String card = getCached(this.cardNo);

		// A response already cached for this card number is reused instead of querying again
		if (!TextUtils.isEmpty(card)) {
			JSONObject json = null;
			try {
				json = new JSONObject(card);
				// Clearing the token means PaymentTask.handleResult, which only copies non-empty
				// tokens, will not replace the current session token with the stale one kept in
				// the cached reply.
				json.put("token", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the cached text fails to parse, json stays null and a fresh request is sent
			// instead.
			if (null != json) {
				return json;
			}
		}
		// params[1] is read only on a cache miss and is sent as flag_query.
		String cardType = params[1];
		TradeInfo trade = this.listener.getTradeInfo();
		PayInfo userInfo = this.listener.getPayInfo();
		JSONObject json = RequestHelper.createRequest(this.context, userInfo);
		try {
			json.put("user_id", userInfo.userId);
			json.put("oid_userno", trade.userNo);
			json.put("user_login", trade.userLogin);
			json.put("token", trade.token);
			json.put("cardno", this.cardNo);
			json.put("flag_query", cardType);
		} catch (JSONException localJSONException) {
		}
		json = RequestHelper.sendRequest(json, userInfo, TransCode.TRANS_CARDNO_CHECK);
		return json;
	}

	public abstract void onQuerySuccess(BankItem bankItem, String cardNo, String cardLength);

	public abstract void onQueryFailed();

	public void onSuccess(JSONObject response) {
		BankItem bankItem = new BankItem();
		if (response != null) {
			bankItem.bankCode = response.optString("bankcode", "");
			bankItem.cardType = response.optString("cardtype",	"");
			bankItem.bankName = response.optString("bankname",	"");
			bankItem.bankPara = response.optString("bank_para","");
			// idtype_list is expected to be a JSON object string, and each of its keys is copied
			// into idTypes. If the field is absent or not an object, parsing fails, the stack
			// trace is printed and bankItem.idTypes is left unset.
			String idTypeList = response.optString("idtype_list", "");
			JSONObject idTypeJson = null;
			try {
				idTypeJson = new JSONObject(idTypeList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (idTypeJson != null) {
				Map idTypes = new HashMap();
				Iterator keys = idTypeJson.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = idTypeJson.optString(key, "");
					idTypes.put(key, value);
				}
				bankItem.idTypes = idTypes;
			}
			String cardLength = response.optString("cardlength", "");

			// The whole reply is cached, including its token, which buildQueryParams clears on
			// reuse.
			putCached(this.cardNo, response.toString());
			onQuerySuccess(bankItem, this.cardNo, cardLength);
		}
	}

	public void onFailure(JSONObject response, String code, String msg) {
		// Codes are matched exactly. 999998 reports ret_code 1002 to a non-null listener, and
		// 601503 shows "code:msg" as a toast. Everything else calls onQueryFailed, so
		// PaymentTask's 700312/700314 handling does not apply here.
		if (code.equals("999998")) {
			if (this.listener != null) {
				this.listener.onResult(new PayResult("{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
			}

		} else if (code.equals("601503")) {
			CardNoFormatter.showToast(this.context, code + ":" + msg, Toast.LENGTH_SHORT);
		} else {
			onQueryFailed();
		}
	}
}
