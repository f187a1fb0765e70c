/*
 * Small static helpers: dip and pixel conversion using the display density, picture decoding, host
 * comparison and text measuring.
 */
package com.evteria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;

/**
 * @Description: 尺寸换算、图片解码与文字测量
 */
public class EvteRiaUtil {

	/** dip转px（四舍五入） */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest value for positive input: 33 dip at
		// density 1.5 gives 49.5, plus 0.5 is 50.
		return (int) (dipValue * scale + 0.5f);
	}

	/** px转dip（四舍五入） */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 100 px at density 1.5 gives 66.67, plus 0.5 casts
		// to 67.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 解码图片字节，没有字节或无法解码时返回null */
	public static Bitmap getBitmapFromByte(byte[] data) {
		// Empty or missing bytes never reach the decoder.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 两个地址在同一主机上 */
	public static boolean isSameHost(String url, String otherUrl) {
		if (url == null || otherUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		// A URL with no host, such as tel:12345, never matches, not even another URL with no host.
		return host != null && host.equals(Uri.parse(otherUrl).getHost());
	}

	/** 文字在该字号下的宽度（px） */
	public static float getFontWidth(String text, int textSize) {
		// Measures with a fresh Paint, so the default typeface is used and the result is in pixels
		// for the given size.
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return paint.measureText(text);
	}
}
