/*
 * Makes its frame square by measuring both sides with one exact size.
 */
package app.timer.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The content of ViewSquare: as wide as it is high, the smaller of the two. */
public class SquareContentView extends FrameLayout {
    public SquareContentView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller bound wins, so a 400 wide and 300 high spec gives a 300 by 300 square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // An UNSPECIFIED height sets no limit, so its size is ignored and the width decides.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
