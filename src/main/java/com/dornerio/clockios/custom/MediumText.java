package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import d.i.c.b.h_2;

import ios.clock.iphone.R;

public class MediumText extends TextView {
    /**
     * Used when views are built in code, as ViewDay and ViewMode do; both constructors apply the
     * same typeface.
     */
    public MediumText(Context context) {
        super(context);
        setTypeface(h_2.b(context, R.font.normal));
    }

    public MediumText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(h_2.b(context, R.font.normal));
    }
}
