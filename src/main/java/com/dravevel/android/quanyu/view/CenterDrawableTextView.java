package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left compound drawable and text are drawn together in the middle of the view.
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        center(this, canvas);
        super.onDraw(canvas);
    }

    /**
     * Moves the canvas so that the left drawable, its padding and the text (or the hint when there
     * is no text) sit centred in the view.
     */
    static void center(TextView view, Canvas canvas) {
        Drawable left = view.getCompoundDrawables()[0];
        CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
        float body = view.getPaint().measureText(text == null ? "" : text.toString());
        if (left != null) {
            body += left.getIntrinsicWidth() + view.getCompoundDrawablePadding();
        }
        float dx = (view.getWidth() - body) / 2 - view.getPaddingLeft();
        if (dx > 0) {
            canvas.translate(dx, 0);
        }
    }
}
