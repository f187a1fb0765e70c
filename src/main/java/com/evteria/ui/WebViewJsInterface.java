/*
 * Activity counterpart of DialogJsInterface: URLs passed in by scripts are moved onto the UI
 * thread with runOnUiThread, then handled only while the activity is still on its opened site.
 */
package com.evteria.ui;

import android.webkit.JavascriptInterface;

/**
 * 页面JS接口"zhidian"：打开的站点上的页面交来的链接在主线程交给WebViewActivity.getURL
 */
class WebViewJsInterface {

	private WebViewActivity activity;

	WebViewJsInterface(WebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void getURL(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isOnOpenedSite()) {
					activity.getURL(url);
				}
			}
		});
	}
}
