/*
 * Loads bitmaps by URL in three tiers: soft references in memory, a private app file named by the
 * URL's MD5 string, then an HTTP download. safeGet tries the file, then the network, and records
 * the outcome in the memory map. downloadImg saves the response through writerToFile and then
 * decodes that saved file, so each download also fills the file tier. getImage uses the same
 * file-then-network order but does not touch the memory map.
 */
package com.selvano.cache.ImageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.selvano.app.BMapApiDemoApp;
import com.selvano.utils.Md5Utils;
import com.selvano.utils.NetWork;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager {

	/**
	 * Created lazily by getInstance and separate from managers built with the public constructor,
	 * such as LazyImageLoader's, so their maps are not shared.
	 */
	private static ImageCacheManager instance = null;

	/**
	 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a key
	 * can remain while its bitmap is gone.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = null;

	private Context context = null;
	
	 public ImageCacheManager(Context context){
		 imageCache = new HashMap<String, SoftReference<Bitmap>>();
		 this.context = context;
	}
	 
	/**
	 * Reads BMapApiDemoApp.context only on the first call and keeps it, so it needs the
	 * application's onCreate to have run first.
	 */
	public static ImageCacheManager getInstance(){
		if(instance == null){
			instance = new ImageCacheManager(BMapApiDemoApp.context);
		}
		
		return instance;
	}
	
	public boolean contains(String url){
		// True does not promise a bitmap: the entry may hold null or a reclaimed reference, which
		// getFromCache reports as null.
		return this.imageCache.containsKey(url);
	}
	
	public Bitmap getFromCache(String url){
		synchronized(this){
			SoftReference<Bitmap> reference = this.imageCache.get(url);
			Bitmap bitmap = null;
			
			if(reference != null){
				 bitmap = reference.get();
			}
			
			return bitmap;
		}
	}
	
	
	public Bitmap getFromFile(String url){
		// The same MD5 name writerToFile uses, so an image downloaded once is found here on later
		// calls.
		String fileName = Md5Utils.getMD5Str(url);
		FileInputStream inputStream = null;
		Bitmap bitmap = null;
		
		try{
			inputStream = this.context.openFileInput(fileName);
			// Yields null when the file cannot be decoded; a missing file is caught below and also
			// gives null.
			bitmap = BitmapFactory.decodeStream(inputStream);
		}catch(FileNotFoundException ex){
			// 本地没有缓存文件
		}finally{
			if(inputStream != null){
				try{
					inputStream.close();
				}catch(Exception ex){
					//
				}
			}
		}
		
		return bitmap;
		
	}
	
	public Bitmap downloadImg(String urlStr){
		Bitmap bitmap=null;
		try {
			
			if(NetWork.IsNetWorkAvailable()){
				 
					URL url = new URL(urlStr);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// The stream is written to disk first and the bitmap decoded from the saved
					// path; with no network the method returns null.
					String fileName = writerToFile(urlStr, connection.getInputStream());
					bitmap = BitmapFactory.decodeFile(fileName);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public Bitmap safeGet(String url){
		
		// The memory map is not consulted here; only the file and the network are tried.
		Bitmap bitmap = getFromFile(url);
		if(bitmap == null){
			bitmap = downloadImg(url);
		}
		
		// A null result is stored too; the loader fetches the URL again when the cache holds no
		// bitmap for it.
		synchronized(this){
			this.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}
	
	public String writerToFile(String url, InputStream is){
		
		BufferedInputStream     bis               = null;
		BufferedOutputStream    bos               = null;
		int                     length            = 0;
		byte []                 buffer            = null;
		String                  fileName          = Md5Utils.getMD5Str(url);
		
		try{
			bis = new BufferedInputStream(is);
			bos = new BufferedOutputStream(this.context.openFileOutput(fileName, Context.MODE_PRIVATE));
			
			buffer = new byte[1024];
			
			
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while(true){

				length =  bis.read(buffer);
				if(length == -1){
					break;
				}
				
				bos.write(buffer, 0 , length);
				
			}
			
			
		}catch(Exception ex){
			ex.printStackTrace();
			// Removing the partial file keeps getFromFile from finding a truncated image; the path
			// is still returned below, and decoding a missing file gives null.
			this.context.deleteFile(fileName);
		}finally{
			if(bis != null){
				try{
					bis.close();
				}catch(Exception ex){
					//
				}
			}
			
			
			if(bos != null){
				try{
					bos.close();
				}catch(Exception ex){
					//
				}
				
			}
			
		}
		
		// Absolute path of the file openFileOutput wrote: the app's files directory, a slash, then
		// the MD5 name.
		return this.context.getFilesDir() + "/" + fileName;
		
	}
	
	public Drawable getImage(String source){
		
		Drawable drawable = null;
		Bitmap bitmap = getFromFile(source);
		if(bitmap != null){
			drawable = new BitmapDrawable(bitmap);
		}else{
			
			drawable = new BitmapDrawable(downloadImg(source));
		}
		// Bounds match the bitmap's own size, so the drawable has a drawing area without any
		// layout pass.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
	

}
