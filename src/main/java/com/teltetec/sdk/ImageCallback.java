package com.teltetec.sdk;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives the result of AsyncImageLoader.loadDrawable. One method is called per load.
 */
public interface ImageCallback {
	void imageLoaded(BitmapDrawable bitmap, String imageUrl);
	void imageLoadFailed(String errorMessage);
}
