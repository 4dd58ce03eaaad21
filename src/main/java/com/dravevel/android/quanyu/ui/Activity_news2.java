/*
 * Lists guide articles for the region code from IApplication.getRegionCode("3"), either as channel
 * tabs or as one pull-to-refresh list. onCreate asks for the channel list first. An empty answer
 * switches the view animator to the single list; otherwise one NewFragment is built for each
 * channel whose isnews is "1", and those become the tabs. The single list is filled by setData,
 * which pages through the article request using the shared currentPage and name fields. onRefresh,
 * onResume and the Enter key restart at page 1, and onMore moves on a page.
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

/**
 * 显示资讯
 */
@ContentView(R.layout.activity_newslayout)
public class Activity_news2 extends BaseActivity implements ViewPager.OnPageChangeListener, PullDownView.OnPullDownListener, View.OnKeyListener {
    @ViewInject(R.id.tab_selector)
    TabLayout mTabSelector;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    private NewsPagerAdapter mAdapter;
    private List<NewFragment> mFragmentList;
    /**
     * Channels shown as tabs; only the channel request's success handler fills it, and it backs
     * both the pager's count and its titles.
     */
    private ArrayList<ChannelEntity> channelEntities = new ArrayList<>();
    /**
     * Region code sent with both requests; setData reads it again on every call.
     */
    private String type = "";
    private ArrayList<GoodsEntity> advertisings = new ArrayList<>();
    /**
     * 1-based page of the single article list, shared by setData, onRefresh, onMore, onResume and
     * onKey.
     */
    private int currentPage = 1;
    /**
     * Articles held across pages; it is cleared only when a page-1 answer arrives, so further
     * pages append.
     */
    private ArrayList<ArticleEntity> articleEntities = new ArrayList<>();
    /**
     * Created on the first successful article answer and reused afterwards, so later answers only
     * notify it.
     */
    private CommonAdapter<ArticleEntity> adapter;
    private ListView listview;
    /**
     * llFooter marks an empty first page and ll_footer_alldata marks that every row is loaded;
     * each is removed again when page 1 answers.
     */
    private LinearLayout llFooter, ll_footer_alldata;

    @ViewInject(R.id.pulldownview)
    PullDownView pullDownView;
    @ViewInject(R.id.include_resource_et_search)
    CenterDrawableEdittext etSearch;
    @ViewInject(R.id.view_animator)
    ViewAnimator view_animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("进入资讯页面");
        etSearch.setOnKeyListener(this);
        setTitle("攻略");
        // Set before getChannelList, which sends this code with the channel request.
        type = IApplication.getRegionCode("3");
        // Inflated once with no parent so the same views can be added to and removed from the list
        // many times.
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
        // onResume's articles answer into this list even while the channels show, or before they come.
        listview = pullDownView.getListView();
        getChannelList();
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button is hidden, so its finish listener does not fire while it stays
        // invisible.
        ibLeft.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取栏目
     */
    public void getChannelList() {
        RequestData.getChannelList(type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means the cached text is not taken in place of the network
                // answer.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("首页攻略点进去后的json==>" + result);
                // Cleared so that a repeated answer does not add the same channels twice.
                channelEntities.clear();
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));
                Gson gson = new Gson();
                // With no channels, child 1 shows a single article list instead of tabs.
                if(jsonArray.size()==0){
                    view_animator.setDisplayedChild(1);
                    initPulltoRefresh();
                    setData("");
                }else{
                    view_animator.setDisplayedChild(0);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each row is read as its own JSON string and mapped by Gson onto
                        // ChannelEntity.
                        ChannelEntity channelEntity = gson.fromJson(jsonArray.getString(i), ChannelEntity.class);
                        if(channelEntity.getIsnews().equals("1")){
                            channelEntities.add(channelEntity);
                        }
                    }
                    initData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }

    /**
     * 初始化要显示的栏目数据
     */
    private void initData() {
        // A new list on each call drops any fragments built from an earlier answer.
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        for (int i = 0; i < channelEntities.size(); i++) {
            Bundle bundle = new Bundle();
            // Each tab's fragment gets its channel code under the key "type".
            bundle.putString("type", channelEntities.get(i).getCode());
            mFragmentList.add(NewFragment.NewInstance(bundle));
        }
        mAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // The title starts at the first tab's name, and onPageSelected keeps it in step as the
        // user swipes.
        if (channelEntities.size() != 0) {
            setTitle(channelEntities.get(0).getName());
        }
        // The tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        mTabSelector.setupWithViewPager(mViewPager);
        mTabSelector.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the front reloads page 1 using the last text typed into the search box.
        currentPage = 1;
        setData(name);
    }

    private class NewsPagerAdapter extends FragmentStatePagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The index matches channelEntities because initData builds the fragments in the same
            // order.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Equal to the fragment count, since initData makes exactly one fragment for each
            // channel.
            return channelEntities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channelEntities.get(position).getName();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTitle(channelEntities.get(position).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 初始化下拉刷新
     */
    public void initPulltoRefresh() {
        // Called only on the no-channel path, so pull gestures are live only in the single-list
        // view.
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        listview = pullDownView.getListView();
    }

    /**
     * 接口请求
     * currentPage  当前页数
     */
    String name = "";

    /**
     * The name argument is the search text. The field name, updated by onKey on every key event,
     * is what onResume, onRefresh and onMore pass in.
     */
    public void setData(String name) {
        type = IApplication.getRegionCode("3");
        // The answer is taken as the page it was asked for, whatever was asked since.
        final int page = currentPage;
        RequestData.getArticleList(type, currentPage, name, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.e("NewFragment里获取的json数据==>" + result);
                // A page-1 answer replaces the rows and takes both footers off, so they can be
                // added again without doubling.
                if (page == 1) {
                    articleEntities.clear();
                    listview.removeFooterView(llFooter);
                    listview.removeFooterView(ll_footer_alldata);
                }
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArray = JSONArray.parseArray(jsonObject.getString("rows"));
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.size(); i++) {
                    ArticleEntity articleEntity = gson.fromJson(jsonArray.getString(i), ArticleEntity.class);
                    articleEntities.add(articleEntity);
                }
                if (adapter == null) {
                    adapter = ResourceAdapter.getArticleGonglueListAdapter(Activity_news2.this, articleEntities);
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Example: total "25" with 25 rows held adds the all-loaded footer; a total of "0"
                // is left out so that an empty first page gets llFooter instead.
                if (Integer.valueOf(jsonObject.getString("total")) <= articleEntities.size() && !jsonObject.getString("total").equals("0")) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(ll_footer_alldata);
                }
                // Ends whichever gesture started the request: a page-1 request ends the refresh,
                // any later page ends the load-more.
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
                if (page == 1 && jsonArray.size() == 0) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(llFooter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                RequestData.hideDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        setData(name);
    }

    @Override
    public void onMore() {
        // The page advances before the request and is stepped back if it fails.
        currentPage++;
        setData(name);
    }

    /**
     * 回车实现
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the key; any key other than an Enter press returns false so
        // typing reaches the field.
        boolean flag = true;
        String strSearch = etSearch.getText().toString().trim();
        // Saved on every key event, so later refresh and load-more requests use the current text.
        name = strSearch;
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isnotNull(strSearch)) {
                currentPage = 1;
                // Shows the refresh indicator before page 1 is requested with the new text.
                pullDownView.autoRefresh();
                setData(strSearch);
            } else {
                // Empty input sends no request and prompts using IApplication.titleName.
                ShowToast.showText("请输入" + IApplication.titleName + "名称。");
            }
            disMissKeyBorad();
        } else {
            flag = false;
        }
        return flag;
    }
}
