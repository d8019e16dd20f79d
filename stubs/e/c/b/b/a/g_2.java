// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a;

/** A banner size in dp. */
public class g_2 {
    /** The standard 320x50 banner. */
    public static final g_2 q = new g_2(320, 50);
    public final int a;
    public final int b;
    /** The size is an anchored adaptive one. */
    public boolean d;

    public g_2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
