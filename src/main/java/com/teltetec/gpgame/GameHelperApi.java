/*
 * Wraps one process-wide GameHelper behind static methods for sign-in, achievements, leaderboards
 * and score submission. Callers first run initGameHelper, which stores the activity and listener
 * and builds the helper, then forward onStart, onStop and onActivityResult to it. Show and submit
 * requests do not touch the games API directly: each posts a Message code to mHandler, whose
 * handleMessage checks sign-in and then calls Games. Every member is static, so all callers share
 * the helper, activity, listener and last submitted scores. Before initialization, the query
 * methods return null, false, an empty string or, for hasSignInError, true.
 */
package com.teltetec.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calterix.gpgame.GameHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.LogUtil;

public class GameHelperApi {
	
	/**
	 * Null until initGameHelper runs; each wrapper below checks it and does nothing when it is
	 * null.
	 */
	private static GameHelper mHelper;
	/**
	 * Activity the helper is built with and the one that starts the games UI intents; it must be
	 * set before getGameHelper runs.
	 */
	private static Activity mActivity = null;
	private static GameHelper.GameHelperListener mGameHelperListener = null;
	
	/****Leaderboard ID****/
	private static final String LEADRBORD_ID = "CgkIl67W4rwJEAIQBg";
	private static final String LEADBORD_ID_001 = "CgkIl67W4rwJEAIQBg";
	private static final String LEADBORD_ID_002 = "CgkIl67W4rwJEAIQBg";
	private static final String LEADBORD_ID_003 = "CgkIl67W4rwJEAIQBg";

	
	/**
	 * Stores the activity and listener first, because getGameHelper reads mActivity when it builds
	 * the helper. On a second call the existing helper is kept, so it keeps its first activity,
	 * but setup runs again with the new listener.
	 */
	public static void initGameHelper(Activity activity, GameHelper.GameHelperListener gamehelperlistener) {
		LogUtil.i("---initGameHelper---");
		mActivity = activity;
		mGameHelperListener = gamehelperlistener;
		if(mHelper == null){
			getGameHelper();
		}
		// Any exception from setup is logged and not rethrown, so the caller cannot tell whether
		// setup succeeded.
		try {
			mHelper.setup(mGameHelperListener);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		
	}
	
	/**
	 * Creates the helper lazily with the games client and returns the cached one on later calls.
	 */
	private static GameHelper getGameHelper() {
		if (mHelper == null) {
			mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
		}
		return mHelper;
	}
	
	/****Leaderboard****/
	private static final int SHOW_LEADERBOARD_BYID      = 9001;
	/**
	 * Each request code matches one case in mHandler; the submit codes below are in the same range
	 * and must stay distinct from these.
	 */
	private static final int SHOW_ACHIEVEMENTS_REQUESTED= 9004;
	private static final int SHOW_LEADERBOARDS_REQUESTED= 9005;
	
	/**
	 * Posts the request, so the achievements screen opens later on the handler's thread and not
	 * inside this call.
	 */
	public static void onShowAchievementsRequested(){
		mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
	}
	
	public static void onShowLeaderboardsRequested(){
		mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
	}
	
	public static void showLeaderboardById() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
	}
	
	/**
	 * Highest score accepted by either default submitter in this process; it starts at 0 and is
	 * not persisted, so it resets on restart.
	 */
	private static long lastAllScore = 0; 
	private static final int SUBMIT_SCORE_LONG = 9002;
	private static final int SUBMIT_SCORE_INT  = 9003;
	
	public static void submitLeaderboardDefault(long elapsedtime) {
		// Only a score strictly above the last accepted one is sent. For example, after 120 is
		// accepted, 120 and 90 are logged and dropped, while 121 is posted and becomes the new
		// floor. Zero and negative scores never pass.
		if(elapsedtime <= lastAllScore){
			LogUtil.e("Invalid score " + elapsedtime);
		}else{
			Message submitMsg = new Message();
			submitMsg.what = SUBMIT_SCORE_LONG;
			submitMsg.obj = elapsedtime;
			lastAllScore = elapsedtime;
			mHandler.sendMessage(submitMsg);
		}
	}
	
