/*
 * Reports Google Play support as absent: exitsGooglePlay returns false unconditionally.
 */
package com.teltetec.sdk.util;

/**
 * 判断是否支持GooglePlay的工具类
 *
 */
public class MarketUtil {
	
	public static boolean exitsGooglePlay(){
		
		return false ;
	}
}
