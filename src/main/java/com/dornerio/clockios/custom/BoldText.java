/*
 * Text view that swaps in the bold font resource as soon as it is constructed from a layout, so a
 * layout only needs to name this class.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ios.clock.iphone.R;

public class BoldText extends TextView {
    public BoldText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTypeface(ResourcesCompat.getFont(context, R.font.bold));
    }
}
