// Stand-in for the handmark pull-to-refresh library's PullToRefreshBase: a LinearLayout around one
// refreshable view; a drag down at its top calls onPullDownToRefresh, a drag up at its end onPullUpToRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Shows the state of a pull down; the subclass puts it at the top of its view. */
    protected final TextView mHeader;
    protected OnLastItemVisibleListener mOnLastItemVisibleListener;
    private final T mRefreshableView;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener2<T> onRefreshListener;
    private float downY;
    private boolean pulling;
    private boolean pullingDown;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setHeight(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        // The header drops to zero height at once, whereas the real library scrolls it back with
        // an animation.
        showHeader(0, "");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling && !refreshing) {
            float dy = event.getY() - downY;
            pullingDown = dy > 0;
            // Either direction can start a pull here; the real library pulls only in the
            // directions its Mode allows, which by default is pull down alone.
            pulling = Math.abs(dy) > touchSlop && (pullingDown ? isReadyForPullStart() : isReadyForPullEnd());
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !onInterceptTouchEvent(event)) return true;
        float dy = pullingDown ? event.getY() - downY : downY - event.getY();
        if (action == MotionEvent.ACTION_MOVE) {
            // Only a pull down moves the header; a pull up shows nothing, unlike the real library,
            // which shows a footer loading view.
            if (pullingDown) showHeader(Math.max(0, (int) dy / 2), dy >= threshold ? "松开刷新" : "下拉刷新");
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pulling && dy >= threshold) {
                refreshing = true;
                if (pullingDown) showHeader(threshold, "正在刷新…");
                if (onRefreshListener != null) {
                    if (pullingDown) onRefreshListener.onPullDownToRefresh(this);
                    else onRefreshListener.onPullUpToRefresh(this);
                }
            } else if (!refreshing) {
                showHeader(0, "");
            }
            pulling = false;
        }
        return true;
    }

    private void showHeader(int height, String text) {
        mHeader.setText(text);
        mHeader.setHeight(height);
    }
}
