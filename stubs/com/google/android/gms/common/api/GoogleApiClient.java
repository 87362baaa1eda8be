/*
 * Stand-in for Google Play services (sign-in and game server, not rebuilt here). Connecting signs
 * in the device's Google account (an account of type com.google in AccountManager), and fails with
 * SIGN_IN_REQUIRED when the device has none.
 */
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			mClient = new GoogleApiClient(context, callbacks, listener);
		}

		public Builder addApi(Object api) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mListener;
	private boolean mConnected;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
		mContext = context;
		mCallbacks = callbacks;
		mListener = listener;
	}

	/**
	 * Calls back before returning; the real client connects asynchronously and reports the result
	 * later.
	 */
	public void connect() {
		mConnected = AccountManager.get(mContext).getAccountsByType("com.google").length > 0;
		if (mConnected) {
			mCallbacks.onConnected(null);
		} else {
			mListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
