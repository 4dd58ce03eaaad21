/*
 * Shows either parking lots or stations for the current region in one pull-to-refresh list, chosen
 * by the isCar extra, which defaults to true. Parking pages come from getServiceCarData and are
 * drawn by showList. Station pages come from getServiceStationData, filtered by the type chosen in
 * the radio group, and are drawn by showStationList. isCar is read once in onCreate, so an
 * instance uses only one path, sharing page, dataSource and one adapter. A ViewAnimator switches
 * between the list (child 0) and an empty view (child 1).
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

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

@ContentView(R.layout.activity_service_car)
public class ServiceCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.refresh_list_park)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.va_service_park)
	private ViewAnimator viewAnimator;
	@ViewInject(R.id.include_ll_nodata)
	private LinearLayout llNoData;
	/**
	 * Next page to request, counted from 1. Each show method increments it, and a refresh or a
	 * filter change resets it to 1.
	 */
	private int page = 1;
	private String searchKey = "";
	protected List<Map<String, Object>> dataSource = new ArrayList<Map<String, Object>>();
	private CommonAdapter<Map<String, Object>> commonAdapter = null;
	private boolean isCar = true;
	@ViewInject(R.id.rg_station_filter)
	private RadioGroup rg_station_filter;
	/**
	 * Station category sent with station requests: "1", "2" or "3", as set by onCheckedChanged. It
	 * starts at "1" and is only sent when isCar is false.
	 */
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rg_station_filter.setOnCheckedChangeListener(this);
		// getExtras returns null when the intent carries no extras, so this screen relies on being
		// started with a Bundle, as ServiceActivity does for both of its tiles.
		isCar = getIntent().getExtras().getBoolean("isCar", true);
		if (isCar) {
			initTitle(true, "停车场", false);
		} else {
			initTitle(true, "车站", false);
			// The filter row is made visible only for stations; the parking title leaves it as the
			// layout has it.
			rg_station_filter.setVisibility(View.VISIBLE);
		}

		llNoData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getData(true);
			}
		});
		initView();
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServiceCarActivity.this.finish();
			}
		});
		// The first load is a refresh, so page starts at 1 and dataSource is cleared before rows
		// are added.
		getData(true);

	}

	public void initView() {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
					// Same rule as the agency list: only a size that is an exact multiple of
					// Constant.pageSize, and at least one page, asks for more. For example, with a
					// page size of 10, 30 rows fetch again, while 25 rows only show the finished
					// toast.
					int size=dataSource.size();
					if(size>=Constant.pageSize&&size%Constant.pageSize==0)
					getData(false);
					else{
						ShowToast.showText("数据加载完毕");
					}
			}
			
		});
	}

	public void getData(boolean isfresh) {
		if (isfresh) {
			page = 1;
		}
		// requested and requestedType are captured so a callback can tell whether page or the
		// station filter changed while its request was in flight.
		final int requested = page;
		final String requestedType = type;
		if (isCar)
		RequestData.getServiceCarData(IApplication.region,
				"" + page, new Callback.CacheCallback<String>() {

					@Override
					public boolean onCache(String result) {
						return false;
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						mListView.onRefreshComplete();
						ShowToast.showText("暂未获得相关数据,请重试!");
					}

					@Override
					public void onFinished() {

					}

					@Override
					public void onSuccess(String result) {
						try{
							mListView.onRefreshComplete();
							// Another answer for this page has been shown already (the last row
							// and a pull up both asked for it).
							if (requested != page) {
								return;
							}
							// Parking answers nest rows inside a data object, which is turned back
							// into text for json2Map. Station answers keep their rows under datas
							// at the top level.
							List<Map<String, Object>> tempList = (List<Map<String, Object>>) (JsonParseUtil.json2Map(new JSONObject(result).getJSONObject("data").toString()).get("rows"));
							// Unlike the agency screen, an empty answer here shows the no-data
							// view even when earlier rows are loaded, and child 1 then hides those
							// rows.
							if(tempList.size()>0)
								llNoData.setVisibility(View.GONE);
							else
								llNoData.setVisibility(View.VISIBLE);
							if ("[]".equals(tempList.toString())){
								viewAnimator.setDisplayedChild(1);
							}
							else
							{
								viewAnimator.setDisplayedChild(0);
								// showList advances page before adding the rows, so a later answer
								// for the same page fails the requested check above.
								showList(tempList,isfresh);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
		});
		else
			RequestData.getServiceStationData(IApplication.region,type,
					"" + page, new Callback.CacheCallback<String>() {

						@Override
						public boolean onCache(String result) {
							return false;
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							mListView.onRefreshComplete();
							ShowToast.showText("暂未获得相关数据,请重试!");
							// The rows of the filter before stay hidden until a load succeeds.
							if (isfresh) {
								viewAnimator.setDisplayedChild(1);
							}
						}

						@Override
						public void onFinished() {

						}

						@Override
						public void onSuccess(String result) {
							Log.i("i",result);
							try{
								mListView.onRefreshComplete();
								// This page was shown already, or the filter has changed since.
								if (requested != page || !requestedType.equals(type)) {
									return;
								}
								List<Map<String, Object>> tempList = (List<Map<String, Object>>) (JsonParseUtil.json2Map(result).get("datas"));
								if(tempList.size()>0)
								llNoData.setVisibility(View.GONE);
								else
								llNoData.setVisibility(View.VISIBLE);
								if ("[]".equals(tempList.toString())){
									viewAnimator.setDisplayedChild(1);
								}
								else
								{
									viewAnimator.setDisplayedChild(0);
									showStationList(tempList,isfresh);
								}
							}catch (Exception e){
								e.printStackTrace();
							}

						}
					});
	}

	public void showList(List<Map<String, Object>> list,boolean isfresh){
		// Advances without a size check. Both callers reach the show methods only after the []
		// test has ruled out an empty list.
		page=page+1;
		if(isfresh){
			dataSource.clear();
		}
		dataSource.addAll(list);
		if(commonAdapter==null){
			commonAdapter=new CommonAdapter<Map<String,Object>>(ServiceCarActivity.this,dataSource,R.layout.item_service_park) {
				@Override
				public void convert(ViewHolder holder, final Map<String, Object> m) {
					// Missing values fall back to 暂无名称 or 暂无, and present counts get the 个 unit
					// appended.
					holder.setText(R.id.tv_service_park_name,Utils.isnotNull(""+m.get("name"))?""+m.get("name"):"暂无名称");
					holder.setText(R.id.tv_service_park_num,Utils.isnotNull(""+m.get("total"))?m.get("total")+"个":"暂无");
					holder.setText(R.id.tv_service_park_use,Utils.isnotNull(""+m.get("surplus"))?m.get("surplus")+"个":"暂无");
                    // The go icon is shown only when both longitude and latitude are present,
                    // although its click listener is set on every row.
                    if(Utils.isnotNull(m.get("longitude"))&&Utils.isnotNull(m.get("latitude"))){
						holder.setVisible(R.id.iv_park_go,true);
					}
					else{
						holder.setVisible(R.id.iv_park_go,false);
					}
					holder.setOnClickListener(R.id.iv_park_go, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							// The route target is latitude then longitude joined by a comma, with
							// the name as its label and a gray colour resource id passed as
							// bgColor.
							bundle.putString("endPoints",m.get("latitude")+","+m.get("longitude"));
							bundle.putString("endAddr",""+m.get("name"));
							bundle.putInt("bgColor",R.color.text_gray);
							PhoneUtils.hrefActivity(ServiceCarActivity.this,new zRouteActivity(),bundle);
						}
					});
				}
			};
			mListView.setAdapter(commonAdapter);
		}else{
			commonAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirrors showList for stations and reuses the parking item layout. The total field shows
	 * city, area and address run together, and the surplus field is hidden.
	 */
	public void showStationList(List<Map<String, Object>> list,boolean isfresh){
		page=page+1;
		if(isfresh){
			dataSource.clear();
		}
		dataSource.addAll(list);
		if(commonAdapter==null){
			commonAdapter=new CommonAdapter<Map<String,Object>>(ServiceCarActivity.this,dataSource,R.layout.item_service_park){
				@Override
				public void convert(ViewHolder holder, final Map<String, Object> m) {
					holder.setText(R.id.tv_service_park_name, Utils.isnotNull("" + m.get("name")) ? "" + m.get("name") : "暂无名称");
					holder.setText(R.id.tv_service_park_num,""+m.get("city")+m.get("area")+m.get("address"));
					holder.setVisible(R.id.tv_service_park_use,false);
					if(Utils.isnotNull(m.get("coordinatex"))&&Utils.isnotNull(m.get("coordinatey"))){
						holder.setVisible(R.id.iv_park_go,true);
					}
					else{
						holder.setVisible(R.id.iv_park_go,false);
					}
					holder.setOnClickListener(R.id.iv_park_go, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle=new Bundle();
							// Station coordinates are passed as coordinatey then coordinatex, the
							// same order the agency screen uses for its y and x values.
							bundle.putString("endPoints",m.get("coordinatey")+","+m.get("coordinatex"));
							bundle.putString("endAddr",""+m.get("name"));
							bundle.putInt("bgColor",R.color.text_gray);
							PhoneUtils.hrefActivity(ServiceCarActivity.this,new zRouteActivity(),bundle);
						}
					});
				}
			};
			mListView.setAdapter(commonAdapter);
		}else{
			commonAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resets page before calling getData(true), which resets it again.
		page = 1;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the current value of page, which already points one past the last page shown.
		getData(false);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unmatched id leaves type unchanged but still reloads from page 1.
		switch (checkedId) {
			case R.id.station_filter_qc:
				type = "1";
				break;
			case R.id.station_filter_hc:
				type = "2";
				break;
			case R.id.station_filter_air:
				type = "3";
				break;
		}
		// Reloading as a refresh replaces the previous filter's rows instead of appending to them.
		// Station answers still carrying the old type are then dropped in getData.
		page = 1;
		getData(true);
	}
}
