/*
 * Robolectric tests of the home screen. The first test launches through the package's launcher
 * intent and lays out the menu grid so its cells exist. It then checks the three labels, that only
 * the first cell shows its shake marker, and which screen each cell starts. The hotline test waits
 * for the dialog fragment to appear. It checks that cancel closes the dialog without starting
 * anything, and that dial starts ACTION_CALL to tel:12329 and then closes. The last test checks
 * the header buttons on the consultation category screen.
 */
package com.quanovik.gjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quanovik.gjj.common.CallDialogFragment;
import com.quanovik.gjj.ui.cjwt.CjwtActivity;
import com.quanovik.gjj.ui.gjj.YwzxflActivity;
import com.hxyd.nbgjj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

	/**
	 * Starts the app as the launcher would. setup() drives create, start and resume.
	 */
	private MainActivity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.hxyd.nbgjj");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
		return controller.setup().get();
	}

	private View cell(MainActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.chapter_gridview);
		// The grid has no children until it is measured and laid out. A 0 spec is UNSPECIFIED, and
		// the 1080×1920 layout gives room for all three cells.
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1920);
		return grid.getChildAt(position);
	}

	@Test
	public void startShowsTheMenuAndItsItemsOpenTheirScreens() {
		MainActivity activity = launch();
		String[] texts = { "业务咨询", "常见问题", "服务热线" };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], ((TextView) cell(activity, i).findViewById(R.id.cpt_gv_item_name)).getText());
		}
		// Only the first entry carries the "true" flag, so only its shock view is visible.
		assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.shock).getVisibility());
		assertEquals(View.GONE, cell(activity, 1).findViewById(R.id.shock).getVisibility());

		cell(activity, 0).performClick();
		// getNextStartedActivity removes the intent it returns, so each click is checked against
		// its own start.
		assertEquals(YwzxflActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		cell(activity, 1).performClick();
		assertEquals(CjwtActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void hotlineDialogCallsTheNumberOrCloses() throws Exception {
		MainActivity activity = launch();
		cell(activity, 2).performClick();
		// The dialog appears through a fragment transaction on the main looper, so the test idles
		// until the tag is found.
		waitFor(() -> dialog(activity) != null);
		View content = dialog(activity).getDialog().getWindow().getDecorView();
		assertEquals("12329", ((TextView) content.findViewById(R.id.tv_number)).getText().toString());
		button(content, "取消").performClick();
		waitFor(() -> dialog(activity) == null);
		// A null next intent means cancel started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		cell(activity, 2).performClick();
		waitFor(() -> dialog(activity) != null);
		button(dialog(activity).getDialog().getWindow().getDecorView(), "拨打").performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12329", call.getDataString());
		waitFor(() -> dialog(activity) == null);
	}

	static DialogFragment dialog(MainActivity activity) {
		// Finds the dialog by the tag CallDialogFragment uses, and returns null while none is
		// added.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CallDialogFragment.TAG);
	}

	/**
	 * The dialog's buttons are found by their label rather than by id. The test fails if no Button
	 * has the text.
	 */
	static View button(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof android.widget.Button) {
				return view;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void headerBackFinishesAndHomeOpensTheMenu() {
		// No extras are needed, because only the header buttons are exercised.
		YwzxflActivity screen = Robolectric.buildActivity(YwzxflActivity.class).setup().get();
		screen.findViewById(R.id.header_icon_home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.header_icon_back).performClick();
		// Under Robolectric, finish() marks the activity as finishing, which isFinishing reports.
		assertTrue(screen.isFinishing());
	}
}
