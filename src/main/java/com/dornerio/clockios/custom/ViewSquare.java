/*
 * Relative layout that wraps a single SquareContentView created in code, so a layout can include
 * it by naming this class; the content is reachable through the public contentView field.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.timer.ui.view.SquareContentView;

public class ViewSquare extends RelativeLayout {
    public SquareContentView contentView;

    public ViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new SquareContentView(getContext());
        // The content view fills this layout in both directions.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
