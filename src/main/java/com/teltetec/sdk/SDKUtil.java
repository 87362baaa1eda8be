/*
 * Static entry points that the game activity calls from its lifecycle and its UI. onCreate and
 * onResume store a PromoteDialogHandler for sendShowPromoteDialogMessage. onCreate also starts a
 * thread running LoadingExitAdImageTask with the cached exit-ad data, and getExitAdItem later
 * takes a banner from the image cache to build the promote dialog's item. onResume cancels the
 * push alarm, and onPause and onDestroy set it again. The store, share and banner methods each
 * start an activity or add a view on the activity they are given.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.FrameLayout;

import com.teltetec.sdk.bean.GameInfoItem;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.BitmapUtil;
import com.teltetec.sdk.util.ExitAdDataCacheUtil;
import com.teltetec.sdk.util.ImageCacheUtil;
import com.teltetec.sdk.util.LoadingExitAdImageTask;
import com.teltetec.sdk.util.LogUtil;
import com.teltetec.sdk.util.SharedPreferencesUtil;
import com.teltetec.sdk.vo.GameInfoItemVo;

/**
 * The SDK's entry points for the game activity: lifecycle, exit/promote dialog, store pages,
 * share, banner container and the push reminder.
 */
public class SDKUtil {
	/**
	 * Replaced on each onCreate and onResume; while it is still null, the show message is dropped.
	 */
	private static PromoteDialogHandler mHandler;

	public static void onCreate(Activity activity) {
		mHandler = PromoteDialogHandler.getInstance(activity);
		// 后台下载退出推广的横幅图片
		new Thread(new LoadingExitAdImageTask(activity, ExitAdDataCacheUtil.getExitAdData(activity))).start();
	}

	public static void onResume(Activity activity) {
		mHandler = PromoteDialogHandler.getInstance(activity);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// getPushIntent builds the same service intent, action and request code 0 as setPushAlarm,
		// so this cancel removes the repeating alarm set on pause.
		alarmManager.cancel(getPushIntent(activity));
	}

	public static void onPause(Activity activity) {
		setPushAlarm(activity);
	}

	public static void onDestroy(Activity activity) {
		setPushAlarm(activity);
	}

	/**
	 * 玩家离开游戏后, 每隔PushTimeCycle小时启动GameService推送消息
	 */
	private static void setPushAlarm(Context context) {
		// PushTimeCycle is in hours: 24 gives 24 * 3600000 = 86,400,000 ms. The long literal makes
		// the multiplication long, so cycles above about 596 hours do not overflow int.
		long cycle = SharedPreferencesUtil.getPushTimeCycle(context) * 3600000L;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// First fires one full cycle from now, then repeats every cycle, waking the device. An
		// alarm set with an equal PendingIntent replaces the earlier one, so onPause followed by
		// onDestroy leaves a single alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + cycle, cycle,
				getPushIntent(context));
	}

	private static PendingIntent getPushIntent(Context context) {
		Intent intent = new Intent(context, GameService.class);
		// The action includes the package name, so each app using the SDK has its own intent;
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent.
		intent.setAction(context.getPackageName() + ".action.PUSH");
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void sendShowPromoteDialogMessage() {
		if (mHandler != null) {
			// Only sends the message; PromoteDialogHandler decides how to act on it.
			mHandler.sendEmptyMessage(PromoteDialogHandler.SHOW_DIALOG_MESSAGE_CODE);
		}
	}

	public static void showPromoteDialog(Activity activity) {
		// The item is null when no cached banner decodes, and PromoteDialog receives it as it is.
		new PromoteDialog(activity, getExitAdItem(activity)).show();
	}

	/**
	 * 按展示次数轮流取下一个横幅已缓存的退出推广游戏; 没有则返回null
	 */
	private static GameInfoItem getExitAdItem(Activity activity) {
		GameInfoItemVo[] items = ExitAdDataCacheUtil.getExitAdData(activity);
		if (items == null || items.length == 0) {
			return null;
		}
		// The landscape banner URL is used in landscape, and the portrait one otherwise.
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int count = ExitAdDataCacheUtil.getCountId(activity);
		for (int i = 0; i < items.length; i++) {
			// Rotation example: with 3 items and a saved count of 2, the indexes tried are 2, 0,
			// 1, and the first whose banner decodes is used.
			int index = (count + i) % items.length;
			GameInfoItemVo item = items[index];
			byte[] data = ImageCacheUtil.getImageDataFromCacheFile(activity,
					landscape ? item.gethBannerUrl() : item.getvBannerUrl());
			Bitmap banner = data == null ? null : BitmapUtil.decodeStreamBitmapExitAd(activity, data);
			if (banner != null) {
				// Saves index + 1 as the next start; the modulo above wraps it, so a saved 3 with
				// 3 items starts at 0.
				ExitAdDataCacheUtil.saveCountId(activity, index + 1);
				return new GameInfoItem(new BitmapDrawable(activity.getResources(), banner),
						item.getPackageName(), item.getGooglePlayUrl(), item.getNoGooglePlayUrl());
			}
		}
		// Reached when no item has a cached banner that decodes for this orientation.
		return null;
	}

	public static boolean checkApplication(Context context, String packageName) {
		return AppUtil.checkPackage(context, packageName);
	}

	/**
	 * Uses the market scheme; if no app handles it, startActivity throws
	 * ActivityNotFoundException.
	 */
	public static void rateMe(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	/**
	 * 打开商店中发行商的全部游戏; 没有商店时抛出ActivityNotFoundException
	 */
	public static void moreGame(Activity activity) {
		// Takes the second dot-separated part of the package name, so com.example.game gives
		// example; a package name with no dot throws ArrayIndexOutOfBoundsException.
		String publisher = activity.getPackageName().split("\\.")[1];
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + publisher)));
	}

	public static void shareMe(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The app label is both the subject and the start of the shared text.
		String appName = AppUtil.getAppName(activity).toString();
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		// The chooser lets the player pick where to share; its title is the fixed word Share.
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * 在游戏画面上添加横幅容器 (不接入广告平台)
	 */
	public static void addBanner(Activity activity, FrameLayout.LayoutParams layoutParams) {
		LogUtil.i("addBanner");
		// Adds an empty FrameLayout over the content with the caller's layout parameters; nothing
		// is put inside it here.
		activity.addContentView(new FrameLayout(activity), layoutParams);
	}
}
