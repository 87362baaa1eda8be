/*
 * Singleton Handler that, on a message whose what equals SHOW_DIALOG_MESSAGE_CODE, asks SDKUtil to
 * show the promote dialog for the activity most recently passed to getInstance.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PromoteDialogHandler extends Handler {
	public static final int SHOW_DIALOG_MESSAGE_CODE = 1;
	private static PromoteDialogHandler INSTANCE;
	private Activity mActivity;

	public static PromoteDialogHandler getInstance(Activity activity) {
		if (INSTANCE == null) {
			INSTANCE = new PromoteDialogHandler();
		}
		INSTANCE.mActivity = activity;
		return INSTANCE;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SHOW_DIALOG_MESSAGE_CODE) {
			SDKUtil.showPromoteDialog(mActivity);
		}
	}

}
