/*
 * Exercises the consultation path against the server that AppTestBase starts. It checks that
 * category rows map to business types, and that the item list loads once and is then served from
 * the twenty-hour cache. A pull-down refresh must replace the adapter. Rows open either sub-items
 * or the condition form. Failures must toast and must not be cached. A chosen condition must
 * narrow the guide shown. FundServer.requests counts server hits, which is how the tests tell
 * network loads from cache hits. The helpers open screens the way the app does and detect the
 * refresh bar.
 */
package com.quanovik.gjj.ui.gjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanovik.gjj.AppTestBase;
import com.quanovik.gjj.bean.gjj.Consult;
import com.quanovik.gjj.bean.gjj.Consultsub;
import com.hxyd.nbgjj.R;

import fundserver.FundServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ConsultationTest extends AppTestBase {
	/**
	 * Business types in category-row order: row 0 sends "20", row 1 "30", row 2 "10", row 3 "40".
	 */
	private static final String[] TYPES = { "20", "30", "10", "40" };

	/** The item list of a type, opened from its category row as the app opens it. */
	static YwzxActivity items(String type) throws Exception {
		YwzxflActivity categories = Robolectric.buildActivity(YwzxflActivity.class).setup().get();
		// The row index is the type's place in TYPES, so "10" taps row 2.
		tapRow(categories, R.id.lv_ywzxfl_list, java.util.Arrays.asList(TYPES).indexOf(type));
		final YwzxActivity items = follow(categories, YwzxActivity.class);
		// Loading is over once the refresh bar is no longer visible.
		waitFor(() -> !refreshing(items));
		return items;
	}

	static boolean refreshing(android.app.Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor view's last child counts as the refresh bar only if it is a visible
		// ProgressBar. Any other last child means not refreshing.
		View bar = decor.getChildAt(decor.getChildCount() - 1);
		return bar instanceof ProgressBar && bar.getVisibility() == View.VISIBLE;
	}

	static ListAdapter adapter(android.app.Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter();
	}

	@Test
	public void categoriesOpenTheItemListOfTheirType() {
		YwzxflActivity categories = Robolectric.buildActivity(YwzxflActivity.class).setup().get();
		int[] titles = { R.string.ywzx_grtq, R.string.ywzx_grdk, R.string.ywzx_dwjc, R.string.ywzx_ndys };
		for (int row = 0; row < 4; row++) {
			tapRow(categories, R.id.lv_ywzxfl_list, row);
			Intent next = shadowOf(categories).getNextStartedActivity();
			assertEquals(TYPES[row], next.getStringExtra("bussinesstype"));
			assertEquals(titles[row], next.getIntExtra("titleId", 0));
		}
	}

	@Test
	public void itemListLoadsIsCachedRefreshesAndOpensByGuide() throws Exception {
		// The count is read first because the server and its counter persist across tests.
		int before = FundServer.requests;
		YwzxActivity items = items("20");
		assertEquals("购房提取", ((Consult) adapter(items, R.id.lv_ywzx_list).getItem(0)).getConsultitem());
		assertEquals(2, adapter(items, R.id.lv_ywzx_list).getCount());
		// A second activity requests the same URL and is answered from the cache, so the count
		// rises by one only.
		items("20");
		assertEquals("a second load within twenty hours comes from the cache", before + 1, FundServer.requests);

		ListView list = (ListView) items.findViewById(R.id.lv_ywzx_list);
		ListAdapter loaded = list.getAdapter();
		long now = SystemClock.uptimeMillis();
		// A down at y=10 followed by a move to y=400 is a 390 px pull, which starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 400, 0));
		assertTrue(refreshing(items));
		// A tap in the middle of the refresh must act on the row already shown. Item 0 carries two
		// sub-items and an empty condition string.
		tapRow(items, R.id.lv_ywzx_list, 0);
		Intent sub = shadowOf(items).getNextStartedActivity();
		assertEquals("a tap during the refresh opens the row shown", YwzxsubActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals(2, ((List<?>) sub.getSerializableExtra("consultsub")).size());
		assertEquals("", sub.getStringExtra("condition"));
		waitFor(() -> !refreshing(items));
		// The refresh installed a new adapter instead of keeping the old one.
		assertNotSame(loaded, list.getAdapter());

		// Item 1 has a condition title, so it opens the condition form instead of the sub-item
		// list.
		tapRow(items, R.id.lv_ywzx_list, 1);
		Intent conditions = shadowOf(items).getNextStartedActivity();
		assertEquals(YwzxtjActivity.class.getName(), conditions.getComponent().getClassName());
		assertEquals("请选择您的情况", conditions.getStringExtra("conditionTitle"));
	}

	@Test
	public void itemListFailuresToastAndCleanTheCache() throws Exception {
		// The server knows no business type "50" and answers with an error message.
		Intent unknown = new Intent().putExtra("titleId", R.string.ywzx_grtq).putExtra("bussinesstype", "50");
		int before = FundServer.requests;
		YwzxActivity failed = Robolectric.buildActivity(YwzxActivity.class, unknown).setup().get();
		waitFor(() -> !refreshing(failed));
		assertEquals("未找到业务类型 50", ShadowToast.getTextOfLatestToast());
		YwzxActivity again = Robolectric.buildActivity(YwzxActivity.class, unknown).setup().get();
		waitFor(() -> !refreshing(again));
		// Both loads of the same URL reached the server, so the failed answer was not served from
		// the cache the second time.
		assertEquals("the failed answer was not cached", before + 2, FundServer.requests);

		String port = System.getProperty("http.proxyPort");
		// Pointing the proxy at port 1 makes the request fail, which gives the generic toast. The
		// finally block puts the old port back.
		System.setProperty("http.proxyPort", "1");
		try {
			YwzxActivity unreachable = items("30");
			assertEquals("网络请求失败！", ShadowToast.getTextOfLatestToast());
			// No adapter is set, because the failure path never builds one.
			assertEquals(null, adapter(unreachable, R.id.lv_ywzx_list));
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the checker returns false before any request is queued.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		before = FundServer.requests;
		YwzxActivity offline = Robolectric.buildActivity(YwzxActivity.class, unknown).setup().get();
		// A fixed wait is used, since no answer is expected. The request count must not move.
		Thread.sleep(200);
		assertTrue(!refreshing(offline));
		assertEquals(before, FundServer.requests);
	}

	@Test
	public void conditionsFormPassesTheCheckedConditionsOn() throws Exception {
		YwzxActivity items = items("20");
		tapRow(items, R.id.lv_ywzx_list, 1);
		final YwzxtjActivity form = follow(items, YwzxtjActivity.class);
		waitFor(() -> form.findViewById(R.id.btn_ywzxtj).getVisibility() == View.VISIBLE);
		assertEquals("请选择您的情况", ((android.widget.TextView) form.findViewById(R.id.header_title)).getText());
		// RadioGroup 11 starts with button 201 checked.
		assertEquals(201, ((RadioGroup) form.findViewById(11)).getCheckedRadioButtonId());
		((RadioButton) form.findViewById(202)).setChecked(true);
		((RadioButton) form.findViewById(102)).setChecked(true);
		// After 202 and 102 are checked, submitting passes c12 as condition 1 and c22 as condition
		// 2.
		form.findViewById(R.id.btn_ywzxtj).performClick();
		YwzxsubActivity subs = follow(form, YwzxsubActivity.class);
		assertEquals("&conditionid1=c12&conditionid2=c22", subs.getIntent().getStringExtra("condition"));

		tapRow(subs, R.id.lv_ywzxsub_list, 0);
		final YwzxydActivity guide = follow(subs, YwzxydActivity.class);
		waitFor(() -> GuideTest.page(guide, 0) != null);
		ListAdapter sections = GuideTest.page(guide, 0).getAdapter();
		// The chosen conditions leave two rows on the guide's first page, the first reading
		// 外地户籍职工.
		assertEquals("only the chosen condition's entry", 2, sections.getCount());
		assertEquals("外地户籍职工", ((android.widget.TextView) sections.getView(0, null, null)).getText());
	}

	@Test
	public void subItemsOpenTheGuideOrToastWhenEmpty() throws Exception {
		YwzxActivity items = items("20");
		tapRow(items, R.id.lv_ywzx_list, 0);
		YwzxsubActivity subs = follow(items, YwzxsubActivity.class);
		// Row 1 of item 0's sub-items is 购买二手房提取.
		assertEquals("购买二手房提取", ((Consultsub) adapter(subs, R.id.lv_ywzxsub_list).getItem(1)).getTitle());
		tapRow(subs, R.id.lv_ywzxsub_list, 0);
		Intent guide = shadowOf(subs).getNextStartedActivity();
		assertEquals(YwzxydActivity.class.getName(), guide.getComponent().getClassName());
		// The guide intent carries the item id, the sub-item id and the sub-item title: 2001,
		// 200101 and 购买商品房提取.
		assertEquals("2001", guide.getStringExtra("consultitemid"));
		assertEquals("200101", guide.getStringExtra("titleid"));
		assertEquals("购买商品房提取", guide.getStringExtra("consultitem"));

		// The first item of type "40" has no sub-items, so its sub-item screen shows the
		// empty-data toast.
		YwzxActivity empty = items("40");
		tapRow(empty, R.id.lv_ywzx_list, 0);
		follow(empty, YwzxsubActivity.class);
		assertEquals("未找到符合的数据", ShadowToast.getTextOfLatestToast());
	}
}
