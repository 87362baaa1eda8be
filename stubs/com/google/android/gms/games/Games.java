/*
 * Stand-in for Google Play services' Games API (a game server, not rebuilt here). The screens are
 * intents that name the Play Games screens; submitted scores are kept in memory, the best one for
 * each leaderboard, and logged.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
	private static final String TAG = "Games";

	public static final Object API = new Object();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	public static final class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class LeaderboardsApi {
		private final Map<String, Long> mBestScores = new HashMap<String, Long>();

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		/**
		 * Scores stay in process memory only; the real API uploads them to the Play Games server.
		 */
		public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			if (client == null || !client.isConnected()) {
				Log.e(TAG, "submitScore: not signed in");
				return;
			}
			Long best = mBestScores.get(leaderboardId);
			if (best == null || score > best) {
				mBestScores.put(leaderboardId, score);
			}
			Log.i(TAG, "submitScore " + leaderboardId + " " + score + ", best " + mBestScores.get(leaderboardId));
		}
	}
}
