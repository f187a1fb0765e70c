package com.evteria.ui;

import android.webkit.JavascriptInterface;

/**
 * 页面JS接口"zhidian"：链接在主线程交给WebViewActivity.getURL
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
				activity.getURL(url);
			}
		});
	}
}
