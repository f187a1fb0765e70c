/*
 * Builds a list row entirely in code: an icon on the left and, to its right, a column with a
 * title-and-size row above a content text, all inside an inner RelativeLayout inset by 12 dp. The
 * constructor calls initVars first, which creates every child view and gives each its id. It then
 * sizes and nests those views. The text column's RIGHT_OF rule only works because the icon already
 * carries ICONVIEW_ID. Callers fill the row through the getters and may attach a site string with
 * setWebSite.
 */
package com.evteria.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.utils.EvteRiaUtil;
import com.evteria.utils.DebugLog;

public class SlideListViewItem extends RelativeLayout {

	/**
	 * These ids are what RelativeLayout rules resolve against. The text column is placed by
	 * referring to ICONVIEW_ID, so the icon's id must not clash with another child in the same
	 * container.
	 */
	public static final int ICONVIEW_ID = 1;
	public static final int TITLEVIEW_ID = 2;
	public static final int SIZEVIEW_ID = 3;
	public static final int CONTENTVIEW_ID = 4;
	private ImageView iconView;
	private TextView titleText;
	private TextView contentText;
	private TextView sizeText;
	private RelativeLayout container;
	private LinearLayout contentLayout;
	private String webSite;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * Row height in pixels, taken from 50 dp. The icon is a square of this size, and the text
	 * column splits the height into thirds.
	 */
	private int itemSize;

	public SlideListViewItem(Context context) {
		super(context);
		DebugLog.log("SlideListViewItem", "SlideListViewItem");
		initVars(context);

		/* step 1 : add icon to item */
		itemSize = EvteRiaUtil.dip2px(context, 50.0F);
		layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.bottomMargin = 4;
		layoutParams.topMargin = 5;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ICONVIEW_ID);
		iconView.setLayoutParams(layoutParams);
		container.addView(iconView);

		/* step 2 : add text view to item */
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The header row and the content text share itemSize by integer thirds. With itemSize 100,
		// the title, the size text and their row each get 100 / 3 = 33 px, and the content text
		// gets 33 * 2 = 66 px. The two parts can therefore add up to slightly less than itemSize.
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, itemSize / 3);
		titleText.setLayoutParams(layoutParams);
		titleText.setText("这是测试");
		linearLayout.addView(titleText);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, itemSize / 3);
		sizeText.setLayoutParams(layoutParams);
		linearLayout.addView(sizeText);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, itemSize / 3);
		linearLayout.setLayoutParams(layoutParams);
		contentLayout.addView(linearLayout);

		/* content text */
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, itemSize / 3 * 2);
		contentText.setLayoutParams(layoutParams);
		contentLayout.addView(contentText);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Places the text column beside the icon. The rule resolves against the id set in
		// initVars, so the icon must sit in the same container.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, ICONVIEW_ID);
		contentLayout.setLayoutParams(layoutParams);
		container.addView(contentLayout);

		// The inner container fills this item with a 12 dp margin on every side and is centred, so
		// the icon and texts sit inset from the row edges.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		int margin = EvteRiaUtil.dip2px(context, 12.0F);
		layoutParams.setMargins(margin, margin, margin, margin);

		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.setLayoutParams(layoutParams);
		this.addView(container);

	}

	/**
	 * Creates all children and assigns their ids. It must run before the constructor's layout
	 * steps, which dereference these fields.
	 */
	private void initVars(Context context) {
		DebugLog.log("SlideListViewItem", "initialVar");
		itemSize = EvteRiaUtil.dip2px(context, 50.0F);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		iconView = new ImageView(context);
		iconView.setId(ICONVIEW_ID);
		titleText = new TextView(context);
		titleText.setId(TITLEVIEW_ID);
		contentText = new TextView(context);
		contentText.setId(CONTENTVIEW_ID);
		sizeText = new TextView(context);
		sizeText.setId(SIZEVIEW_ID);
		container = new RelativeLayout(context);
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getTitleText() {
		return titleText;
	}

	public TextView getContentText() {
		return contentText;
	}

	public TextView getSizeText() {
		return sizeText;
	}

	/**
	 * The site string is only stored and returned; nothing in the layout reads it.
	 */
	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

}
