package com.zenbevio.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The pay service's interface. The service runs in the caller's process, so the binder is the local
 * object itself (no marshalling).
 */
public interface IPayService extends IInterface {
    String pay(String request) throws RemoteException;

    String prePay(String request) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    String test() throws RemoteException;

    abstract class Stub extends Binder implements IPayService {
        private static final String DESCRIPTOR = "com.zenbevio.android.app.IPayService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder; null when binder is not a local pay service. */
        public static IPayService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayService ? (IPayService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
