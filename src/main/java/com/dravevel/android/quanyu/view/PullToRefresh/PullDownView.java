package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-down refresh header above it and a load-more footer as its last row.
 * onRefresh comes from a pull down at the top of the list. onMore comes, while more is enabled,
 * from a pull up past the end of the list, and while the footer shows also from a tap on it or,
 * when enableAutoFetchMore is on, from scrolling to the end of the list.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    private PullHeader header;
    private TextView footer;
    private ScrollOverListView listView;
    private OnPullDownListener listener;
    private boolean footerShown = true;
    private boolean enableMore = true;
    private boolean autoFetchMore;
    private int autoFetchIndex = 1;
    private boolean fetchingMore;

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        header = new PullHeader(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        addView(header.text, new LayoutParams(LayoutParams.MATCH_PARENT, header.pullHeight));
        listView = new ScrollOverListView(context);
        listView.header = header;
        listView.onPullUp = new Runnable() {
            @Override
            public void run() {
                fetchMore(true);
            }
        };
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        footer.setMinHeight(header.pullHeight);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMore(false);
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
        header.enabled = false;
        header.text.setVisibility(GONE);
    }

    public void setShowHeader() {
        header.enabled = true;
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
        if (header.enabled) {
            header.refresh();
        }
    }

    /** Also ends a load of more that never came back, as the list starts anew. */
    public void RefreshComplete() {
        header.done();
        notifyDidMore();
    }

    public void notifyDidMore() {
        if (fetchingMore) {
            footer.setText("加载更多");
        }
        fetchingMore = false;
    }

    /**
     * @param pulled true for a pull up, which asks for more whether or not the footer shows
     */
    private void fetchMore(boolean pulled) {
        if (listener != null && enableMore && (pulled || footerShown) && !fetchingMore && !header.refreshing) {
            fetchingMore = true;
            footer.setText("加载中...");
            listener.onMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only once the list has scrolled, so a short list that fits does not fetch by itself.
        if (autoFetchMore && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
            fetchMore(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
