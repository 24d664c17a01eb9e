/*
 * Checks the common-questions screen against the server's answers. Opening the first category
 * shows its title and a two-row question list. An unknown classification toasts the server's
 * message and leaves the list without an adapter.
 */
package com.quanovik.gjj.ui.cjwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.gjj.AppTestBase;
import com.hxyd.nbgjj.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommonQuestionsTest extends AppTestBase {

	@Test
	public void categoryListsTheQuestionsOfItsClassifications() throws Exception {
		CjwtActivity categories = Robolectric.buildActivity(CjwtActivity.class).setup().get();
		// The first category row leads to the screen titled 缴存类.
		tapRow(categories, R.id.lv_ywzxfl_list, 0);
		CjwtflActivity questions = follow(categories, CjwtflActivity.class);
		assertEquals("缴存类", ((TextView) questions.findViewById(R.id.header_title)).getText());
		final ListView list = (ListView) questions.findViewById(R.id.lv_ywzxfl_list);
		// The adapter is set only in the success callback, so its presence means the answer has
		// been handled.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// SimpleAdapter's items are the maps built in the response callback.
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("单位如何办理缴存登记？", first.get("question"));
		assertEquals("持营业执照到服务网点办理。", first.get("answer"));
	}

	@Test
	public void unknownClassificationsToastTheMessage() throws Exception {
		Intent unknown = new Intent().putExtra("titleId", R.string.cjwt_nsl).putExtra("classifications", "99");
		CjwtflActivity questions = Robolectric.buildActivity(CjwtflActivity.class, unknown).setup().get();
		// Only the failure path shows a toast here, so its appearance means the answer has been
		// handled.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("未找到问题分类 99", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) questions.findViewById(R.id.lv_ywzxfl_list)).getAdapter());
	}
}
