// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

/** Creates mediation adapters; the stand-in has none. */
public class n10 {
}
