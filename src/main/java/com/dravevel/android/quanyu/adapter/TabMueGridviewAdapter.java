/*
 * Backs the home-page grid of six fixed menu entries, where each cell's label, icon and target
 * page come from three parallel arrays indexed by position, not from the supplied ApplyEntity
 * list. getView fills a recycled cell through its ViewHolder and attaches a click listener. That
 * listener records the label in IApplication.titleName and opens a page through
 * RequestHtmlData.href2Pageapp. The travel-route entry also depends on IApplication.region,
 * resolved through getRegionCode.
 */
package com.dravevel.android.quanyu.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.entity.ApplyEntity;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.TabIndexNewActivity;

import java.util.List;

/**
 * 首页:主要功能项列表-菜单
 */
public class TabMueGridviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater _inflater;

	public List<ApplyEntity> data;
	/**
	 * imgs, values and methods are parallel: index 0 holds the scenic-spot icon, label and page
	 * method, and so on through index 5, so all three must keep the same order and length.
	 */
	private int[] imgs = {R.mipmap.tab_main_jd, R.mipmap.tab_main_food, R.mipmap.tab_main_hotel,R.mipmap.tab_main_lyxl,
			R.mipmap.tab_main_yl,R.mipmap.tab_main_shop};
	private String[] values ={"景区景点", "特色美食", "酒店住宿","旅游路线", "休闲娱乐","购物场所"};
	private String[] methods ={"ticket", "food", "hotel","news", "recreation","shopping"};
	public TabMueGridviewAdapter (Context context, List<ApplyEntity> data) {

		this.data = data;
		this.context = context;
		_inflater = LayoutInflater.from(context);
	}

	public void updateList(List<ApplyEntity> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Fixed at six to match the three parallel arrays, whatever the size of data.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.gridview_tab_mue_item, null);
			holder = new ViewHolder();
			holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_item_tab_mue);
			holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_item_tab_mue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_menu.setText(values[position]);
		String[] ranColor = { "#feb831", "#8fca31",
				"#14c8ef", "#ff8d3a", "#ff75a7", "#00d1d9", "#cf87e7",
				"#ff7a7a", "#3acfa3", "#789dee"};

		int roundRadius = 180;
		int fillColor = Color.parseColor(ranColor[position]);

		GradientDrawable gd =new GradientDrawable();
		gd.setColor(fillColor);

		gd.setCornerRadius(roundRadius);

		holder.iv_menu.setImageResource(imgs[position]);
		holder.iv_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IApplication.titleName = values[position];
				// Position 3 is the route entry, whose page depends on the region: with region
				// "130100", getRegionCode("2") gives "sjzslylx" and the link becomes
				// "news_sjzslylx" plus SPLIT plus "#". An unknown region gives "" and a toast
				// instead.
				if (position==3){
					String region =  IApplication.getRegionCode("2");
					if (!region.equals("")) {
						RequestHtmlData.href2Pageapp(methods[position] + "_" +region + TabIndexNewActivity.SPLIT + "#");
					}else{
						ShowToast.showText("暂无旅游路线");
					}

				}else{
					// Other entries need no region, e.g. position 1 opens "food" + SPLIT + "#".
					RequestHtmlData.href2Pageapp(methods[position] + TabIndexNewActivity.SPLIT + "#");
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView tv_menu;
		private ImageView iv_menu;

	}


}
