/*
 * Lists scenic spots in a RecyclerView, showing each spot's current visitor count against its
 * capacity as a progress bar. onCreate builds the adapter over the shared spots list before
 * requesting data. The callback can then append parsed Spot objects from the response's "rows"
 * array and only needs to notify the adapter. A ViewAnimator switches to its second child (index
 * 1) when the request fails or the response cannot be parsed, and the loading dialog is dismissed
 * once the request finishes.
 */
package com.dravevel.android.quanyu.ui.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.http.RequestData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 景点人流量
 */
@ContentView(R.layout.activity_scenic_spot)
public class ScenicSpotActivity extends BaseActivity {
    @ViewInject(R.id.spot_rv)
    private RecyclerView mRv;
    @ViewInject(R.id.va)
    private ViewAnimator mVa;
    private BaseQuickAdapter<Spot, BaseViewHolder> mAdapter;
    private ArrayList<Spot> spots = new ArrayList<>();
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("景区客流");
        // initAdapter must come first, because onSuccess calls mAdapter.notifyDataSetChanged and
        // needs the adapter to exist by then.
        initAdapter();
        setData();
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setData() {
        RequestData.getScenerySearchList(new CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // False means the cached result is not trusted and the network request is still
                // made.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Any parse error is caught and logged, and the error view is shown as for a failed
                // request.
                try {
                    LogUtil.e(result);
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    gson = new Gson();
                    // Each rows element is turned back into a JSON string and mapped onto Spot by
                    // Gson.
                    JSONArray array = JSONArray.parseArray(jsonObject.getString("rows"));
                    for (int i = 0; i < array.size(); i++) {
                        Spot spot = gson.fromJson(array.getString(i), Spot.class);
                        spots.add(spot);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    mVa.setDisplayedChild(1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mVa.setDisplayedChild(1);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog held by RequestData directly; this runs after success,
                // error or cancel.
                RequestData.alertDialog.dismiss();
            }
        });
    }

    public void initAdapter() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the spots list itself, so appending to it and notifying
        // refreshes the view.
        mAdapter = new BaseQuickAdapter<Spot,BaseViewHolder>(R.layout.item_scenicspot,
                spots) {
            @Override
            protected void convert(BaseViewHolder helper, Spot item) {
                helper.setText(R.id.tv_title,item.getName());
                helper.setText(R.id.tv_tag,item.getYjd());
                ZzHorizontalProgressBar progress = helper.getView(R.id.progress);
                // The bar's maximum is the spot's frontmax and its progress is the live rtnumber.
                // For rtnumber 120 and frontmax 500, the label reads "120/500人" and the bar is 24%
                // full.
                progress.setMax(item.getFrontmax());
                helper.setText(R.id.tv_bottom,item.getRtnumber()+"/"+item.getFrontmax()+"人");
                progress.setProgress(item.getRtnumber());
            }
        };
        mRv.setAdapter(mAdapter);
    }
}
