/*
 * Robolectric tests of Play Games sign-in through the two GameHelperApi wrappers, with the Play
 * services package installed and, where needed, a Google account added. Each test starts from
 * reset statics and builds MainGames, or a plain Activity for the second wrapper. It drives
 * sign-in, leaderboards, achievements and score submission through JSON messages, JNIUtil and
 * direct calls. It then checks started intents, alert messages and log lines. Sign-in is expected
 * to succeed only once an account exists, and otherwise to fail with SIGN_IN_REQUIRED.
 */
package com.calterix.gpgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.calterix.JNIUtil;
import com.calterix.games.MainGames;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * Leaderboard id the game is expected to open, compared with the intent's LEADERBOARD_ID
	 * extra.
	 */
	private static final String BOARD = "CgkIl67W4rwJEAIQBg";
	private final Context context = RuntimeEnvironment.getApplication();
	private Activity activity;

	@Before
	public void freshProcess() {
		// Both wrappers keep their helper and best scores in statics, as one process would.
		for (Class<?> api : new Class<?>[] { GameHelperApi.class, com.teltetec.gpgame.GameHelperApi.class }) {
			// Clearing mHelper makes each test build a new helper; scores reset to 0, so any first
			// score counts as higher.
			ReflectionHelpers.setStaticField(api, "mHelper", null);
			for (String score : new String[] { "lastAllScore", "lastAllScore001", "lastAllScore002", "lastAllScore003" }) {
				ReflectionHelpers.setStaticField(api, score, 0L);
			}
		}
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Installing the package makes Play services present; withoutPlayServicesNothingHappens
		// removes it again.
		shadowOf(context.getPackageManager()).installPackage(playServices);
	}

	/**
	 * Sign-in is expected to succeed only after this account is added.
	 */
	private void addAccount() {
		shadowOf(AccountManager.get(context)).addAccount(new Account("player@example.com", "com.google"));
	}

	private MainGames startGame() {
		MainGames game = Robolectric.buildActivity(MainGames.class).setup().get();
		activity = game;
		return game;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call runs the looper and takes one started intent from the queue.
	 */
	private Intent screen() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Counts log lines of the form score:<value>, which is how a sent score shows up here.
	 */
	private long submitted(String score) {
		idle();
		return ShadowLog.getLogsForTag("teltetec").stream().filter(item -> item.msg.equals("score:" + score)).count();
	}

	/**
	 * Reads the latest alert dialog's message; it throws if no alert has been shown.
	 */
	private String alert() {
		idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void leaderboardSignsInFirstThenOpens() {
		addAccount();
		startGame();
		// Nothing signs in on start for this game; msgtype 7 signs in first and then opens the
		// leaderboard.
		assertFalse(GameHelperApi.isSignedIn());
		MainGames.callJavafromc("{\"msgtype\":7}");
		idle();
		assertTrue(GameHelperApi.isSignedIn());
		Intent leaderboard = screen();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.getAction());
		assertEquals(BOARD, leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));

		// Once signed in, both the message and JNIUtil.callRank open the leaderboard directly.
		MainGames.callJavafromc("{\"msgtype\":7}");
		assertEquals(leaderboard.getAction(), screen().getAction());
		JNIUtil.callRank();
		assertEquals(leaderboard.getAction(), screen().getAction());
	}

	@Test
	public void scoreIsHeldWhileSignedOutThenSentOnlyWhenHigher() {
		addAccount();
		startGame();
		// Level 45 is expected to give a score of 15; nothing is sent while signed out, and the
		// held score goes out after the leaderboard's sign-in.
		MainGames.callJavafromc("{\"msgtype\":8,\"mlevel\":\"45\"}");
		assertEquals(0, submitted("15"));
		MainGames.callJavafromc("{\"msgtype\":7}");
		assertEquals("sent after the leaderboard's sign-in", 1, submitted("15"));

		MainGames.callJavafromc("{\"msgtype\":8,\"mlevel\":\"45\"}");
		// With 15 already sent, a repeated 15 and the lower 10 from level 40 are not sent; 20
		// through JNI is higher and goes out.
		MainGames.callJavafromc("{\"msgtype\":8,\"mlevel\":\"40\"}");
		assertEquals(1, submitted("15"));
		assertEquals(0, submitted("10"));
		JNIUtil.callSubmitRankInfo("any", 20);
		assertEquals(1, submitted("20"));
	}

	@Test
	public void signInAndOutThroughJni() {
		startGame();
		// Without an account the sign-in fails, and the stored error code is expected to be
		// SIGN_IN_REQUIRED.
		JNIUtil.callSignin();
		assertFalse(GameHelperApi.isSignedIn());
		assertTrue(GameHelperApi.hasSignInError());
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED, GameHelperApi.getSignInError().getServiceErrorCode());

		addAccount();
		// With an account, the same call succeeds and clears the stored error.
		JNIUtil.callSignin();
		assertTrue(GameHelperApi.isSignedIn());
		assertFalse(GameHelperApi.hasSignInError());
		assertNull(GameHelperApi.getSignInError());
		JNIUtil.callSignOut();
		assertFalse(GameHelperApi.isSignedIn());
	}

	@Test
	public void screensWhenSignedInAlertsWhenSignedOut() {
		addAccount();
		startGame();
		// While signed out, each request shows an alert instead of opening a screen.
		GameHelperApi.onShowAchievementsRequested();
		assertEquals("Please sign in to view achievements.", alert());
		GameHelperApi.onShowLeaderboardsRequested();
		assertEquals("Please sign in to view leaderboards.", alert());

		GameHelperApi.beginUserInitiatedSignIn();
		GameHelperApi.onShowAchievementsRequested();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", screen().getAction());
		GameHelperApi.onShowLeaderboardsRequested();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", screen().getAction());
	}

	@Test
	public void numberedLeaderboardsKeepTheirOwnBest() {
		addAccount();
		startGame();
		GameHelperApi.beginUserInitiatedSignIn();
		// Each numbered board keeps its own best, mixing int and non-int submits: board 1 takes 50
		// and refuses 45, board 2 refuses a second 40, and board 3 takes 31 after 30.
		GameHelperApi.submitLeaderboard1(50);
		GameHelperApi.submitLeaderboard2ByInt(40);
		GameHelperApi.submitLeaderboard3(30);
		GameHelperApi.submitLeaderboard1ByInt(45);
		GameHelperApi.submitLeaderboard2(40);
		GameHelperApi.submitLeaderboard3(31);
		assertEquals(1, submitted("50"));
		assertEquals(1, submitted("40"));
		assertEquals(1, submitted("30"));
		assertEquals(0, submitted("45"));
		assertEquals(1, submitted("31"));
	}

	@Test
	public void lifecycleIsForwardedToTheHelper() {
		addAccount();
		ActivityController<MainGames> controller = Robolectric.buildActivity(MainGames.class).setup();
		activity = controller.get();
		// A full stop and restart with no earlier sign-in must not connect, since this game has no
		// automatic sign-in.
		controller.pause().stop().restart().resume();
		assertFalse("no automatic sign-in for this game", GameHelperApi.isSignedIn());

		GameHelperApi.beginUserInitiatedSignIn();
		controller.pause().stop();
		// Stop is expected to disconnect a connected client and mark it so that the next start
		// reconnects.
		assertFalse("stop disconnects", GameHelperApi.isSignedIn());
		controller.restart().resume();
		assertTrue("signed in again after coming back", GameHelperApi.isSignedIn());
		// Reconnecting on start must not open a screen by itself.
		assertNull("no screen opens by itself", screen());
		JNIUtil.callSubmitRankInfo("any", 40);
		assertEquals(1, submitted("40"));

		// After sign-out, stop finds no connection, so the next start stays signed out.
		JNIUtil.callSignOut();
		controller.pause().stop().restart().resume();
		assertFalse("signed out stays signed out", GameHelperApi.isSignedIn());

		GameHelperApi.beginUserInitiatedSignIn();
		GameHelperApi.onShowLeaderboardsRequested();
		// Returns RESULT_RECONNECT_REQUIRED as the leaderboard screen's result, which signs the
		// helper out; a restart afterwards does not reconnect.
		shadowOf(activity).receiveResult(screen(), GameHelper.RESULT_RECONNECT_REQUIRED, null);
		assertFalse("signed out inside the Play Games screen", GameHelperApi.isSignedIn());
		controller.pause().stop().restart().resume();
		assertFalse(GameHelperApi.isSignedIn());
	}

	@Test
	public void withoutPlayServicesNothingHappens() {
		// With Play services removed, every request is expected to do nothing: no screen, no
		// alert, only a stored sign-in error.
		shadowOf(context.getPackageManager()).removePackage("com.google.android.gms");
		addAccount();
		startGame();
		JNIUtil.callSignin();
		JNIUtil.callRank();
		MainGames.callJavafromc("{\"msgtype\":7}");
		GameHelperApi.onShowAchievementsRequested();
		assertNull(screen());
		assertFalse(GameHelperApi.isSignedIn());
		assertTrue(GameHelperApi.hasSignInError());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void teltetecWrapperSignsInOnStartAndSubmitsByInt() {
		// The second wrapper works on any activity and tries to sign in from its onStart.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.teltetec.gpgame.GameHelperApi.initGameHelper(activity, null);
		com.teltetec.gpgame.GameHelperApi.onStart();
		// The first onStart fails without an account; the second succeeds once the account exists,
		// as automatic attempts are still left.
		assertTrue(com.teltetec.gpgame.GameHelperApi.hasSignInError());
		addAccount();
		com.teltetec.gpgame.GameHelperApi.onStart();
		assertTrue(com.teltetec.gpgame.GameHelperApi.isSignedIn());

		com.teltetec.gpgame.GameHelperApi.submitLeaderboardDefaultByInt(7);
		com.teltetec.gpgame.GameHelperApi.submitLeaderboardDefault(7);
		// The int and non-int submits with the same 7 send it only once, because the second score
		// is not higher.
		assertEquals(1, submitted("7"));
	}
}
