/*
 * Caches image bytes under the MD5 of their URL in three separate stores: files on external
 * storage written by a background thread, files in the app's private files directory, and Base64
 * text of a Java-serialized byte array in a SharedPreferences file. Each store has its own writer
 * and reader pair, and data written to one is not visible through another, so callers must read
 * with the partner of the method they wrote with. Reads return null, and the existence check
 * returns false, on any failure.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class ImageCacheUtil {
	
	/**
	 * Subdirectory of TELTETEC_CACHE_DIR. Both directories are created in turn because mkdir makes
	 * only one level.
	 */
	private static final String IMG_CACHE_DIR = "/sdcard/superapkcache/76811a6bc7bc5ed5/";
	private static final String TELTETEC_CACHE_DIR = "/sdcard/superapkcache/";
	
	
	/**
	 * 向外提供的保存文件到sdcard中的方法
	 * @param httpUrl
	 * @param fileDatas
	 */
	public static void addCacheToSD( final String httpUrl , final byte[] fileDatas ){
		// Null arguments are dropped silently. The write runs on a new thread, so this returns
		// before the file exists and any failure is only printed.
		if(httpUrl != null && fileDatas != null){
			new Thread(){
				public void run(){
					if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
						return ;
					try{
						String fileName = getMd5FileName( httpUrl );
						if(fileName != null && !fileName.equals("")){
							File rootFile = new File(TELTETEC_CACHE_DIR);
							if(!rootFile.exists()){
								rootFile.mkdir();
							}
							File imageRootFile = new File(IMG_CACHE_DIR);
							if(!imageRootFile.exists()){
								imageRootFile.mkdir();
							}
							File file = new File(IMG_CACHE_DIR ,fileName);
							// An existing file is replaced, not appended to.
							if(file.exists()){
								file.delete();
							}
							file.createNewFile();
							FileOutputStream fos = new FileOutputStream(file);
							try{
								fos.write(fileDatas);
							}catch(IOException e){
								// Deleting on a failed write keeps a truncated file from being
								// returned later by getFileDataByNameFromSD.
								file.delete();
								throw e;
							}finally{
								fos.close();
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	/**
	 * 根据URL从SD卡中拿去其中的Image数据
	 * @param httpUrl
	 * @return
	 */
	public static byte[] getFileDataByNameFromSD( String httpUrl ){
		byte[] fileDatas = null ;
		// Returns null without touching the disk when external storage is not mounted.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return null;
		try{
			String fileName = getMd5FileName( httpUrl );
			if(fileName != null && !fileName.equals("")){
				File file = new File(IMG_CACHE_DIR ,fileName);
				if(file.exists()){
					FileInputStream fis = new FileInputStream(file);
					try{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] buffer = new byte[512];
						while(true){
							int readLength = fis.read(buffer);
							// A read of 0 bytes writes nothing and loops again; only -1 ends the
							// loop.
							if(readLength > 0){
								bos.write(buffer, 0, readLength);
							}
							if(readLength == -1)
								break ;
						}
						fileDatas = bos.toByteArray();
						bos.close();
					}finally{
						fis.close();
					}
				}
			}
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
		return fileDatas ;
	}
	
	
	/**
	 * 根据HTTP_URL获取得到对应的MD5File名称
	 * @param httpUrl
	 * @return
	 */
	private static String getMd5FileName( String httpUrl ){
		// A null URL gives a null name, which both external-storage methods treat as nothing to
		// do.
		if(httpUrl != null){
			return MD5Util.getMD5Encoding(httpUrl);
		}
		return null ;
	}
	
	
	/**
	 * 存储推广图片缓存的配置
	 */
	private final static String PERSISTENSE_DB = "persistense_imagecache_db";
	
	
	/**
	 * 根据URL把图片数据保存到Context的文件中
	 * @param context
	 * @param imageUrl
	 * @param imgageData
	 */
	public final static void saveImageCacheFile( Context context , String imageUrl , byte[] imgageData){
		try{
			if(imageUrl == null || imgageData == null)
				return ;
			// The MD5 string is the file name in the private files directory, so the same URL
			// always maps to the same file and a second save overwrites it.
			String imageUrlKey = MD5Util.getMD5Encoding(imageUrl);
			FileOutputStream outStream = context.openFileOutput(imageUrlKey, Context.MODE_PRIVATE);
			try{
				outStream.write(imgageData);
			}catch(IOException e){
				// A partial file would pass existsCacheFile and never be downloaded again.
				context.deleteFile(imageUrlKey);
				throw e;
			}finally{
				outStream.close();
			}
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
	}
	
	/**
	 * 根据URL从Context中获取图片数据是否存在
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	public final static boolean existsCacheFile( Context context , String imageUrl){
		boolean exists = false ;
		try{
			if(imageUrl == null || imageUrl.equals(""))
				return false ;
			String imageUrlKey = MD5Util.getMD5Encoding( imageUrl );
			File baseFileDir = context.getFilesDir();
			File tmpFile = new File(baseFileDir,imageUrlKey);
			// An empty file counts as missing, so a zero-length leftover leads
			// LoadingExitAdImageTask to download it again.
			if(tmpFile.exists() && tmpFile.length() > 0){
				exists = true ;
			}
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
		return exists ;
	}
	
	/**
	 * 根据URL从Context中获取图片数据
	 * @param context
	 * @param imageUrl
	 * @return
	 */
	public final static byte[] getImageDataFromCacheFile( Context context , String imageUrl ){
		byte[] imageData = null;
		try{
			if(imageUrl == null)
				return null ;
			String imageUrlKey = MD5Util.getMD5Encoding(imageUrl);
			File baseFileDir = context.getFilesDir();
			File tmpFile = new File(baseFileDir,imageUrlKey);
			// A missing file is logged at debug level and gives null.
			if(tmpFile.exists()){
				FileInputStream inStream = context.openFileInput(imageUrlKey);
				try{
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length = -1;
					while((length = inStream.read(buffer)) != -1)   
					{   
					    stream.write(buffer,0,length);
					}   
					imageData = stream.toByteArray();
					stream.close();
				}finally{
					inStream.close();
				}
			}else{
				LogUtil.d(tmpFile.toString() + " not exists!");
			}
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
		return imageData ;
	}
	
	
	
	/**
	 * 根据URL保存对应的ByteArray成图片缓存
	 * @param context
	 */
	public final static void saveImage( Context context ,String imageUrl ,byte[] imgBytes ){
		try{
			if(imageUrl== null || imgBytes == null)
				return ;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( );
			// The array is wrapped in Java serialization before Base64 so getImageData can read it
			// back with readObject.
			ObjectOutputStream oos = new ObjectOutputStream( baos ); 
			oos.writeObject( imgBytes ); 
			
			// Flag 0 is Base64.DEFAULT, and getImageData decodes with the same flag.
			String productBase64 = new String(Base64.encode(baos.toByteArray(),0));
			String imageUrlKey = MD5Util.getMD5Encoding(imageUrl);
			
			SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
					Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(imageUrlKey, productBase64);
			editor.commit();
			
			
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
	}
	
	
	
	/**
	 * 根据URL获取到对应的ByteArray数据
	 * @param imageUrl
	 * @return
	 */
	public final static byte[] getImageData(Context context , String imageUrl){
		byte[] imageData = null;
		try{
			if(imageUrl != null){
				SharedPreferences sp = context.getSharedPreferences(PERSISTENSE_DB,
						Context.MODE_PRIVATE);
				String imageUrlKey = MD5Util.getMD5Encoding(imageUrl);
				String encodedImage = sp.getString(imageUrlKey, null);
				if(encodedImage != null){
					byte[] base64Bytes = Base64.decode(encodedImage.getBytes(), 0);
					ByteArrayInputStream bis = new ByteArrayInputStream( base64Bytes ); 
					ObjectInputStream ois = new ObjectInputStream( bis ){
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// Only byte[] may be deserialized. Any other class in the stream
							// raises InvalidClassException, which the outer catch logs, and the
							// method returns null.
							if(!byte[].class.getName().equals(desc.getName())){
								throw new InvalidClassException(desc.getName());
							}
							return super.resolveClass(desc);
						}
					};
					imageData = (byte[])ois.readObject();
				}
			}
		}catch(Exception e){
			LogUtil.e(e.toString());
		}
		return imageData ;
	}
	
}
