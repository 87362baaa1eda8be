/*
 * Posts a single status-bar notification carrying the given message, titled with the app's name,
 * that opens LoadingActivity when tapped. The app's launcher icon is looked up through
 * PackageManager and set on the notification after the builder runs. A null message does nothing,
 * and any failure, including a failed icon lookup, is logged rather than thrown.
 */
package com.teltetec.sdk.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calterix.CleopatraTreasures.LoadingActivity;
import com.teltetec.sdk.util.AppUtil;
import com.teltetec.sdk.util.LogUtil;

public class NotifierMessageManager {  
      
	/**
	 * Used as both the notification id and the PendingIntent request code, so each new call
	 * replaces the previous notification instead of adding a second one.
	 */
	private final static int NOTIFICATION_ID = 999;
	
	public static void showNotification(Context context, String message){
		if(message!=null){
			try{
				
				int  iconId = 0;
				
				try{
					PackageManager pm = context.getPackageManager();  
		            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
		            iconId = appinfo.icon;
				} catch (Exception e) {
					LogUtil.e(e.getMessage());
				}
				
				NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	            Intent notificationIntent = new Intent(context, LoadingActivity.class);
	            String appName = AppUtil.getAppName(context).toString();
	            // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with this request code and
	            // updates it with the new intent.
	            PendingIntent mContentPendingIntent = PendingIntent.getActivity(context,
	            		NOTIFICATION_ID,
	                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            Notification mNotification = new Notification.Builder(context)
	            		.setContentTitle(appName)
	            		.setContentText(message)
	            		.setContentIntent(mContentPendingIntent)
	            		.build();
	            if (iconId != 0) {
				    mNotification.icon = iconId;
				}
	            mNotification.defaults = Notification.DEFAULT_LIGHTS;
	            // OR-ed in so the flags set by the builder are kept; auto-cancel removes the
	            // notification once it is tapped.
	            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
	            mNotification.tickerText = message;
	            mNotification.contentIntent = mContentPendingIntent;
	            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
			}catch(Exception e){
				LogUtil.i(e.getMessage());
			}
		}
	}
}
