// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import e.c.b.b.a.w.c_2;

/** Completes initialization: marks the manager done and tells the queued listeners. */
public class zp implements Runnable {
    public final aq manager;

    public zp(aq manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (manager.b) {
            manager.d = false;
            manager.e_3 = true;
            for (c_2 listener : manager.a_4) {
                listener.a(manager.c());
            }
            manager.a_4.clear();
        }
    }
}
