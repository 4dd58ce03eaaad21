/*
 * Builds the home page's topic list adapter, where each LinkEntity's layoutType picks one of three
 * row layouts and decides what convert fills in.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.entity.LinkEntity;

import java.util.List;

/**
 * 首页:专题列表。layoutType 0 为专题标题,1 为专题内容(图片+标题),2 为"更多"
 */
public class HotsAdapter {

	/**
	 * imageHeight becomes the pixel height of every picture row, so all topic images share one
	 * height.
	 */
	public static MultiItemCommonAdapter<LinkEntity> getHotsAdapter(Context context, List<LinkEntity> datas, final int imageHeight) {
		return new MultiItemCommonAdapter<LinkEntity>(context, datas, new MultiItemTypeSupport<LinkEntity>() {
			@Override
			public int getLayoutId(int position, LinkEntity link) {
				// Any layoutType other than 0 or 1 gets the "more" layout.
				return link.getLayoutType() == 0 ? R.layout.row_hots_title : link.getLayoutType() == 1 ? R.layout.row_hots_item : R.layout.row_hots_more;
			}

			@Override
			public int getViewTypeCount() {
				return 3;
			}

			@Override
			public int getItemViewType(int position, LinkEntity link) {
				// The view type is layoutType itself, so it must be 0, 1 or 2 to fit the count of
				// 3; ListView then hands back only recycled rows of the same layout.
				return link.getLayoutType();
			}
		}) {
			@Override
			public void convert(ViewHolder holder, LinkEntity link) {
				if (link.getLayoutType() == 0) {
					// title holds the topic's stitle and nextTitle its title
					holder.setText(R.id.row_hots_title, link.getTitle());
					holder.setText(R.id.row_hots_subtitle, link.getNextTitle());
				} else if (link.getLayoutType() == 1) {
					holder.setText(R.id.row_hots_item_title, link.getTitle());
					ImageView iv = holder.getView(R.id.row_hots_item_img);
					// The height is set on every bind because rows are recycled between items.
					iv.getLayoutParams().height = imageHeight;
					Glide.with(mContext).load(link.getImg()).placeholder(R.mipmap.default_list).into(iv);
				}
			}
		};
	}
}
