/*
 * Draws a thin bar as a grey rounded track, then an orange rounded fill whose width is progress
 * divided by max. Each setter stores its value and invalidates, so the next onDraw uses the new
 * numbers.
 */
package com.dravevel.android.quanyu.ui.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal rounded bar filled to progress/max.
 */
public class ZzHorizontalProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired height is 6dp, for example 18px at density 3, and the parent's height spec
        // can still override it.
        int height = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(0xFFE0E0E0);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fraction is clamped to the range 0 to 1. For example, progress 30 with max 120 fills
        // a quarter of the width, while a negative progress or a max of 0 or less draws no fill.
        float part = max > 0 ? Math.max(0, Math.min(1f, (float) progress / max)) : 0;
        if (part > 0) {
            rect.right = getWidth() * part;
            paint.setColor(0xFFFF9800);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
