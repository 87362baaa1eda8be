package com.calterix.gpgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

/**
 * Static wrapper around a single GameHelper. Leaderboard and achievement requests go through
 * mHandler so they run on the thread that loaded this class.
 */
public class GameHelperApi {
    // The game helper object. This class is mainly a wrapper around this object.
    private static GameHelper mHelper;
    private static Activity mActivity = null;
    private static GameHelper.GameHelperListener mGameHelperListener = null;
	/**
	 * LEADBORD_ID_001 to 003 all hold this same ID, so every submit method posts to one
	 * leaderboard.
	 */
	private static final String LEADRBORD_ID="CgkIl67W4rwJEAIQBg";

	private static final int SHOW_LEADERBOARD_BYID = 9001;
	private static final int SUBMIT_SCORE_LONG = 9002;
	private static final int SUBMIT_SCORE_INT = 9003;
	private static final int SHOW_ACHIEVEMENTS_REQUESTED = 9004;
	private static final int SHOW_LEADERBOARDS_REQUESTED = 9005;
	
	private static final String LEADBORD_ID_001 = "CgkIl67W4rwJEAIQBg";
	private static final int SUBMIT_SCORE_001_LONG = 9006;
	
	private static final String LEADBORD_ID_002 = "CgkIl67W4rwJEAIQBg";
	private static final int SUBMIT_SCORE_002_LONG = 9007;
	
	private static final String LEADBORD_ID_003 = "CgkIl67W4rwJEAIQBg";
	private static final int SUBMIT_SCORE_003_LONG = 9008;
	
	/**
	 * Highest score sent per board this process; lower or equal scores are not sent again. Not
	 * persisted, so it starts at 0 each launch.
	 */
	private static long lastAllScore;
	private static long lastAllScore001;
	private static long lastAllScore002;
	private static long lastAllScore003;
	
	private static final String GMS_PACKAGE = "com.google.android.gms";
	
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ACHIEVEMENTS_REQUESTED: {                	
                    if (isSignedIn() && mActivity != null) {
                        // 5001 is only a request code; onActivityResult forwards every code to
                        // GameHelper.
                        mActivity.startActivityForResult(Games.Achievements
                                .getAchievementsIntent(getApiClient()), 5001);
                    } else {
                        showAlert("Please sign in to view achievements.");
                    }
                    break;
                }
                case SHOW_LEADERBOARDS_REQUESTED: { 
                    if (isSignedIn() && mActivity != null) {
                        mActivity.startActivityForResult(Games.Leaderboards
                                .getAllLeaderboardsIntent(getApiClient()), 5001);
                    } else {
                        showAlert("Please sign in to view leaderboards.");
                    }
                    break;
                }
                case SUBMIT_SCORE_LONG:{
                	// msg.obj must be a boxed Long; submitLeaderboardDefault autoboxes its long
                	// argument.
                	long score = (Long)msg.obj;
                	if(isSignedIn()){
                		LogUtil.i("score:"+score);
                		Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, score);
                	}else{
                		LogUtil.e("Please sign in to submitScore.");
                	}
                	
