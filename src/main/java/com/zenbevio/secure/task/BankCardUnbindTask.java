/*
 * Sends a request to remove a bound bank card. doInBackground passes the agreement number and bank
 * flag to buildRemoveParams. That method adds the user number and session token from the
 * listener's TradeInfo and sends the request as TRANS_BANKCARD_REMOVE. A successful reply triggers
 * nothing in onSuccess, while token refresh and failure handling follow PaymentTask.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.ssl.RequestHelper;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardUnbindTask extends PaymentTask
{
	public BankCardUnbindTask(Context context, BankCardGroup listener, String resString)
	{
		super(context, listener, resString);
	}

	public Object doInBackground(Object... params)
	{
		return buildRemoveParams((String[]) params);
	}

	protected JSONObject buildRemoveParams(String... params)
	{
		// params[0] is sent as agreementno and params[1] as flag_bank; an array shorter than two
		// throws.
		String agreementNo = params[0];
		String bankFlag = params[1];
		TradeInfo trade = listener.getTradeInfo();
		PayInfo userInfo = listener.getPayInfo();
		JSONObject json = RequestHelper.createRequest(this.context, userInfo);
		try
		{
			json.put("oid_userno", trade.userNo);
			json.put("agreementno", agreementNo);
			json.put("flag_bank", bankFlag);
			json.put("token", trade.token);
		}
		catch (JSONException localJSONException)
		{
		}
		// Put failures are swallowed, so the request goes out with the fields added so far.
		return RequestHelper.sendRequest(json, userInfo, TransCode.TRANS_BANKCARD_REMOVE);
	}

	public void onSuccess(JSONObject response)
	{
	}
}
