/*
 * Prints a walk-through of app start without asserting anything. It resolves the launcher intent
 * for the package, builds the splash with that intent, and polls every 250 ms until the splash
 * starts an activity. It then builds that activity from the same intent and prints both view trees
 * to standard out, with log lines mixed in.
 */
package com.calterix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calterix.CleopatraTreasures.LoadingActivity;
import com.calterix.games.MainGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Robolectric plays the host's part. It launches the app as the
 * launcher does, lets the splash's timer fire, starts the activity the splash asked for and prints
 * what the screens hold.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log output to standard out, so log lines appear alongside the
		// printout.
		ShadowLog.stream = System.out;
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		// Returns the manifest's launcher activity intent; it is null if none is declared, and the
		// next line would then throw.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
		System.out.println("launcher starts " + launch.getComponent().getClassName());
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		print("splash", splash.findViewById(android.R.id.content), "  ");

		Intent next = null;
		// Unlike LoadingActivityTest there is no time cap: the loop ends only when the splash
		// starts an activity.
		while (next == null) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		System.out.println("after the splash timer: starts " + next.getComponent().getClassName()
				+ ", splash finishing: " + splash.isFinishing());
		// Building from next hands the splash's intent and its extras to the game activity.
		MainGames game = Robolectric.buildActivity(MainGames.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print("main screen", game.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Prints depth-first, indenting two more spaces per level; each line shows class, measured
	 * size, and layout-param width and height, where -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
	 */
	private static void print(String title, View view, String indent) {
		if (title != null) {
			System.out.println(title + ":");
		}
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getLayoutParams() != null ? " params " + view.getLayoutParams().width + "," + view.getLayoutParams().height : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(null, ((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
