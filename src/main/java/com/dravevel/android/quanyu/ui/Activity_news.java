/*
 * Shows articles for a region in one of two modes, chosen by the channel list fetched in onCreate.
 * When channels come back, a ViewAnimator shows a tabbed ViewPager with one NewFragment per
 * channel whose isnews is "1" and whose code matches the region. When none come back, it switches
 * to a pull-to-refresh list that this activity fills itself. setData loads that list page by page,
 * with onRefresh, onMore and the search box's Enter key all feeding it the field name and
 * currentPage.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.entity.ChannelEntity;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.fragment.NewFragment;
import com.dravevel.android.quanyu.view.CenterDrawableEdittext;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_newslayout)
public class Activity_news extends BaseActivity implements ViewPager.OnPageChangeListener, PullDownView.OnPullDownListener, View.OnKeyListener {

    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;

    @ViewInject(R.id.tab_selector)
    TabLayout mTabSelector;

    @ViewInject(R.id.pulldownview)
    PullDownView pullDownView;

    @ViewInject(R.id.view_animator)
    ViewAnimator view_animator;

    @ViewInject(R.id.include_resource_et_search)
    CenterDrawableEdittext etSearch; //搜索框


    /**
     * Built in initData in the same order as channelEntities, so index i of each belongs to the
     * same tab.
     */
    private List<NewFragment> mFragmentList;
    private NewsPagerAdapter mAdapter;
    private ListView listview;
    private LinearLayout llFooter, ll_footer_alldata;
    /**
     * Created on the first successful page and reused; later pages only notify it.
     */
    private CommonAdapter<ArticleEntity> adapter;
    private ArrayList<ChannelEntity> channelEntities = new ArrayList<>();
    private String type = "";
    private ArrayList<GoodsEntity> advertisings = new ArrayList<GoodsEntity>();
    /**
     * 1-based page for setData; refresh and search reset it, onMore raises it, and onError steps
     * it back when a further page fails.
     */
    private int currentPage = 1;
    private ArrayList<ArticleEntity> articleEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("进入资讯页面");

        etSearch.setOnKeyListener(this);
        setTitle("");

        type = getIntent().getStringExtra("type");
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
        // A search answers into this list even while the channels show.
        listview = pullDownView.getListView();
        // The answer decides which child of view_animator shows, so setup for either mode waits
        // for it.
        getChannelList();
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


    public void getChannelList() {
        RequestData.getChannelList(type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("首页攻略点进去后的json==>" + s);
                channelEntities.clear();
                // Reads the "rows" array out of the answer's JSON object.
                JSONArray jsonArray = JSONArray.parseArray(JSONObject.parseObject(s).getString("rows"));
                Gson gson = new Gson();
                if (jsonArray.size() == 0) {
                    //如果攻略频道没有的话
                    view_animator.setDisplayedChild(1);
                    // The pull listener is set before setData, so later refresh and load-more
                    // gestures reach this activity.
                    initPulltoRefresh();
                    setData("");
                    setTitle(IApplication.titleName);

                } else {
                    view_animator.setDisplayedChild(0);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ChannelEntity entity = gson.fromJson(jsonArray.getString(i), ChannelEntity.class);
                        // Keeps a channel only when its isnews is "1" and its code equals
                        // IApplication.getRegionCode("1"). Other rows are dropped, so there can be
                        // fewer tabs than rows returned, even none.
                        if (entity.getIsnews().equals("1") && entity.getCode().equals(IApplication.getRegionCode("1"))) {
                            channelEntities.add(entity);
                        }
                    }
                    initData();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }


    private void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();

        // Each fragment receives its channel's code under "type" in its arguments.
        for (int i = 0; i < channelEntities.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", channelEntities.get(i).getCode());
            mFragmentList.add(NewFragment.NewInstance(bundle));
        }
        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // The title starts at the first tab, and onPageSelected keeps it in step afterwards.
        if (channelEntities.size() != 0) {
            setTitle(channelEntities.get(0).getName());
        }
        // Tabs take their labels from getPageTitle, so setupWithViewPager runs after the adapter
        // is set.
        mTabSelector.setupWithViewPager(mViewPager);
        mTabSelector.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    private class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from channelEntities, which matches mFragmentList's size because
            // initData builds one fragment per channel.
            return channelEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelEntities.get(position).getName();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position indexes channelEntities, the same list the tabs were built from.
        setTitle(channelEntities.get(position).getName());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 初始化下拉刷新
     */
    public void initPulltoRefresh() {
        // Registers this activity for refresh and load-more, and starts with the footer hidden.
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        listview = pullDownView.getListView();


    }

    @Override
    public void onRefresh() {
        // Both use the field name, the last search text, so paging stays within the current
        // search.
        currentPage = 1;
        setData(name);
    }

    @Override
    public void onMore() {
        // currentPage is raised before the request; onError steps it back if that page fails.
        currentPage++;
        setData(name);
    }

    public void setData(String name) {
        // The answer is taken as the page it was asked for, whatever was asked since.
        final int page = currentPage;

        RequestData.getArticleList(type, currentPage, name, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("NewFragment里获取的json数据==>" + s);
                // A first page replaces the list and clears both footers before rows are appended.
                if (page == 1) {
                    articleEntities.clear();
                    listview.removeFooterView(llFooter);
                    listview.removeFooterView(ll_footer_alldata);
                }

                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));
                Gson gson = new Gson();
                // Rows of later pages are appended to articleEntities, so earlier pages stay
                // shown.
                for (int i = 0; i < jsonArray.size(); i++) {
                    ArticleEntity entity = gson.fromJson(jsonArray.getString(i), ArticleEntity.class);
                    articleEntities.add(entity);
                }
                if (adapter == null) {
                    adapter = ResourceAdapter.getArticleGonglueListAdapter(Activity_news.this, articleEntities);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Paging ends once the list holds the server's total, e.g. total 25 after pages of
                // 10, 10 and 5 rows. A total of "0" is left to the empty-page branch below.
                if (Integer.valueOf(jsonObject.getString("total")) <= articleEntities.size() && !jsonObject.getString("total").equals("0")) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(ll_footer_alldata);
                }


                // The page asked decides which indicator closes: the header for page 1 and the
                // footer otherwise.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }

                // An empty first page shows the no-data footer instead of the all-data one.
                if (page == 1 && jsonArray.size() == 0) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(llFooter);
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A further page that failed is asked again by the next load.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    currentPage = page - 1;
                    pullDownView.notifyDidMore();
                }
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error and hides the request dialog.
                RequestData.hideDialog();
            }
        });
    }

    /**
     * Search text from the last key event, reused by onRefresh and onMore.
     */
    String name = "";

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean flag = false;
        String strSearch = etSearch.getText().toString().trim();
        // name is updated on every key event, not only on Enter, so it follows the box as it is
        // typed.
        name = strSearch;
        // Only Enter on key-down is consumed; other keys return false.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isnotNull(strSearch)) {
                currentPage = 1;
                // currentPage is reset before the request, so setData treats its answer as a first
                // page.
                pullDownView.autoRefresh();
                setData(strSearch);
            } else {
                ShowToast.showText("请输入" + IApplication.titleName + "名称。");
            }
            disMissKeyBorad();
            flag = true;
        }
        return flag;
    }
}
