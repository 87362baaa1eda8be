/*
 * Hosts the Cocos2d-x game and connects it to sign-in, leaderboard, banner and ad services, which
 * are set up in onCreate. Native code sends JSON strings to callJavafromc, which hands any message
 * with a positive msgtype to the one stored instance. ReceiveMessage turns each type into a
 * Handler message so the service calls run on the activity's thread. showL and score carry a
 * leaderboard request and a pending score across sign-in, and onSignInSucceeded resumes them.
 */
package com.calterix.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.calterix.gpgame.GameHelper;
import com.calterix.gpgame.GameHelperApi;
import com.calterix.JNIUtil;
import com.teltetec.sdk.SDKUtil;
import com.teltetec.sdk.util.LogUtil;
import com.topgame.sdk.ad.LoopFullAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainGames extends Cocos2dxActivity implements
		GameHelper.GameHelperListener {

	private static MainGames sContext = null;
	boolean showL = false;
	int score = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKUtil.onCreate(this);
		// callJavafromc reaches the activity only through this field.
		sContext = this;
		AndroidNDKHelper.SetNDKReciever(this);
		new JNIUtil(this);
		initgame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKUtil.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameHelperApi.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameHelperApi.onStop();
	}


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameHelperApi.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Bad JSON, or a missing or non-numeric msgtype, leaves type at 0 and the message is dropped;
	 * {"msgtype":8,"mlevel":"130"} is passed on.
	 */
	public static void callJavafromc(String param) {

		JSONObject jObject = null;
		int type = 0;
		try {
			jObject = new JSONObject(param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//处理消息
		if (jObject != null) {
			try {
				type = jObject.getInt("msgtype");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (type > 0) {
				sContext.ReceiveMessage(jObject);
			}
		}

	}

	private static final int TYPE_BANNER = 3;
	private static final int TYPE_SUBMIT_SCORE = 8;
	/**
	 * Built in a field initializer, so it runs on the looper of the thread creating the activity.
	 * Type 4 has no case here and falls to default.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				SDKUtil.sendShowPromoteDialogMessage();
				break;
			case 2:
				LogUtil.i("Show Init Full");

				break;
			case TYPE_BANNER:

				LogUtil.i("Show Banner");
				break;
			case 5:
				SDKUtil.rateMe(MainGames.this);
				break;
			case 6:
				SDKUtil.moreGame(MainGames.this);
				break;
			case 7:
				showL = false;
				GameHelperApi.showLeaderboardById();
				break;
			case 9:
				LoopFullAd.showLoopInterstitialAd();
				break;
			case TYPE_SUBMIT_SCORE:

				// While signed out the score is kept so onSignInSucceeded can send it later;
				// zeroing it after submission stops a repeat.
				if (GameHelperApi.isSignedIn()) {
					GameHelperApi.submitLeaderboardDefault(score);
					score = 0;
				}
				break;
			case 10:
				GameHelperApi.beginUserInitiatedSignIn();
				break;
			default:
				break;
			}
		}

	};

	private void initgame() {
		// initialize google 
		GameHelperApi.initGameHelper(this, this);
		
		// initGameHelper returns early when Google Play services are missing, but the banner and
		// interstitial are still set up.
		addBannerBottom();
		LoopFullAd.loadingLoopInterstitialAd(MainGames.this);
	}

	public void ReceiveMessage(JSONObject json) {
		try {
		// optString gives the number as text, so 7 becomes "7". A non-numeric value throws, and
		// the outer catch swallows it.
		int msgType = Integer.parseInt(json.optString("msgtype", "0"));
		System.out.println(msgType);
		switch (msgType) {
		case 4:
			handler.sendEmptyMessage(4);
			break;
		case 1:
			handler.sendEmptyMessage(1);
			break;
		case 2:
			handler.sendEmptyMessage(2);
			break;
		case TYPE_BANNER:
			handler.sendEmptyMessage(TYPE_BANNER);
			break;
		case 5:
			handler.sendEmptyMessage(5);
			break;
		case 6:
			handler.sendEmptyMessage(6);
			break;
		case 7:
			// When signed out, the request is remembered and sign-in starts through message 10;
			// onSignInSucceeded then posts 7.
			if (!GameHelperApi.isSignedIn()) {
				showL = true;
				handler.sendEmptyMessage(10);
			} else {
				handler.sendEmptyMessage(7);
			}
			break;
		case 9:
			handler.sendEmptyMessage(9);
			break;
		case TYPE_SUBMIT_SCORE:
			try {
				score = Integer.parseInt(json.optString("mlevel", "0"));
				// Subtracts 30 from the level: mlevel "130" gives 100, while "20" gives -10.
				// onSignInSucceeded will not send -10, and GameHelperApi rejects it as not above
				// its last score.
				score -= 30;
				LogUtil.i(score);
				handler.sendEmptyMessage(TYPE_SUBMIT_SCORE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void addBannerBottom() {
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

		SDKUtil.addBanner(this, mLayoutParams);
	}

	@Override
	public void onSignInFailed() {
		// Drops a pending leaderboard request so a later sign-in does not open the leaderboard.
		showL = false;
	}

	@Override
	public void onSignInSucceeded() {
		// Acts only when sign-in was started by a leaderboard request; a positive pending score is
		// submitted along with it.
		if (showL) {
			handler.sendEmptyMessage(7);
			if (score > 0) {
				handler.sendEmptyMessage(TYPE_SUBMIT_SCORE);
			}
		}
		
	}

	@Override
	public void showDialog(String msg, String okName) {
		super.showDialog(msg, okName);
	}

	@Override
	public void showEditTextDialog(String title, String message, int okid,
			int cancelid, int maxLines, int maxLength) {
		super.showEditTextDialog(title, message, okid, cancelid, maxLines,
				maxLength);
	}

}
