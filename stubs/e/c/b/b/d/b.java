// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.d;

/** Wraps an object handed across the SDK's binder. */
public class b<T> {
    public final T a;

    public b(T object) {
        this.a = object;
    }
}
