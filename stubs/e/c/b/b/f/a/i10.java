// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.content.Context;

/** Mediation setup; the stand-in has nothing to set up. */
public class i10 {
    public static i10 b;

    public void a(Context context, String appId) {
    }
}
