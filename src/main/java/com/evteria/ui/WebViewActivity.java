/*
 * Shows a web page full screen in a WebView and turns special links from the page into actions.
 * onCreate builds the WebView with a JavaScript interface, fetches the shared message handler and
 * arms the one-time click report. parseIntent then reads the extras, attaches the client, download
 * and chrome helpers, shows a progress dialog and loads the site with a source query appended.
 * Links handed back through getURL are dispatched by their startStr prefix: load, download, plain
 * http, return-to-wall, wtai or tel. reportWebClick posts message 12 with the ad ids at most once
 * per activity, and onDestroy destroys the WebView.
 */
package com.evteria.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.data.request.RequestParams;
import com.evteria.manager.download.DownloadTask;
import com.evteria.utils.DebugLog;
import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.MsgManager;

/**
 * @Description: WebView显示的Activity
 */

public class WebViewActivity extends Activity {

	private String packageName;

	/**
	 * Static, so every instance shares it. onKeyDown sets it only around its own finish() call.
	 * When parseIntent finds it set, it finishes and starts the app's launch intent.
	 */
	static boolean backPressed = false;
	/**
	 * Static and replaced on every parseIntent. The dialog is shown as indeterminate and
	 * cancelable.
	 */
	static ProgressDialog progressDialog;

	private Handler handler;
	private RelativeLayout.LayoutParams layoutParams;
	private Context context;

	private String aid = "";
	private String appAdId = "";
	private String source;
	private WebView webView = null;
	private String webSite;

	boolean ready = false;
	/**
	 * Source number appended to loaded URLs; getURL also uses it to choose the base URL.
	 * parseIntent replaces it with the typeStr extra, or with 0 when that extra is absent.
	 */
	int urlType = 1;
	private String downloadUrl;

	/** push类型 **/
	String pushType;

	/* 保证只上报一次 */
	private boolean clickPending = false;

	/** webscheme查询字符传 */
	public final static String[] startStr = { "load:", "detail:", "download:",
			";", "&", "source=", "http://", "ewin", "returnWall:", "?",
			"wtai://wp/mc;", "returnwall", "tel:" };

	/**
	 * initWebView must run before parseIntent, which configures and loads into that WebView.
	 * initHandler arms clickPending for the single click report.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("WebViewActivity", "onCreate");
		context = this;
		packageName = getPackageName();
		initWebView();
		initHandler();
		parseIntent(getIntent());
	}

	public void initWebView() {
		DebugLog.log("WebViewActivity", "initWebView");
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebViewJsInterface(this), "zhidian");
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		webView.setVerticalScrollBarEnabled(false); // 垂直滚动条
	}

	private void initHandler() {
		DebugLog.log("WebViewActivity", "initWebView");
		// The handler can be null. reportWebClick then sends nothing and leaves clickPending set.
		handler = MsgManager.getInstance(context).getMsgHandler();
		if (handler == null) {
			DebugLog.log("WebViewActivity", "mHandler is null");
		}
		clickPending = true;
	}

	private void parseIntent(Intent intent) {
		DebugLog.log("WebViewActivity", "init");
		PackageManager pacManager = getPackageManager();

		Bundle bundle = intent.getExtras();
		webSite = bundle.getString("webSite");
		aid = bundle.getString("aid");
		appAdId = bundle.getString("appAdId");

		String typeStr = bundle.getString("typeStr");
		if (typeStr != null) {
			urlType = Integer.parseInt(typeStr);
		} else {
			urlType = 0;
		}
		// Only source "4" reads the pushType extra. Every other source, and a missing extra, gives
		// "-1".
		source = bundle.getString("source");

		/** 上报push点击 **/
		if (source.equalsIgnoreCase("4")) {
			pushType = bundle.getString("pushType");
			if (pushType == null) {
				pushType = "-1";
			}
		} else {
			pushType = "-1";
		}

		if (backPressed) {
			finish();
			/**
			 * 引导用户回应用程序界面
			 * */
			Intent localIntent = pacManager.getLaunchIntentForPackage(packageName);
			if (localIntent != null) {
				startActivity(localIntent);
			} else {
				DebugLog.log("adsdk", "localIntent start is null");
			}
		}

