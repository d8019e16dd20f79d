/*
 * Checks that the Proxy of ICustomTabsService writes each call in the layout a Binder stub
 * expects. A fake Service Binder enforces the interface token, records the transaction code and
 * the argument it reads, and replies with no exception and an int that the proxy turns into a
 * boolean. Code 3 carries a callback binder and returns true, and code 2 carries a long and
 * returns false.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.support.customtabs.ICustomTabsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ICustomTabsServiceTest {
    /** A service side that checks the descriptor and code, then replies with a result int. */
    public static class Service extends Binder {
        public int code;
        public long flag;
        public Object callback;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            this.code = code;
            // Only code 2 carries a long; every other code is read as a strong binder, which
            // covers newSession here.
            if (code == 2) {
                flag = data.readLong();
            } else {
                callback = data.readStrongBinder();
            }
            reply.writeNoException();
            // Replies 1 only for code 3, so the two asserts show that the proxy reads the reply's
            // int as its boolean result.
            reply.writeInt(code == 3 ? 1 : 0);
            return true;
        }
    }

    @Test
    public void proxySendsNewSessionAndWarmup() throws Exception {
        Service service = new Service();
        ICustomTabsService.Stub.Proxy proxy = new ICustomTabsService.Stub.Proxy(service);
        ICustomTabsCallback.Stub callback = new ICustomTabsCallback.Stub() {
            @Override public void onNavigationEvent(int navigationEvent, Bundle extras) {}
            @Override public void extraCallback(String callbackName, Bundle args) {}
            @Override public void onMessageChannelReady(Bundle extras) {}
            @Override public void onPostMessage(String message, Bundle extras) {}
            @Override public void onRelationshipValidationResult(int relation, android.net.Uri origin, boolean result, Bundle extras) {}
        };

        assertTrue(proxy.newSession(callback));
        assertEquals(3, service.code);
        assertSame(callback, service.callback);

        assertFalse(proxy.warmup(42L));
        assertEquals(2, service.code);
        assertEquals(42L, service.flag);
        // The proxy hands back the very Binder it was built on.
        assertSame(service, proxy.asBinder());
    }
}
