/*
 * Routes every download that the dialog's WebView starts to WebViewDialogBuilder.startDownload,
 * passing only the URL and dropping the other download details.
 */
package com.evteria.ui;

import android.webkit.DownloadListener;

/**
 * WebView开始的下载交给WebViewDialogBuilder.startDownload
 */
class DialogDownloadListener implements DownloadListener {

	private WebViewDialogBuilder dialog;

	DialogDownloadListener(WebViewDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		dialog.startDownload(url);
	}
}
