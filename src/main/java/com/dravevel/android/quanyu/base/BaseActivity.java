/*
 * Base for the app's pages: onCreate runs xUtils view injection, records the page in
 * IApplication.mActivity and creates a Glide request manager tied to the page. Each time the
 * content view is set, onContentChanged looks up the shared title bar views, which initTitle and
 * setTitle then fill. Subclasses must call super.onCreate before they use injected views or the
 * title bar.
 */
package com.dravevel.android.quanyu.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dravevel.android.quanyu.R;

import org.xutils.x;

/**
 * 页面基类：注入注解、共用标题栏(include_title)、页面跳转
 */
public class BaseActivity extends AppCompatActivity {
	protected TextView tvTitle;
	protected ImageButton ibLeft, ibRight;
	protected RequestManager glideManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the subclass has @ContentView this sets its layout, which triggers
		// onContentChanged, so the title fields are set by the time onCreate returns.
		x.view().inject(this);
		// PhoneUtils.alert builds its dialog on this activity, so the field holds the page whose
		// onCreate ran last.
		IApplication.mActivity = this;
		glideManager = Glide.with(this);
	}

	/** 每次 setContentView 后找标题栏(没有时为 null) */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		tvTitle = (TextView) findViewById(R.id.include_title_tv);
		ibLeft = (ImageButton) findViewById(R.id.include_title_ib_left);
		ibRight = (ImageButton) findViewById(R.id.include_title_ib_right);
	}

	public void initTitle(boolean showLeft, String title, boolean showRight) {
		// Needs the include_title views; unlike setTitle, it does not check for a page without a
		// title bar.
		tvTitle.setText(title);
		// INVISIBLE hides a button but keeps its space, so the title does not shift.
		ibLeft.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
		ibRight.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
	}

	public void initTitle(boolean showLeft, int titleRes, boolean showRight) {
		initTitle(showLeft, getString(titleRes), showRight);
	}

	public void setTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public void goToOtherClass(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void hrefToOtherWithCode(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void disMissKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token hides the soft keyboard whichever view has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
