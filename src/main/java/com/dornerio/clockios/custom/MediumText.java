/*
 * Text view that applies the normal font resource in both constructors, so it looks the same
 * whether ViewDay and ViewMode build it in code or a layout inflates it.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ios.clock.iphone.R;

public class MediumText extends TextView {
    public MediumText(Context context) {
        super(context);
        setTypeface(ResourcesCompat.getFont(context, R.font.normal));
    }

    public MediumText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(ResourcesCompat.getFont(context, R.font.normal));
    }
}
