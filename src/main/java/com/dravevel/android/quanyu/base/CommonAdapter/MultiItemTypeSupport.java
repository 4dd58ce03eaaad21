/*
 * Tells a multi-layout adapter each item's layout and view type.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

/**
 * 多种行布局的类型说明
 */
public interface MultiItemTypeSupport<T> {
	int getLayoutId(int position, T t);

	int getViewTypeCount();

	int getItemViewType(int position, T t);
}
