/*
 * Drives the app like a user from a test. It starts the launcher activity, then works through the
 * ">"-separated labels in the taps property one by one. For each label it finds the visible text,
 * taps the nearest clickable ancestor or list row, and follows any activity that the tap started.
 * After the start and after each tap, it prints the visible texts and writes a PNG of the screen,
 * numbered from 0. A dialog that is showing is captured instead of the activity. Native graphics
 * mode lets the drawn bitmap hold real pixels.
 */
package com.quanovik.gjj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's host here: starts the launcher activity against the fund-server stand-in, prints and
 * saves each screen under target/screens/, and taps the texts of -Dtaps="业务咨询>个人提取>...".
 * Run with: mvn -q test -Dtest=RunApp [-Dtaps=...]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = start(intent);
		View screen = show(activity, 0);
		// An unset property gives "", which splits into one empty label. The loop stops at the
		// first empty label, so no taps run.
		String[] taps = System.getProperty("taps", "").split(">");
		for (int step = 1; step <= taps.length && !taps[step - 1].isEmpty(); step++) {
			tap(find(screen, taps[step - 1].trim()));
			// A tap that starts nothing, such as a dialog button, keeps the current activity.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = start(next);
			}
			screen = show(activity, step);
		}
	}

	private Activity start(Intent intent) throws Exception {
		// The class is loaded by the name in the intent's component, so only explicit intents can
		// be followed.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private View show(Activity activity, int step) throws Exception {
		long end = System.currentTimeMillis() + 1500;
		// Waits a fixed 1.5 s while idling the main looper, so that answers to queued requests can
		// arrive before capture.
		waitFor(() -> System.currentTimeMillis() > end);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that is still showing is printed and drawn in place of the activity beneath it.
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		System.out.println("== screen " + step + ": " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
		print(root);
		// The size is at least 1×1, since createBitmap rejects zero sizes, which a view that was
		// never laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, step 2 on CjwtflActivity is saved as target/screens/2-CjwtflActivity.png.
		File file = new File("target/screens/" + step + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved " + file);
		return root;
	}

	private void print(View view) {
		// Hidden subtrees are skipped whole, so only text a user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}

	private View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the whole text exactly, taking the first visible TextView in depth-first order.
		// A null result makes tap throw.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void tap(View view) {
		// Climbs through View parents from the found view until one can take the tap.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// A compound button toggles on performClick even without a listener.
			if (v.hasOnClickListeners() || v instanceof android.widget.CompoundButton) {
				v.performClick();
				return;
			}
			// A list row has no listener of its own, so the list turns the tap into an item click
			// with that row's position and id.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("nothing to tap");
	}
}
