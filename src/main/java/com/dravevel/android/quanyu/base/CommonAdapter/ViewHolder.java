/*
 * Holds one inflated row view and caches the child views found in it by id, so repeated binds skip
 * findViewById. The holder is stored as the row's tag, and get reads that tag to find it again for
 * a recycled row.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用 ViewHolder：缓存行内控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		// Inflated with the parent for layout params but not attached, since the list attaches the
		// row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A recycled row is returned as it is and layoutId is ignored, so the caller must only
		// pass rows of the matching layout.
		return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = mViews.get(id);
		if (view == null) {
			view = mConvertView.findViewById(id);
			mViews.put(id, view);
		}
		// Unchecked cast: asking for the wrong view class fails with ClassCastException at the
		// caller.
		return (V) view;
	}

	public ViewHolder setText(int id, String text) {
		TextView tv = getView(id);
		tv.setText(text);
		return this;
	}

	public ViewHolder setVisible(int id, boolean visible) {
		// GONE also frees the space the view took.
		getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
		getView(id).setOnClickListener(listener);
		return this;
	}
}
