/*
 * Loads the article list for one news column, page by page, into a pull-to-refresh list. The
 * column code comes from the "type" argument. The PullDownView calls back onRefresh, which resets
 * currentPage to 1, or onMore, which advances it, and both call setData. When the response
 * arrives, setData reads currentPage and adds the parsed rows to articleEntities. It builds the
 * adapter on the first success after each view creation and adds a no-data or all-loaded footer to
 * the list.
 */
package com.dravevel.android.quanyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * 一个资讯栏目的文章列表,参数 "type" 为栏目编码;分页与 Activity_news 相同
 */
public class NewFragment extends Fragment implements PullDownView.OnPullDownListener {

    private PullDownView pullDownView;
    private ListView listview;
    private LinearLayout llFooter, ll_footer_alldata;
    private CommonAdapter<ArticleEntity> adapter;
    /**
     * One list holds every page loaded so far. The adapter wraps this same list, so
     * notifyDataSetChanged is enough to show rows added later.
     */
    private ArrayList<ArticleEntity> articleEntities = new ArrayList<>();
    private String type = "";
    /**
     * Page numbers start at 1. The callback reads this field when the response arrives, so the
     * page a response is handled as is the page current at that moment.
     */
    private int currentPage = 1;

    /**
     * The bundle is expected to carry the column code under "type", which onCreateView reads back.
     */
    public static NewFragment NewInstance(Bundle bundle) {
        NewFragment fragment = new NewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_list, container, false);
        type = getArguments().getString("type");
        pullDownView = (PullDownView) view.findViewById(R.id.fragment_pulldownview);
        pullDownView.setOnPullDownListener(this);
        // The built-in load-more footer starts hidden. End-of-list state is shown later by adding
        // one of the two inflated footers to the list.
        pullDownView.setHideFooter();
        listview = pullDownView.getListView();
        // Both footers are inflated without a parent, because they are only ever attached as list
        // footer views.
        llFooter = (LinearLayout) inflater.inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) inflater.inflate(R.layout.footer_alldata, null);
        // A new view (the pager recreates it) gets its own adapter.
        adapter = null;
        currentPage = 1;
        // Every new view starts again from page 1.
        setData();
        return view;
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        setData();
    }

    @Override
    public void onMore() {
        currentPage++;
        setData();
    }

    public void setData() {
        RequestData.getArticleList(type, currentPage, "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false declines the cached copy, so only onSuccess fills the list.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("NewFragment里获取的json数据==>" + s);
                // Page 1 replaces the list. Old entries are cleared and both end footers are
                // removed, so they can be added again if they still apply.
                if (currentPage == 1) {
                    articleEntities.clear();
                    listview.removeFooterView(llFooter);
                    listview.removeFooterView(ll_footer_alldata);
                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                // The response's "rows" array is re-read element by element as JSON text and
                // turned into ArticleEntity objects with Gson.
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.size(); i++) {
                    articleEntities.add(gson.fromJson(jsonArray.getString(i), ArticleEntity.class));
                }
                // adapter is null only on the first success after onCreateView, so each new
                // ListView gets one adapter.
                if (adapter == null) {
                    adapter = ResourceAdapter.getArticleGonglueListAdapter(listview.getContext(), articleEntities);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // For example, with total "25" and 25 entries held, 25 <= 25, so the load-more
                // footer hides and the all-loaded footer is added. A total of "0" is excluded so
                // that an empty column gets the no-data footer below instead.
                if (Integer.valueOf(jsonObject.getString("total")) <= articleEntities.size() && !jsonObject.getString("total").equals("0")) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(ll_footer_alldata);
                }
                // Page 1 ends the header refresh, which also resets any pending load-more; later
                // pages end only the load-more.
                if (currentPage == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
                // A first page with no rows shows the no-data footer in place of the load-more
                // one.
                if (currentPage == 1 && jsonArray.size() == 0) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(llFooter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the request dialog is hidden
                // in each case.
                RequestData.hideDialog();
            }
        });
    }
}