                	break;
                }
                case SUBMIT_SCORE_INT:{
                	// Expects an Integer, but no method here posts this message, and
                	// submitLeaderboardDefaultByInt widens to long and uses SUBMIT_SCORE_LONG.
                	int score = (Integer)msg.obj;
                	if(isSignedIn()){
                		LogUtil.i("score:"+score);
                		Games.Leaderboards.submitScore(getApiClient(), LEADRBORD_ID, score);
                	}else{
                		LogUtil.e("Please sign in to submitScore.");
                	}
                	
                	break;
                }
                case SHOW_LEADERBOARD_BYID:{
                	if (isSignedIn() && mActivity != null) {
                		mActivity.startActivityForResult(Games.Leaderboards
                                .getLeaderboardIntent(getApiClient(), LEADRBORD_ID), 5001);
                	}else{
                		// A leaderboard request while signed out starts sign-in instead of showing
                		// an alert.
                		LogUtil.d("beginUserInitiatedSignIn");
                		beginUserInitiatedSignIn();
                	}
                	break;
                }
                
                case SUBMIT_SCORE_001_LONG:{
                	long score = (Long)msg.obj;
                	if(isSignedIn()){
                		LogUtil.i("score:"+score);
                		Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_001, score);
                	}else{
                		LogUtil.e("Please sign in to submitScore.");
                	}
                	
                	break;
                }
                case SUBMIT_SCORE_002_LONG:{
                	long score = (Long)msg.obj;
                	if(isSignedIn()){
                		LogUtil.i("score:"+score);
                		Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_002, score);
                	}else{
                		LogUtil.e("Please sign in to submitScore.");
                	}
                	
                	break;
                }
                case SUBMIT_SCORE_003_LONG:{
                	long score = (Long)msg.obj;
                	if(isSignedIn()){
                		LogUtil.i("score:"+score);
                		Games.Leaderboards.submitScore(getApiClient(), LEADBORD_ID_003, score);
                	}else{
                		LogUtil.e("Please sign in to submitScore.");
                	}
                	
                	break;
                }
            }
        }
    };
    /**
	 * It must be called ,before using Google GamingApi
	 * @param activity
	 * @param helperListener
	 */
	public static void initGameHelper(Activity activity,GameHelper.GameHelperListener helperListener){

		// Without Google Play services mHelper stays null, and every wrapper below then does
		// nothing or returns its default.
		if(!AppUtil.checkPackage(activity	, GMS_PACKAGE)){
			LogUtil.i("Google play services not install");
			return;
		}
		
		LogUtil.i("---initGameHelper---");
		mActivity = activity;
		mGameHelperListener = helperListener;
		if(mHelper==null){
			getGameHelper();
		}
		try {
			// Zero automatic attempts means sign-in only starts from beginUserInitiatedSignIn.
			mHelper.setMaxAutoSignInAttempts(0);
			mHelper.setup(mGameHelperListener);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}
    /**
     * Get current game helper,if null ,create a default GameHelper;
     * @return helper
     */
	private static GameHelper getGameHelper() {
        if (mHelper == null) {
            // Uses mActivity, so it must be set before this call, as initGameHelper does.
            mHelper = new GameHelper(mActivity, GameHelper.CLIENT_GAMES);
        }
        return mHelper;
    }
	
	
	/**
	 * When call achievement ui,this method will be call
	 */
	public static void onShowAchievementsRequested(){
		mHandler.sendEmptyMessage(SHOW_ACHIEVEMENTS_REQUESTED);
	}
	
	/**
	 * When call leaderboard ui,this method will be call
	 */
	public static void onShowLeaderboardsRequested(){
		mHandler.sendEmptyMessage(SHOW_LEADERBOARDS_REQUESTED);
	}
	
	public static void showLeaderboardById() {
		mHandler.sendEmptyMessage(SHOW_LEADERBOARD_BYID);
	}
	
	public static void submitLeaderboardDefault(long score) {
		// Zero and negative scores are rejected while the last score is still 0.
		if(score<=lastAllScore){
			LogUtil.e("Invalid score "+score);
			return;
		}
		Message msg = new Message();
		msg.what = SUBMIT_SCORE_LONG;
		msg.obj = score;
		// Recorded before delivery, so a score dropped while signed out is not resent unless a
		// higher one comes later.
		lastAllScore = score;
		mHandler.sendMessage(msg);
	}
	
	public static void submitLeaderboardDefaultByInt(int score) {
		// Widened to long, so it goes through the same rejection rule and board as
		// submitLeaderboardDefault.
		submitLeaderboardDefault(score);
	}
	

	public static void submitLeaderboard1(long score) {
		if(score<=lastAllScore001){			
			LogUtil.e("Invalid score "+score);
			return;
		}
		Message msg = new Message();
		msg.what = SUBMIT_SCORE_001_LONG;
		msg.obj = score;
		lastAllScore001 = score;
		mHandler.sendMessage(msg);
	}
	
	public static void submitLeaderboard1ByInt(int score) {
		submitLeaderboard1(score);
	}

	public static void submitLeaderboard2(long score) {
		if(score<=lastAllScore002){			
			LogUtil.e("Invalid score "+score);
			return;
		}
		Message msg = new Message();
		msg.what = SUBMIT_SCORE_002_LONG;
		msg.obj = score;
		lastAllScore002 = score;
		mHandler.sendMessage(msg);
	}
	
	public static void submitLeaderboard2ByInt(int score) {
		submitLeaderboard2(score);
	}
	
	public static void submitLeaderboard3(long score) {
		if(score<=lastAllScore003){			
			LogUtil.e("Invalid score "+score);
			return;
		}
		Message msg = new Message();
		msg.what = SUBMIT_SCORE_003_LONG;
		msg.obj = score;
		lastAllScore003 = score;
		mHandler.sendMessage(msg);
	}
	
	public static void submitLeaderboard3ByInt(int score) {
		submitLeaderboard3(score);
	}
	
	
	public static void onStart(){
		// Skipped until initGameHelper has set both fields.
		if(mHelper!=null&&mActivity!=null){			
			mHelper.onStart(mActivity);
		}
	}
	
	public static void onStop(){
		if(mHelper!=null){			
			mHelper.onStop();
		}
	}
	
	public static void setGameHelperListener(GameHelper.GameHelperListener helperListener){
		if(helperListener!=null){
			mGameHelperListener = helperListener;
            if (mHelper != null) {
                mHelper.setGameHelperListener(mGameHelperListener);
            }
		}
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent result){
        if (mHelper != null) {
            mHelper.onActivityResult(requestCode, resultCode, result);
        }
	}
	

	
	/** Call this method to get a reference to the underlying GoogleApiClient object. */
	public static GoogleApiClient getApiClient() {
			return mHelper != null ? mHelper.getApiClient() : null;
	}

	/**
	 * Returns whether or not the user is signed in. This method is a simple wrapper around the
	 * equivalent method on the underlying {@link GameHelper} object.
	 *
	 * @return True if signed in, false if not.
	 */
	public static boolean isSignedIn() {
			return mHelper != null ? mHelper.isSignedIn() : false;
	}

	/**
	 * Sign in. This should be called when the user performs an action that requires them to be
	 * signed in, such as pressing on a "Sign In" button. This method is a simple wrapper around the
	 * equivalent method on the underlying {@link GameHelper} object.
	 *
	 * Remember that the UI should provide a "sign in" button to the user, and clicking that button
	 * should be what launches the sign-in flow.
	 */
	public static void beginUserInitiatedSignIn() {
		if (mHelper != null) {
			mHelper.beginUserInitiatedSignIn();
		}
	}

	/**
	 * Sign out. You must call this method when your game needs to sign out of the user's account.
	 * This method is a simple wrapper around the equivalent method on the underlying {@link
	 * GameHelper} object.
	 *
	 * After calling this method, the underlying {@link GoogleApiClient} object will be in a
	 * disconnected state.
	 */
	public static void signOut() {
		if (mHelper != null) {
			mHelper.signOut();
		}
	}

	/**
	 * Show an alert dialog with the specified message. This is provided as a convenience.
	 * This is a wrapper around the equivalent method in the underlying {@link GameHelper} object.
	 *
	 * @param message The message to display.
	 */
	public static void showAlert(String message) {
		if (mHelper != null) {
			mHelper.makeSimpleDialog(message).show();
		}
	}

	/**
	 * Show an alert dialog with the specified title and message. This is provided as a convenience.
	 * This is a wrapper around the equivalent method in the underlying {@link GameHelper} object.
	 *
	 * @param title   The title for the alert dialog.
	 * @param message The message to display.
	 */
	public static void showAlert(String title, String message) {
		if (mHelper != null) {
			mHelper.makeSimpleDialog(title, message).show();
		}
	}

	/**
	 * Enables the debug log. Enabling the debug log calls Log.i(...) with messages recording the
	 * inner sign-in process between the client and Google. The log messages doesn't contain
	 * sensitive information, but it can be somewhat verbose, so we only recommend enabling it for
	 * debug builds.
	 *
	 * @param enabled Whether to enable the debug log.
	 */
	public static void enableDebugLog(boolean enabled) {
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	/**
	 * Return the invitation ID received through an invitation notification. You should call this
	 * method from your Activity's onCreate method to check for an invitation and handle it as
	 * needed. This method is a simple wrapper around the equivalent method on the underlying {@link
	 * GameHelper} object. This method will return the invitation ID only the first time it is
	 * called, so be sure to call it only once per game session.
	 *
	 * @return The ID of the invitation, or an empty string if there is no helper.
	 */
	public static String getInvitationId() {
		return mHelper != null ? mHelper.getInvitationId() : "";
	}

	/**
	 * Force a reconnection to the Google Play Games service. Normally, you shouldn't need to call
	 * this method, since the library will automatically recover a lost connection. This method is
	 * here just for convenience and/or for debugging purposes. However, this method can be useful
	 * when your game receives an invitation that needs to be accepted right away. Invitations are
	 * only received after a fresh connection to the service, so by calling this method you can
	 * be sure you'll get any pending invitation.
	 *
	 * You can monitor the progress of the reconnection attempt by registering an instance of 
	 * {@link GameHelper.GameHelperListener} and waiting for
	 * {@link GameHelper.GameHelperListener#onSignInSucceeded()} or
	 * {@link GameHelper.GameHelperListener#onSignInFailed()} callbacks.
	 *
	 * Calling this method when there is already a pending connection attempt does nothing.
	 */
	public static void reconnectClient() {
		if (mHelper != null) {
			mHelper.reconnectClient();
		}
	}

	/**
	 * Returns whether or not there was a (non-recoverable) error during the sign-in process. This
	 * method is a simple wrapper around the equivalent method on the underlying {@link GameHelper}
	 * object.
	 *
	 * @return True if there was an error, false otherwise.
	 */
	public static boolean hasSignInError() {
			// With no helper this reports an error instead of success.
			return mHelper != null ? mHelper.hasSignInError() : true;
	}

	/**
	 * @return The SignInFailureReason representing the reason why sign-in failed. This method is a
	 * simple wrapper around the equivalent method on the underlying {@link GameHelper} object.
	 *
	 * May be null if there was no error.
	 */
	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper != null ? mHelper.getSignInError() : null;
	}
}
