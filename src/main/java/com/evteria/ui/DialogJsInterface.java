package com.evteria.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 页面JS接口"zhidian"：链接在主线程交给WebViewDialogBuilder.getURL
 */
class DialogJsInterface {

	private WebViewDialogBuilder dialog;

	DialogJsInterface(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@JavascriptInterface
	public void getURL(final String url) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dialog.getURL(url);
			}
		});
	}
}
