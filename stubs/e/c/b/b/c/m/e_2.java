// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.c.m;

import android.util.Log;

/** The SDK's logger. */
public class e_2 {
    public static final String TAG = "Ads";

    public static void X2(String message) {
        Log.i(TAG, message);
    }

    public static void x3(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void G3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
