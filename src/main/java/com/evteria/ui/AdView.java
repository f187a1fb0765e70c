package com.evteria.ui;

import android.content.res.Resources;

/**
 * @Description: 广告条所在窗口的信息
 */
public class AdView {

	/** 显示广告条的窗口宽度（px），默认为屏幕宽度 */
	public static int windowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