	/**
	 * Shares lastAllScore with the long version, so an int score must beat any earlier long score
	 * too. The boxed Integer in obj is why the handler's int case casts to Integer.
	 */
	public static void submitLeaderboardDefaultByInt(int elapsedtime) {
		if(elapsedtime <= lastAllScore){
			LogUtil.e("Invalid score " + elapsedtime);
		}else{
			Message submitMsg = new Message();
			submitMsg.what = SUBMIT_SCORE_INT;
			submitMsg.obj = elapsedtime;
			lastAllScore = elapsedtime;
			mHandler.sendMessage(submitMsg);
		}
	}
	
	/**
	 * Per-leaderboard floors work the same way as lastAllScore, one for each of the three numbered
	 * submitters.
	 */
	private static long lastAllScore001 = 0;
	private static final int SUBMIT_SCORE_001_LONG = 9006;

	public static void submitLeaderboard1(long elapsedtime) {
		if(elapsedtime <= lastAllScore001){
			LogUtil.e("Invalid score " + elapsedtime);
		}else{
			Message submitMsg = new Message();
			submitMsg.what = SUBMIT_SCORE_001_LONG;
			submitMsg.obj = elapsedtime;
			lastAllScore001 = elapsedtime;
			mHandler.sendMessage(submitMsg);
		}
	}
	
	private static long lastAllScore002 = 0;
	private static final int SUBMIT_SCORE_002_LONG = 9007;

	public static void submitLeaderboard2(long elapsedtime) {
		if(elapsedtime <= lastAllScore002){
			LogUtil.e("Invalid score " + elapsedtime);
		}else{
			Message submitMsg = new Message();
			submitMsg.what = SUBMIT_SCORE_002_LONG;
			submitMsg.obj = elapsedtime;
			lastAllScore002 = elapsedtime;
			mHandler.sendMessage(submitMsg);
		}
	}
	
	private static long lastAllScore003 = 0;
	private static final int SUBMIT_SCORE_003_LONG = 9008;

	public static void submitLeaderboard3(long elapsedtime) {
		if(elapsedtime <= lastAllScore003){
			LogUtil.e("Invalid score " + elapsedtime);
		}else{
			Message submitMsg = new Message();
			submitMsg.what = SUBMIT_SCORE_003_LONG;
			submitMsg.obj = elapsedtime;
			lastAllScore003 = elapsedtime;
			mHandler.sendMessage(submitMsg);
		}
	}
	
