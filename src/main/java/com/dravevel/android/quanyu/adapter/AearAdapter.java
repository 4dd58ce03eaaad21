/*
 * Fills a list with region names, one row per region of the area entity.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.bean.HeBeiAreaBean;
import com.dravevel.android.quanyu.bean.HeBeiAreaEntity;

import java.util.ArrayList;

/**
 * 首页:城市选择列表,显示各地区名称
 */
public class AearAdapter extends CommonAdapter<HeBeiAreaBean> {

	/**
	 * A null entity or a null region list is replaced by an empty list, so getCount returns 0
	 * instead of failing.
	 */
	public AearAdapter(Context context, HeBeiAreaEntity entity) {
		// The region list is absent until the server has answered.
		super(context, entity != null && entity.getRegions() != null ? entity.getRegions() : new ArrayList<HeBeiAreaBean>(), R.layout.row_area);
	}

	@Override
	public void convert(ViewHolder holder, HeBeiAreaBean area) {
		holder.setText(R.id.row_area_name, area.getRegionName());
	}
}
