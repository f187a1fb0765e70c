/*
 * Shows a web page inside a sized dialog and handles links from the page the same way the
 * full-screen activity does. The constructor fetches the shared message handler and builds the
 * WebView with its JavaScript interface and helpers. It then shows the dialog, sets the window
 * size and content, shows a progress dialog and loads the URL with the source query added. getURL
 * dispatches page links by their startStr prefix. currentUrl tracks the last page loaded so reload
 * can load it again at a new size, while openedUrl keeps the first URL for the same-host check.
 */
package com.evteria.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.data.request.RequestParams;
import com.evteria.manager.download.DownloadTask;
import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.MsgManager;

public class WebViewDialogBuilder extends AlertDialog {

	/** 上下文 */
	private Context context;
	/**
	 * webView
	 */
	private WebView webView;
	/**
	 * 展示不同的协议地址
	 * */
	private int urlType = 0;

	/**
	 * Stays empty until the constructor loads a page, and reload does nothing while it is empty.
	 * Every branch of getURL that loads a page updates it, except return-to-wall.
	 */
	private String currentUrl = "";

	/** 打开的页面，只有它所在站点的页面可以调用JS接口 */
	private String openedUrl;

	Handler handler;

	/** RelativeLayout布局 */
	private RelativeLayout.LayoutParams layoutParams;

	public static boolean clickLock = false;

	private String downloadUrl;

	public WebViewDialogBuilder(Context context, String url, int width,
			int height, int urlType) {

		super(context);
		this.context = context;
		handler = MsgManager.getInstance(context).getMsgHandler();
		this.urlType = urlType;
		initWebView();

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		webView.setWebViewClient(new DialogWebViewClient(this, urlType));
		/** 文件下载监听 */
		webView.setDownloadListener(new DialogDownloadListener(this));
		webView.setWebChromeClient(new DialogChromeClient(this));

		// The dialog is shown before its window layout and content are set. AlertDialog installs
		// its own layout when it is first created on show, which would replace a content view set
		// earlier.
		if (!this.isShowing()) {
			this.show();
		}

		this.getWindow().setLayout(width, height);
		this.getWindow().setContentView(webView, layoutParams);

		// Static, so a later dialog replaces the reference held for an earlier one.
		progressDialog = ProgressDialog.show(this.context, null, "加载中，请稍候....",
				true, true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// With urlType 2, a URL U is loaded as U + "&source=2", and openedUrl stores that extended
		// value too.
		if (urlType > 0) {
			url += buildQueryStr(urlType);
		}
		currentUrl = url;
		openedUrl = url;
		webView.loadUrl(url);
		webView.requestFocus();
	}

	public void startDownload(String downloadUrl) {
		Toast.makeText(context, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		// The urlType number, turned into a string, serves as the download's source.
		DownloadTask task = new DownloadTask(context, downloadUrl, urlType + "");
		task.start();
	}

	// 处理页面传来的链接
	public void getURL(String url) {
		String baseUrl = "";
		switch (urlType) {
		case 0:
		case 1:
		case 2:
		case 3:
			baseUrl = "http://ads.example/SmartphoneServer/";
			break;

		default:
			baseUrl = url;
			break;
		}
		if (url.startsWith(startStr[0])) {
			url = baseUrl
					+ url.substring(startStr[0].length(), url.length() - 1)
					+ "&" + RequestParams.query.replace("?", "") + buildQueryStr(urlType);
			webView.loadUrl(url);
			currentUrl = url;
		} else if (url.startsWith(startStr[2])) {
			downloadUrl = url.substring(startStr[2].length(), url.length() - 1);
			startDownload(downloadUrl);
		} else if (url.startsWith(startStr[6])) {
			webView.loadUrl(url);
			currentUrl = url;
		}

		else if (url.startsWith(startStr[8]) || url.startsWith(startStr[11])) {
			// Here only the prefix and the last character are removed; no wall parameters or
			// source query are added. currentUrl is left unchanged, so reload returns to the
			// previous page.
			url = url.substring(startStr[8].length(), url.length() - 1);
			webView.loadUrl(url);
		} else if (url.startsWith(startStr[10])) {
			url = url.substring(startStr[10].length(), url.length() - 1);
			Log.d("TAG", "call url ===" + url);
			String formatURL = "tel:" + url;
			Uri uri = Uri.parse(formatURL);
			Intent callintent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(callintent);
		}

		else if (url.startsWith(startStr[12])) {

			Uri uri = Uri.parse(url);
			Intent callintent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(callintent);
		} else {

			url += buildQueryStr(urlType);
			webView.loadUrl(url);
			currentUrl = url;
		}
	}

	/** 拼接来源查询参数 */
	private String buildQueryStr(int position) {
		return startStr[4] + startStr[5] + position;
	}

	/** webView默认属性设置 */
	public void initWebView() {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// 添加JS接口
		webView.addJavascriptInterface(new DialogJsInterface(this), "zhidian");
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		webView.setVerticalScrollBarEnabled(false); // 垂直滚动条
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. With no history left, the default dialog
		// key handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 按新尺寸重新加载当前页面 */
	public void reload(int width, int height) {
		// Resizes the window and reloads the last tracked page. The page is fetched again, since
		// caching is disabled in the constructor.
		if (!currentUrl.equals("")) {
			this.getWindow().setLayout(width, height);
			webView.loadUrl(currentUrl);
		}
	}

	/** 当前页面与打开的页面在同一站点上 */
	boolean isOnOpenedSite() {
		return EvteRiaUtil.isSameHost(openedUrl, webView.getUrl());
	}

	/** webscheme查询字符串 */
	public final static String[] startStr = { "load:", "detail:", "download:",
			";", "&", "source=", "http://", "ewin", "returnWall:", "?",
			"wtai://wp/mc;", "returnwall", "tel:" };

	static ProgressDialog progressDialog;

}
