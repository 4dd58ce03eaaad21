/*
 * Lists a region's service entries of type "5" in a pull-to-refresh list, one server page at a
 * time, and lets each row open a route to its coordinates. getDataAndShow requests the current
 * page and parses the rows out of the "data" string. Non-empty pages go to showList, which
 * advances page, adds the rows to dataSource and builds or notifies the adapter. Pulling down or
 * tapping the empty panel restarts at page one; pulling up or reaching the last row fetches the
 * next page. page is shared by all these paths and only advances when rows arrive, which also lets
 * a duplicate answer be recognised and dropped.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import basic.amaputil.zRouteActivity;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.JsonParseUtil;
import com.dravevel.android.quanyu.common.PhoneUtils;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_toilet)
public class ServiceToiletActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Not injected: it is looked up in initView, so nothing may touch it before initView runs.
     */
    private PullToRefreshListView mListView;
    private CommonAdapter<Map<String, Object>> commonAdapter;
    @ViewInject(R.id.include_ll_nodata)
    private LinearLayout llNoData;
    /**
     * The adapter holds this same list, so later pages are added here and shown by
     * notifyDataSetChanged.
     */
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    /**
     * Next page to request; reset to 1 for refreshes and raised by one only in showList.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "旅游厕所", false);
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataAndShow(true);
            }
        });

        initView();
    }

    public void initView(){
        // Must come first in initView, because the listeners below and every callback use
        // mListView.
        mListView = (PullToRefreshListView) findViewById(R.id.toilet_list);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // 最后一个Item可见，告诉主线程加载新的数据
                int size=dataSource.size();
                // With a pageSize of 10, 10 rows fetch page 2, while 7 or 0 rows show the
                // end-of-data toast.
                if (size >=Constant.pageSize&&size%Constant.pageSize==0){
                    getDataAndShow(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }

            }
        });
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The first load is not a refresh, but page is still 1 here, so it fetches page one.
        getDataAndShow(false);
    }
    /**
     * 获取数据
     * @param isRefreash
     */
    protected void getDataAndShow(final boolean isRefreash) {
        if (isRefreash) {
            page = 1;
        }
        // Keeps the page this call asks for. If two requests for page 3 overlap, the first answer
        // sets page to 4 and the second is dropped by the check below.
        final int requested = page;
        RequestData.getServiceData(IApplication.region, "5", page + "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Called before the stale check and the parsing so the pull indicator always
                // stops.
                mListView.onRefreshComplete();
                // Another answer for this page has been shown already (the last row and a pull up
                // both asked for it).
                if (requested != page) {
                    return;
                }
                try {
                    // The "data" field is read as a JSON string and parsed again, and its "rows"
                    // entry becomes the page. Any parse failure lands in the catch below and
                    // leaves the rows and page unchanged.
                    List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(new JSONObject(result).getString("data")).get("rows");
                    // Rows hide the empty panel. An empty answer shows it only on a refresh or
                    // while nothing is listed.
                    if (tempList.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else if (isRefreash || dataSource.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    // An empty page never reaches showList, so page stays unchanged. An empty
                    // refresh clears the shown rows; an empty further page keeps them.
                    if (!"[]".equals(tempList.toString())) {
                        showList(tempList, isRefreash);
                    } else if (isRefreash && commonAdapter != null) {
                        dataSource.clear();
                        commonAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves page and the rows as they were, so the next attempt asks for
                // the same page.
                mListView.onRefreshComplete();
                ShowToast.showText("暂未获得相关数据,请重试!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示数据
     */
    protected void showList(List<Map<String, Object>> datas, boolean needRefreash) {
        // Only a non-empty page advances page; for example, showing page 1 makes the next request
        // ask for page 2.
        if (datas == null||datas.size() == 0) return;
        page++;
        // A refresh replaces all rows; otherwise the page is added after them.
        if (needRefreash){
            dataSource.clear();
        }
        dataSource.addAll(datas);
        if (dataSource.size() == 0) return;
        if (commonAdapter == null) {
            // Built once around dataSource; later pages only notify it.
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource,R.layout.item_toilet) {


                @Override
                public void convert(ViewHolder helper, final Map<String, Object> item) {
                    helper.setText(R.id.tv_toilet_name, Utils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无");
                    // This row shows the entry's level after a fixed label, or a placeholder when
                    // it is missing.
                    helper.setText(R.id.tv_toilet_region,"星级："+ (Utils.isnotNull(item.get("level")) ? item.get("level") + "" : "暂无"));
                    helper.setText(R.id.tv_toilet_address, Utils.isnotNull(item.get("address")) ? item.get("address") + "" : "暂无");
                    // The go icon is shown only when both longitude and latitude are present.
                    if (Utils.isnotNull(item.get("longitude"))&&Utils.isnotNull(item.get("latitude"))){
                        helper.setVisible(R.id.iv_toilet_go,true);
                    }else{
                        helper.setVisible(R.id.iv_toilet_go,false);
                    }
                    // The listener is set on every bind, so a recycled row always routes to the
                    // item it currently shows.
                    helper.setOnClickListener(R.id.iv_toilet_go, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            // The route target is passed as "latitude,longitude", with the entry's
                            // name as the destination label.
                            bundle.putString("endPoints",item.get("latitude")+","+item.get("longitude"));
                            bundle.putString("endAddr",item.get("name")+"");
                            PhoneUtils.hrefActivity(ServiceToiletActivity.this,new zRouteActivity(),bundle);
                        }
                    });
                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // getDataAndShow(true) resets page too, so the list restarts at page one either way.
        page=1;
        getDataAndShow(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the current page, which already points past the last page shown.
        getDataAndShow(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }
}
