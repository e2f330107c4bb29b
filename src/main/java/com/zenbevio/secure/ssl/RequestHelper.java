/*
 * Builds and posts the JSON request of every gateway transaction and always hands back a
 * JSONObject, so callers never see an exception. Tasks start from createRequest's common fields,
 * add their own, and pass the object to sendRequest. sendRequest writes the transaction code into
 * it, posts it with a new client built over schemes, and returns either the parsed body or a
 * failure object. failure supplies the ret_code 999998 answer for three cases: an unset URL, a
 * non-200 status, and any thrown exception.
 */
package com.zenbevio.secure.ssl;

import android.content.Context;
import android.os.Build;

import com.zenbevio.secure.model.PayInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyStore;

/**
 * Talks to the payment gateway: each transaction is a JSON POST to the gateway URL (system property
 * mars.pay.url; the SDK names none) followed by its transaction code. HTTPS goes through
 * TlsSocketFactory, which pins the gateway's certificate.
 */
public class RequestHelper {
    public static final String URL_PROPERTY = "mars.pay.url";

    /** The fields every request carries: partner, order, platform. */
    public static JSONObject createRequest(Context context, PayInfo payInfo) {
        JSONObject json = new JSONObject();
        try {
            // A null payInfo still yields a request, with empty partner and order fields.
            json.put("oid_partner", payInfo == null ? "" : payInfo.partnerId);
            json.put("no_order", payInfo == null ? "" : payInfo.orderNo);
            json.put("platform", "android");
            json.put("device", Build.MODEL);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Posts request as transaction transCode and returns the gateway's answer; when the gateway cannot
     * be reached the answer is ret_code 999998 with the reason.
     */
    public static JSONObject sendRequest(JSONObject request, PayInfo payInfo, String transCode) {
        String base = System.getProperty(URL_PROPERTY);
        try {
            if (base == null || base.length() == 0) {
                return failure(URL_PROPERTY + " not set");
            }
            // This writes into the caller's own request object, so an object sent twice carries
            // the latest code.
            request.put("transcode", transCode);
            HttpPost post = new HttpPost(base + transCode);
            post.setEntity(new StringEntity(request.toString(), "UTF-8"));
            post.setHeader("Content-Type", "application/json; charset=utf-8");
            BasicHttpParams params = new BasicHttpParams();
            // Each call builds a new client and a single-connection manager; the finally below
            // shuts the manager down, so no connection outlives the request.
            DefaultHttpClient client = new DefaultHttpClient(
                    new SingleClientConnManager(params, schemes(base.startsWith("https:"))), params);
            try {
                HttpResponse response = client.execute(post);
                // The body is read before the status check. On a non-200 status, ret_msg is the
                // status line, e.g. "HTTP/1.1 500 Internal Server Error", not the body.
                String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                if (response.getStatusLine().getStatusCode() != 200) {
                    return failure(response.getStatusLine().toString());
                }
                // A 200 body that is not a JSON object throws JSONException, which the outer catch
                // turns into a 999998 answer.
                return new JSONObject(body);
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            // This catches every exception, including I/O and TLS errors and errors from building
            // TlsSocketFactory.
            return failure(e.toString());
        }
    }

    /** https: the platform's trusted certificates, then TlsSocketFactory's pin. */
    private static SchemeRegistry schemes(boolean https) throws Exception {
        SchemeRegistry registry = new SchemeRegistry();
        // Plain http is always registered; https is registered only when the base starts with
        // "https:", so an http base never builds TlsSocketFactory.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        if (https) {
            registry.register(new Scheme("https", new TlsSocketFactory((KeyStore) null), 443));
        }
        return registry;
    }

    private static JSONObject failure(String reason) {
        JSONObject json = new JSONObject();
        try {
            // 999998 is the one code this class answers with itself; ret_msg carries the reason
            // text.
            json.put("ret_code", "999998");
            json.put("ret_msg", reason);
        } catch (JSONException e) {
        }
        return json;
    }
}