		// The WebView normally exists from initWebView; it is recreated here only if it is null.
		if (webView == null) {
			webView = new WebView(this);
		}
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);// 垂直滚动条
		webView.setHorizontalScrollBarEnabled(false);// 水平滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.setDownloadListener(new ActivityDownloadListener(this));
		webView.setWebChromeClient(new ActivityChromeClient(this));

		progressDialog = ProgressDialog.show(context, null, "加载中，请稍候....",
				true, true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		setContentView(webView, layoutParams);

		// Both branches do the same work. When urlType is above 0 the source query is appended, so
		// with urlType 2 a site S is loaded as S + "&source=2". The page then gets focus.
		if (this.webSite == null || webView == null || backPressed) {
			if (urlType > 0) {
				webSite += buildQueryStr(urlType);
			}
			webView.loadUrl(this.webSite);
			webView.requestFocus();
		} else {
			if (urlType > 0) {
				this.webSite += buildQueryStr(urlType);
			}
			webView.loadUrl(this.webSite);
			webView.requestFocus();
		}

	}

	/**
	 * 通过handler上报一次网页点击
	 * */
	final void reportWebClick() {
		DebugLog.log("WebViewActivity", "webHander");
		Log.d("test2", "webHander");
		// clickPending is set only by initHandler and is cleared after the first call while a
		// handler exists. So at most one message 12 carrying aid, appAdId and source is sent.
		if (handler != null) {
			if (clickPending) {
				Message msg = handler.obtainMessage(12);
				msg.what = 12;
				Bundle data = new Bundle();
				data.putString("webclick", "success");
				data.putString("aid", aid);
				data.putString("appAdId", appAdId);
				data.putString("source", source);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			clickPending = false;
		}

	}

	public void getURL(String url) {
		DebugLog.log("WebViewActivity", "getURL");
		String baseUrl = "";
		// urlType 0 to 3 use the fixed server base. Any other value uses the incoming url itself
		// as the base.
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

		// For "load:" links, the prefix and the last character are stripped. The rest is joined to
		// the base with the shared RequestParams query (its "?" removed) and the source query. For
		// example, "load:x;" with urlType 1 gives base + "x" + "&" + query + "&source=1".
		if (url.startsWith(startStr[0])) {
			url = baseUrl
					+ url.substring(startStr[0].length(), url.length() - 1)
					+ "&" + RequestParams.query.replace("?", "") + buildQueryStr(urlType);
			webView.loadUrl(url);
		} else if (url.startsWith(startStr[2])) {
			// Download links lose the prefix and their last character, and the remainder is handed
			// to startDownload.
			downloadUrl = url.substring(startStr[2].length(), url.length() - 1);
			startDownload(downloadUrl);
		} else if (url.startsWith(startStr[6])) {
			webView.loadUrl(url);
		} else if (url.startsWith(startStr[8]) || url.startsWith(startStr[11])) {
			/**
			 * 回到广告墙
			 */
			url = url
					.substring(startStr[8].length(), url.length() - 1)
					+ MsgManager.getInstance(context).getRequestParams().getWallParams()
					+ buildQueryStr(1);

			// Return-to-wall links are rebuilt from the text after the prefix, minus its last
			// character. The wall parameters and "&source=1" are added regardless of urlType.
			webView.loadUrl(url);
		} else if (url.startsWith(startStr[10])) {
			// The text after the wtai prefix, minus its last character, becomes a tel: URI.
			// ACTION_DIAL opens the dialer with that number rather than placing the call.
			url = url.substring(startStr[10].length(), url.length() - 1);
			String formatURL = "tel:" + url;
			Uri uri = Uri.parse(formatURL);
			Intent callintent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(callintent);
		} else if (url.startsWith(startStr[12])) {
			Uri uri = Uri.parse(url);
			Intent callintent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(callintent);
		} else {
			// Any other link gets the urlType source query appended and is loaded directly.
			url += buildQueryStr(urlType);
			webView.loadUrl(url);
		}

	}

	/** 当前页面与打开的页面在同一站点上，只有这样的页面可以通过JS接口交来链接 */
	boolean isOnOpenedSite() {
		// The comparison uses webSite as stored by parseIntent, including any appended source
		// query.
		return EvteRiaUtil.isSameHost(webSite, webView.getUrl());
	}

	// 按下键盘上返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.log("WebViewActivity", "onKeyDown");
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// finish() runs while backPressed is true, and the flag is reset before returning.
			// Returning false reports the key as not handled.
			backPressed = true;
			finish();
			backPressed = false;
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** 不在 WEB 中 ，对话框形式 **/
	public void exit() {
		DebugLog.log("WebViewActivity", "exit");
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否退出程序？")
				.setPositiveButton("是", new ExitPositiveListener(this))
				.setNeutralButton("否", new ExitNeutralListener(this)).create()
				.show();
	}

	@Override
	protected void onDestroy() {
		DebugLog.log("WebViewActivity", "onDestroy");
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	public void startDownload(String downloadUrl) {
		DebugLog.log("WebViewActivity", "startDownload");
		Toast.makeText(context, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		// The activity's source extra is passed on as the download's source.
		DownloadTask task = new DownloadTask(context, downloadUrl, source);
		task.start();
	}

	/** 拼接来源查询参数 **/
	private String buildQueryStr(int position) {
		DebugLog.log("WebViewActivity", "addRequestQueryStr");
		// Returns "&source=" followed by the number, so 3 gives "&source=3". The result begins
		// with "&" rather than "?".
		return startStr[4] + startStr[5] + position;
	}

}
