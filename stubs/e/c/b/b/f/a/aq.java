// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.content.Context;

import e.c.b.b.a.w.c_2;

import java.util.ArrayList;

/** The ads settings manager: one per process. */
public class aq {
    public static aq instance;
    public final Object b = new Object();
    /** Initialization has begun. */
    public boolean d;
    /** Initialization has completed. */
    public boolean e_3;
    public final ArrayList<c_2> a_4 = new ArrayList<>();
    public nq c;
    public yp g;

    public static synchronized aq a() {
        if (instance == null) {
            instance = new aq();
        }
        return instance;
    }

    public void d(Context context) {
        if (c == null) {
            c = new nq();
        }
    }

    /** Status of a completed initialization. */
    public yp c() {
        return new yp(this);
    }

    public String b() {
        return "stand-in";
    }
}
