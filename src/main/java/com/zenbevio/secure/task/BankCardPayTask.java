/*
 * Builds and sends a bank-card sign-and-pay request on a background thread, then turns the
 * server's reply into callbacks for a subclass. doInBackground passes its four string params to
 * buildPayParams. That method merges the listener's TradeInfo and PayInfo with the card held in
 * bankCard and sends the request as TRANS_BANKCARD_SIGN_PAY. DialogTask and PaymentTask route the
 * returned JSON to onSuccess or onFailure by ret_code. Those methods map the outcome to
 * onPayResult, onPaySuccess, onPending, onPasswordInput, onPayFailed or onBinaryHelp, with
 * allowSpecialCodes deciding which failure path some codes take.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.ssl.RequestHelper;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.TradeInfo;
import com.zenbevio.secure.model.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BankCardPayTask extends PaymentTask
{
	BankCard bankCard;
	/**
	 * When false, which is the default from the first two constructors, failures whose code starts
	 * with 7003 or 99999 go to the inherited failure handling; when true, they fall through to the
	 * suffix checks in onFailure.
	 */
	private boolean allowSpecialCodes = false;

	public BankCardPayTask(Context context, BankCardGroup listener, BankCard bankCard, int resString)
	{
		super(context, listener, resString);
		this.bankCard = bankCard;
	}

	public BankCardPayTask(Context context, BankCardGroup listener, BankCard bankCard, String message)
	{
		super(context, listener, message);
		this.bankCard = bankCard;
	}

	public BankCardPayTask(Context context, BankCardGroup listener, BankCard bankCard, String message,
			boolean allowSpecialCodes)
	{
		super(context, listener, message);
		this.bankCard = bankCard;
		this.allowSpecialCodes = allowSpecialCodes;
	}

	public Object doInBackground(Object... params)
	{
		// params must really be a String[] with at least four elements; otherwise the cast or the
		// indexing in buildPayParams throws.
		return buildPayParams((String[]) params);
	}

	protected JSONObject buildPayParams(String... params)
	{
		// The four params go, in order, under type_passwd, pay_passwd, verify_code and
		// flag_addinfo below.
		String str1 = params[0];
		String str2 = params[1];
		String str3 = params[2];
		String str4 = params[3];
		TradeInfo trade = listener.getTradeInfo();
		PayInfo userInfo = listener.getPayInfo();
		JSONObject context = RequestHelper.createRequest(this.context, userInfo);
		try
		{
			context.put("user_id", userInfo.userId);
			context.put("oid_userno", trade.userNo);
			context.put("user_login", trade.userLogin);
			context.put("token", trade.token);
			// pay_type depends on payProduct and on whether the card type is "0": product "0"
			// gives "2" for card type "0" and "3" otherwise, "1" gives D/E, "2" gives G/F and "3"
			// gives L/M; for example product "1" with card type "5" sends "E". Any other
			// payProduct leaves pay_type out.
			if (userInfo.payProduct.equals("0"))
			{
				if (!bankCard.cardType.equals("0"))
					context.put("pay_type", "3");
				else
					context.put("pay_type", "2");
			}
			else if (userInfo.payProduct.equals("1"))
			{
				if (!bankCard.cardType.equals("0"))
					context.put("pay_type", "E");
				else
					context.put("pay_type", "D");
			}
			else if (userInfo.payProduct.equals("2"))
			{
				if (!bankCard.cardType.equals("0"))
					context.put("pay_type", "F");
				else
					context.put("pay_type", "G");
			}
			else if (userInfo.payProduct.equals("3"))
			{
				if (!bankCard.cardType.equals("0"))
					context.put("pay_type", "M");
				else
					context.put("pay_type", "L");
			}

			context.put("cardno", bankCard.cardNo);
			context.put("bankcode", bankCard.bankCode);
			// cust_name is always sent as an empty string.
			context.put("cust_name", "");
			context.put("acctname", bankCard.acctName);
			context.put("bind_mob", bankCard.bindMobile);
			context.put("validate", bankCard.validDate);
			context.put("cvv2", bankCard.cvv2);
			context.put("idtype", userInfo.idType);
			context.put("idno", bankCard.idNo);
			context.put("agreementno", bankCard.agreementNo);
			context.put("flag_wcard", "1");
			context.put("type_passwd", str1);
			context.put("pay_passwd", str2);
			context.put("verify_code", str3);
			context.put("flag_addinfo", str4);
			// idtype was already put from userInfo above; this second put replaces it, so the
			// card's own idType is the value sent.
			context.put("idtype", bankCard.idType);
		}
		catch (JSONException localJSONException)
		{
		}
		// A JSONException from any put is swallowed, so the request is still sent with whatever
		// fields were added before it.
		return RequestHelper.sendRequest(context, userInfo, TransCode.TRANS_BANKCARD_SIGN_PAY);
	}

	public abstract void onPayResult(PayResult paramPayResult);

	public abstract void onPayFailed(PayResult paramPayResult, String str);

	public abstract void onPaySuccess();

	public abstract void onPending(JSONObject response);

	public abstract void onPasswordInput(String str);

	/**
	 * Called only for filtered failure codes whose binary_help field contains a "1"; does nothing
	 * unless overridden.
	 */
	public void onBinaryHelp(JSONObject response)
	{
	}

	public void onSuccess(JSONObject response)
	{
		try
		{
			// Starts from a fixed ret_code 0000 template and copies the order fields from the
			// response. Missing fields become empty strings, and partner_sign and
			// partner_sign_type are renamed to sign and sign_type.
			JSONObject json = new JSONObject("{'ret_code':'0000','ret_msg':'交易成功!'}");

			json.put("dt_order", response.optString("dt_order", ""));
			json.put("info_order", response.optString("info_order", ""));
			json.put("money_order", response.optString("money_order", ""));
			json.put("no_order", response.optString("no_order", ""));
			json.put("oid_partner", response.optString("oid_partner", ""));
			json.put("result_pay", response.optString("result_pay", ""));
			json.put("settle_date", response.optString("settle_date", ""));
			json.put("sign", response.optString("partner_sign", ""));
			json.put("sign_type", response.optString("partner_sign_type", ""));
			json.put("oid_paybill", response.optString("oid_paybill", ""));
			json.put("agreementno", response.optString("agreementno", ""));

			onPayResult(new PayResult(json.toString()));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void onFailure(JSONObject response, String code, String msg)
	{
		// Runs only when allowSpecialCodes is false. For example, code "700301" with the flag
		// false calls onBinaryHelp if binary_help holds a "1" and then the inherited handler; with
		// the flag true, the same code falls to the suffix checks below.
		if ((code.startsWith("7003") || code.startsWith("99999"))
				&& (!allowSpecialCodes))
		{
			if (response.optString("binary_help", "").indexOf("1") >= 0)
				onBinaryHelp(response);

			super.onFailure(response, code, msg);
		}
		else
		{
			// Codes are matched by suffix: ending in 888888 calls onPaySuccess and ending in
			// 777777 calls onPending, both without building a result object.
			if (code.endsWith("888888"))
			{
				onPaySuccess();
			}
			else if (code.endsWith("777777"))
			{
				onPending(response);
			}
			else if ((!code.endsWith("032008")) && (!code.endsWith("012005")))
			{
				try
				{
					JSONObject obj = new JSONObject("{'ret_code':'1005','ret_msg':'支付处理失败!'}");
					// The template's ret_msg is overwritten by the response's ret_msg, or by "" if
					// it has none.
					obj.put("ret_msg", response.optString("ret_msg", ""));
					obj.put("dt_order", response.optString("dt_order", ""));
					obj.put("info_order", response.optString("info_order", ""));
					obj.put("money_order", response.optString("money_order", ""));
					obj.put("no_order", response.optString("no_order", ""));
					obj.put("oid_partner", response.optString("oid_partner", ""));
					obj.put("result_pay", response.optString("result_pay", ""));
					obj.put("settle_date", response.optString("settle_date", ""));
					obj.put("sign", response.optString("partner_sign", ""));
					obj.put("sign_type", response.optString("partner_sign_type", ""));
					obj.put("info_order", response.optString("info_order", ""));
					obj.put("oid_paybill", response.optString("oid_paybill", ""));

					// An exact 100000 asks for password input using the response's type_passwd
					// instead of reporting failure; the obj built above is then not used.
					if (code.equals("100000"))
					{
						String percentage = response.optString("type_passwd", "");
						onPasswordInput(percentage);
					}
					else
					{
						onPayFailed(new PayResult(obj.toString()), response.optString("ret_code", ""));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					// ret_code is fixed to 2008 and result_pay is forced to PROCESSING, while
					// onPayFailed still receives the server's original ret_code as its second
					// argument.
					JSONObject obj = new JSONObject();
					obj.put("ret_code", "2008");
					obj.put("ret_msg", response.optString("ret_msg", ""));
					obj.put("dt_order", response.optString("dt_order", ""));
					obj.put("info_order", response.optString("info_order", ""));
					obj.put("money_order", response.optString("money_order", ""));
					obj.put("no_order", response.optString("no_order", ""));
					obj.put("oid_partner", response.optString("oid_partner", ""));
					obj.put("result_pay", "PROCESSING");
					obj.put("settle_date", response.optString("settle_date", ""));
					obj.put("sign", response.optString("partner_sign", ""));
					obj.put("sign_type", response.optString("partner_sign_type", ""));
					obj.put("info_order", response.optString("info_order", ""));
					obj.put("oid_paybill", response.optString("oid_paybill", ""));

					onPayFailed(new PayResult(obj.toString()), response.optString("ret_code", ""));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
