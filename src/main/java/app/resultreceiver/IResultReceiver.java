/*
 * Receives a result code and an optional Bundle over binder and passes them to a ResultReceiver.
 * The Stub registers itself under the interface descriptor and answers the descriptor query. For
 * transaction 1 it unpacks the int and the Bundle and calls the owning ResultReceiver's
 * onReceiveResult. Proxy only wraps a remote IBinder.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    abstract class Stub extends Binder implements IResultReceiver {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface with the same string return this
            // object in-process; ResultReceiver's Parcel constructor depends on that.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static final int DEFAULT_FLAGS = 0;

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
                case 1: {
                    // Rejects the call with SecurityException unless the sender wrote the same
                    // descriptor token first.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    android.os.Bundle resultData;
                    // A presence flag precedes the Bundle: nonzero means a Bundle follows in the
                    // Parcel, zero means resultData is null.
                    if (0 != data.readInt()) {
                        resultData = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        resultData = null;
                    }
                    // Transaction 1 works only when this Stub is a ResultReceiver.LocalReceiver;
                    // any other subclass throws ClassCastException here.
                    ResultReceiver.LocalReceiver localReceiver = (ResultReceiver.LocalReceiver) this;
                    localReceiver.owner.onReceiveResult(resultCode, resultData);
                    return true;
                }
                default:break ;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IResultReceiver {
            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public IBinder remote;
        }
    }
}
