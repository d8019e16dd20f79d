// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

import android.os.RemoteException;

/**
 * The manager's service, a binder whose calls may throw RemoteException: initialize tells the
 * registered listener that it has completed.
 */
public class nq {
    public zp listener;

    public void C2(zp initListener) throws RemoteException {
        listener = initListener;
    }

    public void n2(n10 adapterCreator) throws RemoteException {
    }

    public void b() throws RemoteException {
        if (listener != null) {
            listener.run();
        }
    }

    public void j2(String appId, e.c.b.b.d.b<?> context) throws RemoteException {
    }
}
