/*
 * Routes every download that the activity's WebView starts to WebViewActivity.startDownload,
 * passing only the URL. The user agent, disposition, MIME type and length are dropped.
 */
package com.evteria.ui;

import android.webkit.DownloadListener;

/**
 * WebView开始的下载交给WebViewActivity.startDownload
 */
class ActivityDownloadListener implements DownloadListener {

	private WebViewActivity activity;

	ActivityDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		activity.startDownload(url);
	}
}
