/*
 * Handles card-sign results for the card-sign page. Failures go to the inherited handling
 * unchanged, binary help text is stored on the page, and SMS notices are ignored. A successful
 * reply is repacked into a PayResult for the inherited listener when a sign was supplied.
 */
package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.CardSignProxy;
import com.zenbevio.secure.task.BankCardSignTask;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调处理
 */
public class PayCallbackHandler extends BankCardSignTask {

    final CardSignProxy activity;

    /**
     * Only checked for emptiness: with an empty sign, a success is not reported.
     */
    private final String sign;

    public PayCallbackHandler(CardSignProxy activity, Context context, com.zenbevio.secure.model.BankCardGroup bankCardGroup, String type,
                              String sign) {
        // Uses the three-argument constructor, so unlike the pay-page callback no BankItem is
        // passed.
        super(context, bankCardGroup, type);
        this.activity = activity;
        this.sign = sign;
    }

    @Override
    public void onSmsSent() {

    }

    @Override
    public void onBinaryHelp(JSONObject formatUrl) {

        CardSignProxy.setBinaryHelp(this.activity, formatUrl.optString("binary_help", ""));
    }

    @Override
    public void onFailure(JSONObject response, String url, String error) {
        super.onFailure(response, url, error);


    }

    @Override
    public void onSuccess(JSONObject payResult) {
        if (sign.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("ret_code", payResult.optString("ret_code", ""));
                json.put("ret_msg", payResult.optString("ret_msg", ""));
                // The reply keys partner_sign_type and partner_sign become sign_type and sign, and
                // absent keys are written as empty strings.
                json.put("sign_type", payResult.optString("partner_sign_type", ""));
                json.put("sign", payResult.optString("partner_sign", ""));
                json.put("oid_partner", payResult.optString("oid_partner", ""));
                json.put("user_id", payResult.optString("user_id", ""));
                json.put("result_sign",
                        payResult.optString("result_sign", ""));
                json.put("no_agree", payResult.optString("no_agree", ""));
            } catch (JSONException e) {
                // A JSONException is only printed, and whatever was put before it is still
                // reported.
                e.printStackTrace();
            }
            listener.onResult(new PayResult(json.toString()));
        }
    }

}
