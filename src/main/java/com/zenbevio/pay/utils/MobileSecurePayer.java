package com.zenbevio.pay.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.Serializable;

import com.zenbevio.android.app.IPayService;
import com.zenbevio.android.app.IRemoteServiceCallback;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.service.PayService;

/**
 * The merchant side of a payment: binds PayService, lets it open the SDK's screens in the merchant's
 * activity, waits for the result off the UI thread and posts it to the merchant's handler as
 * Message(what) with "result" (JSON) and "callback".
 */
public class MobileSecurePayer {
    /** false when the pay service could not be bound. */
    public boolean pay(final String request, final Handler handler, final int what, final Activity activity,
            boolean test, final Serializable callback) {
        final Context app = activity.getApplicationContext();
        final IRemoteServiceCallback starter = new IRemoteServiceCallback.Stub() {
            public void startActivity(String packageName, String className, int callingPid, final Bundle extras) {
                final Intent intent = new Intent();
                intent.setClassName(packageName, className);
                intent.putExtras(extras);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.startActivity(intent);
                    }
                });
            }
        };
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                final IPayService service = IPayService.Stub.asInterface(binder);
                final ServiceConnection self = this;
                new Thread(new Runnable() {
                    public void run() {
                        String result;
                        try {
                            service.registerCallback(starter);
                            result = service.pay(request);
                            service.unregisterCallback(starter);
                        } catch (Exception e) {
                            result = PayResult.error(e.toString()).toJson();
                        }
                        try {
                            app.unbindService(self);
                        } catch (Exception e) {
                        }
                        Message msg = handler.obtainMessage(what);
                        Bundle data = new Bundle();
                        data.putString("result", result);
                        data.putSerializable("callback", callback);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                }, "MobileSecurePayer").start();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return app.bindService(new Intent(app, PayService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
