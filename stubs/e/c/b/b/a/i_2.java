// Stand-in for the mobile ads SDK (no network, no ads): only what MainActivity calls.
package e.c.b.b.a;

import android.content.Context;
import android.graphics.Color;

import e.c.b.b.f.a.eo;

/** The banner view: a plain grey area of its ad size, in dp. */
public class i_2 extends k {
    public String adUnitId;
    public g_2 adSize;

    public i_2(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** Loads an ad: the stand-in only makes the banner's lifecycle reachable. */
    public void a(f_2 request) {
        k.i = new eo();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.a * density), Math.round(adSize.b * density));
    }
}
