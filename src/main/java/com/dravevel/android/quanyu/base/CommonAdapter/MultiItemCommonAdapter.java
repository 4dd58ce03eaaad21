/*
 * Adapter whose row layout is chosen per item by a MultiItemTypeSupport, which also supplies the
 * view type count and each item's type.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种行布局的列表适配器
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
	protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

	public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
		// -1 fills the base class's single layout id, which this class's getView never uses.
		super(context, datas, -1);
		mMultiItemTypeSupport = multiItemTypeSupport;
	}

	@Override
	public int getViewTypeCount() {
		return mMultiItemTypeSupport.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Each type must lie between 0 and the type count minus one, and every item of one type
		// must use one layout, because ListView returns recycled rows by type and ViewHolder.get
		// reuses them without checking the layout.
		return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}
}
