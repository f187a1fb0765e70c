/*
 * Dismisses WebViewDialogBuilder's static progress dialog when a page reaches full progress, the
 * same rule the activity uses.
 */
package com.evteria.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载完成时关闭WebViewDialogBuilder的进度框
 */
class DialogChromeClient extends WebChromeClient {

	DialogChromeClient(WebViewDialogBuilder dialog) {
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only the value 100 counts; a value of 60, for example, leaves the dialog up.
		if (newProgress == 100 && WebViewDialogBuilder.progressDialog != null) {
			WebViewDialogBuilder.progressDialog.dismiss();
		}
	}
}
