/*
 * Shows a goods list fetched from the server in a list view hosted by a pull-down view. onCreate
 * first wires the pull-down view and takes its list view, then requests the data. The success
 * callback parses the response's "rows" array into GoodsEntity objects, appends them to the shared
 * list and attaches an adapter over it. Header and footer start hidden, and the refresh and more
 * callbacks do nothing.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_seven)
public class Actiity_seven extends BaseActivity implements PullDownView.OnPullDownListener {
    private ListView listview;
    /**
     * Filled by the success callback and handed to the adapter; items are only ever appended,
     * never cleared.
     */
    private ArrayList<GoodsEntity> advertisings = new ArrayList<GoodsEntity>();
    private Gson gson;
    @ViewInject(R.id.pulldownview)
    private PullDownView pullDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("商品");
        // Must run before setData, because setAdvertising reads listview, which is only assigned
        // in initPulltoRefresh.
        initPulltoRefresh();
        setData();

        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initPulltoRefresh() {
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        pullDownView.setHideHeader();
        listview = pullDownView.getListView();
    }

    /**
     * 设置列表数据
     */
    public void setData() {
        RequestData.getGoodsList(new CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust a cached result, so the network
                // request still goes ahead.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                gson = new Gson();
                // Each element of rows is turned back into a JSON string and mapped onto
                // GoodsEntity by Gson.
                JSONArray array = JSONArray.parseArray(jsonObject.getString("rows"));
                for (int i = 0; i < array.size(); i++) {
                    GoodsEntity goodsEntity = gson.fromJson(array.getString(i), GoodsEntity.class);
                    advertisings.add(goodsEntity);
                }
                setAdvertising();
                pullDownView.setShowFooter();
                // After the one load, the footer switches to its no-data state and load-more is
                // disabled.
                pullDownView.setFootviewNoData();
                pullDownView.setEnableMore(false);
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
                // xUtils calls onFinished after success, error or cancel, so the loading dialog is
                // closed in every case.
                RequestData.hideDialog();
            }
        });

    }

    public void setAdvertising() {
        listview.setAdapter(ResourceAdapter.getGoodsListAdapter(Actiity_seven.this, advertisings));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onMore() {
    }
}
