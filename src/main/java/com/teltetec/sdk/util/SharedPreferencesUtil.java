/*
 * Stores three push-related values, each in its own private SharedPreferences file: a push
 * interval, a push message index and a timestamp. Every write uses commit, so the value is stored
 * when the method returns. Every read falls back to a default when nothing has been saved.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	/**
	 * 存储间隔推送消息时间
	 */
	private static final String PUSH_TIME_DB = "push_time_db";
	private static final String PUSH_TIME_KEY = "push_time";
	public static final void savePushTimeCycle( Context context , int pushCycle ){
		SharedPreferences sp = context.getSharedPreferences(PUSH_TIME_DB, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt( PUSH_TIME_KEY , pushCycle);
		editor.commit();
	}
	
	/**
	 * 获取消息间隔时间长度
	 * @param context
	 */
	public static final int getPushTimeCycle( Context context ){
		SharedPreferences sp = context.getSharedPreferences(PUSH_TIME_DB, 
				Context.MODE_PRIVATE);
		// Defaults to 48 when no cycle has been saved; the unit depends on how callers use it.
		int pushTime = sp.getInt(PUSH_TIME_KEY, 48 );
		return pushTime ;
	}
	
	
	
	/**
	 * 存储推送消息的索引信息
	 */
	private static final String PUSH_MESSAGE_DB = "push_message_db";
	private static final String PUSH_MESSAGE_INDEX_KEY = "push_message_index";
	
	public static final void savePushMessageIndex( Context context , int index ){
		SharedPreferences sp = context.getSharedPreferences(PUSH_MESSAGE_DB, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(PUSH_MESSAGE_INDEX_KEY, index );
		editor.commit();
	}
	
	public static final int getPushMessageIndex( Context context ){
		SharedPreferences sp = context.getSharedPreferences(PUSH_MESSAGE_DB, 
				Context.MODE_PRIVATE);
		// 0 before any index has been saved.
		int index = sp.getInt(PUSH_MESSAGE_INDEX_KEY, 0);
		return index ;
	}
	
	
	/**
	 * 本地保存最后一次打开游戏对应的时间戳
	 */
	private static final String LAST_OPEN_APP_DB = "last_open_app_db";
	private static final String TIME_STAMP_KEY = "time_stamp";
	
	public static final void saveLastPushGameTimeStamp( Context context ){
		SharedPreferences sp = context.getSharedPreferences(LAST_OPEN_APP_DB, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stores wall-clock milliseconds since the epoch, so changing the device clock shifts
		// later comparisons against this value.
		long time_stamp = System.currentTimeMillis();
		editor.putLong(TIME_STAMP_KEY,time_stamp);
		editor.commit();
	}
	
	
	public final static long getLastPushTimeStamp(Context context){
		SharedPreferences sp = context.getSharedPreferences(LAST_OPEN_APP_DB, 
				Context.MODE_PRIVATE);
		// 0 means never saved, which an elapsed-time check against the current time sees as a very
		// long gap.
		long time_stamp = sp.getLong(TIME_STAMP_KEY,0);//默认为1970-01-01 00:00:00
		return time_stamp ;
	}
}
