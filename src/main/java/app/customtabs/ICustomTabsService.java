/*
 * Declares a two-call binder interface and a client-side Proxy that sends each call through a
 * remote IBinder. Each Proxy method writes the interface descriptor and its one argument into a
 * Parcel, then calls transact with its own transaction code. It then rethrows any exception
 * carried back in the reply and turns the reply's int into a boolean. Both Parcels are recycled in
 * finally blocks, whether the call returns or throws.
 */
package app.customtabs;

import android.os.Binder;
import android.support.customtabs.ICustomTabsCallback;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean warmup(long flag) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {

        /**
         * Zero means a two-way call: transact blocks until the reply Parcel is filled, and the
         * readException and readInt calls after it rely on that.
         */
        public static final int DEFAULT_FLAGS = 0;

        public static class Proxy implements ICustomTabsService {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast requires callback to be an ICustomTabsCallback.Stub; any other
                    // implementation throws ClassCastException before anything is sent.
                    _data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    remote.transact(3, _data, _reply, DEFAULT_FLAGS);
                    // Rethrows here any exception the remote side wrote into the reply, so a
                    // remote failure surfaces as an exception instead of a result.
                    _reply.readException();
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean warmup(long flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flag);
                    // Transaction code 2 differs from newSession's 3; the receiving side picks its
                    // handler by this code alone.
                    remote.transact(2, _data, _reply, DEFAULT_FLAGS);
                    _reply.readException();
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
