// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.f.a;

/** A feature flag with its default value. */
public class er<T> {
    public final T a;

    public er(T defaultValue) {
        this.a = defaultValue;
    }
}
