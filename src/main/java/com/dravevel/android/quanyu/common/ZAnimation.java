/*
 * Starts a scale animation on a view. Without fillAfter, the view returns to its own size when it
 * ends.
 */
package com.dravevel.android.quanyu.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 动画
 */
public class ZAnimation {
	/** 以控件中心缩放 */
	public static void setScaleAnima(View view, float fromX, float fromY, float toX, float toY, long duration) {
		// ScaleAnimation takes fromX, toX, fromY, toY in that order, so the arguments are
		// reordered here.
		ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		view.startAnimation(anim);
	}
}
