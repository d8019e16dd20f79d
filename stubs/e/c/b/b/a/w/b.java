// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a.w;

/** Initialization status handed to the listeners. */
public interface b {
}
