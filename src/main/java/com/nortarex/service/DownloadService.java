/*
 * Downloads an APK from the URL in the start intent, shows its progress in a custom notification
 * and opens the package installer when the byte count reaches the reported length. onStartCommand
 * calls DownloadBinder.start, which builds the notification and then runs a DownloadTask on a new
 * thread. The task reads the content length into progressBarMax, records the save file and posts
 * progress messages to the handler, which updates the notification on the thread that created the
 * service. The cancelled flag, progress, progressBarMax, file and mNotification are shared between
 * the download thread and that handler thread.
 */
package com.nortarex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ab.util.AbFileUtil;
import com.nortarex.util.download.AbDownloadProgressListener;
import com.nortarex.util.download.AbFileDownloader;
import com.nortarex.util.download.DownFile;
import com.selvano.R;

import java.io.File;

public class DownloadService extends Service {

    private Context mContext = this;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private static final int NOTIFY_ID = 0;
    /**
     * Set by cancel, stopAll and onDestroy, and checked by the download listener on every progress
     * callback.
     */
    private boolean cancelled;
    /**
     * Last byte count reported by the downloader, not a percentage; getProgress returns it
     * unchanged.
     */
    private int progress;
    private DownloadTask task;
    private DownloadBinder binder = new DownloadBinder();
    public static String fileDir=Environment.getExternalStorageDirectory()+"/selvano/";
  
    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service; START_NOT_STICKY stops
        // it from being restarted again with nothing to download.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String url=intent.getStringExtra("url");
        // Each start command starts a new thread and replaces task, with a fixed title shown in
        // the notification.
        binder.start("掌上淘医",url);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelled = true;
        // Switching from the ongoing flag lets the user dismiss the notification left behind after
        // the service stops.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
        binder.stopAll();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 removes the notification, -1 ends a failed or cancelled download, 3 carries
            // a byte count.
            switch (msg.what) {
            case 0:
                mNotificationManager.cancel(NOTIFY_ID);
                break;
            case -1:
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                stopSelf();
                break;
            case 3:
                long size = msg.getData().getLong("size");
                progress = (int)size;
                mNotification.contentView.setProgressBar(R.id.progress,progressBarMax,(int)size,false);
                // Float division is needed because integer division would show 0% until the end.
                // Example: 2,500,000 of 10,000,000 bytes gives 0.25, shown as 25%.
                float num = (float) size/progressBarMax;
                int result =  (int)(num*100);
                mNotification.contentView.setTextViewText(R.id.rate, result+"%");
                // Completion is detected only when the reported size exactly equals the length
                // read before the download.
                if (size == progressBarMax) {
                    Toast.makeText(getApplicationContext(), R.string.success,
                            Toast.LENGTH_LONG).show();
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    mNotification.defaults = Notification.DEFAULT_SOUND;
                    // Clearing the custom view lets setLatestEventInfo apply the standard title
                    // and text layout.
                    mNotification.contentView = null;
                    Intent intent = new Intent(mContext, DownloadService.class);
                    intent.putExtra("completed", "yes");
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.setLatestEventInfo(mContext,"下载完成","文件已下载完毕",contentIntent);
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    mNotificationManager.cancel(NOTIFY_ID);
                    // Uses the file set by DownloadTask before the download started.
                    doInstall();
                    stopSelf();
                }
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                break;
         }

        }
    };

    public class DownloadBinder extends Binder {

        /**
         * The notification must exist before the thread starts, because the task writes to
         * mNotification.contentView right away.
         */
        public void start(String titleName,String downLoadPath) {
            progress = 0;
            setUpNotification(titleName);
            new Thread(task = new DownloadTask(downLoadPath)).start();
        }

        public int getProgress() {
            return progress;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void stopAll() {
            cancelled = true;
            binder.cancel();
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(NOTIFY_ID, mNotification);
            stopSelf();
        }
    }

    private void setUpNotification(String titleName) {
        CharSequence tickerText = "开始下载";
        int icon = R.drawable.store_appmgr_btn_icon_retry;
        long when = System.currentTimeMillis();
        mNotification = new Notification(icon,tickerText,when);
        // An ongoing notification cannot be swiped away while the download runs.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.fileName, titleName);
        mNotification.contentView = contentView;
        // An empty intent, so tapping the notification opens no particular screen.
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

     private final class DownloadTask implements Runnable {
       private String path;
       public DownloadTask(String path) {
    	   this.path=path;
       }
        public void run() {
              try {
            	  DownFile mDownFile = new DownFile();
            	  //这里是下载地址
            	  mDownFile.setDownUrl(path);
            	  mDownFile.setDownPath(fileDir);
            	  mDownFile.setSuffix(".apk");
            	  // Read before downloading because it becomes both the progress bar maximum and
            	  // the completion target.
            	  progressBarMax = AbFileUtil.getContentLengthFromUrl(mDownFile.getDownUrl());
            	  mDownFile.setTotalLength(progressBarMax);
            	  AbFileDownloader fileDownloader= new AbFileDownloader(mContext,mDownFile,1);
				  file = fileDownloader.getSaveFile();
            	  mNotification.contentView.setProgressBar(R.id.progress,progressBarMax,0,false);
                  // download blocks this background thread. The handler treats each reported size
                  // as the total number of bytes received so far.
                  fileDownloader.download(new AbDownloadProgressListener(){
							@Override
							public void onDownloadSize(long size) {
								if (cancelled) {
									// Throwing from inside the callback is the only way the shown
									// code stops a running download. The catch below turns it into
									// message -1.
									throw new IllegalStateException("download cancelled");
								}
								// Handlers work on the looper of the thread that created them. The
								// handler field was set up when the service was constructed, so
								// notification and Toast updates run on that thread, not here.
								Message msg = new Message();
								msg.what = 3;
	                            msg.getData().putLong("size", size);
	                            handler.sendMessage(msg);							
							}                	  
                  });
              } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(-1));
              }
        }
    }
     
     /**
      * Builds an ACTION_VIEW intent with the APK MIME type so the system opens the package
      * installer. FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service
      * context.
      */
     private void doInstall() {   
    		Intent intent = new Intent();   
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
    		intent.setAction(Intent.ACTION_VIEW);   
    		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");        
    		startActivity(intent);   
    		}   
     File file;  
     /**
      * Stays 0 until DownloadTask has read the content length.
      */
     int progressBarMax=0;  //进度条最大
}
