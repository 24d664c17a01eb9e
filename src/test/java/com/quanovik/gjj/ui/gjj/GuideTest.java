/*
 * Robolectric tests that reach the handling guide screen by taps and the detail screen it opens.
 * guide() taps row 0 at each level down to YwzxydActivity, and page() picks a page's list out of
 * the fragment manager by its pager tag. The detail tests tap rows with children, which lay new
 * fragments over android.R.id.content, and level() reads the list of the top one. Back, the back
 * button and the menu are then checked to pop one level or to close the screen.
 */
package com.quanovik.gjj.ui.gjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.gjj.AppTestBase;
import com.quanovik.gjj.bean.gjj.ChildrenBean;
import com.hxyd.nbgjj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class GuideTest extends AppTestBase {

	/** The guide of 购买商品房提取, reached from its sub-item row as the app reaches it. */
	static YwzxydActivity guide() throws Exception {
		// Row 0 is tapped at both levels, so the guide is for the first sub-item under the first
		// item of the list ConsultationTest.items builds for "20".
		YwzxActivity items = ConsultationTest.items("20");
		tapRow(items, R.id.lv_ywzx_list, 0);
		YwzxsubActivity subs = follow(items, YwzxsubActivity.class);
		tapRow(subs, R.id.lv_ywzxsub_list, 0);
		final YwzxydActivity guide = follow(subs, YwzxydActivity.class);
		final ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// The failure test finds the adapter still null after a failed load, so a non-null adapter
		// means the steps have arrived and the pages can be read.
		waitFor(() -> pager.getAdapter() != null);
		return guide;
	}

	static PinnedHeaderListView page(YwzxydActivity guide, int index) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
		// index; a page the pager has not created yet is not found, and then this returns null.
		Fragment page = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
		return page == null ? null : (PinnedHeaderListView) page.getView().findViewById(R.id.lv_ywzxyd_list);
	}

	@Test
	public void guideShowsAPagePerStepAndATapOnANonLeafOpensItsDetail() throws Exception {
		YwzxydActivity guide = guide();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		ViewGroup icons = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, icons.getChildCount());
		assertTrue(icons.getChildAt(0).isSelected());

		PinnedHeaderListView list = page(guide, 0);
		assertEquals("申请条件", ((TextView) list.getAdapter().getView(0, null, list)).getText());
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 renders the first section's header and row 1 is a leaf, so neither may start an
		// activity. Row 2, a node with children, starts the detail screen and passes its title and
		// children.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		assertNull("a section or a leaf opens nothing", shadowOf(guide).getNextStartedActivity());
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(guide).getNextStartedActivity();
		assertEquals(YwzxydContentFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("所需材料", detail.getStringExtra("title"));
		assertTrue(detail.getStringExtra("childrenArray").contains("身份证"));

		pager.setCurrentItem(1);
		// The icon selection follows the page change asynchronously, hence the wait before
		// checking that it moved from icon 0 to icon 1.
		waitFor(() -> icons.getChildAt(1).isSelected());
		assertFalse(icons.getChildAt(0).isSelected());
		assertEquals("办理地点", ((TextView) page(guide, 1).getAdapter().getView(0, null, list)).getText());
	}

	@Test
	public void guideFailureToastsTheMessage() throws Exception {
		Intent missing = new Intent().putExtra("consultitemid", "2001").putExtra("consultitem", "购买二手房提取")
				.putExtra("titleid", "200102").putExtra("condition", "");
		YwzxydActivity guide = Robolectric.buildActivity(YwzxydActivity.class, missing).setup().get();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The expected text has the form FundServer.answer builds for appapi20103 when guides has
		// no entry for the titleid: "未找到" + "办理引导 " + titleid.
		assertEquals("未找到办理引导 200102", ShadowToast.getTextOfLatestToast());
		assertNull(((ViewPager) guide.findViewById(R.id.pager)).getAdapter());
	}

	@Test
	public void detailDrillsDownAndBackAndCloses() throws Exception {
		YwzxydActivity guide = guide();
		page(guide, 0).performItemClick(null, 2, 0);
		YwzxydContentFragmentActivity detail = follow(guide, YwzxydContentFragmentActivity.class);
		assertEquals("所需材料", ((TextView) detail.findViewById(R.id.header_title)).getText());
		assertEquals(View.GONE, detail.findViewById(R.id.header_icon_home).getVisibility());
		ListView list = (ListView) detail.findViewById(R.id.lv_ywzxyd_content_list);
		assertEquals("身份证", ((ChildrenBean) list.getAdapter().getItem(0)).getDetail());

		list.performItemClick(null, 0, 0);
		// Idling the main looper first runs any pending fragment transaction, so the null result
		// means the leaf "身份证" opened no level.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("a leaf opens nothing", level(detail));
		list.performItemClick(null, 1, 0);
		waitFor(() -> level(detail) != null);
		ListView second = level(detail);
		assertEquals("购房发票", ((ChildrenBean) second.getAdapter().getItem(1)).getDetail());
		second.performItemClick(null, 1, 0);
		// A drill-down adds a new fragment on top, so the wait ends once level() sees a list other
		// than second. That list holds the children of "购房发票", and its first row is "契税发票".
		waitFor(() -> level(detail) != second);
		assertEquals("契税发票", ((ChildrenBean) level(detail).getAdapter().getItem(0)).getDetail());

		detail.onBackPressed();
		// Back pops only the top level, so the second level comes back with its two rows and the
		// screen stays open.
		waitFor(() -> level(detail) != null && level(detail).getAdapter().getCount() == 2);
		assertFalse(detail.isFinishing());

		shadowOf(detail).clickMenuItem(0);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailBackButtonFinishes() throws Exception {
		YwzxydActivity guide = guide();
		page(guide, 0).performItemClick(null, 2, 0);
		YwzxydContentFragmentActivity detail = follow(guide, YwzxydContentFragmentActivity.class);
		detail.findViewById(R.id.header_icon_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailNodesWithoutALeafFlagOpenNothing() throws Exception {
		// Only the node marked isleafflg "0" drills down. Nodes without the flag open nothing,
		// whether or not they have children, at either level.
		Intent nodes = new Intent().putExtra("title", "所需材料").putExtra("childrenArray",
				"[{\"detail\":\"身份证\"},{\"detail\":\"购房证明\",\"isleafflg\":\"0\",\"children\":[{\"detail\":\"购房合同\"}]}]");
		YwzxydContentFragmentActivity detail = Robolectric.buildActivity(YwzxydContentFragmentActivity.class, nodes).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_ywzxyd_content_list);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		waitFor(() -> level(detail) != null);
		ListView second = level(detail);
		second.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(second, level(detail));
	}

	/** The list of the drill-down level laid over the screen, if any. */
	static ListView level(YwzxydContentFragmentActivity detail) {
		// findFragmentById returns the fragment last added with that container id, which is the
		// top of the stacked levels, or null when no level is shown.
		Fragment top = detail.getSupportFragmentManager().findFragmentById(android.R.id.content);
		return top == null || top.getView() == null ? null
				: (ListView) top.getView().findViewById(R.id.lv_ywzxyd_content_fragment_list);
	}
}
