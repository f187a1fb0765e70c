/*
 * Lets page scripts pass a URL through a JavaScript bridge method. The call arrives off the main
 * thread, so it is posted to the main looper, and only there is it checked and handled.
 */
package com.evteria.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 页面JS接口"zhidian"：打开的站点上的页面交来的链接在主线程交给WebViewDialogBuilder.getURL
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
				// The site check runs when the posted task executes, so it sees the page shown at
				// that moment, not when the script made the call.
				if (dialog.isOnOpenedSite()) {
					dialog.getURL(url);
				}
			}
		});
	}
}
