package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * An EditText (the search boxes) whose left drawable and text or hint are drawn centred.
 */
public class CenterDrawableEdittext extends EditText {

    public CenterDrawableEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CenterDrawableTextView.center(this, canvas);
        super.onDraw(canvas);
    }
}
