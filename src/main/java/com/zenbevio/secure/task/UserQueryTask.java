/*
 * Runs user/query with the merchant's user_id added to createRequest's common fields. On success
 * it wraps the answered oid_userno in a UserQuery and passes it to onQuerySuccess, an empty hook
 * that subclasses override.
 */
package com.zenbevio.secure.task;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.UserQuery;
import com.zenbevio.secure.ssl.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User query (sign mode, no order to init): asks the gateway for the merchant user's number.
 */
public abstract class UserQueryTask extends DialogTask {
    protected final PayInfo payInfo;

    public UserQueryTask(Context context, PayInfo payInfo, String message) {
        super(context, message);
        this.payInfo = payInfo;
    }

    public Object doInBackground(Object... params) {
        JSONObject json = RequestHelper.createRequest(context, payInfo);
        try {
            // payInfo must be non-null here, although createRequest tolerates null.
            json.put("user_id", payInfo.userId);
        } catch (JSONException e) {
        }
        return RequestHelper.sendRequest(json, payInfo, TransCode.TRANS_USER_QUERY);
    }

    public void onSuccess(JSONObject response) {
        UserQuery query = new UserQuery();
        // A missing oid_userno yields "", not a failure.
        query.userNo = response.optString("oid_userno", "");
        onQuerySuccess(query);
    }

    public void onQuerySuccess(UserQuery query) {
    }
}
