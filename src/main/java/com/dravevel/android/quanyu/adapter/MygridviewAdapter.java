/*
 * Fills a grid of app entries, one cell per ApplyEntity, showing its name and an icon loaded by
 * Glide.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.entity.ApplyEntity;

import java.util.List;

/**
 * 首页:应用入口九宫格,图标+名称
 */
public class MygridviewAdapter extends CommonAdapter<ApplyEntity> {

	public MygridviewAdapter(Context context, List<ApplyEntity> data) {
		super(context, data, R.layout.row_apply);
	}

	@Override
	public void convert(ViewHolder holder, ApplyEntity apply) {
		holder.setText(R.id.row_apply_name, apply.getName());
		// The load starts on every bind so a recycled cell switches to its new entry's icon;
		// tip_for_no_data shows until the icon is ready.
		Glide.with(mContext).load(apply.getImg()).placeholder(R.mipmap.tip_for_no_data).into((ImageView) holder.getView(R.id.row_apply_img));
	}
}
