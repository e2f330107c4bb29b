/*
 * An Android service whose binder, created fresh for each bind, receives a merchant's order.
 * Static helpers parse the order's JSON into PayInfo, reject it with a PayResult when a required
 * key is missing, and keep one BankCardGroup for the payment. A daemon thread started once by
 * startLocation runs a LocationRequester, and the listener stores the latest fix. onDestroy
 * removes the listener. Callers' callbacks live in a static map keyed by pid and shared by every
 * instance.
 */
package com.zenbevio.secure.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.model.BankCardGroup;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.LocationRequester;
import unnamed.PayServiceBinder;

/**
 * The bound pay service (PayServiceBinder): takes the merchant's order, opens the SDK's screens in
 * the caller and waits for the payment's result. While a payment runs it follows the GPS position.
 */
public class PayService extends Service {
    /** Callbacks of the callers, by pid. */
    public static final Map<Integer, IRemoteServiceCallback> callbacks = new ConcurrentHashMap<Integer, IRemoteServiceCallback>();

    /**
     * One payment at a time: setSession replaces whatever was stored.
     */
    private BankCardGroup session;
    private LocationManager locationManager;
    private Location location;
    private Thread locationThread;
    /**
     * Each fix overwrites location, so only the latest is kept; status and provider changes are
     * ignored.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location l) {
            location = l;
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder over this same service, so all callers share its session.
        return new PayServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Skipped when no manager was stored through setLocationManager.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    public static void setSession(PayService service, BankCardGroup session) {
        service.session = session;
    }

    public static BankCardGroup getSession(PayService service) {
        return service.session;
    }

    /** The merchant's order (PayOrder as JSON) as the SDK reads it; throws when it is no JSON object. */
    public static PayInfo parsePayInfo(PayService service, String request) throws JSONException {
        // Throws JSONException for text that is not a single JSON object, and no PayInfo is made.
        JSONObject json = new JSONObject(request);
        PayInfo info = new PayInfo();
        // The raw object is kept whole, so preCheck and the forwarded request also see keys this
        // method does not copy.
        info.request = json;
        info.partnerId = json.optString("oid_partner", "");
        info.orderNo = json.optString("no_order", "");
        info.userId = json.optString("user_id", "");
        info.amount = json.optString("money_order", "");
        info.goodsName = json.optString("name_goods", "");
        info.idNo = json.optString("id_no", "");
        info.acctName = json.optString("acct_name", "");
        info.cardNo = json.optString("card_no", "");
        info.noAgree = json.optString("no_agree", "");
        // Missing keys read as "" (or "0" for flag_modify) rather than null.
        info.typeFlag = json.optString("flag_modify", "0");
        // For example, flag_modify "01" gives needIdNo "1", and "10" gives "0".
        info.needIdNo = info.typeFlag.endsWith("1") ? "1" : "0";
        // An empty or missing money_order gives mode "2"; a value such as "0.01" gives "1".
        info.mode = info.amount.length() == 0 ? "2" : "1";
        return info;
    }

    /** Starts following the GPS position, once. */
    public static void startLocation(PayService service) {
        // The null check makes repeat calls do nothing, and the thread is never cleared here, so
        // it starts at most once per service.
        if (service.locationThread == null) {
            service.locationThread = new Thread(new LocationRequester(service), "PayServiceLocation");
            // Daemon, so the thread does not keep the VM alive.
            service.locationThread.setDaemon(true);
            service.locationThread.start();
        }
    }

    /**
     * Checks the order before any screen opens: a result to return at once when a field the payment
     * needs is missing, else null.
     */
    public static PayResult preCheck(PayService service, PayInfo info) {
        // Checked against the raw request rather than the parsed fields; an empty string counts as
        // missing.
        String[] required = { "oid_partner", "no_order", "dt_order", "user_id", "sign" };
        for (String key : required) {
            // Keys are tried in this order and the first missing one is reported. With both
            // no_order and sign absent, the result names no_order.
            if (info.request.optString(key, "").length() == 0) {
                return PayResult.error(key);
            }
        }
        return null;
    }

    public static void setLocationManager(PayService service, LocationManager manager) {
        service.locationManager = manager;
    }

    public static LocationManager getLocationManager(PayService service) {
        return service.locationManager;
    }

    public static LocationListener getLocationListener(PayService service) {
        return service.locationListener;
    }

    public static void setLocation(PayService service, Location location) {
        service.location = location;
    }
}
