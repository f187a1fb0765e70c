/*
 * Dismisses the activity's static progress dialog once the page reports full progress; any lower
 * value leaves it showing.
 */
package com.evteria.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载完成时关闭WebViewActivity的进度框
 */
class ActivityChromeClient extends WebChromeClient {

	ActivityChromeClient(WebViewActivity activity) {
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The null check covers the case where no progress dialog has been created yet.
		if (newProgress == 100 && WebViewActivity.progressDialog != null) {
			WebViewActivity.progressDialog.dismiss();
		}
	}
}
