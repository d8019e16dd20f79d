// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a.w;

/** Listener told when initialization completes. */
public interface c_2 {
    void a(b initializationStatus);
}
