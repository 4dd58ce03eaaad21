/*
 * Draws a clickable ring: a translucent dark disc, a grey track, and a blue arc from the top
 * clockwise covering progress percent, with the percentage as text in the centre. setProgress
 * clamps and invalidates, and onDraw sizes everything from the view's smaller half-dimension.
 */
package com.dravevel.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A clickable ring filled clockwise to progress/100, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to 100, so 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is a 48dp square, which the parent's specs can override in either
        // direction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 96px square, cx is 48, so the stroke is 6 and the radius is 45. The stroke's outer
        // edge then lands exactly at 48 and the ring is not clipped.
        float stroke = Math.min(cx, cy) / 8;
        float radius = Math.min(cx, cy) - stroke / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFCCCCCC);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFF2196F3);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees starts the arc at the top. Progress 25 sweeps 360 * 25 / 100 = 90 degrees, a
        // quarter turn.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text's glyph box
        // vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
