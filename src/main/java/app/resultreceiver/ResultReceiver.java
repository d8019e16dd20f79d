/*
 * Carries a result callback across processes as a Parcelable. Writing it sends a binder, creating
 * a LocalReceiver on first write. Reading it rebuilds the receiver: an in-process binder yields
 * the original local object, and a foreign one gets a Proxy. Results reach onReceiveResult through
 * LocalReceiver's owner.
 */
package app.resultreceiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    /**
     * Null until the first writeToParcel on a locally built instance; set in the Parcel
     * constructor otherwise.
     */
    public IResultReceiver receiver;

    public ResultReceiver(Parcel in) {
        IResultReceiver resultReceiver;
        IBinder binder = in.readStrongBinder();
        if(binder == null) {
            resultReceiver = null;
        } else {
            // Returns the LocalReceiver itself when the binder lives in this process, because the
            // Stub registered this descriptor.
            IInterface iInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if(iInterface != null && iInterface instanceof IResultReceiver) {
                resultReceiver = (IResultReceiver) iInterface;
            } else {
                resultReceiver = new IResultReceiver.Stub.Proxy(binder);
            }
        }
        this.receiver = resultReceiver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty hook; LocalReceiver calls it on the owning instance when transaction 1 arrives.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lock makes concurrent writes create at most one LocalReceiver, so every Parcel
        // carries the same binder.
        synchronized(this) {
            if(receiver == null) {
                receiver = new LocalReceiver();
            }
            dest.writeStrongBinder(receiver.asBinder());
        }
    }

    public class LocalReceiver extends IResultReceiver.Stub {
        final ResultReceiver owner;

        public LocalReceiver() {
            owner = ResultReceiver.this;
        }
    }

    /**
     * Used by the platform to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<ResultReceiver> CREATOR;

    static {
        CREATOR = new Creator() {
            @Override
            public Object createFromParcel(Parcel source) {
                return new ResultReceiver(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new ResultReceiver[size];
            }
        };
    }

}
