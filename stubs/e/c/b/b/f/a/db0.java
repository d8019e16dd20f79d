// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler. */
public class db0 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
