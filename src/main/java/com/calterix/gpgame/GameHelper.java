/*
 * Keeps one GoogleApiClient for an activity. setup builds the client, adding the Games API when
 * the CLIENT_GAMES bit is set, and registers this object for both the connected and the failed
 * callbacks. The activity's onStart and onStop decide whether to reconnect: before any successful
 * sign-in, onStart connects while the count of automatic failures is below the maximum; after one,
 * it connects only if onStop found the client connected. onConnected and onConnectionFailed record
 * the outcome in shared fields and pass it to the listener. setup must run before onStart, sign-in
 * or sign-out, since those use the client without a null check.
 */
package com.calterix.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.teltetec.sdk.util.LogUtil;

/**
 * Keeps one GoogleApiClient for the activity and tells a GameHelperListener whether sign-in
 * succeeded or failed.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Bit tested in setup against the clientsToUse mask: a mask of 1 adds the Games API, and a
	 * mask of 0 builds a client with no API.
	 */
	public static final int CLIENT_GAMES = 1;
	/**
	 * Result code a Play Games screen returns when the player signed out inside it.
	 */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
	/**
	 * With the default of 3, onStart still connects after two failed automatic attempts and stops
	 * trying after the third.
	 */
	private static final int DEFAULT_MAX_SIGN_IN_ATTEMPTS = 3;

	/**
	 * Both callbacks run from onConnected and onConnectionFailed, and are skipped while no
	 * listener is set.
	 */
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Holds the ConnectionResult error code of the latest failed connection; onConnectionFailed
	 * creates a new one for each failure.
	 */
	public static class SignInFailureReason {
		private final int mServiceErrorCode;

		public SignInFailureReason(int serviceErrorCode) {
			mServiceErrorCode = serviceErrorCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode + ")";
		}
	}

	/**
	 * Replaced on each onStart, so dialogs are built on the activity passed in most recently.
	 */
	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	/**
	 * onStart connects by itself only while automatic attempts are left; each failed automatic
	 * attempt uses one up.
	 */
	private int mMaxAutoSignInAttempts = DEFAULT_MAX_SIGN_IN_ATTEMPTS;
	/**
	 * Counts failures only while mUserInitiatedSignIn is false; nothing here resets it.
	 */
	private int mAutoSignInFailures = 0;
	/**
	 * Once the player has signed in, onStart connects again only if the player was signed in at
	 * onStop and has not signed out since.
	 */
	private boolean mSignedInBefore = false;
	/**
	 * Set by onStop to whether the client was connected at that moment; onStart reads it only once
	 * mSignedInBefore is true.
	 */
	private boolean mConnectOnStart = false;
	/**
	 * True from beginUserInitiatedSignIn until the next connect from onStart, so failures in
	 * between do not use up automatic attempts.
	 */
	private boolean mUserInitiatedSignIn = false;
	/**
	 * Null until a failure; set back to null by a user sign-in attempt or a successful connection.
	 */
	private SignInFailureReason mSignInFailureReason;
	private boolean mDebugLog = false;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void setMaxAutoSignInAttempts(int max) {
		mMaxAutoSignInAttempts = max;
	}

	/**
	 * Must be called before any method that uses mGoogleApiClient; calling it again replaces the
	 * client.
	 */
	public void setup(GameHelperListener listener) {
		mListener = listener;
		// Passing this twice registers the helper as both the ConnectionCallbacks and the
		// OnConnectionFailedListener.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	public void setGameHelperListener(GameHelperListener listener) {
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		// Example: never signed in, with two automatic failures and a maximum of 3, gives 2 < 3,
		// so it connects. After a sign-in, it connects only if onStop saw the client connected.
		if (mSignedInBefore ? mConnectOnStart : mAutoSignInFailures < mMaxAutoSignInAttempts) {
			debugLog("onStart: connecting");
			// Marks this attempt as automatic, so a failure increments mAutoSignInFailures.
			mUserInitiatedSignIn = false;
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		// Recorded before disconnecting, so onStart can restore a sign-in that was live when the
		// activity stopped; a client that was not connected is left alone, and onStart will not
		// reconnect it.
		mConnectOnStart = isSignedIn();
		if (mConnectOnStart) {
			mGoogleApiClient.disconnect();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		debugLog("onActivityResult: req=" + requestCode + ", resp=" + responseCode);
		// Only the response code is checked, whatever the request code; after the disconnect
		// isSignedIn is false, so the next onStop records no reconnect.
		if (responseCode == RESULT_RECONNECT_REQUIRED) {
			signOut();
		}
	}

	public boolean isSignedIn() {
		// False before setup, and also while the client is disconnected or still connecting.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		// Set before connect, so a failure from this attempt does not count as an automatic one.
		mUserInitiatedSignIn = true;
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		debugLog("signOut");
		// The next onStop sees the client disconnected and so clears mConnectOnStart, which keeps
		// onStart from reconnecting.
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient() {
		// Does nothing unless already connected, so it never starts a first sign-in.
		if (isSignedIn()) {
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// From now on onStart follows mConnectOnStart instead of the remaining automatic attempts.
		mSignedInBefore = true;
		mSignInFailureReason = null;
		if (mListener != null) {
			mListener.onSignInSucceeded();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		// Failures of user-initiated attempts leave the automatic count unchanged.
		if (!mUserInitiatedSignIn) {
			mAutoSignInFailures++;
		}
		mSignInFailureReason = new SignInFailureReason(result.getErrorCode());
		if (mListener != null) {
			mListener.onSignInFailed();
		}
	}

	/**
	 * True after a failed connection, until the next user sign-in attempt or successful
	 * connection.
	 */
	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	/**
	 * The games client here receives no multiplayer invitations, so there is never an ID.
	 */
	public String getInvitationId() {
		return null;
	}

	/**
	 * Both overloads build on mActivity, so they use the activity from the latest onStart, or from
	 * the constructor before any onStart; the OK button only dismisses.
	 */
	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	/**
	 * Messages are dropped unless enableDebugLog(true) was called.
	 */
	private void debugLog(String message) {
		if (mDebugLog) {
			LogUtil.d("GameHelper: " + message);
		}
	}
}
