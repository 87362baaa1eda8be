/*
 * Robolectric tests of the game activity's bridge from native code. Each test gets a fresh
 * MainGames, triggers a call either as a JSON message through callJavafromc or as a JNIUtil
 * static, and runs the main looper. It then checks the activity started or the log lines written.
 * For rate and more games, both paths are expected to open the same store page.
 */
package com.calterix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calterix.JNIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainGamesTest {
	private MainGames game;

	@Before
	public void setUp() {
		// setup runs create, start and resume, so the banner container and the interstitial load
		// are in place before each test.
		game = Robolectric.buildActivity(MainGames.class).setup().get();
	}

	/**
	 * Runs the posted work, then takes the next started activity from the queue, or null if there
	 * is none; each call uses up one intent.
	 */
	private Intent send(String json) {
		MainGames.callJavafromc(json);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	private Intent jni(Runnable call) {
		call.run();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(game).getNextStartedActivity();
	}

	/**
	 * Counts exact log messages under a tag, to check that something happened a set number of
	 * times.
	 */
	private long logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
	}

	@Test
	public void gameStartAddsBottomBannerContainerAndLoadsInterstitial() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// Expects two children in the content frame; the second is the banner container, checked
		// for bottom-centre gravity.
		assertEquals(2, content.getChildCount());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(1).getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
		assertEquals(1, logged("LoopFullAd", "load interstitial for MainGames"));
	}

	@Test
	public void rateOpensThisGamesStorePage() {
		String page = "market://details?id=com.calterix.CleopatraTreasures";
		// msgtype 5 is expected to open this game's own store page.
		assertEquals(page, send("{\"msgtype\":5}").getDataString());
		assertEquals(page, jni(JNIUtil::callViewInMarket).getDataString());
	}

	@Test
	public void moreGamesOpensThePublishersGames() {
		String page = "market://search?q=pub:calterix";
		assertEquals(page, send("{\"msgtype\":6}").getDataString());
		assertEquals(page, jni(JNIUtil::callToMore).getDataString());
	}

	@Test
	public void shareSendsGameNameAndStoreLink() {
		// Share goes through a chooser, so the send intent itself is read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = jni(JNIUtil::callShare);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Puzzle Game https://play.google.com/store/apps/details?id=com.calterix.CleopatraTreasures",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void interstitialIsAskedFromNativeMessageAndJni() {
		send("{\"msgtype\":9}");
		assertEquals(1, logged("LoopFullAd", "show interstitial"));
		// The JNI call is expected to return -1; the log count goes from 1 to 2 because logs build
		// up over the test.
		assertEquals(-1, JNIUtil.callShowInterstitial("level1"));
		assertEquals(2, logged("LoopFullAd", "show interstitial"));
	}

	@Test
	public void badMessagesAreIgnored() {
		// Invalid JSON, a non-number msgtype and type 4, which has no action here, must each start
		// nothing and not throw.
		send("not json");
		send("{\"msgtype\":\"x\"}");
		send("{\"msgtype\":4}");
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
