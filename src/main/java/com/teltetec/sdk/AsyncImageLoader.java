/*
 * Loads an image into a BitmapDrawable and delivers it only through ImageCallback. It checks the
 * local cache first, and on a miss it fetches the path over HTTPS through HttpsHandler. After a
 * successful download it decodes the bytes, lowers their density by the screen scale, reports the
 * image, and then stores the raw bytes in the cache.
 */
package com.teltetec.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.teltetec.sdk.http.HttpsHandler;
import com.teltetec.sdk.http.HttpsHandlerCallback;
import com.teltetec.sdk.util.ImageCacheUtil;

public class AsyncImageLoader {
	private HttpsHandler mHttpHandler;

	public AsyncImageLoader() {
		mHttpHandler = HttpsHandler.getInstance();
	}

	/**
	 * Always returns null, so the drawable comes only via imageCallback. A decode error on a cache
	 * hit is thrown to the caller, while on the network path it is reported through
	 * imageLoadFailed.
	 */
	public Drawable loadDrawable(final Context context, final String imagePath,
			final ImageCallback imageCallback) throws Exception {

		HttpsHandlerCallback loadingImgCallBack = new HttpsHandlerCallback() {
			public void onProgressUpdate(int progress) {
			}

			public void serverConnectionException(Exception e) {
				imageCallback.imageLoadFailed("Loading image failed:"
						+ e.getMessage());
			}

			public void serverResponseErrorCode(int errorCode) {
				imageCallback.imageLoadFailed("Loading image failed:"
						+ errorCode);
			}

			public void serverResponse(byte[] response) {
				// An empty or missing body is reported as a failure.
				if (response == null || response.length <= 0) {
					imageCallback.imageLoadFailed("Loading image failed:empty response");
					return;
				}

				try {
					float scale = context.getResources()
							.getDisplayMetrics().density;
					Bitmap tmpBitmap = BitmapFactory.decodeByteArray(
							response, 0, response.length);
					// Divides the bitmap density by the display scale and truncates to int. For
					// example, a density of 480 with a scale of 3.0 becomes 160, and 320 with a
					// scale of 1.5 becomes 213.
					final int reDensity = (int) (tmpBitmap.getDensity() / scale);
					tmpBitmap.setDensity(reDensity);
					imageCallback.imageLoaded(
							new BitmapDrawable(tmpBitmap), imagePath);
					// Runs only after a successful decode and callback, so undecodable bytes are
					// not cached.
					ImageCacheUtil.addCacheToSD(imagePath, response);
				} catch (Exception e) {
					e.printStackTrace();
					imageCallback.imageLoadFailed("Decode image failed.");
				}
			}

		};

		byte[] cacheData = ImageCacheUtil
				.getFileDataByNameFromSD(imagePath);

		// A null result means a cache miss and starts the download. Any other array is decoded
		// synchronously on the calling thread.
		if (cacheData == null) {
			mHttpHandler.getData(imagePath, loadingImgCallBack);
		} else {
			float scale = context.getResources().getDisplayMetrics().density;
			Bitmap tmpBitmap = BitmapFactory.decodeByteArray(cacheData, 0,
					cacheData.length);
			final int reDensity = (int) (tmpBitmap.getDensity() / scale);
			tmpBitmap.setDensity(reDensity);
			imageCallback.imageLoaded(new BitmapDrawable(tmpBitmap), imagePath);
		}
		return null;
	}

}
