/*
 * ImageView that decodes picture bytes with ImageDecoder and starts playback when the result is
 * animated. setPlaying and release act on whatever drawable is currently set, not only on one set
 * by setGifImage.
 */
package com.evteria.utils.gif;

import java.io.IOException;
import java.nio.ByteBuffer;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evteria.utils.DebugLog;

/**
 * @Description: 播放GIF图片的ImageView
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	/** 解码GIF字节并开始播放 */
	public void setGifImage(byte[] data) {
		try {
			// ImageDecoder requires API level 28. A decoding IOException is logged, and the
			// drawable shown before stays in place.
			Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder
					.createSource(ByteBuffer.wrap(data)));
			setImageDrawable(drawable);
			setPlaying(true);
		} catch (IOException e) {
			DebugLog.log("GifView", "gif decode failed: " + e);
		}
	}

	/** 开始或停止播放 */
	public void setPlaying(boolean playing) {
		Drawable drawable = getDrawable();
		// A still picture decodes to a drawable that is not Animatable, so starting and stopping
		// do nothing for it.
		if (drawable instanceof Animatable) {
			if (playing) {
				((Animatable) drawable).start();
			} else {
				((Animatable) drawable).stop();
			}
		}
	}

	/** 停止播放并释放图片 */
	public void release() {
		// Playback is stopped before the drawable is cleared, so the animation has ended by the
		// time the view lets it go.
		setPlaying(false);
		setImageDrawable(null);
	}
}
