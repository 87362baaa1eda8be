/*
 * Pre-fetches exit promotion banners. For each game item it picks the landscape or portrait banner
 * URL by the current orientation and skips URLs already cached in the private files directory. It
 * downloads the rest through HttpsHandler and stores them with ImageCacheUtil.saveImageCacheFile.
 * Downloads run inline on whichever thread runs the task.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

import com.teltetec.sdk.http.HttpsHandler;
import com.teltetec.sdk.vo.GameInfoItemVo;

public class LoadingExitAdImageTask implements Runnable{

	private GameInfoItemVo[] mGameInfoItemList ;
	private Context mContext;
	
	public LoadingExitAdImageTask( Context context , GameInfoItemVo[] gameInfoItemList ){
		mContext = context ;
		mGameInfoItemList = gameInfoItemList ;
	}
	
	
	@Override
	public void run() {
		
		// Read once, so rotating during the run does not change which banner set is fetched.
		int orientation = mContext.getResources().getConfiguration().orientation;
		
		if(mGameInfoItemList != null && mGameInfoItemList.length > 0){
			for (GameInfoItemVo tmpItem : mGameInfoItemList) {
				String infoUrl = (orientation == Configuration.ORIENTATION_LANDSCAPE)
						? tmpItem.gethBannerUrl()
						: tmpItem.getvBannerUrl();
				boolean exists = ImageCacheUtil.existsCacheFile(mContext,infoUrl );
				if(!exists){
					HttpsHandler httpsHandler = HttpsHandler.getInstance();
					byte[] iconData = null;
					try{
						iconData = httpsHandler.getDirectData(infoUrl,null );
					} catch (IllegalArgumentException e) {
						LogUtil.e(e.getMessage());
					}
					// The null-URL check is needed because existsCacheFile returns false for null,
					// so items with no banner URL reach this point.
					if(iconData != null && infoUrl != null){
						ImageCacheUtil.saveImageCacheFile(mContext,infoUrl , iconData);
					}
					
				}
			}
		}
		
	}

}
