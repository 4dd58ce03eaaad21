/*
 * Helpers to show a message dialog, open a page by its activity's class, and open the phone dialer
 * with a number.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dravevel.android.quanyu.base.IApplication;

/**
 * 页面跳转、拨号、提示框
 */
public class PhoneUtils {
	public static void alert(String message) {
		// Uses the page that BaseActivity stored in IApplication.mActivity, so the dialog shows on
		// the page created last.
		new AlertDialog.Builder(IApplication.mActivity).setMessage(message).setPositiveButton("确定", null).show();
	}

	/** 打开 activity 所属的页面 */
	public static void hrefActivity(Context context, Activity activity, Bundle bundle) {
		// Only the activity's class is used: a new instance of that page starts, with the bundle
		// as its extras.
		context.startActivity(new Intent(context, activity.getClass()).putExtras(bundle));
	}

	public static void justCall(Context context, String phone) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
