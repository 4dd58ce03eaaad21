/*
 * Builds AlertDialogs. One helper returns a builder holding only a message, for the caller to
 * extend and show. The other shows a titled confirm dialog whose two buttons both report through
 * one CompleteFuncData callback.
 */
package com.dravevel.android.quanyu.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dravevel.android.helps_gdmap.CompleteFuncData;

/**
 * 对话框
 */
public class ShowDialog {
	public static AlertDialog.Builder getV7Dialog(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message);
	}

	/** 确定回调"1"，取消回调"0" */
	public static void showDialog(Context context, String title, String message, final CompleteFuncData func) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						func.success("1");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing the dialog with the back key calls neither listener, so func
						// gets no answer then.
						func.success("0");
					}
				}).show();
	}
}
