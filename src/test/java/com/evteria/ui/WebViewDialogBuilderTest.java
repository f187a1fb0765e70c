/*
 * Robolectric tests for WebViewDialogBuilder, built on a plain activity with a 300 by 200 window
 * and type 3, then reached through the WebView found in its window. They cover sizing, the start
 * URL and progress dialog, link handling shared with the activity tests, back navigation and
 * reload.
 */
package com.evteria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evteria.data.request.RequestParams;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogBuilderTest {

	private Activity activity;
	private WebViewDialogBuilder dialog;
	private WebView webView;

	@Before
	public void setUp() {
		// The appid query used by load: links; tearDown resets it because it is static.
		RequestParams.query = "?appid=42";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialog is already showing once the constructor returns.
		dialog = new WebViewDialogBuilder(activity, "http://x.test/d", 300, 200, 3);
		webView = findWebView(dialog.getWindow().getDecorView());
	}

	@After
	public void tearDown() {
		RequestParams.query = "?";
	}

	/**
	 * Depth-first search that returns the first WebView it meets, or null if there is none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void assertWindow(int width, int height) {
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		assertEquals(width, attributes.width);
		assertEquals(height, attributes.height);
	}

	@Test
	public void opensSizedWindowWithPage() {
		assertTrue(dialog.isShowing());
		assertWindow(300, 200);
		// Type 3 is appended as the source.
		assertEquals("http://x.test/d&source=3", shadowOf(webView).getLastLoadedUrl());
		assertTrue(WebViewDialogBuilder.progressDialog.isShowing());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(WebViewDialogBuilder.progressDialog.isShowing());
	}

	@Test
	public void followsLinkSchemes() throws Exception {
		// load: links get type 3 as their source.
		assertEquals("http://ads.example/SmartphoneServer/list.jsp?x=1&appid=42&source=3",
				WebViewActivityTest.follow(webView, "load:list.jsp?x=1;"));
		assertEquals("http://x.test/o", WebViewActivityTest.follow(webView, "http://x.test/o"));
		DialogJsInterface js = (DialogJsInterface) shadowOf(webView).getJavascriptInterface("zhidian");
		js.getURL("http://x.test/js");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://x.test/js", shadowOf(webView).getLastLoadedUrl());
		// 别的站点的页面交来的链接不处理
		assertEquals("http://w.test/wall", WebViewActivityTest.follow(webView, "returnWall:http://w.test/wall;"));
		// The wall is on another host, so this link from a script is dropped.
		js.getURL("http://x.test/js");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://w.test/wall", shadowOf(webView).getLastLoadedUrl());

		WebViewActivityTest.follow(webView, "tel:12345");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12345", dial.getDataString());

		// A dialog of type 0 puts source=0 on load: links.
		WebView typeZero = findWebView(new WebViewDialogBuilder(activity, "http://x.test/d", 300, 200, 0)
				.getWindow().getDecorView());
		assertEquals("http://ads.example/SmartphoneServer/list.jsp?x=1&appid=42&source=0",
				WebViewActivityTest.follow(typeZero, "load:list.jsp?x=1;"));

		// The same download checks as for the activity, with the host activity receiving the
		// intents.
		WebViewActivityTest.assertDownloads(activity, webView);
	}

	@Test
	public void backKeyGoesBackInHistoryWhenItCan() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// When the WebView can go back, back moves through history and the key is consumed.
		shadowOf(webView).setCanGoBack(true);
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());

		shadowOf(webView).setCanGoBack(false);
		// With no history, nothing more goes back.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
	}

	@Test
	public void reloadResizesAndLoadsCurrentPageAgain() {
		// returnWall链接不改变当前页面，reload载回的是当前页面
		WebViewActivityTest.follow(webView, "returnWall:http://w.test/wall;");
		// reload resizes the window to 400 by 300 and loads the start page again with its source.
		dialog.reload(400, 300);
		assertWindow(400, 300);
		assertEquals("http://x.test/d&source=3", shadowOf(webView).getLastLoadedUrl());
	}
}
