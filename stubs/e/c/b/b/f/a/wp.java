// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

/** A banner's manager: i is the loaded ad, null until a request is made. */
public class wp {
    public eo i;
}
