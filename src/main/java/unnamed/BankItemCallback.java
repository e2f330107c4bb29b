/*
 * Handles a card-sign request on the pay page. Failures are routed by the message suffix and by a
 * binary_help field, and binary help text is stored on the page. A success is repacked from the
 * server reply into a PayResult for the inherited listener. onSmsSent is empty here, so that
 * branch ends the handling.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.PayProxy;
import com.zenbevio.secure.task.BankCardSignTask;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求回调
 */
public class BankItemCallback extends BankCardSignTask {

    /**
     * Only whether it is empty matters: with an empty sign, onSuccess reports nothing.
     */
    private final String sign;

    final PayProxy activity;

    public BankItemCallback(PayProxy activity, Context context, com.zenbevio.secure.model.BankCardGroup bankCardGroup, String paytype, BankItem bankItem,
                            String sign) {
        super(context, bankCardGroup, paytype, bankItem);
        this.activity = activity;
        this.sign = sign;
    }

    @Override
    public void onSmsSent() {

    }

    @Override
    public void onBinaryHelp(JSONObject formatUrl) {
        PayProxy.setBinaryHelp(this.activity, formatUrl.optString("binary_help", ""));
    }

    @Override
    public void onFailure(JSONObject json, String msg, String amount) {
        // A msg ending in 888888 takes the empty onSmsSent() path and does nothing.
        if (msg.endsWith("888888")) {
            onSmsSent();
        } else if (json.optString("binary_help", "").indexOf("1") >= 0) {
            onBinaryHelp(json);
        } else {
            PayProxy.showFailure(this.activity, json);
        }
    }

    @Override
    public void onSuccess(JSONObject formatUrl) {
        if (sign.length() > 0) {
            // The reply keys partner_sign_type and partner_sign are renamed to sign_type and sign,
            // and missing keys become empty strings.
            JSONObject json = new JSONObject();
            try {
                json.put("ret_code", formatUrl.optString("ret_code", ""));
                json.put("ret_msg", formatUrl.optString("ret_msg", ""));
                json.put("sign_type", formatUrl.optString("partner_sign_type", ""));
                json.put("sign", formatUrl.optString("partner_sign", ""));
                json.put("oid_partner", formatUrl.optString("oid_partner", ""));
                json.put("user_id", formatUrl.optString("user_id", ""));
                json.put("result_sign",
                        formatUrl.optString("result_sign", ""));
                json.put("no_agree", formatUrl.optString("no_agree", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onResult(new PayResult(json.toString()));
        }
    }

}
