/*
 * Shows a short toast through the static IApplication.RUNNINGContext, which has to be set before
 * showText is called.
 */
package com.dravevel.android.quanyu.common;

import android.widget.Toast;

import com.dravevel.android.quanyu.base.IApplication;

/**
 * 提示
 */
public class ShowToast {
	public static void showText(String text) {
		Toast.makeText(IApplication.RUNNINGContext, text, Toast.LENGTH_SHORT).show();
	}
}
