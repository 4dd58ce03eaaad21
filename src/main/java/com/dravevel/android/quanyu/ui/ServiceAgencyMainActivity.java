/*
 * Lists travel agencies for the current region page by page in a pull-to-refresh list. getData
 * requests a page of 10 rows, and its success callback parses data.rows and passes a non-empty
 * page to showList. showList appends the rows to the shared dataSource, or replaces them on a
 * refresh, then advances page and builds the adapter once. Pull down and a tap on the no-data view
 * reload from page 1, while pull up and reaching the last row fetch the next page. In each row, a
 * tap on the phone dials it and a tap on the address opens a route screen.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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

@ContentView(R.layout.activity_service_agency_main)
public class ServiceAgencyMainActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	String SEARCHKEY = "";
	int REQUESTKEY = 0;
	/**
	 * Next page to request, counted from 1. showList increments it after each non-empty page and a
	 * refresh resets it to 1, so it also serves as the marker that late callbacks are checked
	 * against.
	 */
	private int page = 1;
	private String strSearchKey = "";
	@ViewInject(R.id.refresh_list_agency)
	private PullToRefreshListView mListView;
	/**
	 * Backing list shared with the adapter. It is changed in place and never replaced, so
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private CommonAdapter<Map<String, Object>> commonAdapter;
	private AutoCompleteTextView autotextview;
	private String phone;
	@ViewInject(R.id.include_ll_nodata)
	private LinearLayout llNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle(true, "旅行社", false);
		llNoData.setOnClickListener(this);
		initView();
		// The first load passes false, which still starts at page 1 because the field is
		// initialised to 1.
		getData(false);
	}

	private void initView() {
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setSelected(false);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
					// A size that is an exact multiple of Constant.pageSize suggests another page
					// may exist. For example, with a page size of 10, 20 rows load more, while 17
					// rows, or any count below 10, only show the finished toast.
					int size=dataSource.size();
					if(size>=Constant.pageSize&&size%Constant.pageSize==0)
					getData(false);
					else{
						ShowToast.showText("数据加载完毕");
					}
			}
			
		});
		ibLeft.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ServiceAgencyMainActivity.this.finish();
			}
			
		});
	}

	public void getData(boolean isRefreash) {
		if (isRefreash) {
			page = 1;
		}
		// Captured so the callback can tell whether page has moved while this request was in
		// flight.
		final int requested = page;
		// Sends the region, a page size of 10 and the page number, with the numbers passed as
		// strings.
		RequestData.getServiceData(IApplication.region, "10", "" + page,
				new Callback.CacheCallback<String>() {

					@Override
					public boolean onCache(String result) {
						return false;
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Ends the pull spinner on failure too, otherwise the list would stay in
						// its refreshing state.
						mListView.onRefreshComplete();
						ShowToast.showText("暂未获得相关数据,请重试!");
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String result) {
						mListView.onRefreshComplete();
						// Another answer for this page has been shown already (the last row and a
						// pull up both asked for it).
						if (requested != page) {
							return;
						}
						try {
							// The data field holds JSON as a string. If rows is missing, tempList
							// is null and the size call throws into the catch below, which leaves
							// the shown list unchanged.
							List<Map<String, Object>> tempList = (List<Map<String, Object>>) (JsonParseUtil.json2Map(new JSONObject(result).getString("data")).get("rows"));
							if(tempList.size()>0)
							llNoData.setVisibility(View.GONE);
							else if (isRefreash || dataSource.isEmpty())
							llNoData.setVisibility(View.VISIBLE);
							// An empty page never reaches showList, so page does not advance. An
							// empty refresh clears the shown rows; an empty further page keeps them.
							if (!"[]".equals(tempList.toString()))
							showList(tempList, isRefreash);
							else if (isRefreash && commonAdapter != null) {
								// Reached only once an adapter exists. Before the first non-empty
								// page nothing is bound, so there is nothing to clear.
								dataSource.clear();
								commonAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	protected void showList(List<Map<String, Object>> datas,
			boolean needRefreash) {
		// page advances here, after the rows have arrived. That is what makes a second answer for
		// the same page fail the requested check in getData.
		if (datas != null && datas.size() != 0) {
			page = page + 1;
		}
		if (needRefreash) {
			// Clearing in the same call as addAll keeps the old rows on screen until the
			// replacement page is in hand.
			dataSource.clear();
		}
		dataSource.addAll(datas);
		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<Map<String, Object>>(
					ServiceAgencyMainActivity.this, dataSource,
					R.layout.item_agency) {
				@Override
				public void convert(ViewHolder holder,
						final Map<String, Object> t) {
					String agencyName;
					// A missing name, phone or address shows 未知 instead of empty or null text.
					if (Utils.isnotNull(t.get("name"))) {
						agencyName = "" + t.get("name");
					} else {
						agencyName = "未知";
					}
					holder.setText(R.id.tv_agency_item, agencyName);
					phone=Utils.isnotNull(t.get("phone"))?""+t.get("phone"):"未知";
					holder.setText(R.id.tv_agency_phone,phone);
					holder.getView(R.id.tv_agency_phone).setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// Dials the number from this row's own map t rather than the phone
							// field, because that field is overwritten each time a row is bound.
							PhoneUtils.justCall(ServiceAgencyMainActivity.this, ""+t.get("phone"));
						}
						
					});
					
					holder.setText(R.id.tv_agency_position,Utils.isnotNull(t.get("address"))?""+t.get("address"):"未知");
					holder.getView(R.id.tv_agency_position).setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							// The route screen receives the destination as y then x joined by a
							// comma, with the address as its label. Nothing opens when the check
							// on either value fails.
							String y=""+t.get("y");
							String x=""+t.get("x");
							if(Utils.isnotNull(x)&&Utils.isnotNull(y)){
								String endPoints = y+","+x;
								bundle.putString("endPoints",endPoints);
								bundle.putString("endAddr",""+t.get("address"));
								PhoneUtils.hrefActivity(ServiceAgencyMainActivity.this, new zRouteActivity(), bundle);
							}
						}
						
					});
				}
			};
			mListView.setAdapter(commonAdapter);
		} else {
			commonAdapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.include_ll_nodata:
				// A tap on the no-data placeholder retries the load from page 1.
				getData(true);
				break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(false);
	}
}
