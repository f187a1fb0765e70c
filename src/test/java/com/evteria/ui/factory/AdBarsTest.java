/*
 * Robolectric tests for the five AdLayout bars. Each bar is fed an AdModel built by ad(), and its
 * view tree is walked by child index to check the icon, coloured texts, widths and backgrounds.
 * The image download bar reads the static AdView.windowWidth, so tearDown restores it. Pictures
 * are real PNG or GIF bytes encoded by ImageIO at 36 by 20, which lets the tests recognise them by
 * their width.
 */
package com.evteria.ui.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.data.model.AdModel;
import com.evteria.ui.AdView;
import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.gif.GifView;

@RunWith(RobolectricTestRunner.class)
public class AdBarsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Captured per test instance, before any test changes it.
	 */
	private final int defaultWidth = AdView.windowWidth;

	@After
	public void tearDown() {
		AdView.windowWidth = defaultWidth;
	}

	private static byte[] picture(String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black 36 by 20 image; the tests check the width of 36 after decoding.
		ImageIO.write(new BufferedImage(36, 20, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	private static AdModel ad(String message, String integral, byte[] picdata) {
		AdModel model = new AdModel();
		model.setMessage(message);
		model.setMessage2("World");
		model.setIntegral(integral);
		model.setPicurl("http://x.test/pic.png");
		model.setPicdata(picdata);
		return model;
	}

	/**
	 * Follows child indexes from the parent: group(bar, 0, 1, 0) is the first child of the second
	 * child of the first child.
	 */
	private static ViewGroup group(ViewGroup parent, int... path) {
		for (int index : path) {
			parent = (ViewGroup) parent.getChildAt(index);
		}
		return parent;
	}

	/**
	 * Asserts that a single foreground span covers exactly start to end, and returns its colour.
	 */
	private static int color(Spanned text, int start, int end) {
		ForegroundColorSpan[] spans = text.getSpans(start, end, ForegroundColorSpan.class);
		assertEquals(start, text.getSpanStart(spans[0]));
		assertEquals(end, text.getSpanEnd(spans[0]));
		return spans[0].getForegroundColor();
	}

	/** 安装送10分：白、红粗体、白 */
	private static void assertLabel(TextView integralView) {
		Spanned label = (Spanned) integralView.getText();
		assertEquals("安装送10分", label.toString());
		// The offsets are the three-character prefix, the integral digits, and the one-character
		// suffix.
		assertEquals(Color.WHITE, color(label, 0, 3));
		assertEquals(Color.RED, color(label, 3, 5));
		assertEquals(Color.WHITE, color(label, 5, 6));
		StyleSpan[] bold = label.getSpans(3, 5, StyleSpan.class);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		// Only the number is bold.
		assertEquals(0, label.getSpans(0, 3, StyleSpan.class).length);
	}

	private static void assertContent(ImageView icon, TextView message, TextView integral, TextView sub) {
		// An icon width of 36 shows that the picture bytes were decoded.
		assertEquals(36, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
		assertEquals("Hello", message.getText().toString());
		assertEquals(Color.YELLOW, message.getCurrentTextColor());
		assertLabel(integral);
		assertEquals("World", sub.getText().toString());
		assertEquals(Color.WHITE, color((Spanned) sub.getText(), 0, 5));
	}

	private AdLayoutWithImageDownload imageDownload(int windowWidth, AdModel model) {
		// Set before the bar is built and given the ad.
		AdView.windowWidth = windowWidth;
		AdLayoutWithImageDownload bar = new AdLayoutWithImageDownload(context);
		bar.setResponseBean(model);
		return bar;
	}

	@Test
	public void imageDownloadShowsIconMessageAndLabel() throws Exception {
		AdLayoutWithImageDownload bar = imageDownload(480, ad("Hello", "10", picture("png")));
		ViewGroup main = group(bar, 0);
		ViewGroup row = group(main, 1, 0);
		assertContent((ImageView) main.getChildAt(0), (TextView) row.getChildAt(0),
				(TextView) row.getChildAt(1), (TextView) group(main, 1).getChildAt(1));
		// At a window of 480, the text column is 440 wide, which is 480 minus 40.
		assertEquals(440, group(main, 1).getLayoutParams().width);
	}

	@Test
	public void imageDownloadWidthsFollowWindowWidth() throws Exception {
		// Label widths measured at the sizes the bar is expected to use: 22 at a window of 480,
		// and 19 at 320.
		int font22 = (int) EvteRiaUtil.getFontWidth("安装送10分", 22);
		int font19 = (int) EvteRiaUtil.getFontWidth("安装送10分", 19);
		// The message may use the window minus 40, minus the label width, minus a margin (20 or
		// 10); the label gets its own width plus 5. If the label measures 100 px, a window of 480
		// gives 480 - 40 - 100 - 20 = 320. At 240 the message is unbounded and the label is only 5
		// wide.
		int[][] cases = { { 480, 480 - 40 - font22 - 20, font22 + 5 },
				{ 320, 320 - 40 - font19 - 10, font19 + 5 },
				{ 240, Integer.MAX_VALUE, 5 } };
		for (int[] c : cases) {
			ViewGroup row = group(imageDownload(c[0], ad("Hello", "10", picture("png"))), 0, 1, 0);
			assertEquals(c[1], ((TextView) row.getChildAt(0)).getMaxWidth());
			assertEquals(c[2], ((TextView) row.getChildAt(1)).getMaxWidth());
		}
	}

	@Test
	public void imageDownloadWithoutIntegralOrPicture() {
		ViewGroup main = group(imageDownload(480, ad("Hello", "", null)), 0);
		// An empty integral gives an empty label, not a prefix with no number.
		assertEquals("", ((TextView) group(main, 1, 0).getChildAt(1)).getText().toString());
		// Without bytes, the icon stays empty.
		assertNull(((ImageView) main.getChildAt(0)).getDrawable());
	}

	@Test
	public void imageDownloadNewShowsEachAdItIsGiven() throws Exception {
		// One bar takes three ads in turn, and each must replace the texts and label of the one
		// before.
		AdLayoutWithImageDownloadNew bar = new AdLayoutWithImageDownloadNew(context);
		bar.setResponseBean(ad("First", "5", null));
		bar.setResponseBean(ad("Hello", "10", picture("png")));
		ViewGroup root = group(bar, 0);
		ViewGroup messages = group(root, 1);
		assertContent((ImageView) root.getChildAt(0), (TextView) messages.getChildAt(0),
				(TextView) messages.getChildAt(1), (TextView) messages.getChildAt(2));
		bar.setResponseBean(ad("Hello", "", null));
		// An empty integral clears the label left by the previous ad.
		assertEquals("", ((TextView) messages.getChildAt(1)).getText().toString());
	}

	private static void assertMessageBar(AdLayout bar) {
		assertEquals(16, ((BitmapDrawable) bar.getBackground()).getBitmap().getWidth());
		// Views are looked up by fixed IDs: 2 for the message, 3 for the tip, 1 for the logo.
		TextView message = bar.findViewById(2);
		assertEquals("Hello", message.getText().toString());
		// getTextSize reports pixels.
		assertEquals(15f, message.getTextSize(), 0.01f);
		assertNotNull(message.getAnimation());
		assertEquals("示例", ((TextView) bar.findViewById(3)).getText().toString());
	}

	@Test
	public void logoMessageShowsBackgroundLogoMessageAndTip() throws Exception {
		AdLayoutWithLogoMessage bar = new AdLayoutWithLogoMessage(context);
		bar.setResponseBean(ad("Hello", "10", picture("png")));
		assertMessageBar(bar);
		assertNotNull(((ImageView) bar.findViewById(1)).getDrawable());
	}

	@Test
	public void onlyMessageShowsBackgroundMessageAndTip() {
		AdLayoutWithOnlyMessage bar = new AdLayoutWithOnlyMessage(context);
		bar.setResponseBean(ad("Hello", "10", null));
		assertMessageBar(bar);
	}

	@Test
	public void barsInflatedFromLayoutShowAds() throws Exception {
		// An empty attribute set, as from a layout that gives the bar no attributes.
		AttributeSet attrs = Robolectric.buildAttributeSet().build();
		AdLayoutWithLogoMessage logo = new AdLayoutWithLogoMessage(context, attrs);
		logo.setResponseBean(ad("Hello", "10", picture("png")));
		assertMessageBar(logo);
		AdLayoutWithOnlyMessage message = new AdLayoutWithOnlyMessage(context, attrs);
		message.setResponseBean(ad("Hello", "10", null));
		assertMessageBar(message);
		AdLayoutWithOnlyPic pic = new AdLayoutWithOnlyPic(context, attrs);
		pic.setResponseBean(ad("Hello", "10", picture("png")));
		// free on the picture bar leaves a plain picture in place.
		pic.free();
		assertNotNull(((ImageView) pic.getChildAt(0)).getDrawable());
	}

	@Test
	public void onlyPicShowsGifOrPicture() throws Exception {
		AdModel gif = ad("Hello", "10", picture("gif"));
		gif.setPicurl("http://x.test/pic.gif");
		AdLayoutWithOnlyPic gifBar = new AdLayoutWithOnlyPic(context);
		gifBar.setResponseBean(gif);
		GifView gifView = (GifView) gifBar.getChildAt(0);
		// The decoded GIF keeps the 36 px width.
		assertEquals(36, gifView.getDrawable().getIntrinsicWidth());

		// Robolectric的解码器只给出第一帧，用两帧的动画代替来看播放与停止
		AnimationDrawable frames = new AnimationDrawable();
		frames.addFrame(new ColorDrawable(Color.RED), 100);
		frames.addFrame(new ColorDrawable(Color.BLUE), 100);
		gifView.setImageDrawable(frames);
		gifView.setPlaying(true);
		assertTrue(frames.isRunning());
		// onStopGifPlay stops playback but keeps the drawable.
		gifBar.onStopGifPlay();
		assertFalse(frames.isRunning());
		// free releases the GifView, which clears its drawable.
		gifBar.free();
		assertNull(gifView.getDrawable());

		AdLayoutWithOnlyPic picBar = new AdLayoutWithOnlyPic(context);
		picBar.setResponseBean(ad("Hello", "10", picture("png")));
		// A picture that is not a GIF gets an ordinary ImageView.
		assertFalse(picBar.getChildAt(0) instanceof GifView);
		assertEquals(36, ((BitmapDrawable) ((ImageView) picBar.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void setBackColorColoursEachBar() {
		AdLayoutWithImageDownload a = new AdLayoutWithImageDownload(context);
		AdLayoutWithImageDownloadNew b = new AdLayoutWithImageDownloadNew(context);
		AdLayoutWithLogoMessage c = new AdLayoutWithLogoMessage(context);
		AdLayoutWithOnlyMessage d = new AdLayoutWithOnlyMessage(context);
		AdLayoutWithOnlyPic e = new AdLayoutWithOnlyPic(context);
		// Each bar's setBackColor replaces its background with a plain colour drawable.
		a.setBackColor(Color.BLUE);
		b.setBackColor(Color.BLUE);
		c.setBackColor(Color.BLUE);
		d.setBackColor(Color.BLUE);
		e.setBackColor(Color.BLUE);
		for (AdLayout bar : new AdLayout[] { a, b, c, d, e }) {
			assertEquals(Color.BLUE, ((ColorDrawable) bar.getBackground()).getColor());
		}
	}
}
