/*
 * Sends every link the page follows to WebViewActivity.getURL, and reports a click each time a
 * page finishes loading.
 */
package com.evteria.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面中的链接交给WebViewActivity.getURL处理，页面加载完成时上报点击
 */
class ActivityWebViewClient extends WebViewClient {

	private WebViewActivity activity;

	ActivityWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.getURL(url);
		// Returning true keeps the WebView from loading the URL itself, so only getURL decides
		// what is loaded.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.reportWebClick();
	}
}
