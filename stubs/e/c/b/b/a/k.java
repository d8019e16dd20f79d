// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a;

import android.content.Context;
import android.widget.FrameLayout;

import e.c.b.b.f.a.wp;

/** The base banner view. */
public class k extends FrameLayout {
    public final wp k = new wp();

    public k(Context context) {
        super(context);
    }
}
