/*
 * Decodes images from assets or byte arrays into Bitmaps with a chosen density, and compresses a
 * Bitmap back to PNG bytes. Each decoder catches every exception, prints it and returns null, so
 * callers must null-check the result.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {
	/**
	 * 读取Assets中的图片为流对象
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap getAssetsBitmap( Context context , String fileName ){
		Bitmap bitmap = null;
		InputStream is = null;
		try{
			is = context.getAssets().open(fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The decoded bitmap carries DENSITY_HIGH as its density, so drawing scales it against
			// the screen density.
			opts.inDensity = DisplayMetrics.DENSITY_HIGH ;
			
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			
			is.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap ;
	}
	
	
	
	/**
	 * 读取流对象为图片
	 * @param context
	 * @param fileInputStream
	 * @return
	 */
	public static Bitmap decodeStreamBitmap( Context context , byte[] fileInputStream ){
		Bitmap bitmap = null;
		try{
			// Screen scale factor, for example 2.0 on a 320 dpi screen.
			float density = context.getResources().getDisplayMetrics().density;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDensity = DisplayMetrics.DENSITY_DEFAULT ;
			
			bitmap = BitmapFactory.decodeByteArray(fileInputStream, 0, fileInputStream.length);
			// Divides the decoded bitmap's density by the screen scale, truncating. For example, a
			// bitmap at 320 on a 2.0 screen gets 160, so it draws at twice its pixel size. If
			// decoding fails, bitmap is null and the resulting exception is caught, giving null.
			int reDensity = (int) (bitmap.getDensity() / density);
			bitmap.setDensity(reDensity);
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap ;
	}
	
	
	
	/**
	 * 读取流对象为图片
	 * @param context
	 * @param fileInputStream
	 * @return
	 */
	public static Bitmap decodeStreamBitmapExitAd( Context context , byte[] fileInputStream ){
		Bitmap bitmap = null;
		try{
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			int densityDpi ;
			//开启横屏模式时
			if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				int swapSize = screenWidth ;
				screenWidth = screenHeight ;
				screenHeight = swapSize ;
			}
			
			
			// Smaller screens get a higher declared density, which draws the image smaller. A
			// 480x800 screen fails the first two tests (480 is not under 480) and passes the
			// third, giving DENSITY_DEFAULT. 600x1024 and larger gets DENSITY_LOW, and mixed sizes
			// such as 700x900 fall to the last branch.
			if(screenWidth < 320 && screenHeight < 480){
         		densityDpi = DisplayMetrics.DENSITY_XXHIGH ;
         	}else if(screenWidth < 480 && screenHeight < 800){
         		densityDpi = DisplayMetrics.DENSITY_XHIGH ;
         	}else if(screenWidth < 600 && screenHeight < 1024){
         		densityDpi = DisplayMetrics.DENSITY_DEFAULT ;
         	}else if(screenWidth >= 600 && screenHeight >= 1024){
         		densityDpi = DisplayMetrics.DENSITY_LOW ;
         	}else{
        		densityDpi = DisplayMetrics.DENSITY_DEFAULT ;
        	}
			
			
			
			
			bitmap = BitmapFactory.decodeByteArray(fileInputStream, 0, fileInputStream.length, opts);
			//按屏幕尺寸设置Bitmap的密度
			bitmap.setDensity(densityDpi);
				
		}catch(Exception e){
			e.printStackTrace();
		}
		return bitmap ;
	}
	
	
	/**
	 * bitmap转为bytes
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToBytes( Bitmap bitmap ){
		byte[] datas = null;
		// A null bitmap gives null rather than an empty array.
		if (bitmap == null) {
			return null;
		}
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the output.
		bitmap.compress(CompressFormat.PNG, 100, os);
		datas = os.toByteArray();
		return datas ;
	}
	
	
	
	

}
