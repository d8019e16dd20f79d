// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.os.RemoteException;

import e.c.b.b.c.m.e_2;

/** A loaded ad's lifecycle over its binder: destroy, pause, resume. */
public class eo {
    public void c() throws RemoteException {
        e_2.X2("banner destroyed");
    }

    public void d() throws RemoteException {
        e_2.X2("banner paused");
    }

    public void e() throws RemoteException {
        e_2.X2("banner resumed");
    }
}
