/*
 * Robolectric tests for WebViewActivity, driven through the shadows of its WebView. They cover how
 * the start URL gets its source, how link schemes are rewritten or dispatched, click reporting,
 * package download and install, and exit handling. RequestParams.query, the MsgManager handler and
 * WebViewActivity.backPressed are process-wide statics, so setUp and tearDown set and reset them
 * around every test. Downloads go to a local HTTP server and are awaited by polling for the
 * installer intent, because DownloadTask runs on its own thread.
 */
package com.evteria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evteria.data.request.RequestParams;
import com.evteria.utils.MsgManager;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Before
	public void setUp() {
		// Gives load: and returnWall: links a known appid query to append.
		RequestParams.query = "?appid=42";
	}

	@After
	public void tearDown() {
		RequestParams.query = "?";
		// Clears the singleton's handler so that a handler registered in one test does not receive
		// another test's reports.
		MsgManager.getInstance(RuntimeEnvironment.getApplication()).setMsgHandler(null);
		// When backPressed is set, a newly started activity finishes at once, so it must be off
		// before the next test.
		WebViewActivity.backPressed = false;
	}

	/**
	 * The extras are the site page, source 1, aid 7 and appAdId 8; typeStr is optional so that
	 * tests can start without it.
	 */
	static Intent pageIntent(String typeStr) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("webSite", "http://x.test/page").putExtra("source", "1")
				.putExtra("aid", "7").putExtra("appAdId", "8");
		return typeStr == null ? intent : intent.putExtra("typeStr", typeStr);
	}

	static WebViewActivity start(String typeStr) {
		// setup runs create, start and resume, so the page is already loaded when the test looks
		// at it.
		return Robolectric.buildActivity(WebViewActivity.class, pageIntent(typeStr)).setup().get();
	}

	static WebView webView(Activity activity) {
		// The WebView is expected to be the first child of the content view.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String follow(WebView webView, String url) {
		// Calls the client directly, as a tapped link would; whatever the activity then loads
		// shows up as the shadow's last loaded URL.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** 等待DownloadTask的线程打开安装程序 */
	private static Intent awaitInstaller(Activity activity) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds in all, before failing.
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("installer not opened");
	}

	private static HttpServer serveApk(byte[] body) throws Exception {
		// Port 0 lets the system pick a free port, and callers read it back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The declared length matches the body, so DownloadTask reads exactly these bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static void assertInstalls(Intent intent, String name, byte[] body) throws Exception {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The installer is handed a file URI, so its path is the path of the saved file.
		File file = new File(intent.getData().getPath());
		assertEquals(name, file.getName());
		assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null), file.getParentFile());
		// Comparing the contents confirms the whole body was written to the file.
		assertEquals(new String(body), new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void opensPageWithSourceAndProgressUntilLoaded() {
		WebViewActivity activity = start("2");
		WebView webView = webView(activity);
		// The typeStr value is appended as &source=2 directly after the site URL.
		assertEquals("http://x.test/page&source=2", shadowOf(webView).getLastLoadedUrl());
		// The progress dialog is a static field, so it is shared by all instances.
		assertTrue(WebViewActivity.progressDialog.isShowing());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
		assertTrue(WebViewActivity.progressDialog.isShowing());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(WebViewActivity.progressDialog.isShowing());

		// Without typeStr, the site URL loads unchanged.
		assertEquals("http://x.test/page", shadowOf(webView(start(null))).getLastLoadedUrl());
	}

	@Test
	public void followsLinkSchemes() {
		WebViewActivity activity = start("2");
		WebView webView = webView(activity);
		// A load: link loses its prefix and trailing semicolon, is resolved against the server's
		// list path, then gains appid=42 after an & and finally the typeStr source.
		assertEquals("http://ads.example/SmartphoneServer/list.jsp?x=1&appid=42&source=2",
				follow(webView, "load:list.jsp?x=1;"));
		// A plain http link on the same host loads unchanged.
		assertEquals("http://x.test/other", follow(webView, "http://x.test/other"));
		// A returnWall: link takes the wall address, then the query and source 1, which comes from
		// the intent's source extra rather than from typeStr.
		assertEquals("http://w.test/wall?appid=42&source=1", follow(webView, "returnWall:http://w.test/wall;"));
		// Unlike the http link above, this https link gets the typeStr source appended.
		assertEquals("https://x.test/p&source=2", follow(webView, "https://x.test/p"));
		// Both the WTAI call form and tel: become a dial intent for the same number.
		for (String tel : new String[] { "wtai://wp/mc;12345;", "tel:12345" }) {
			follow(webView, tel);
			Intent dial = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:12345", dial.getDataString());
		}

		// 页面JS通过"zhidian"接口交来的链接在主线程处理
		((WebViewJsInterface) shadowOf(webView).getJavascriptInterface("zhidian")).getURL("http://x.test/js");
		// Runs the task that the interface posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://x.test/js", shadowOf(webView).getLastLoadedUrl());
		// 别的站点的页面交来的链接不处理
		follow(webView, "http://other.test/ad");
		((WebViewJsInterface) shadowOf(webView).getJavascriptInterface("zhidian")).getURL("http://x.test/js");
		shadowOf(Looper.getMainLooper()).idle();
		// Still on the other host's page, because the script's link was dropped.
		assertEquals("http://other.test/ad", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void reportsClickOnceToRegisteredHandler() {
		// 没有handler时什么也不发，也不出错
		WebView alone = webView(start("2"));
		// Reaches reportWebClick while the handler is null; this must not throw.
		shadowOf(alone).getWebViewClient().onPageFinished(alone, "http://x.test/page");

		final List<Message> sent = new ArrayList<>();
		// The handler posts on the main looper, so messages arrive only after the looper goes
		// idle.
		MsgManager.getInstance(RuntimeEnvironment.getApplication()).setMsgHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Keeps a copy because the looper recycles the original message after handling it.
				sent.add(Message.obtain(msg));
			}
		});
		WebView webView = webView(start("2"));
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://x.test/page");
		// A second finished page on the same activity.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://x.test/other");
		shadowOf(Looper.getMainLooper()).idle();

		// Only one report arrives despite two finished pages.
		assertEquals(1, sent.size());
		// The report carries what 12, webclick success, and the intent's aid, appAdId and source
		// 1.
		assertEquals(12, sent.get(0).what);
		assertEquals("success", sent.get(0).getData().getString("webclick"));
		assertEquals("7", sent.get(0).getData().getString("aid"));
		assertEquals("8", sent.get(0).getData().getString("appAdId"));
		assertEquals("1", sent.get(0).getData().getString("source"));
	}

	/** "download:"链接与WebView开始的下载都提示、取回文件并打开安装程序 */
	static void assertDownloads(Activity activity, WebView webView) throws Exception {
		byte[] body = "apk bytes".getBytes();
		HttpServer server = serveApk(body);
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// A download: link with a trailing semicolon; the saved name is the URL's last
			// segment, link.apk.
			follow(webView, "download:" + base + "/link.apk;");
			// A toast announces the download before the file arrives.
			assertEquals("开始下载，请稍后。。", ShadowToast.getTextOfLatestToast());
			assertInstalls(awaitInstaller(activity), "link.apk", body);

			// A download started by the WebView itself takes the same path.
			shadowOf(webView).getDownloadListener().onDownloadStart(base + "/page.apk", "", "", "", body.length);
			assertInstalls(awaitInstaller(activity), "page.apk", body);
		} finally {
			// Stops at once, even when an assertion has failed.
			server.stop(0);
		}
	}

	@Test
	public void downloadsAndOpensInstaller() throws Exception {
		WebViewActivity activity = start("2");
		assertDownloads(activity, webView(activity));
	}

	@Test
	public void backKeyAndExitQuestion() {
		WebViewActivity activity = start("2");
		// exit shows the question dialog.
		activity.exit();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序？", shadowOf(question).getMessage().toString());
		// The neutral button dismisses the dialog without finishing the activity.
		question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(question.isShowing());
		assertFalse(activity.isFinishing());

		activity.exit();
		// The positive button finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		WebViewActivity other = start("2");
		// The back key finishes the activity straight away and leaves backPressed false.
		other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(other.isFinishing());
		assertFalse(WebViewActivity.backPressed);
	}

	@Test
	public void otherKeyLeavesNextPageOpenWhileBackFlagLeadsToApp() {
		// A volume key does not set the back flag, so the next activity started stays open.
		start("2").onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(start("2").isFinishing());

		// Registers a launcher activity for the package so that the app's launch intent resolves.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.evteria";
		launcher.activityInfo.name = "com.evteria.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.evteria"),
				launcher);
		// With backPressed set, a new activity finishes while starting and opens the app's
		// launcher activity.
		WebViewActivity.backPressed = true;
		WebViewActivity activity = start("2");
		assertTrue(activity.isFinishing());
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.evteria.Main", back.getComponent().getClassName());
		// Exactly one intent is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
