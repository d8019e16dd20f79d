// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a;

/** An ad request, made with its builder. */
public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
