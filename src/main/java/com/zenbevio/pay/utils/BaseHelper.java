package com.zenbevio.pay.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * JSON and signing helpers of the merchant side.
 */
public class BaseHelper {

    /** The JSON object in s, or an empty one when s is none. */
    public static JSONObject string2JSON(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** obj's fields as a JSON object; null fields are left out. */
    public static String toJSONString(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * The text the merchant signs: every non-empty field but sign, as key=value, sorted by key,
     * joined with "&".
     */
    public static String sortParam(PayOrder order) {
        JSONObject json = string2JSON(toJSONString(order));
        List<String> keys = new ArrayList<String>();
        for (Iterator it = json.keys(); it.hasNext(); ) {
            keys.add((String) it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = json.optString(key, "");
            if ("sign".equals(key) || value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
