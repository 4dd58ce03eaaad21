/*
 * Pages a region's guide list from the server into a pull-to-refresh list, adding each page to the
 * one dataSource list that the adapter shows. getData asks for the current page. Its success
 * callback drops stale answers, switches the empty-data panel and passes non-empty pages to
 * showList, which moves page forward and then builds or notifies the adapter. Pulling down or
 * tapping the empty panel restarts at page one; pulling up or reaching the last row asks for the
 * next page. page is the state all these paths share, and it only moves forward when a non-empty
 * page arrives.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.GlideRoundTransform;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.JsonParseUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.http.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_guide_list)
public class ServiceGuideListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {


    @ViewInject(R.id.refresh_list)
    private PullToRefreshListView mListView;
    /**
     * Built by the first non-empty page around dataSource itself, so later pages only change that
     * list and notify; dataSource must never be swapped for another list object.
     */
    private CommonAdapter<Map<String, Object>> commonAdapter;
    /**
     * Set in onCreate before the first request, because the adapter's row binding loads every
     * photo through it.
     */
    private RequestManager glideRequest;
    @ViewInject(R.id.include_ll_nodata)
    private LinearLayout llNoData;
    private int mType;
    private int LayoutId;
    private String strTitle;
    private boolean isSearch = true;
    private String strSearchKey = "";
    private String strRegion = "";
    private LinearLayout llRegions;
    private RadioGroup rgRegions;
    private String strType;
    private AutoCompleteTextView autotextview;
    protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
    private boolean state = true;
    /**
     * Next page number to request. It goes back to 1 for refreshes and rises by one only in
     * showList, so it also serves to spot duplicate answers.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "导游", false);
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true);
            }
        });
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Glide.with on the activity ties these image loads to this activity's lifecycle.
        glideRequest = Glide.with(ServiceGuideListActivity.this);
        setListener();
        getData(false);
    }


    public void setListener() {
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // 最后一个Item可见，告诉主线程加载新的数据
                int size = dataSource.size();
                // Only a row count that is an exact multiple of the page size asks for more. With
                // a pageSize of 10, 20 rows request page 3, while 15 rows (a short last page) or 0
                // rows show the end-of-data toast instead.
                if (size >= Constant.pageSize && size % Constant.pageSize == 0) {
                    getData(false);
                } else {
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * @param isRefreash 是否是刷新
     */
    public void getData(final boolean isRefreash) {
        // A further page reuses page as it stands, which showList has already moved past the last
        // page shown.
        if (isRefreash) {
            page = 1;
        }
        // Keeps the page this call asked for. For example, the last row and a pull-up both request
        // page 2; the first answer is shown and sets page to 3, so the second finds 2 != 3 and
        // returns.
        final int requested = page;
        RequestData.getGuideListData(IApplication.region, page + "", new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false does not accept a cached copy in place of the network answer.
                return false;
            }

            /**
             * request successfully
             */
            @Override
            public void onSuccess(String result) {
                // Called before the stale check so the pull indicator stops even when an answer is
                // dropped.
                mListView.onRefreshComplete();
                // Another answer for this page has been shown already (the last row and a pull up
                // both asked for it).
                if (requested != page) {
                    return;
                }
                // The rows for the page are the parsed response's top-level "data" entry.
                List<Map<String, Object>> tempList = (List<Map<String, Object>>) JsonParseUtil.json2Map(result).get("data");
                // The panel is hidden whenever rows arrive. For an empty answer it is shown only
                // on a refresh or when nothing is listed yet, so an empty further page leaves the
                // current rows in view.
                if (tempList.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else if (isRefreash || dataSource.isEmpty()) {
                    llNoData.setVisibility(View.VISIBLE);
                }
                // Only a non-empty page reaches showList. An empty response leaves page unchanged;
                // an empty refresh clears the shown rows, an empty further page keeps them.
                if (!"[]".equals(tempList.toString())) {
                    showList(tempList, isRefreash);
                } else if (isRefreash && commonAdapter != null) {
                    dataSource.clear();
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, page and the shown rows stay as they were, so the next pull or
                // last-row event asks for the same page again.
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
        // getData only passes non-empty lists here, so these toasts appear only when showList is
        // called with nothing to show.
        if (datas == null || datas.size() == 0) {
            if (needRefreash) {
                ShowToast.showText("无相关数据");
            } else {
                ShowToast.showText("已无更多数据");
            }

        } else {
            // page advances only here, after a non-empty page; once page 1 is shown, the next
            // request asks for page 2.
            page++;
            if (needRefreash) {
                // A refresh replaces every row; otherwise the new page is added after the existing
                // rows.
                dataSource.clear();
            }
            dataSource.addAll(datas);
            if (commonAdapter == null) {
                LayoutId = R.layout.item_guide;
                // The adapter keeps a reference to dataSource, so the addAll above is what later
                // notifyDataSetChanged calls display.
                commonAdapter = new CommonAdapter<Map<String, Object>>(ServiceGuideListActivity.this, dataSource,
                        LayoutId) {
                    @Override
                    public void convert(ViewHolder helper, final Map<String, Object> item) {
                        if (LayoutId == R.layout.item_guide) {
                            String image = item.get("photo") + "";
                            if (image.startsWith("http://")) {
                                image = item.get("photo") + "";
                            }
                            // Each photo shows the placeholder drawable until the image has
                            // loaded.
                            glideRequest.load(image)
                                    .transform(new GlideRoundTransform(ServiceGuideListActivity.this, 0))
                                    .placeholder(R.mipmap.default_list)
                                    .into((ImageView) helper.getView(R.id.iv_guarantee_guide_iamge));

                            // Each text field below falls back to a fixed placeholder text when
                            // Utils.isnotNull rejects the value; otherwise the value is shown as a
                            // string.
                            String name = "未知姓名";
                            if (Utils.isnotNull(item.get("name"))) {
                                name = item.get("name") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_name, name);

                            String sex = "未知性别";
                            if (Utils.isnotNull(item.get("gender"))) {
                                sex = item.get("gender") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_sex, sex);

                            String level = "未知等级";
                            if (Utils.isnotNull(item.get("guidelevel"))) {
                                level = item.get("guidelevel") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_level, level);

                            String language = "未知语言";
                            if (Utils.isnotNull(item.get("language"))) {
                                language = item.get("language") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_language, language);

                            String number = "暂无导游证号";
                            if (Utils.isnotNull(item.get("identification"))) {
                                number = item.get("identification") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_number, number);

                            String company = "所属公司未知";
                            if (Utils.isnotNull(item.get("company"))) {
                                company = item.get("company") + "";
                            }
                            helper.setText(R.id.tv_guarantee_guide_company, company);
                        }
                    }
                };
                mListView.setAdapter(commonAdapter);
            } else {
                // Later pages reuse the adapter, since their rows were already added to its list
                // above.
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // getData(true) resets page as well, so the list restarts at page one either way.
        page = 1;
        getData(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the current page, which already points past the last page shown.
        getData(false);
    }

    /**
     * 列表子项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (mType == 1 || mType == 2) {
            Bundle bundle = new Bundle();
            if (dataSource != null) {
                // The list position is reduced by one to get the row's index in dataSource.
                Map<String, Object> item = dataSource.get(position - 1);
                if (item != null) {
                    String dataid = item.get("id") + "";
                    String dataname = item.get("name") + "";
                    String y = item.get("y") + "";
                    String x = item.get("x") + "";
                    // endPoints is built as "y,x" from the row's y and x values.
                    String endPoints = y + "," + x;
                    bundle.putString("id", dataid);
                    bundle.putString("name", dataname);
                    bundle.putString("endPoints", endPoints);
                    bundle.putString("type", strType);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
