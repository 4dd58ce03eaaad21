package com.dravevel.android.quanyu.view.WaterRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravevel.android.quanyu.view.PullToRefresh.PullHeader;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;

/**
 * A ListView with a refresh header (pull down at the top: onRefresh) and a load-more footer
 * (tapped, or the last row reached: onLoadMore, while pull-load is enabled and the footer shows).
 */
public class WaterDropListView extends ScrollOverListView implements AbsListView.OnScrollListener {

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private TextView footer;
    private IWaterDropListViewListener listener;
    private boolean pullLoad;
    private boolean loading;

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new PullHeader(context, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        // Each status text sits in a wrapper row, which takes no height while the text is gone.
        FrameLayout headerRow = new FrameLayout(context);
        headerRow.addView(header.text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header.pullHeight));
        addHeaderView(headerRow, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(0xFF666666);
        footer.setMinHeight(header.pullHeight);
        footer.setText("加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        FrameLayout footerRow = new FrameLayout(context);
        footerRow.addView(footer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerRow, null, false);
        setOnScrollListener(this);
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
        header.done();
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void loadMore() {
        if (listener != null && pullLoad && footer.getVisibility() == VISIBLE && !loading && !header.refreshing) {
            loading = true;
            footer.setText("加载中...");
            listener.onLoadMore();
        }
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
