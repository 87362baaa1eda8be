/*
 * Robolectric tests of the splash activity's timing. One test runs the main looper in 100 ms steps
 * until the splash starts an activity, then checks that at least 4 s passed, that MainGames was
 * started and that the splash is finishing. The other presses back at once and expects no activity
 * to start after the timer would have fired.
 */
package com.calterix.CleopatraTreasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calterix.games.MainGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void splashShowsLayoutThenStartsGameAndFinishes() throws Exception {
		long start = System.currentTimeMillis();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Expects exactly one view in the content frame while the splash shows.
		assertEquals(1, content.getChildCount());

		Intent started = null;
		// Waits in real time for up to 10 s; if nothing starts by then, started stays null and the
		// next assert fails.
		while (started == null && System.currentTimeMillis() - start < 10000) {
			Thread.sleep(100);
			// Runs whatever has been posted to the main looper so far, then checks for a started
			// activity.
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(started);
		assertTrue("started after the 4 s splash", System.currentTimeMillis() - start >= 4000);
		assertEquals(MainGames.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheSplashStartsNoGame() throws Exception {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Sleeps past the 4 s splash time, so a timer that still fired would have posted by now.
		Thread.sleep(4500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
