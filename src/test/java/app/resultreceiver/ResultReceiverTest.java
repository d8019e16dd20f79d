/*
 * Round-trips a ResultReceiver through a Parcel, then drives the copy's binder by hand. Each
 * transact with code 1 must reach the original onReceiveResult with its result code and either the
 * sent Bundle or null.
 */
package app.resultreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    @Test
    public void resultSentThroughTheParcelledBinderReachesOnReceiveResult() throws Exception {
        final int[] code = {0};
        final Bundle[] data = {null};
        ResultReceiver receiver = new ResultReceiver(emptyParcel()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                data[0] = resultData;
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds to 0 so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        ResultReceiver read = ResultReceiver.CREATOR.createFromParcel(parcel);

        Bundle sent = new Bundle();
        sent.putString("k", "v");
        Parcel call = Parcel.obtain();
        // Call data in the order the receiver reads it: interface token, result code 7, a 1 flag
        // saying a Bundle follows, then the Bundle.
        call.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        call.writeInt(7);
        call.writeInt(1);
        sent.writeToParcel(call, 0);
        call.setDataPosition(0);
        read.receiver.asBinder().transact(1, call, Parcel.obtain(), 0);
        assertEquals(7, code[0]);
        assertEquals("v", data[0].getString("k"));

        // a leading 0 delivers no Bundle
        Parcel empty = Parcel.obtain();
        empty.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        empty.writeInt(3);
        empty.writeInt(0);
        empty.setDataPosition(0);
        read.receiver.asBinder().transact(1, empty, Parcel.obtain(), 0);
        assertEquals(3, code[0]);
        assertNull(data[0]);
    }

    /**
     * A parcel that holds one null strong binder, rewound and ready to be read.
     */
    public static Parcel emptyParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        return parcel;
    }
}
