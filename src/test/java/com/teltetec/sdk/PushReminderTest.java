/*
 * Checks the push reminder. Pausing the game schedules a repeating alarm that starts GameService
 * with the push action, and resuming cancels it. Each start with that action posts notification
 * 999, titled Puzzle Game, which opens LoadingActivity; its text comes from a cycle of three
 * messages. Starts with no intent post only when the last push was more than eight hours ago, and
 * both paths also work for an app targeting Android 7.
 */
package com.teltetec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calterix.CleopatraTreasures.LoadingActivity;
import com.calterix.games.MainGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushReminderTest {
	private static final String PUSH = "com.calterix.CleopatraTreasures.action.PUSH";
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	private void startService(Intent intent) {
		// create() then startCommand(0, 1) runs onCreate and onStartCommand with no flags and
		// start id 1, as a fresh start would.
		Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void pausingSchedulesTheReminderAndResumingCancelsIt() {
		ActivityController<MainGames> controller = Robolectric.buildActivity(MainGames.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// No alarm is set while the game is in the foreground.
		assertNull(alarms.getNextScheduledAlarm());

		controller.pause();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats every 48 hours: 48 x 3,600,000 ms = 172,800,000 ms.
		assertEquals(48 * 3600000L, alarm.getIntervalMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PUSH, intent.getAction());
		assertEquals(GameService.class.getName(), intent.getComponent().getClassName());

		// Resuming removes the alarm, so no reminder stays scheduled while the game is shown.
		controller.resume();
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void pushPostsNotificationsThatOpenTheGameWithMessagesInTurn() {
		String[] texts = new String[4];
		for (int i = 0; i < texts.length; i++) {
			startService(new Intent(PUSH));
			Notification notification = notifications.getNotification(999);
			texts[i] = notification.extras.getString(Notification.EXTRA_TEXT);
			assertEquals("Puzzle Game", notification.extras.getString(Notification.EXTRA_TITLE));
			Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(LoadingActivity.class.getName(), opens.getComponent().getClassName());
		}
		// Four pushes with three distinct texts, and the fourth equal to the first, show that the
		// messages cycle with period three.
		assertEquals(texts[0], texts[3]);
		assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(texts)).size());
	}

	@Test
	public void reminderAndPushWorkForAnAppTargetingAndroid7() {
		context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		Robolectric.buildActivity(MainGames.class).setup().pause();
		assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		// A start with no intent posts the first push, because none has been sent yet.
		startService(null);
		assertNotNull(notifications.getNotification(999));
		// Clearing notifications lets the next check see only what the second start posts.
		manager.cancelAll();
		startService(null);
		assertNull("within 8 hours of the last push", notifications.getNotification(999));
	}

	@Test
	public void restartWithoutActionKeepsToEightHours() {
		startService(null);
		assertNotNull("first push is due", notifications.getNotification(999));
		manager.cancelAll();
		startService(null);
		assertNull("within 8 hours of the last push", notifications.getNotification(999));
		// A start with an unrelated action posts nothing either.
		startService(new Intent("other.action"));
		assertNull(notifications.getNotification(999));
	}
}
