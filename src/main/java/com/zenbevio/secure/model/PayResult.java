/*
 * Wraps the JSON handed back to the merchant and never holds a null object. It is parcelled as its
 * JSON text, and PayResultCreator rebuilds it.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayResultCreator;

/**
 * The result handed back to the merchant app: a JSON object with at least ret_code and ret_msg.
 */
public class PayResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PayResultCreator();

    private JSONObject json;

    /** json may use single quotes. */
    public PayResult(String json) {
        try {
            // Text that cannot be parsed yields an empty object, so toJson returns "{}" and
            // getRetMsg returns "".
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    /** The result of a request that could not be read; key names what was wrong. */
    public static PayResult error(String key) {
        PayResult result = new PayResult("{}");
        try {
            // ret_code is always "9999" here and ret_msg is the key, for example "sign" when
            // preCheck finds it missing.
            result.json.put("ret_code", "9999");
            result.json.put("ret_msg", key);
        } catch (JSONException e) {
        }
        return result;
    }

    public String toJson() {
        return json.toString();
    }

    public String getRetMsg() {
        return json.optString("ret_msg", "");
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }
}
