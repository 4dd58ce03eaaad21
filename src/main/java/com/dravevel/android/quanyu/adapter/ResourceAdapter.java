/*
 * Factory methods that each return an adapter for one kind of list, all using the row_resource
 * layout. Each convert passes a title, an optional subtitle and an info text to bind, then loads
 * the picture with image. The info text is a distance worked out by distance, a date or a price.
 * Distance lists capture the caller's LatLng when the adapter is built, so shown distances stay
 * the same until a new adapter is made.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.entity.Comment;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.entity.ShareCol;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资源类列表适配器:资源(美食/娱乐/购物…)、附近、攻略文章、商品、评论、我的分享收藏。
 * 每行一张图(占位 default_list)、名称,以及距离/价格/日期。
 */
public class ResourceAdapter {

	/**
	 * 资源列表;showDistance 时显示与 selfLatLng 的直线距离,推荐项(recommend 为 "1")带"荐"标记
	 */
	public static MultiItemCommonAdapter<Scenerys> getSceneryAdapter(final LatLng selfLatLng, String type, Context context, List<Scenerys> datas, final boolean showDistance) {
		// A single-type MultiItemCommonAdapter, so getView takes row_resource from getLayoutId
		// rather than from a fixed layout id.
		MultiItemCommonAdapter<Scenerys> adapter = new MultiItemCommonAdapter<Scenerys>(context, datas, new MultiItemTypeSupport<Scenerys>() {
			@Override
			public int getLayoutId(int position, Scenerys s) {
				return R.layout.row_resource;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public int getItemViewType(int position, Scenerys s) {
				return 0;
			}
		}) {
			@Override
			public void convert(ViewHolder holder, Scenerys item) {
				Scenery s = item.getScenery();
				// When showDistance is false the info text is empty and selfLatLng is not read.
				bind(holder, s.getName(), s.getAddress(), showDistance ? distance(selfLatLng, s.getLatitude(), s.getLongitude()) : "");
				image(holder, mContext, s.getLogosmall());
				// The tag is set shown or hidden on every bind, since a recycled row may still
				// carry a previous item's tag.
				holder.setVisible(R.id.row_resource_tag, "1".equals(s.getRecommend()));
			}
		};
		adapter.setType(type);
		return adapter;
	}

	/**
	 * 附近资源,显示与当前位置的距离
	 */
	public static CommonAdapter<NearResource> getNearSourceAdapter(Context context, final LatLng selfLatLng, List<NearResource> datas) {
		return new CommonAdapter<NearResource>(context, datas, R.layout.row_resource) {
			@Override
			public void convert(ViewHolder holder, NearResource r) {
				bind(holder, r.getName(), r.getAddress(), distance(selfLatLng, r.getLatitude(), r.getLongitude()));
				image(holder, mContext, r.getLogosmall());
			}
		};
	}

	/**
	 * 攻略/资讯文章,显示日期
	 */
	public static CommonAdapter<ArticleEntity> getArticleGonglueListAdapter(Context context, List<ArticleEntity> datas) {
		return new CommonAdapter<ArticleEntity>(context, datas, R.layout.row_resource) {
			@Override
			public void convert(ViewHolder holder, ArticleEntity a) {
				// Articles pass null as the subtitle, so that text is blank and its visibility is
				// left to Utils.isnotNull.
				bind(holder, a.getTitle(), null, a.getDate());
				image(holder, mContext, a.getImg());
			}
		};
	}

	/**
	 * 商品,显示价格
	 */
	public static CommonAdapter<GoodsEntity> getGoodsListAdapter(Context context, List<GoodsEntity> datas) {
		return new CommonAdapter<GoodsEntity>(context, datas, R.layout.row_resource) {
			@Override
			public void convert(ViewHolder holder, GoodsEntity g) {
				// The price is shown as a yuan sign followed by getPrice's text, for example
				// "¥58".
				bind(holder, g.getName(), null, "¥" + g.getPrice());
				image(holder, mContext, g.getImg());
			}
		};
	}

	/**
	 * 我的评论:标题、内容、日期(评论没有图片)
	 */
	public static CommonAdapter<Comment> getCommentAdapter(Context context, List<Comment> datas) {
		return new CommonAdapter<Comment>(context, datas, R.layout.row_resource) {
			@Override
			public void convert(ViewHolder holder, Comment c) {
				bind(holder, c.getTitle(), c.getContent(), c.getDate());
				// Comments have no picture, so every row of this adapter hides the image view
				// instead of loading one.
				holder.setVisible(R.id.row_resource_img, false);
			}
		};
	}

	/**
	 * 我的分享/收藏,显示与当前位置的距离
	 */
	public static CommonAdapter<ShareCol> getShareColAdapter(Context context, final LatLng selfLatLng, List<ShareCol> datas) {
		return new CommonAdapter<ShareCol>(context, datas, R.layout.row_resource) {
			@Override
			public void convert(ViewHolder holder, ShareCol s) {
				bind(holder, s.getName(), s.getAddress(), distance(selfLatLng, s.getLatitude(), s.getLongitude()));
				image(holder, mContext, s.getImg());
			}
		};
	}

	/**
	 * Null texts become empty strings so a recycled row never keeps an earlier item's text; the
	 * subtitle is set to GONE unless Utils.isnotNull accepts it.
	 */
	private static void bind(ViewHolder holder, String title, String sub, String info) {
		holder.setText(R.id.row_resource_title, title == null ? "" : title);
		holder.setText(R.id.row_resource_sub, sub == null ? "" : sub);
		holder.setVisible(R.id.row_resource_sub, Utils.isnotNull(sub));
		holder.setText(R.id.row_resource_info, info == null ? "" : info);
	}

	private static void image(ViewHolder holder, Context context, String url) {
		ImageView iv = holder.getView(R.id.row_resource_img);
		// The URL goes through Utils.isHTTPImage before Glide loads it, and default_list shows
		// while the picture loads.
		Glide.with(context).load(Utils.isHTTPImage(url)).placeholder(R.mipmap.default_list).into(iv);
	}

	/**
	 * 直线距离,单位公里;坐标缺失或无法解析时为空
	 */
	private static String distance(LatLng self, String lat, String lng) {
		try {
			// A point 2500 metres away divides to 2.5 and formats as "2.50km"; 1234.5 metres
			// becomes "1.23km" under the two-decimal pattern.
			float metres = AMapUtils.calculateLineDistance(self, new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
			return new DecimalFormat("0.00").format(metres / 1000) + "km";
		} catch (Exception e) {
			return "";
		}
	}
}
