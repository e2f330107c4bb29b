package unnamed;

import android.content.Context;

import com.zenbevio.secure.activityproxy.bh;
import com.zenbevio.secure.task.v;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付请求回调
 */
public class BankItemCallback extends v {

    private final String sign;

    final bh activity;

    public BankItemCallback(bh activity, Context context, com.zenbevio.secure.model.d bankCardGroup, String paytype, BankItem bankItem,
                            String sign) {
        super(context, bankCardGroup, paytype, bankItem);
        this.activity = activity;
        this.sign = sign;
    }

    @Override
    public void a() {

    }

    @Override
    public void c(JSONObject formatUrl) {
        // Passes binary_help on, or an empty string when absent.
        this.activity.d(this.activity, formatUrl.optString("binary_help", ""));
    }

    @Override
    public void a(JSONObject json, String msg, String amount) {
        // A msg ending in 888888 takes the empty a() path and does nothing.
        if (msg.endsWith("888888")) {
            a();
        } else if (json.optString("binary_help", "").indexOf("1") >= 0) {
            c(json);
        } else {
            this.activity.a(this.activity, json);
        }
    }

    @Override
    public void a(JSONObject formatUrl) {
        // Nothing is built or delivered when sign is empty.
        if (sign.length() > 0) {
            JSONObject json = new JSONObject();
            // Absent keys become empty strings; partner_sign_type and partner_sign are renamed.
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
                // A put failure is only logged, and the partial object is still delivered.
                e.printStackTrace();
            }
            d.a(new PayResult(json.toString()));
        }
    }

}
