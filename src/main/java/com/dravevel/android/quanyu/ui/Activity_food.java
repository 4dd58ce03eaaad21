/*
 * Shows a pull-to-refresh list of places for one category, chosen by the intent's "type" extra and
 * fetched from the server page by page. onRefresh, onMore and the search box's Enter key each set
 * page and isRefresh and then call getData. Its callback rebuilds resourceList with up to
 * Constant.ReCommontSize recommended rows first and the other rows after, then refreshes the
 * adapter. isRefresh, set before each request, tells onFinished whether to close the pull-down
 * header or the load-more footer. The map button and the title's right button both open
 * TabNearActivity.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.CenterDrawableTextView;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.dravevel.android.quanyu.view.PullToRefresh.ScrollOverListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_food_list)
public class Activity_food extends BaseActivity implements PullDownView.OnPullDownListener, View.OnKeyListener, View.OnClickListener {


    /**
     * Created anew for every row parsed in getData's callback.
     */
    private Gson mgson;


    @ViewInject(R.id.include_resource_et_search)
    private EditText etSearch; //搜索框


    private MultiItemCommonAdapter adapter;

    @ViewInject(R.id.include_resource_ib_map)
    private ImageButton include_resource_ib_map;      //地图按钮
    /**
     * The user's last stored position, handed to the list adapter; read once in onCreate.
     */
    private LatLng selfLatLng;
    private ScrollOverListView mListView;
    /**
     * Footers added under the list: llFooter when an answer comes back empty, ll_footer_alldata
     * when every row counted by the server's total is shown. Each first-page answer removes both
     * before deciding again.
     */
    private LinearLayout llFooter, ll_footer_alldata; //加载更多布局


    @ViewInject(R.id.lv_images)
    private PullDownView pullDownView;


    @ViewInject(R.id.scenery_filter_level)
    private CenterDrawableTextView scenery_filter_level;
    @ViewInject(R.id.scenery_filter_all)
    private CenterDrawableTextView scenery_filter_all;
    @ViewInject(R.id.scenery_filter_topic)
    private CenterDrawableTextView scenery_filter_topic;
    @ViewInject(R.id.scenery_filter_distance)
    private CenterDrawableTextView scenery_filter_distance;
    /**
     * Filter views that onKey and setCenterDrawableTextviewSelect deselect; the index passed to
     * the latter must lie within this list.
     */
    private ArrayList<CenterDrawableTextView> textViews = new ArrayList<CenterDrawableTextView>();
    /**
     * 1-based page sent to the server; refresh and search reset it to 1, onMore raises it and
     * onError lowers it again.
     */
    private int page = 1;


    /**
     * How many leading slots of the list are filled as recommended. It is reset only on page 1, so
     * on later pages it already stands at the limit and every row goes to normalList.
     */
    private int recommontsize = 0;//推荐数量

    /**
     * recommendList and normalList gather rows across pages and are cleared only when page 1
     * returns; resourceList is rebuilt from both, in that order, after each answer that has rows.
     */
    private ArrayList<Scenerys> recommendList = new ArrayList<>();//推荐列表
    private ArrayList<Scenerys> normalList = new ArrayList<>();//普通列表
    private ArrayList<Banner> bannerList = new ArrayList<>();
    private ArrayList<Scenerys> resourceList = new ArrayList<>();//数据源
    private String[] levels = null;
    private String[] topics = null;//主题
    private String[] distances = null;
    /**
     * Filter values sent with every request; a search keyword empties all three.
     */
    private String strTheme = "";
    private String strGrade = "";
    private String strDistance = "";
    /**
     * True for a refresh or search, false for load-more; onFinished reads it to close the matching
     * indicator.
     */
    private boolean isRefresh = true;
    private int filterType = 0;
    private String currentType;
    String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be non-null, because getTitle and getType call equals on it.
        type = getIntent().getStringExtra("type");
        initTitle(true, getTitle(type), false);
        etSearch.setOnKeyListener(this);
        llFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footer_alldata, null);
        levels = getResources().getStringArray(R.array.levels);
        topics = getResources().getStringArray(R.array.topics);
        distances = getResources().getStringArray(R.array.distances);
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setOnClickListener(this);

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both stored strings must parse as doubles, or Double.parseDouble throws and onCreate
        // fails.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));
        include_resource_ib_map.setOnClickListener(this);
        // mListView must be set before initPullToRefresh, which attaches the adapter to it.
        mListView = (ScrollOverListView) pullDownView.getListView();
        initPullToRefresh();
        // Shows the refresh header for the first load; isRefresh stays true so onFinished closes
        // the header, not the footer.
        pullDownView.autoRefresh();
        isRefresh = true;
        getBaseInfo();

    }


    private void initPullToRefresh() {

        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setShowHeader();
        if (adapter == null) {
            // The list given is resourceList, which getData's callback clears and refills before
            // calling notifyDataSetChanged.
            adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, getType(type), this, resourceList, true);
            mListView.setAdapter(adapter);
            pullDownView.enableAutoFetchMore(true, 2);
        }
    }


    /**
     * 加载首页数据
     */
    private void getBaseInfo() {
        getData("");
    }


    /***
     * 获取资源列表数据,有关键字时清空筛选条件
     */
    private void getData(String key) {
        // A keyword search ignores earlier filters, so the fields are emptied before the request
        // and stay empty afterwards.
        if (Utils.isnotNull(key)) {
            strGrade = "";
            strTheme = "";
            strDistance = "";
        }

        RequestData.getResourceList(Activity_food.this, page, getType(type),
                key, "", "",
                strDistance, strGrade, strTheme, "", "",
                "", "", new Callback.CacheCallback<String>() {

                    @Override
                    public boolean onCache(String result) {
                        // Returning false declines any cached answer, so results come from the
                        // network.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A first page starts over: both footers, both lists and the recommended
                        // count are reset before parsing.
                        if (page == 1) {
                            mListView.removeFooterView(llFooter);
                            mListView.removeFooterView(ll_footer_alldata);
                            recommendList.clear();
                            normalList.clear();
                            recommontsize = 0;
                        }
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray array = null;
                            if (obj != null) {
                                array = obj.getJSONArray("rows");

                                if (array != null && array.length() >= 1) {
                                    resourceList.clear();
                                    for (int i = 0, size = array.length(); i < size; i++) {
                                        mgson = new Gson();
                                        Scenery scenery = mgson.fromJson(array.getString(i), Scenery.class);
                                        // A row marked recommend "1" takes a recommended slot
                                        // while slots remain; once they are full it goes to
                                        // normalList like any other row.
                                        if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1") && recommontsize < Constant.ReCommontSize) {
                                            recommontsize++;
                                            recommendList.add(new Scenerys(false, false, scenery, null));
                                        } else if (Utils.isnotNull(scenery.getRecommend()) && scenery.getRecommend().equals("1")) {
                                            normalList.add(new Scenerys(false, false, scenery, null));
                                        } else {
                                            normalList.add(new Scenerys(false, false, scenery, null));
                                        }
                                    }
                                    // Tops up the recommended slots from the head of normalList,
                                    // but only when there is no keyword. The counter rises on each
                                    // pass whether or not a row was moved, so the loop always
                                    // stops at the limit. With a limit of 3, one marked row and
                                    // five other rows, two rows are moved up, leaving three
                                    // recommended and three normal.
                                    while (recommontsize < Constant.ReCommontSize) {
                                        if (normalList.size() > 0 && !Utils.isnotNull(key)) {
                                            recommendList.add(normalList.get(0).setRecommend(false));
                                            normalList.remove(0);
                                        }
                                        recommontsize++;
                                    }
                                    resourceList.addAll(recommendList);

                                    resourceList.addAll(normalList);
                                    // 设置适配器
                                    if (adapter == null) {
                                        adapter = ResourceAdapter.getSceneryAdapter(selfLatLng, getType(type), Activity_food.this, resourceList, true);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // 是否加载更多
                                    if (resourceList.size() >= Integer.valueOf(obj.getString("total"))) {
                                        pullDownView.setHideFooter();
                                        mListView.addFooterView(ll_footer_alldata);
                                    } else {
                                        pullDownView.setShowFooter();
                                    }

                                    // Returns before the empty-answer branch below, which is meant
                                    // only for answers without rows.
                                    return;
                                }
                            }

                            // An empty answer on page 1 clears the shown list; on any page the
                            // no-data footer is added and loading more is switched off.
                            if (array.length() == 0) {
                                if (page == 1 && bannerList != null) {
                                    resourceList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                mListView.addFooterView(llFooter);
                                pullDownView.setHideFooter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A further page that failed is asked again by the next load.
                        if (page > 1) {
                            page--;
                        }
                        ShowToast.showText("暂未获得相关数据,请重试!");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error and closes the indicator that the request
                        // started.
                        if (isRefresh) {
                            pullDownView.RefreshComplete();
                        } else {
                            pullDownView.notifyDidMore();
                        }

                    }
                });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // The search box text is kept on refresh, so pulling down repeats the current search.
        String strSearch = etSearch.getText().toString().trim();

        if (Utils.isnotNull(strSearch)) {
            getData(strSearch);
        } else {
            getData("");
        }
    }

    @Override
    public void onMore() {
        isRefresh = false;
        // The next page is requested only when the rows so far make a whole number of pages. With
        // a page size of 10, 20 rows lead to page 3, while 25 rows send no request.
        int total = recommendList.size() + normalList.size();
        if (total >= Constant.pageSize && total % Constant.pageSize == 0) {
            page++;
            getData(etSearch.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_resource_ib_map:
                // Both buttons clear IApplication.nearIsFrist before opening TabNearActivity.
                IApplication.nearIsFrist = false;
                goToOtherClass(TabNearActivity.class);
                break;
            case R.id.include_title_ib_right:
                IApplication.nearIsFrist = false;
                goToOtherClass(TabNearActivity.class);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean flag =false;
        String strSearch = etSearch.getText().toString().trim();
        // Only the key-down of Enter is handled and consumed; other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Utils.isnotNull(strSearch)) {
                page = 1;
                // A search drops any selected filter view, in step with getData emptying the
                // filter fields.
                for (CenterDrawableTextView textView : textViews) {
                    textView.setSelected(false);
                }
                isRefresh = true;
                pullDownView.autoRefresh();
                getData(strSearch);
            } else {
                // An empty box sends nothing and asks for a name instead.
                ShowToast.showText("请输入"+getTitle(type)+"名称。");
            }
            // The keyboard is hidden whether or not a search was sent.
            disMissKeyBorad();
            flag = true;
        }
        return flag;
    }

    /**
     * Marks only the view at index as selected; an index outside textViews throws.
     */
    public void setCenterDrawableTextviewSelect(int index) {
        for (CenterDrawableTextView view : textViews) {
            view.setSelected(false);
        }
        textViews.get(index).setSelected(true);
    }
    /**
     * Maps the intent type to the Chinese heading used in the title bar and in the search prompt;
     * an unmatched type gives an empty string.
     */
    public String getTitle(String type){
        String result="";
        if(type.equals(Constant.MainFood)){
            result = "美食";
        }else if(type.equals(Constant.RECREATION)){
            result = "娱乐";
        }else if(type.equals(Constant.RURALTOURISM)){
            result = "乡村游";
        }else if(type.equals(Constant.SHOPPING)){
            result = "购物";
        }
        return result;
    }
    /**
     * Maps the intent type to the category code sent to the server and the adapter: MainFood
     * becomes Constant.DINING, the other three pass through unchanged, and anything else gives an
     * empty string.
     */
    public String getType(String type){
        String result="";
        if(type.equals(Constant.MainFood)){
            result = Constant.DINING;
        }else if(type.equals(Constant.RECREATION)){
            result = Constant.RECREATION;
        }else if(type.equals(Constant.RURALTOURISM)){
            result = Constant.RURALTOURISM;
        }else if(type.equals(Constant.SHOPPING)){
            result = Constant.SHOPPING;
        }
        return result;
    }

}
