/*
 * Links native game code with Java services. The native methods call back into native code, while
 * the static call methods forward requests to GameHelperApi, SDKUtil and LoopFullAd. Constructing
 * an instance stores it in the static sdkUtils, and the share, rate and more-games calls reach the
 * activity through it. finish calls exitApp and clears both references, after which those calls
 * return without acting. Share and rate hop to the UI thread through stored Runnables, while
 * more-games runs on the caller's thread.
 */
package com.calterix;

import android.app.Activity;

import com.calterix.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.topgame.sdk.ad.LoopFullAd;

public class JNIUtil {

	public static native void exitApp();

	public static native void paySucc(String orderId);

	public static native void signSucc();

	public static native void signOutSucc();

	public static native void coinsReward(int coins);

	public static native void coinsRewardByTapjoy(int coins);

	public static boolean jniCall = false;
	Activity mActivity;
	/**
	 * Holds the most recently constructed instance; the four-argument constructor sets it and
	 * finish clears it.
	 */
	private static JNIUtil sdkUtils = null;
	private static final String TAG = "JNIUtil";

	
	public JNIUtil(Activity activity) {
		this(activity, true, true);
	}
	
	public JNIUtil(Activity activity, boolean isTopgameShow) {
		this(activity, true,isTopgameShow);
	}

	public JNIUtil(Activity activity,boolean isEndList,boolean isTopgameShow){
		this(activity,true,isTopgameShow,true);
	}
	
	/**
	 * Every other constructor ends here. The flags are not read: only the activity is kept, and
	 * this instance becomes the one the static calls reach.
	 */
	public JNIUtil(Activity activity, boolean useAdmob, boolean isEndList,boolean isTopgameShow) {
		sdkUtils = this;
		mActivity = activity;
	}
	
	public void setBannerPos(int x, int y){
		
	}
	
	public void hideBanner(){

	}
	
	public void finish(){
		exitApp();
		mActivity = null;
		sdkUtils = null;
	}
	
	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
	public void onStop(){
	
	}
	
	public void onDestroy(){
	}
	
	public boolean onBackPressed(){
		return true;
	}
	
	public void googleConnet() {
	}

	public int showInterstitial(){
		// Passes a null level; the one-argument form returns -1 for any level.
		return showInterstitial(null); 
	}


	public  int showInterstitial(String levelUri) {
        return -1;
	}

	public static boolean isExistsInterstitial(String levelUri) {
        return false;
    }

	/**
	 * Shows the looping interstitial and returns -1 whatever the ad does.
	 */
	public static int callShowInterstitial(String levelUri) {
        LoopFullAd.showLoopInterstitialAd();
        return -1;
    }

	public static void callShare() {
    	if(sdkUtils==null){
    		return;
    	}
    	sdkUtils.mActivity.runOnUiThread(mcallShareRunnable);
	}
	private static Runnable mCallOnBackRunnable = new Runnable() {
		@Override
		public void run() {
			sdkUtils.mActivity.onBackPressed();
		}
	};
	private static Runnable mcallShareRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked again on the UI thread because finish can clear sdkUtils after callShare has
			// posted this Runnable.
			if(sdkUtils!=null){
				SDKUtil.shareMe(sdkUtils.mActivity);
			}
		}
	};
	private static Runnable mcallViewInMarketRunnable = new Runnable() {
		@Override
		public void run() {
			if(sdkUtils!=null){
				SDKUtil.rateMe(sdkUtils.mActivity);
			}
		}
	};

	public static void callVideoPlay(){

	}
    public static boolean callIsVideoReady(){
        return false;
    }

	/**
	 * rankId is ignored. GameHelperApi drops any score not above the last one it accepted, so 50
	 * arriving after 80 is not sent.
	 */
	public static void callSubmitRankInfo(String rankId,int score){
		GameHelperApi.submitLeaderboardDefaultByInt(score);
	}

	public static void callRank() {
		GameHelperApi.showLeaderboardById();
	}
	
	public static void callSignin(){
		GameHelperApi.beginUserInitiatedSignIn();
	}
	
	public static void callSignOut(){
		GameHelperApi.signOut();
	}
	public static void callAchievementsUnlock(String code) {
	}
	public static void callToAchievements() {
	}

	public static void callToRate() {
	}
	
	public static void callViewInMarket() {
		if(sdkUtils==null){
			return;
		}
		sdkUtils.mActivity.runOnUiThread(mcallViewInMarketRunnable);
	}
	
	public static void callOferrwallPlay() {
	}
	
	/**
	 * Same null guard as callShare, but no UI-thread hop.
	 */
	public static void callToMore() {
		if(sdkUtils==null){
			return;
		}
		SDKUtil.moreGame(sdkUtils.mActivity);
	}

	public static void callLaunchPurchaseFlow(String price){

	}
	
	private void switchQuitView(){
		 
	}
	
	public static void showBanner() {
		
	}
	
	
	private void setReminder() {
		
	}
	
	public void cancelInterstitial(){
		
	}
	
	public void showMoreApps() {
		
	}
	
	/**
	 * Returns null once finish has run.
	 */
	public Activity getMainActivity() {
		return mActivity;
	}

	public static boolean isNativeAdsAvailable(){
		return false;
	}
	public static void showNativeAd(final int yPosition){

	}
	public static void showNativeAdByUp(){

	}
	public static void hiddenNativeAd(){

	}
	
	public static boolean showNativeByInterstitial(String onePageUri) {
		
		return false;
	}
	
	public static boolean showNativeByInterstitialNew(String onePageUri) {
		
		return false;
	}
	
	
	private void selectAdInterstial(){
		
	}
	private void selectAnotherAdInterstial(){
		
	}
	
	public void showLaunchAd(){
	}
	
	public static String getApplicationName(Activity context) {
        return null;
    }

	public void newAdmobBanner(final Activity context) {
		
	
	}


	public static void showIcon(){
		
	}
	
	public static void hiddenBanner(){
		
	}
	public void initLuanchPushTime(){
		
	}
	public void initInterstitialCall(){
	}
	
	/**
	 * Asks SDKUtil to show its promote dialog and returns true in every case.
	 */
	public static boolean callOnBackPressed() {
		SDKUtil.sendShowPromoteDialogMessage();
		return true;
	}
	
	public void switchQuitViewInUIThread(){
	}
	
	public void resetAllState(Activity activity,boolean useAdmob, boolean isEndList) {
	}
}
