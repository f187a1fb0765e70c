/*
 * Checks SlideListViewItem's view tree. The getters must return the views registered under the ID
 * constants, sizes are derived from a 50 dip item size, and the views nest as an icon beside a
 * column made of a title and size row above the content.
 */
package com.evteria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evteria.utils.EvteRiaUtil;

@RunWith(RobolectricTestRunner.class)
public class SlideListViewItemTest {

	@Test
	public void laysOutIconTitleSizeAndContent() {
		Context context = RuntimeEnvironment.getApplication();
		SlideListViewItem item = new SlideListViewItem(context);
		// The item size in pixels for this environment; the icon width must equal it, and the
		// title and content heights are split from it.
		int itemSize = EvteRiaUtil.dip2px(context, 50.0F);

		assertSame(item.getIconView(), item.findViewById(SlideListViewItem.ICONVIEW_ID));
		assertSame(item.getTitleText(), item.findViewById(SlideListViewItem.TITLEVIEW_ID));
		assertSame(item.getSizeText(), item.findViewById(SlideListViewItem.SIZEVIEW_ID));
		assertSame(item.getContentText(), item.findViewById(SlideListViewItem.CONTENTVIEW_ID));
		assertEquals("这是测试", item.getTitleText().getText().toString());

		assertEquals(itemSize, item.getIconView().getLayoutParams().width);
		// The title takes a third and the content two thirds, both by integer division: a size of
		// 50 gives 16 and 32, so together they can fall short of the item size.
		assertEquals(itemSize / 3, item.getTitleText().getLayoutParams().height);
		assertEquals(itemSize / 3 * 2, item.getContentText().getLayoutParams().height);
		// 标题与大小同在一行，内容在其下，整列在图标右侧
		ViewGroup row = (ViewGroup) item.getTitleText().getParent();
		assertSame(row, item.getSizeText().getParent());
		ViewGroup column = (ViewGroup) item.getContentText().getParent();
		assertSame(column, row.getParent());
		// getRules holds, at each verb index, the ID of the anchor view.
		int[] rules = ((RelativeLayout.LayoutParams) column.getLayoutParams()).getRules();
		assertEquals(SlideListViewItem.ICONVIEW_ID, rules[RelativeLayout.RIGHT_OF]);

		// The first child wraps both the icon and the column.
		View container = item.getChildAt(0);
		assertSame(container, column.getParent());
		assertSame(container, item.getIconView().getParent());
	}
}
