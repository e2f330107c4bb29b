/*
 * Records one user action with the current session details (phone, login time, network type) and a
 * timestamp in seconds, and serialises it to camelCase JSON in toString. The public static onEvent
 * packs its extra arguments into a JSON string and passes them to the private overload, which
 * drops events with an empty action type and otherwise fetches the shared DbHelper on first use.
 */
package com.zenvirio.mars.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import luki.x.XParser;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig2;
import unnamed.DbHelper;
import unnamed.DbTable;
import unnamed.UserSession;

@DbTable(value = 74)

public class StatisticBean extends BaseBean {

    private static final long serialVersionUID = -3264110394335132442L;
    /**
     * Every instance starts with "2" and neither constructor changes it.
     */
    public String device_type = "2";
    public long timestamp;
    public String user_id;
    public String device_serial_id;
    public String ident_id;
    public String action_type;


    public StatisticBean() {
    }

    /**
     * Shared by all calls; stays null until the first event with a non-empty action type fetches
     * it from XParser.
     */
    private static DbHelper dbHelper;
    public String username;

    /**
     * username becomes "" when the phone is null or empty; user_id holds the login time as text,
     * so 42 becomes "42"; timestamp is whole seconds, so 12345 ms becomes 12.
     */
    private StatisticBean(String ident_id, String action_type, String ext) {

        username = UserSession.getPhone();
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        user_id = UserSession.getLoginTime() + "";
        device_serial_id = AppConfig2.networkType;
        timestamp = System.currentTimeMillis() / 1000;

        this.ident_id = ident_id;
        this.action_type = action_type;
        this.ext = ext;

    }

    public String ext;

    private static void onEvent(String ident_id, String action_type, String ext) {

        // Events without an action type stop here, before the helper is fetched.
        if (TextUtils.isEmpty(action_type)) return;

        if (dbHelper == null) {
            dbHelper = XParser.INSTANCE.getDBHelper();
        }

    }

    /**
     * Extras must be non-null and, when there is more than one, even in count; they become a JSON
     * object string, for example ("k", 1, "v", 2) gives {"k":"1","v":"2"}, while no extras give
     * {}.
     */
    public static void onEvent(String ident_id, String action_type, Object... exts) {

        JsonObject object = new JsonObject();
        if (exts != null) {
            if (exts.length > 1) {
                // arguments are read as key/value pairs
                for (int i = 0; i < exts.length; i++) {
                    // i advances here and again in the loop header, so each pass reads one key and
                    // the value after it.
                    object.addProperty(exts[i].toString(), exts[++i].toString());
                }
            } else if (exts.length == 1) {
                // A single extra is stored under the key "id".
                object.addProperty("id", exts[0].toString());
            }
        }

        onEvent(ident_id, action_type, object.toString());

    }

    @Override
    public String toString() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("deviceType", device_type);
            obj.put("deviceSerialId", device_serial_id);
            obj.put("userId", user_id);
            obj.put("username", username);

            obj.put("identId", ident_id);
            obj.put("actionType", action_type);
            obj.put("ext", ext);
            obj.put("actionTime", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }


}
