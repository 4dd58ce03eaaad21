/*
 * Converts drawables to bitmaps and scales bitmaps.
 */
package com.dravevel.android.quanyu.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具
 */
public class BitmapHelper {
	/** 没有图片时返回 null */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is returned, not a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn onto a new bitmap of their intrinsic size; a drawable with no
		// intrinsic size reports -1, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap scaleImageTo(Bitmap bitmap, int width, int height) {
		// Scales with filtering; the aspect ratio is kept only if the caller's sizes keep it.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
