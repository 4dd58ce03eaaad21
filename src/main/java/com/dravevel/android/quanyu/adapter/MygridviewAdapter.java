package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.entity.ApplyEntity;

import java.util.List;

/**
 * 首页:应用入口九宫格,图标+名称
 */
public class MygridviewAdapter extends BaseAdapter {

	private Context context;
	private List<ApplyEntity> data;

	public MygridviewAdapter(Context context, List<ApplyEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_apply, parent, false);
		}
		ApplyEntity apply = data.get(position);
		((TextView) convertView.findViewById(R.id.row_apply_name)).setText(apply.getName());
		Glide.with(context).load(apply.getImg()).placeholder(R.mipmap.tip_for_no_data).into((ImageView) convertView.findViewById(R.id.row_apply_img));
		return convertView;
	}
}
