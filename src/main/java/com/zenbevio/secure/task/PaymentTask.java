/*
 * Extends DialogTask with a BankCardGroup listener that supplies trade and pay info and receives
 * results. handleResult copies any non-empty token from a reply into the listener's TradeInfo
 * before normal dispatch, so later requests built from TradeInfo carry the newest token. onFailure
 * reports the timeout code and codes 700312/700314 to the listener and leaves the rest to the
 * toast.
 */
package com.zenbevio.secure.task;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.ssl.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentTask extends DialogTask
{
	public BankCardGroup listener = null;

	public PaymentTask(Context context, BankCardGroup listener, int resString)
	{
		super(context, resString);
		this.listener = listener;
	}

	public PaymentTask(Context context, BankCardGroup listener, String string)
	{
		super(context, string);
		this.listener = listener;
	}

	public void onFailure(JSONObject response, String code, String msg)
	{
		// 999998 becomes a ret_code 1002 PayResult only when listener is non-null, whereas the
		// 700312/700314 branch calls the listener without that check and passes the raw response.
		if (code.equals("999998"))
		{
			if (this.listener != null)
				this.listener.onResult(new PayResult("{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
		}
		else if ("700312".equals(code) || "700314".equals(code))
			this.listener.onResult(new PayResult(response.toString()));
		else
			super.onFailure(response, code, msg);
	}

	public void handleResult(JSONObject result)
	{
		if (result != null)
		{
			String token = result.optString("token", "");
			// The token is updated before super.handleResult, so onSuccess and onFailure already
			// see the new token in TradeInfo.
			if (!(TextUtils.isEmpty(token)))
				if ((this.listener != null) && (this.listener.getTradeInfo() != null))
					this.listener.getTradeInfo().token = token;
		}
		super.handleResult(result);
	}

	/** Sends the user's trade session with one value under key as the transaction transCode. */
	protected Object sendForUser(String key, String value, String transCode)
	{
		// A null TradeInfo sends empty oid_userno and token instead of failing, but listener
		// itself must be non-null.
		TradeInfo trade = this.listener.getTradeInfo();
		JSONObject json = RequestHelper.createRequest(this.context, this.listener.getPayInfo());
		try
		{
			json.put("oid_userno", trade == null ? "" : trade.userNo);
			json.put("token", trade == null ? "" : trade.token);
			json.put(key, value);
		}
		catch (JSONException e)
		{
		}
		return RequestHelper.sendRequest(json, this.listener.getPayInfo(), transCode);
	}

}
