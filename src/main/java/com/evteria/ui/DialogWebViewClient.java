/*
 * Takes over every link in the dialog's WebView and sends it to WebViewDialogBuilder.getURL.
 */
package com.evteria.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面中的链接交给WebViewDialogBuilder.getURL处理
 */
class DialogWebViewClient extends WebViewClient {

	private WebViewDialogBuilder dialog;

	/** urlType与对话框自己的相同，链接按对话框的urlType处理 */
	DialogWebViewClient(WebViewDialogBuilder dialog, int urlType) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		dialog.getURL(url);
		// Returning true stops the WebView's own navigation, so getURL loads whatever it decides
		// on.
		return true;
	}
}
