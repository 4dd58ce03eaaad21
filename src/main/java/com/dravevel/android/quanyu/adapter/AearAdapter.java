package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.bean.HeBeiAreaEntity;

/**
 * 首页:城市选择列表,显示各地区名称
 */
public class AearAdapter extends BaseAdapter {

	private HeBeiAreaEntity entity;
	private LayoutInflater inflater;

	public AearAdapter(Context context, HeBeiAreaEntity entity) {
		this.entity = entity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The region list is absent until the server has answered.
		return entity != null && entity.getRegions() != null ? entity.getRegions().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entity.getRegions().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_area, parent, false);
		}
		((TextView) convertView.findViewById(R.id.row_area_name)).setText(entity.getRegions().get(position).getRegionName());
		return convertView;
	}
}
