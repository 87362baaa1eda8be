package com.teltetec.sdk;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives the result of AsyncImageLoader.loadDrawable. Normally one method is called per load,
 * but neither is called when the server returns an empty body.
 */
public interface ImageCallback {
	void imageLoaded(BitmapDrawable bitmap, String imageUrl);
	void imageLoadFailed(String errorMessage);
}
