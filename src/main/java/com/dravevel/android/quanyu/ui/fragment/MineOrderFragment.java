/*
 * Lists one status of the user's orders. Status comes from the "type" argument (-1 when absent)
 * and the order kind from MineOrderActivity.type. onCreateView loads page 1, onRefresh reloads it
 * and onMore asks for the next page. Each response appends rows to orders, builds or refreshes the
 * adapter over that list, and attaches the footer for an empty list or for the end of the data.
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
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.common.Log;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.ui.MineOrderActivity;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * 我的订单:MineOrderActivity.type 类订单中状态为参数 "type" 的一页(-1 为全部),下拉刷新、上拉加载
 */
public class MineOrderFragment extends Fragment implements PullDownView.OnPullDownListener {

    private PullDownView pullDownView;
    private ListView listview;
    private LinearLayout llFooter, ll_footer_alldata;
    private CommonAdapter<JSONObject> adapter;
    /**
     * Outlives view recreation; a page-1 response clears it before adding rows.
     */
    private ArrayList<JSONObject> orders = new ArrayList<>();
    private int status;
    /**
     * Counts from 1; the callback reads it to tell a reload from a load-more.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_list, container, false);
        status = getArguments().getInt("type", -1);
        pullDownView = (PullDownView) view.findViewById(R.id.fragment_pulldownview);
        pullDownView.setOnPullDownListener(this);
        pullDownView.setHideFooter();
        listview = pullDownView.getListView();
        llFooter = (LinearLayout) inflater.inflate(R.layout.footer_nodata, null);
        ll_footer_alldata = (LinearLayout) inflater.inflate(R.layout.footer_alldata, null);
        // onCreateView can run again for a new view, so the adapter is rebuilt and set on the new
        // ListView rather than notifying the old one.
        adapter = null;
        onChargeData();
        return view;
    }

    /**
     * 重新加载第一页
     */
    public void onChargeData() {
        page = 1;
        getData();
    }

    @Override
    public void onRefresh() {
        onChargeData();
    }

    @Override
    public void onMore() {
        // Advanced before the request goes out, so the callback sees the new page number.
        page++;
        getData();
    }

    private void getData() {
        // getOrderList never opens the loading dialog, so this callback has no hideDialog to call.
        RequestData.getOrderList(MineOrderActivity.type, status, page, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // Returning false tells xUtils not to trust a cached copy, so the network answer
                // reaches onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.e("订单数据==>" + s);
                // A reload starts from an empty list and drops both footers so they are not
                // stacked twice. Removing a footer that isn't attached just returns false.
                if (page == 1) {
                    orders.clear();
                    listview.removeFooterView(llFooter);
                    listview.removeFooterView(ll_footer_alldata);
                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                JSONArray rows = jsonObject.getJSONArray("rows");
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    orders.add(rows.getJSONObject(i));
                }
                if (adapter == null) {
                    adapter = new CommonAdapter<JSONObject>(listview.getContext(), orders, R.layout.row_resource) {
                        @Override
                        public void convert(ViewHolder holder, JSONObject o) {
                            holder.setText(R.id.row_resource_title, o.getString("name"));
                            holder.setText(R.id.row_resource_sub, o.getString("date"));
                            holder.setText(R.id.row_resource_info, "¥" + o.getString("price"));
                            holder.setVisible(R.id.row_resource_img, false);
                        }
                    };
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // getIntValue gives 0 when "total" is missing, and a total of 0 never shows the
                // end footer. With total 25 and 25 rows loaded, 25 <= 25 adds the footer and hides
                // the pull footer.
                int total = jsonObject.getIntValue("total");
                if (total != 0 && total <= orders.size()) {
                    pullDownView.setHideFooter();
                    listview.addFooterView(ll_footer_alldata);
                }
                if (page == 1) {
                    pullDownView.RefreshComplete();
                } else {
                    pullDownView.notifyDidMore();
                }
                // When the first page is empty, total is 0 or larger than the 0 rows held, so only
                // the no-data footer ends up attached.
                if (page == 1 && orders.size() == 0) {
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
            }
        });
    }
}
