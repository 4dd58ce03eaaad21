package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The refresh header of PullDownView and WaterDropListView: a status text that follows a pull down
 * at the top of their ScrollOverListView and, pulled far enough, starts a refresh.
 */
public class PullHeader {
    public final TextView text;
    public final int pullHeight;
    boolean enabled = true;
    public boolean refreshing;
    private final Runnable onRefresh;
    private float downY;

    public PullHeader(Context context, Runnable onRefresh) {
        this.onRefresh = onRefresh;
        pullHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF666666);
        text.setVisibility(View.GONE);
    }

    /**
     * Shows the refreshing header; the owner loads the data itself and then calls done.
     */
    void refresh() {
        refreshing = true;
        show(pullHeight, "正在刷新...");
    }

    public void done() {
        refreshing = false;
        text.setVisibility(View.GONE);
    }

    private void show(int height, String status) {
        ViewGroup.LayoutParams lp = text.getLayoutParams();
        lp.height = height;
        text.setLayoutParams(lp);
        text.setText(status);
        text.setVisibility(View.VISIBLE);
    }

    /**
     * Follows a pull down at the top of list; true while the gesture moves the header.
     */
    boolean onTouch(MotionEvent ev, ListView list) {
        if (!enabled || refreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        boolean pulling = text.getVisibility() == View.VISIBLE;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int height = (int) (ev.getY() - downY) / 2;
            boolean atTop = list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
            if (height <= 0 || (!pulling && !atTop)) {
                text.setVisibility(View.GONE);
                downY = ev.getY();
                return false;
            }
            show(height, height >= pullHeight ? "松开刷新" : "下拉刷新");
            return true;
        }
        if (!pulling || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP && text.getLayoutParams().height >= pullHeight) {
            refresh();
            onRefresh.run();
        } else {
            text.setVisibility(View.GONE);
        }
        return true;
    }
}
