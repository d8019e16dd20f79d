// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import e.c.b.b.a.w.b;

/** Initialization status of the manager. */
public class yp implements b {
    public final aq manager;

    public yp(aq manager) {
        this.manager = manager;
    }
}
