package com.dravevel.android.quanyu.view.WaterRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header (pull down at the top: onRefresh) and a load-more footer
 * (tapped, or the last row reached: onLoadMore, while pull-load is enabled and the footer shows).
 */
public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private TextView header;
    private TextView footer;
    private IWaterDropListViewListener listener;
    private int pullHeight;
    private float downY;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;

    public WaterDropListView(Context context) {
        super(context);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pullHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = row(context, true);
        header.setVisibility(GONE);
        footer = row(context, false);
        footer.setText("加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        setOnScrollListener(this);
    }

    /**
     * A status text in a wrapper row, which takes no height while the text is gone.
     */
    private TextView row(Context context, boolean isHeader) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF666666);
        text.setMinHeight(isHeader ? 0 : pullHeight);
        FrameLayout row = new FrameLayout(context);
        row.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                isHeader ? pullHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isHeader) {
            addHeaderView(row, null, false);
        } else {
            addFooterView(row, null, false);
        }
        return text;
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setText("加载更多");
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Hides the footer, which ends loading more until pull-load is enabled again.
     */
    public void hideFooter() {
        footer.setVisibility(GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void showHeader(int height, String text) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        header.setText(text);
        header.setVisibility(VISIBLE);
    }

    private void loadMore() {
        if (listener != null && pullLoad && footer.getVisibility() == VISIBLE && !loading && !refreshing) {
            loading = true;
            footer.setText("加载中...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!pull(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        // The list and its rows stop their own gesture while the header is pulled.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * Follows a pull down at the top of the list; true while the gesture moves the header.
     */
    private boolean pull(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        int action = ev.getActionMasked();
        boolean pulling = header.getVisibility() == VISIBLE;
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int height = (int) (ev.getY() - downY) / 2;
            boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
            if (height <= 0 || (!pulling && !atTop)) {
                header.setVisibility(GONE);
                downY = ev.getY();
                return false;
            }
            showHeader(height, height >= pullHeight ? "松开刷新" : "下拉刷新");
            return true;
        }
        if (!pulling || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP && header.getLayoutParams().height >= pullHeight) {
            refreshing = true;
            showHeader(pullHeight, "正在刷新...");
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            header.setVisibility(GONE);
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only once the list has scrolled, so a short list that fits does not load by itself.
        if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
