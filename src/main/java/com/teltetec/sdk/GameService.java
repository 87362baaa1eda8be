/*
 * Started service that shows one rotating notification per PUSH action. It stores both the next
 * message index and the time of the last push in SharedPreferences. When the system restarts it
 * with a null intent, it treats the start as a push, but only if at least the interval below has
 * passed since the last one. It binds to nothing.
 */
package com.teltetec.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltetec.sdk.alarm.NotifierMessageManager;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.SharedPreferencesUtil;

public class GameService extends Service {
	
	private final String[] PUSH_MESSAGE_LIST = new String[] { 
			"The Cleopatra's treasure has released!",
			"The Cleopatra's treasure has released",
			"Find the Cleopatra's Treasure"
		};
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		String packageName = this.getPackageName();
		String action = "";
		// An intent with its own action skips the time check, so only restarts with a null intent
		// are throttled.
		if (intent != null && intent.getAction() != null) {
			action = intent.getAction();
		} else {
			LogUtil.e("GameService intent is null");
			action = packageName + ".action.PUSH";
			long lastPushTimeStamp = SharedPreferencesUtil.getLastPushTimeStamp(GameService.this);
			long nowTimeStamp = System.currentTimeMillis();
			// minimum interval between pushes: 8 hours
			if (nowTimeStamp - lastPushTimeStamp < 28800000L) {
				LogUtil.d("Last push time less than 8 hours");
				// Returning START_STICKY asks the system to keep the service and restart it later,
				// again with a null intent.
				return Service.START_STICKY;
			}
		}

		String actionPush = packageName + ".action.PUSH";
		if (action != null && action.equals(actionPush)) {
			int messageIndex = SharedPreferencesUtil
					.getPushMessageIndex(GameService.this);
			String msg = "";
			// An index outside the list yields an empty message, but the notification is still
			// shown.
			if (messageIndex >= 0 && messageIndex < PUSH_MESSAGE_LIST.length) {
				msg = PUSH_MESSAGE_LIST[messageIndex];
			}
			NotifierMessageManager.showNotification(GameService.this, msg);
			// The index wraps around. Index 2 shows the third message and stores 0, so the next
			// push shows the first.
			messageIndex++;
			if (messageIndex >= PUSH_MESSAGE_LIST.length) {
				messageIndex = 0;
			}
			SharedPreferencesUtil.savePushMessageIndex(GameService.this,
					messageIndex);
			// The timestamp is saved only on the push path, which is the value the null-intent
			// check compares against.
			SharedPreferencesUtil.saveLastPushGameTimeStamp(GameService.this);
		} else {
			LogUtil.i("Failed" + action);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
