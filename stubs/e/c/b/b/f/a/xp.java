// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import e.c.b.b.a.w.c_2;

/** Tells one listener the manager's status. */
public class xp implements Runnable {
    public final aq manager;
    public final c_2 listener;

    public xp(aq manager, c_2 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.g);
    }
}
