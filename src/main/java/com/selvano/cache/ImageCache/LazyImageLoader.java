/*
 * Serves bitmaps by URL without blocking the caller. get answers at once from the memory cache; on
 * a miss it queues the URL, registers the callback and makes sure a worker thread is running. The
 * worker drains the queue through safeGet and posts each result to the handler, which hands URL
 * and bitmap to the callback manager on the thread that built the loader. The worker ends once the
 * queue is empty, and the next miss starts a fresh one.
 */
package com.selvano.cache.ImageCache;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selvano.app.BMapApiDemoApp;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class LazyImageLoader {

	private static String IMAGE_URL = "imageurl";
	
	private BlockingQueue<String>     urlQueue              = null;
	private DownloadImageThread       downlaodImageThread   = null;
	private CallbackManager           callbackManager       = null;
	private ImageCacheManager         imageCacheManager     = null;
	
	//正常
	private final static int     MESSAGE_ID               = 1;
	
	private static String        IMG                      = "img" ;
	
	public  LazyImageLoader(){
		// Capacity 50 bounds how many URLs can wait for download at once.
		this.urlQueue = new ArrayBlockingQueue<String>(50);
		this.downlaodImageThread = new DownloadImageThread();
		this.callbackManager = new CallbackManager();
		this.imageCacheManager = new ImageCacheManager(BMapApiDemoApp.context);
	}
	
	/**
	 * On a hit the callback runs right away on the calling thread and the bitmap is returned; on a
	 * miss null is returned and the callback is stored to run later through the handler.
	 */
	public Bitmap get(String url, ImageLoaderCallback callback){
		
		Bitmap bitmap = null;
		
		//首先先在缓存中查找出来
		if(this.imageCacheManager.contains(url)){
			bitmap = this.imageCacheManager.getFromCache(url);
		}
		if(bitmap != null){
			callback.refresh(url, bitmap);
		}else{
			//开启一个线程后台下载
			this.startDownloadImageThread(url);
			this.callbackManager.put(url, callback);
		}
		
		return bitmap;
		
	}
	
	public void startDownloadImageThread(String url){
		
		pubUrlToUrlQueue(url);
		// A Java thread cannot be started twice, so a TERMINATED worker is replaced with a new
		// one; a worker in any other started state is left to pick up the queued URL.
		Thread.State state = downlaodImageThread.getState();
		
		if(state == Thread.State.NEW){
			downlaodImageThread.start();
		}else if(state == Thread.State.TERMINATED){
			downlaodImageThread = new DownloadImageThread();
			downlaodImageThread.start();
		}
		
	}
	
	public void pubUrlToUrlQueue(String url){
		
		// A URL already waiting is not queued twice; once 50 are waiting the URL is not queued.
		if(!this.urlQueue.contains(url)){
			try{
				this.urlQueue.offer(url, 0, TimeUnit.MILLISECONDS);
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}		
	}

	public class DownloadImageThread extends Thread{

		/**
		 * Cleared only in the finally block; the loop actually ends on an empty poll or an
		 * exception.
		 */
		private boolean isRun = true;

		private void shutdown(){
			this.isRun = false;
		}

		@Override
		public void run(){

			String  url;
			Bitmap  bitmap;
			try{
				while(isRun){
					// poll does not wait, so an empty queue ends the thread instead of idling.
					url = urlQueue.poll();
					if(url == null){
						break;
					}
							// 获取图片的数据
							bitmap = imageCacheManager.safeGet(url);

							// 发送消息到主线程
							Message msg = handler.obtainMessage(MESSAGE_ID);

							Bundle data = msg.getData();

							// Stored with putSerializable, as a String is Serializable, and read
							// back in handleMessage with getString.
							data.putSerializable(IMAGE_URL, url);
							// The bitmap may be null when both the file and the download fail; the
							// handler passes that null on.
							data.putParcelable(IMG, bitmap);
							handler.sendMessage(msg);
				}

			}catch(Exception ex){
				// 出错时结束线程
			}finally{
				shutdown();
			}


		}
}
	
	 // 创建一个Handler
	  public Handler handler = new Handler() {

	        // 重写handler的handlerMessage()方法，其中的msg封装了由子线程发出的message对象
	        @Override
	        public void handleMessage(Message msg) {
	        	
	        	Bundle bundle = null;
	        	
	            switch (msg.what) {
	            // Only MESSAGE_ID messages are handled; any other code is ignored.
	            case MESSAGE_ID:
	            	
	            	bundle = msg.getData();
	            	String url = bundle.getString(IMAGE_URL);
	        		Bitmap bitmap = (Bitmap) bundle.getParcelable(IMG);
	        		//回调
	        		callbackManager.callback(url, bitmap);
	            	break;
	            default:
	                break;
	            }
	        }
	    };
	
}
