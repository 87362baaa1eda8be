/*
 * Fills the SharedPreferences image cache with the recommended apps' icons. Each icon URL is
 * looked up with ImageCacheUtil.getImageData and, when absent, downloaded through HttpsHandler and
 * stored with saveImage.
 */
package com.teltetec.sdk.util;

import android.content.Context;

import com.teltetec.sdk.http.HttpsHandler;
import com.teltetec.sdk.vo.AppItemVo;
import com.teltetec.sdk.vo.RecommendDataVo;

public class LoadingPromoteImageTask implements Runnable {
	
	private RecommendDataVo mRecommendList ;
	private Context mContext;
	
	public LoadingPromoteImageTask( Context context , RecommendDataVo recommendData ){
		mContext = context ;
		mRecommendList = recommendData ;
	}
	
	
	@Override
	public void run() {
		if(mRecommendList != null 
				&& mRecommendList.getAppList() != null
				&& mRecommendList.getAppList().length > 0){
			AppItemVo[] appLists = mRecommendList.getAppList() ;
			for (AppItemVo tmpItem : appLists) {
				String iconUrl = tmpItem.getIconUrl() ;
				byte[] iconData = ImageCacheUtil.getImageData(mContext, iconUrl);
				if(iconData == null){
					HttpsHandler httpsHandler = HttpsHandler.getInstance();
					iconData = httpsHandler
							.getDirectData(iconUrl,null);
					// If the download gives null, saveImage returns without writing, so the icon
					// is tried again on the next run.
					ImageCacheUtil.saveImage(mContext,iconUrl, iconData);
				}
			}
		}
	}

}
