package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a PullDownView, and the base of WaterDropListView: a pull down at its top moves its
 * PullHeader instead of the list, and a pull up past its end runs onPullUp.
 */
public class ScrollOverListView extends ListView {

    protected PullHeader header;
    Runnable onPullUp;
    private float endY;

    public ScrollOverListView(Context context) {
        super(context);
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onPullUp != null) {
            pullUp(ev);
        }
        if (header != null && header.onTouch(ev, this)) {
            // The list and its rows stop their own gesture while the header is pulled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A footer that is there already moves to the end instead of showing twice. */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        removeFooterView(v);
        super.addFooterView(v, data, isSelectable);
    }

    /** Runs onPullUp when a finger lifts that moved up by the header's height while the list was at its end. */
    private void pullUp(MotionEvent ev) {
        int action = ev.getActionMasked();
        View last = getChildAt(getChildCount() - 1);
        boolean atEnd = getLastVisiblePosition() == getCount() - 1
                && (last == null || last.getBottom() <= getHeight() - getPaddingBottom());
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && !atEnd)) {
            endY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP && atEnd && endY - ev.getY() >= header.pullHeight) {
            onPullUp.run();
        }
    }
}
