/*
 * Static helpers for emptiness checks, dp-to-pixel conversion, starting activities from
 * IApplication.mActivity or from a given activity, phone calls, trimming and completing image
 * URLs.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class Utils {
	/** null、""、"null" 都算空 */
	public static boolean isnotNull(String str) {
		// Trims before comparing, so "  null " and "   " both count as empty.
		return str != null && !str.trim().equals("") && !str.trim().equals("null");
	}

	public static boolean isnotNull(Object obj) {
		return obj != null && isnotNull(obj.toString());
	}

	public static boolean isnotNull(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean isnotNull(Object[] array) {
		return array != null && array.length > 0;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void href2Page(Class<?> cls, Bundle bundle) {
		IApplication.mActivity.startActivity(new Intent(IApplication.mActivity, cls).putExtras(bundle));
	}

	public static void hrefActivity(Activity from, Activity to, Bundle bundle, int requestCode) {
		// Only the class of to is used; that instance itself is never started.
		from.startActivityForResult(new Intent(from, to.getClass()).putExtras(bundle), requestCode);
	}

	public static void justCall(String phone) {
		PhoneUtils.justCall(IApplication.mActivity, phone);
	}

	public static String tr(String str) {
		return str.trim();
	}

	/** 相对路径的图片前面加上图片服务器地址 */
	public static String isHTTPImage(String url) {
		// Null, blank and "null" come back unchanged. So do URLs starting with "http", which also
		// covers https.
		if (!isnotNull(url) || url.startsWith("http")) {
			return url;
		}
		// "img/a.png" becomes Constant.IMAGEMSGURL + "img/a.png"; no separator is added.
		return Constant.IMAGEMSGURL + url;
	}

	/** 景区检索位置：项目中没有这些数据，返回空列表 */
	public static ArrayList<ScenerySearchLocation> creatMapLocation3(Context context) {
		return new ArrayList<ScenerySearchLocation>();
	}
}
