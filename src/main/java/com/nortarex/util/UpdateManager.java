/*
 * Checks the server for a newer app version and, if there is one, asks the user and starts a
 * download service. checkVersion posts an encrypted "action=update" request, fills the version
 * fields from the response, and reads the installed version from the package manager. When the
 * server's version code is higher, it sends a message to hanlder, which calls doNewVersionUpdate
 * to show a confirm dialog built from those same fields. On confirm it prepares a progress
 * notification and, if external storage is mounted, starts DownloadService with the download URL.
 */
package com.nortarex.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbAppUtil;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.nortarex.service.DownloadService;
import com.selvano.R;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") public class UpdateManager {
	private Context context;
	// 消息
	private final int UPDATE_SHOW = 0;
	public static boolean hasCheck = false;
	private String appName;
	private String verName;
	/**
	 * Both version codes start at 0, so a response that fails before either one is assigned ends
	 * with the "up to date" toast.
	 */
	private int verCode;
	private String oldVerName;
	private int oldVerCode;

	private String sdkPath;

	private Notification notification = null; // 通知栏  
    private NotificationManager nm; // 通知栏管理  
    private RemoteViews rv; // 下载通知显示RemoteViews  
    private String downloadUrl;
    private String apkName;
    private Dialog dialog;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkVersion() {		
		boolean netConnect = AbAppUtil.isNetworkAvailable(context);
		// With no network the check does nothing at all, not even a toast.
		if (!netConnect) {
		} else {
			AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
			mAbHttpUtil.setTimeout(10000);
			AbRequestParams params = new AbRequestParams();
			params.put("param", DesUtil
					.getParam("action=update"));
			mAbHttpUtil.post("http://api.example/UserApi.aspx", params,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONArray jsonArray = new JSONArray(content);
								// Each element overwrites the same fields, so only the last entry
								// in the array counts.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject j = jsonArray.getJSONObject(i);
									verName = j.getString("vername");
									verCode = j.getInt("vercode");
									appName = j.getString("appname");
									apkName = j.getString("filename");
									downloadUrl = j.getString("url");
									// The installed version is read for package "com.selvano"; if
									// lookup fails, the generic catch below absorbs it.
									oldVerName = context
											.getPackageManager()
											.getPackageInfo("com.selvano", 0).versionName;
									oldVerCode = context
											.getPackageManager()
											.getPackageInfo("com.selvano", 0).versionCode;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// For example, server vercode 12 against installed 11 shows the
							// dialog; an equal or lower code shows the toast.
							if (verCode > oldVerCode) {
								 // The dialog is reached through hanlder, which is bound to the
								 // looper of the thread that created this UpdateManager.
								 hanlder.obtainMessage(UPDATE_SHOW).sendToTarget();
							} else {
								AbToastUtil.showToast(context, "已是最新版本");
							}
							// The progress dialog is removed here and again in onFinish.
							AbDialogUtil.removeDialog(context);
						}

						@Override
						public void onStart() {
							// 显示进度框
							AbDialogUtil.showProgressDialog(context, 0,
									"正在查询...");
						}

						// 失败，调用
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil.showToast(context,
									error.getMessage());
						}

						@Override
						public void onFinish() {
							AbDialogUtil.removeDialog(context);
						}
					});

		}
	}

	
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

	public void doNewVersionUpdate() {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("当前版本:");
			sb.append(oldVerName);
			sb.append("\n");
			sb.append("最新版本:");
			sb.append(verName);

			sb.append("\n");
			sb.append("是否更新" + appName + "?");
			AbDialogUtil.showAlertDialog(context, "更新提示", sb.toString(),
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);   
				            Intent intent = new Intent();  
				            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);  
				   
				            rv = new RemoteViews(context.getPackageName(), R.layout.notifcation_update);  
				            // The notification's bar runs from 0 to a maximum of 100.
				            rv.setProgressBar(R.id.pbmsg, 100, 0, false);  
				              
				            notification = new Notification(R.drawable.down, appName+verName+"下载中...", SystemClock.uptimeMillis());  
				            notification.contentIntent = pIntent;  
				            notification.contentView = rv;  
				            
							// Without mounted external storage only a toast is shown and no
							// download starts.
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								AbToastUtil.showToast(context, "抱歉，空间不足，您没有插入SDK");
							}else{
								sdkPath = Environment.getExternalStorageDirectory()+"/DownFile/";
								 // 这里启动一个服务进行下载  
					            Object[] os = new Object[] { downloadUrl, context,  
					                       notification, nm, sdkPath,apkName,verName};  
								// Only the download URL is handed to DownloadService through the
								// intent extras.
								Intent i=new Intent(context,DownloadService.class);
								i.putExtra("url", downloadUrl);
								context.startService(i);
							}
						}
						@Override
						public void onNegativeClick() {
							
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
