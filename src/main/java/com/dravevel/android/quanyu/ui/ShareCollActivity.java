/*
 * Lists the user's shared posts, favorites or comments in a pull-to-refresh list, loading one page
 * at a time. The "type" extra (1, 2, or any other value) picks both the title and the request.
 * getData asks for the current page, and its success callback appends ShareCol rows to datas. The
 * adapter is created on the first rows and only notified after that. onRefresh and a tap on the
 * no-data image reset to page 1 and clear the rows, while onLoadMore moves to the next page.
 * isRefresh tells onFinished which indicator to stop.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.ShareCol;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.view.WaterRefresh.WaterDropListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我发表的/我收藏的/我的评论
 */
@ContentView(R.layout.activity_one_list)
public class ShareCollActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {

    @ViewInject(R.id.imageview_nodata_sharecol)
    private ImageView imageview_nodata_sharecol;

    @ViewInject(R.id.lv_one_list)
    private WaterDropListView mListView;

    @ViewInject(R.id.va_one_list)
    private ViewAnimator viewAnimator;

    /**
     * One-based page number sent with the request; onError steps it back after a later page fails.
     */
    private int page = 1;
    /**
     * Position handed to the adapter, built from the last stored coordinates.
     */
    private LatLng selfLatLng;
    /**
     * True for refresh and the first load, false for load-more; it picks stopRefresh or
     * stopLoadMore in onFinished.
     */
    private boolean isRefresh = true;
    /**
     * 1 is shares, 2 is favorites and any other value is comments, going by the titles chosen in
     * onCreate.
     */
    private int type;
    private ArrayList<ShareCol> datas = new ArrayList<>();
    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);
        // Defaults to 1 when the extra is missing.
        initTitle(true, (type == 1 ? R.string.mine_menu_share : type == 2 ? R.string.mine_menu_collect : R.string.mine_menu_comment), false);
        mListView.setWaterDropListViewListener(this);
        mListView.setPullLoadEnable(true);
        getData(true);
        // lastLat and lastLng must hold numbers, or parseDouble throws; SplashActivity stores
        // defaults when they are empty.
        selfLatLng = new LatLng(Double.parseDouble(SpFile.getString("lastLat")), Double.parseDouble(SpFile.getString("lastLng")));

    }

    /**
     * 获取我收藏,我分享数据
     *
     * @param isShowLoading
     */
    private void getData(boolean isShowLoading) {
        RequestData.getShareAndCollData(type, page, isShowLoading, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
            public void onFinished() {
                // Runs when the request ends, closing the loading dialog and whichever indicator
                // the current action opened.
                RequestData.hideDialog();
                //隐藏刷新与加载头部
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(String s) {
                Log.e("收藏json数据==>" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj != null) {
                        // "root" holds the rows as an array; Gson turns each element into a
                        // ShareCol.
                        JSONArray array = new JSONArray(obj.getString("root"));
                        if (array != null) {
                            int size = array.length();
                            if (size >= 1) {
                                // Child 0 is the list and child 1 is the no-data image.
                                viewAnimator.setDisplayedChild(0);
                                for (int i = 0; i < size; i++) {
                                    Gson mgson = new Gson();
                                    ShareCol shareCol = mgson.fromJson(array.getString(i), ShareCol.class);
                                    datas.add(shareCol);
                                }
                                //获取数据没数据时，不用调
                                if (adapter == null) {
                                    // The adapter is made once from datas; later pages add to the
                                    // same list and only notify it.
                                    adapter = ResourceAdapter.getShareColAdapter(ShareCollActivity.this, selfLatLng, datas);
                                    mListView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // A page with fewer rows than Constant.pageSize is taken as the
                                // last one, so the load-more footer is hidden.
                                if (size < Constant.pageSize) {
                                    mListView.hideFooter();
                                }
                                // Returns here so that the no-data handling below runs only for an
                                // empty or missing array.
                                return;
                            }
                        }
                    }

                    // An empty result shows the no-data view only on page 1. On later pages the
                    // rows already loaded stay, and there is no more to load.
                    if (page == 1) {
                        viewAnimator.setDisplayedChild(1);
                    } else {
                        mListView.hideFooter();
                    }
                } catch (Exception e) {
                    // A parse failure shows the no-data image even if earlier pages were already
                    // loaded.
                    viewAnimator.setDisplayedChild(1);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        // Rows are cleared and the adapter notified before the request, so the list shows empty
        // until page 1 arrives.
        datas.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData(false);

    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The page is advanced before the request; onError undoes the step if it fails.
        page++;
        getData(false);
    }


    /**
     * 返回、刷新事件点击
     *
     * @param v
     */
    @Event({R.id.include_title_ib_left, R.id.imageview_nodata_sharecol})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_title_ib_left:
                finish();
                break;

            //刷新数据
            case R.id.imageview_nodata_sharecol:
                // Same reset as onRefresh, used as the retry action on the no-data image.
                isRefresh = true;
                page = 1;
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getData(false);
                break;
        }

    }

}
