// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import e.c.b.b.c.m.e_2;

/** A loaded ad's lifecycle: destroy, pause, resume. */
public class eo {
    public void c() {
        e_2.X2("banner destroyed");
    }

    public void d() {
        e_2.X2("banner paused");
    }

    public void e() {
        e_2.X2("banner resumed");
    }
}
