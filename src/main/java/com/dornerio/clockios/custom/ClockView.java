/*
 * Custom view that draws a clock as two stroked paths: a dark track with a gradient progress
 * stroke painted over it. The constructor builds both paints with the same rounded 7 dp stroke and
 * computes arcBounds from the clock size dimension. The paths start empty, and onDraw renders
 * whatever they hold at each redraw.
 */
package com.dornerio.clockios.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import ios.clock.iphone.R;

public class ClockView extends View {

    public Paint progressPaint;
    public Paint trackPaint;

    public Path progressPath;
    public Path trackPath;

    // Bounds of the arc, inset by the stroke width on each side
    public RectF arcBounds;

    /**
     * Converts 7 dp to pixels and truncates the result to int, so a density of 2.0 gives 14 px;
     * the value is recomputed on every call rather than cached.
     */
    public final int getStrokeWidth(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, context.getResources().getDisplayMetrics());
    }

    public ClockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Clock size from resources
        int coordinates = (int) getResources().getDimension(R.dimen.size_clock);

        progressPath = new Path();
        trackPath = new Path();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The gradient runs vertically from y=0 to the clock size between two colours, and MIRROR
        // reflects it for any stroke drawn beyond that range.
        Shader shader = new LinearGradient(0, 0, 0, coordinates, Color.parseColor("#f8a211"), Color.parseColor("#fe9f03"), Shader.TileMode.MIRROR);
        progressPaint.setShader(shader);
        progressPaint.setStrokeWidth(getStrokeWidth(getContext()));

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#252628"));
        trackPaint.setStrokeWidth(getStrokeWidth(getContext()));

        // With a 300 px clock and a 14 px stroke this gives RectF(14, 14, 286, 286), which keeps
        // the stroke inside the view.
        arcBounds = new RectF(getStrokeWidth(getContext()), getStrokeWidth(getContext())
                , coordinates - getStrokeWidth(getContext()), coordinates - getStrokeWidth(getContext()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is drawn first so that the progress stroke lands on top of it.
        canvas.drawPath(trackPath, trackPaint);
        canvas.drawPath(progressPath, progressPaint);
    }
}
