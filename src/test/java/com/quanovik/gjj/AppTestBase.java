package com.quanovik.gjj;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import fundserver.FundServer;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the fund-server stand-in once, and waits for Volley's answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static boolean started;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!started) {
			FundServer.start();
			started = true;
		}
	}

	/** The activity that {@code from} started last, checked to be a {@code type}, started as the app starts it. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Consumes the started intent, so each call sees the next one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	public static void tapRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// No row view or id is passed, so listeners must rely on the position alone.
		list.performItemClick(null, position, 0);
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Volley answers are posted to the main looper, and idling runs them. Polls every 20 ms
		// for up to 10 s.
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
