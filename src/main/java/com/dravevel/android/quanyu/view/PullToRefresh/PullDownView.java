package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-down refresh header above it and a load-more footer as its last row.
 * onRefresh comes from a pull down at the top of the list; onMore from a tap on the footer, or
 * when enableAutoFetchMore is on, from scrolling to the end of the list, while the footer shows
 * and more is enabled.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private TextView header;
    private TextView footer;
    private ScrollOverListView listView;
    private OnPullDownListener listener;
    private int pullHeight;
    private float downY;
    private boolean headerEnabled = true;
    private boolean footerShown = true;
    private boolean enableMore = true;
    private boolean autoFetchMore;
    private int autoFetchIndex = 1;
    private boolean refreshing;
    private boolean fetchingMore;

    public PullDownView(Context context) {
        super(context);
        init(context);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        pullHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF666666);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, pullHeight));
        listView = new ScrollOverListView(context);
        listView.owner = this;
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        footer.setMinHeight(pullHeight);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMore();
            }
        });
        // Wrapped so that the row takes no height while the footer is gone.
        FrameLayout footerRow = new FrameLayout(context);
        footerRow.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerRow, null, false);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void setHideHeader() {
        headerEnabled = false;
        header.setVisibility(GONE);
    }

    public void setShowHeader() {
        headerEnabled = true;
    }

    public void setHideFooter() {
        footerShown = false;
        footer.setVisibility(GONE);
    }

    public void setShowFooter() {
        footerShown = true;
        footer.setText("加载更多");
        footer.setVisibility(VISIBLE);
    }

    public void setFootviewNoData() {
        footer.setText("没有更多数据");
    }

    public void setEnableMore(boolean enable) {
        enableMore = enable;
    }

    /**
     * @param index onMore comes when the row this far from the end is reached
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
        autoFetchIndex = index;
    }

    /**
     * Shows the refreshing header; the caller loads the data itself and then calls RefreshComplete.
     */
    public void autoRefresh() {
        if (headerEnabled) {
            refreshing = true;
            showHeader(pullHeight, "正在刷新...");
        }
    }

    public void RefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void notifyDidMore() {
        if (fetchingMore) {
            footer.setText("加载更多");
        }
        fetchingMore = false;
    }

    private void showHeader(int height, String text) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        header.setText(text);
        header.setVisibility(VISIBLE);
    }

    private void fetchMore() {
        if (listener != null && enableMore && footerShown && !fetchingMore && !refreshing) {
            fetchingMore = true;
            footer.setText("加载中...");
            listener.onMore();
        }
    }

    private boolean atTop() {
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    /**
     * Follows a pull down at the top of the list; true while the gesture moves the header.
     */
    boolean onListTouch(MotionEvent ev) {
        if (!headerEnabled || refreshing) {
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
            if (height <= 0 || (!pulling && !atTop())) {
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
        // Only once the list has scrolled, so a short list that fits does not fetch by itself.
        if (autoFetchMore && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
            fetchMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
