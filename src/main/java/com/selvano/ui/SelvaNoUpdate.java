/*
 * Checks for a newer app version and offers to download it. Update starts a worker thread that
 * reads the installed version, queries the server's version and compares version codes. If the
 * server's code is larger, it posts UPDATE_SHOW to hanlder, which runs doNewVersionUpdate on the
 * Handler's thread. Values the worker stores in fields (verName, verCode, appName, apkName,
 * downloadUrl) are read later by the dialog. Its confirm button builds a progress notification and
 * passes it, with the URL, file name and target directory, to DownloadAsyncTask.
 */
package com.selvano.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import com.selvano.R;
import com.selvano.utils.Global;
import com.selvano.utils.NetWork;
import com.selvano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelvaNoUpdate {
	private String verName;
	private String appName;
	private String apkName;
	private String downloadUrl;
	private int verCode;
	private int oldVerCode;
	private Context context;
	private String oldVerName;
	private NotificationManager nm;
	private final int UPDATE_SHOW = 0;
	private RemoteViews rv;
	private Notification notification = null;
	private String sdkPath;
	private Dialog dialog;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs SelvaNoUpdate; construct on the UI thread so the dialog appears there.
	 */
	public Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_SHOW:
				doNewVersionUpdate();
				break;
			}
		}
	};

	public SelvaNoUpdate(Context _context) {
		context = _context;
	}

	/**
	 * Runs on the worker thread and blocks on the POST reply. If the array holds several entries,
	 * each overwrites the fields, so the last one wins; a parse failure leaves earlier values,
	 * including verCode at 0.
	 */
	public void getServerVer() {
		// 从服务器获取版本号
		if (NetWork.IsNetWorkAvailable()) {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("key", Global.intentKey));
			param.add(new BasicNameValuePair("action", "taoyiupdate"));
			String reslut = NetWork.SendPostToServer(param);
			try {
				JSONArray jsonArray = new JSONArray(reslut);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject j = jsonArray.getJSONObject(i);
					verName = j.getString("verName");
					verCode = j.getInt("verCode");
					appName = j.getString("appName");
					apkName = j.getString("fileName");
					downloadUrl = j.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If the package "com.selvano" is not found, oldVerName stays null and oldVerCode stays 0.
	 */
	public void getVersion() {
		// 获取本地旧版本号
		try {
			oldVerName = context.getPackageManager().getPackageInfo("com.selvano", 0).versionName;
			oldVerCode = context.getPackageManager().getPackageInfo("com.selvano", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("getVerName exception", e.getMessage());
		}
	}

	// 更新软件
	public void Update() {
		new Thread(new Runnable() {
			public void run() {
				if (NetWork.IsNetWorkAvailable()) {
					getVersion(); // 获取当前版本号
					getServerVer(); // 获取最新版本号
					// Only a strictly greater code triggers the dialog. If the server query
					// failed, verCode is still 0, so no update is offered for any installed code
					// of 0 or more.
					if (verCode > oldVerCode) {
						// 如果最新版本号大于旧版本号则向Handler中发出更新信号
						hanlder.obtainMessage(UPDATE_SHOW).sendToTarget();
					}
				}
			}
		}).start();
	}

	// 更新操作
	public void doNewVersionUpdate() {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本:" + oldVerName);
			sb.append("\n最新版本:" + verName);
			sb.append("\n是否更新" + appName + "?");
			dialog = new AlertDialog.Builder(context)
					.setTitle("软件更新")
					.setMessage(sb.toString())
					.setIcon(R.drawable.logo).setPositiveButton("更新", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 第一步NotificationManager就相当于一个NotificationBar
							nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							// 第二步定义一个intent用于进行activity跳转
							Intent intent = new Intent();
							// The notification's tap action wraps an Intent with no target set.
							PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
							// 第三部获取notification布局对象RemoteViews
							rv = new RemoteViews(context.getPackageName(), R.layout.notifcation_update);
							// Progress starts at 0 of 100, the same scale DownloadAsyncTask
							// reports on.
							rv.setProgressBar(R.id.pbmsg, 100, 0, false);
							// 第四部实例化一个Notification，并且创建
							notification = new Notification(R.drawable.down, appName + verName + "下载中...",
									SystemClock.uptimeMillis());
							notification.contentIntent = pIntent;
							notification.contentView = rv;

							// The download starts only when external storage is mounted; otherwise
							// a toast is shown and nothing is fetched.
							if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								Utils.showToast("抱歉，空间不足，您没有插入SDK");
							} else {
								// The trailing slash is required because DownloadAsyncTask appends
								// apkName directly to this path.
								sdkPath = Environment.getExternalStorageDirectory() + "/DownFile/";
								// DownloadAsyncTask.doInBackground casts these elements by index,
								// so their order must stay exactly as listed.
								Object[] params = { downloadUrl, context, notification, nm, sdkPath, apkName, verName };
								DownloadAsyncTask downloadTask = new DownloadAsyncTask();
								downloadTask.execute(params);
							}
						}
					}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// 点击“暂不更新”后，放弃更新
						}
					}).create();
			// Shown on the thread the handler dispatches on, right after the dialog is created.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
