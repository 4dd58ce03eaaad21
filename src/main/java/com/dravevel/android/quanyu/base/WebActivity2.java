/*
 * Page that opens the "htmlUrl" extra in a WebView with JavaScript enabled.
 */
package com.dravevel.android.quanyu.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.quanyu.R;

/**
 * 网页：显示 "htmlUrl" 的页面，链接在本页打开，返回键先后退网页
 */
public class WebActivity2 extends BaseActivity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting the layout makes onContentChanged fill ibLeft, which the click listener below
		// needs.
		setContentView(R.layout.base_web);
		webView = (WebView) findViewById(R.id.base_web_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A WebViewClient keeps clicked links in this WebView instead of passing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		ibLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.loadUrl(getIntent().getStringExtra("htmlUrl"));
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the page only when none is left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