	/****Handler****/
	private static Handler mHandler = new Handler() { 
		// mHandler is built with the no-argument Handler constructor, so it uses the Looper of the
		// thread that first loads this class. Each case reads obj with the boxed type its sender
		// stored.
		@Override 
		public void handleMessage(Message msg) { 
			long score;
			switch (msg.what) { 
				case SHOW_ACHIEVEMENTS_REQUESTED:
					// Without sign-in or an activity, a dialog is shown instead; showAlert does
					// nothing if the helper was never created.
					if (isSignedIn()== true && mActivity != null) {
						mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 5001);
					} else {
						showAlert("Please sign in to view achievements.");
					}
					break;
				case SHOW_LEADERBOARDS_REQUESTED:
					if (isSignedIn() == true && mActivity != null) {
						mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 5001);
					} else {
						showAlert("Please sign in to view leaderboards.");
					}
					break;
				// Unlike the other two show requests, this one starts the user sign-in flow when
				// not signed in, rather than showing an alert.
				case SHOW_LEADERBOARD_BYID:
					if (isSignedIn() == true && mActivity != null) {
						mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), LEADRBORD_ID), 5001);
					} else {
						beginUserInitiatedSignIn();
					}
					break;
				case SUBMIT_SCORE_LONG:
					// The floor was already raised when the message was posted, so a score that
					// arrives while signed out is only logged. Resubmitting the same value later
					// is rejected.
					score = (Long)msg.obj;
					if (isSignedIn()==true) {
						LogUtil.i("score:"+score);
						Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, score);
					} else {
						LogUtil.e("Please sign in to submitScore.");
					}
					break;
				case SUBMIT_SCORE_INT:
					int score1 = (Integer)msg.obj;
					if (isSignedIn()==true) {
						LogUtil.i("score:"+score1);
						Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, score1);
					} else {
						LogUtil.e("Please sign in to submitScore.");
					}
					break;
				case SUBMIT_SCORE_001_LONG:
					score = (Long)msg.obj;
					if (isSignedIn()==true) {
						LogUtil.i("score:"+score);
						Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_001, score);
					} else {
						LogUtil.e("Please sign in to submitScore.");
					}
					break;
				case SUBMIT_SCORE_002_LONG:
					score = (Long)msg.obj;
					if (isSignedIn()==true) {
						LogUtil.i("score:"+score);
						Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_002, score);
					} else {
						LogUtil.e("Please sign in to submitScore.");
					}
					break;
				case SUBMIT_SCORE_003_LONG:
					score = (Long)msg.obj;
					if (isSignedIn()==true) {
						LogUtil.i("score:"+score);
						Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_003, score);
					} else {
						LogUtil.e("Please sign in to submitScore.");
					}
					break;
			} 
		}
	};
	
	/**
	 * Needs both the helper and the activity; onStop needs only the helper.
	 */
	public static void onStart() {
		if(mHelper != null && mActivity != null){
			mHelper.onStart(mActivity);
		}
	}
	
	public static void onStop() {
		if(mHelper != null){
			mHelper.onStop();
		}
	}
	
	/**
	 * A null listener is ignored and keeps the current one. A listener set before initialization
	 * is saved, but initGameHelper then replaces it with its own argument.
	 */
	public static void setGameHelperListener(GameHelper.GameHelperListener gamehelperlistener){
		if(gamehelperlistener != null){
			mGameHelperListener = gamehelperlistener;
			if(mHelper != null){
				mHelper.setGameHelperListener(mGameHelperListener);
			}
		}
	}
	
	/**
	 * Must be forwarded from the activity so the helper can finish sign-in or resolution flows it
	 * started.
	 */
	public static void onActivityResult(int request, int response, Intent data){
		if(mHelper != null){
			mHelper.onActivityResult(request, response, data);
		}
	}
	
	public static GoogleApiClient getApiClient() {
		return mHelper != null ? mHelper.getApiClient() : null;
	}

	public static boolean isSignedIn() {
		return mHelper != null ? mHelper.isSignedIn() : false;
	}

	public static void beginUserInitiatedSignIn() {
		if(mHelper != null){
			mHelper.beginUserInitiatedSignIn();
		}
	}

	public static void signOut() {
		if(mHelper != null){
			mHelper.signOut();
		}
	}
	
	public static void showAlert(String message) {
		if(mHelper != null){
			mHelper.makeSimpleDialog(message).show();
		}
	}

	public static void showAlert(String title, String message) {
		if(mHelper !=null){
			mHelper.makeSimpleDialog(title, message).show();
		}
	}

	public static void enableDebugLog(boolean enabled) {
		if(mHelper != null){
			mHelper.enableDebugLog(enabled);
		}
	}

	public static String getInvitationId() {
		return mHelper != null ? mHelper.getInvitationId() : "";
	}

	public static void reconnectClient() {
		if(mHelper != null){
			mHelper.reconnectClient();
		}
	}

	/**
	 * Reports an error when no helper exists, so callers treat the uninitialized state as failed.
	 */
	public static boolean hasSignInError() {
		return mHelper != null ? mHelper.hasSignInError() : true;
	}

	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper != null ? mHelper.getSignInError() : null;
	}
}
