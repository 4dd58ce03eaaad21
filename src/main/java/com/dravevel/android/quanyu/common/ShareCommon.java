/*
 * Shares the title, content and link as text through ACTION_SEND, adding a PNG of the bitmap as a
 * content URI when it can be written. A failure while writing, such as a null bitmap, is caught,
 * and the share stays plain text. The intent goes first to one app package chosen by shareType. If
 * no activity in that package takes it, the system chooser gets the intent with no package set.
 */
package com.dravevel.android.quanyu.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * 分享：用系统的 ACTION_SEND 发给所选的应用(1 新浪微博, 2 QQ空间, 4 微信朋友圈, 5 微信)，未安装时弹出选择框
 */
public class ShareCommon {
	public static void onlyTextImage(Context context, int shareType, Map<String, String> props, String title,
			String content, String link, String imageUrl, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + link);
		intent.setType("text/plain");
		try {
			File file = new File(context.getCacheDir(), "share.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
			intent.setType("image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Values 1 and 2 each pick their own package. Every other value, 4 and 5 included, picks
		// the third.
		String pkg = shareType == 1 ? "com.sina.weibo" : shareType == 2 ? "com.qzone" : "com.tencent.mm";
		try {
			context.startActivity(new Intent(intent).setPackage(pkg));
		} catch (ActivityNotFoundException e) {
			context.startActivity(Intent.createChooser(intent, "分享到"));
		}
	}
}
