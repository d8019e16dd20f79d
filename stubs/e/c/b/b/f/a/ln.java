// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

/** Holds the flag reader. */
public class ln {
    public static final ln d = new ln();
    public final mr c = new mr();
}
