/*
 * Base RelativeLayout for the ad bars. Subclasses render an AdModel in setResponseBean and may
 * release what they hold in free, which does nothing here.
 */
package com.evteria.ui.factory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evteria.data.model.AdModel;

/**
 * 五种广告条的基类
 */
public abstract class AdLayout extends RelativeLayout {

	/** 当前展示的广告 */
	protected AdModel adModel;

	public AdLayout(Context context) {
		super(context);
	}

	/**
	 * Used when the bar is inflated from a layout; the tests build bars both ways.
	 */
	public AdLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	/** 展示广告 */
	public abstract void setResponseBean(AdModel adModel);

	/** 释放广告条持有的资源，默认无 */
	public void free() {
	}
}
