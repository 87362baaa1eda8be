/*
 * Keeps data for the exit promotion in one private SharedPreferences file: the raw JSON of the
 * game list, which Gson parses into GameInfoItemVo objects on read, and an integer show counter
 * that callers read, store and reset. Every method catches and logs its errors, so a failed read
 * yields null or 0 and a failed write is lost.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.teltetec.sdk.vo.GameInfoItemVo;

/**
 * 退出推广数据缓存
 *
 */
public class ExitAdDataCacheUtil {
	
	/**
	 * 存储退出推广数据缓存的配置
	 */
	private final static String PERSISTENSE_DB = "persistense_exitaddatacache_db";
	/**
	 * Holds the JSON exactly as passed to saveExitAdData; it is parsed only on read.
	 */
	private final static String EXITAD_DATA_KEY = "exitad_data_key";
	private final static String COUNT_SHOWAD_KEY ="count_showad_key";
	
	/**
	 * 保存退出推荐的Vo的JSON格式
	 * @param context
	 * @param exitJsonData
	 */
	public final static void saveExitAdData(Context context , String exitJsonData ){

		try{
			
			// A null argument leaves any earlier saved JSON in place rather than clearing it.
			if(exitJsonData == null)
				return ;
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(EXITAD_DATA_KEY, exitJsonData );
			// commit writes synchronously, so the data is stored when this returns.
			editor.commit();

		}catch (Throwable e) {
			LogUtil.e(e.toString());
		}
	}
	
	/**
	 * 构建退出推荐Vo
	 * @param context
	 * @return
	 */
	public final static GameInfoItemVo[] getExitAdData( Context context ){
		GameInfoItemVo[] gameInfoItemList = null ;
		try {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			String recommendDataStr = sp.getString(EXITAD_DATA_KEY, null);
			Gson gson = new Gson();
			// With nothing saved, Gson turns the null string into null, so the method returns
			// null. Malformed JSON throws, is logged, and also yields null.
			gameInfoItemList = gson.fromJson(recommendDataStr,GameInfoItemVo[].class);
		} catch (Throwable e) {
			LogUtil.e(e.toString());
		}
		return gameInfoItemList ;
	}
	
	/**
	 * 获取展示退出推广次数
	 * @param context
	 * @return
	 */
	public final static int getCountId( Context context ){
		int count = 0 ;
		try{
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			// 0 when no count has been saved.
			count = sp.getInt(COUNT_SHOWAD_KEY , 0);
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
		return count ;
	}
	
	/**
	 * 保存展示退出推广次数
	 * @param context
	 * @param count
	 */
	public final static void saveCountId( Context context , int count ){
		try{
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(COUNT_SHOWAD_KEY, count);
			editor.commit();
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
	}
	
	/**
	 * Same effect as saveCountId(context, 0).
	 */
	public final static void resetCount( Context context ){
		try{
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(COUNT_SHOWAD_KEY, 0);
			editor.commit();
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
	}
}
