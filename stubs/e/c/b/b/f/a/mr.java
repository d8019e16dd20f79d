// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.content.Context;

/** The SDK's feature flags; the stand-in keeps each at its default. */
public class mr {
    /** Initialization is available in this session. */
    public static final er<Boolean> c3 = new er<>(true);

    public static void a(Context context) {
    }

    public <T> T a(er<T> flag) {
        return flag.a;
    }
}
