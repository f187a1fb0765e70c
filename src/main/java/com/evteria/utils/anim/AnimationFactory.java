/*
 * Builds the slide-in animation used for ad bar text.
 */
package com.evteria.utils.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @Description: 广告条文字的入场动画
 */
public class AnimationFactory {

	/** 每次调用返回一个新的动画：文字从右侧滑入 */
	public static Animation createAnimation() {
		// The view moves horizontally from one width of itself to the right (1.0) back to its own
		// place (0), with no vertical movement.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		// Each run lasts 800 ms.
		animation.setDuration(800);
		return animation;
	}
}
