/*
 * Downloads an update package over HTTP on a background thread and writes it into a target
 * directory. Progress goes to a custom notification view that is refreshed after each chunk is
 * read. All inputs arrive positionally in the execute arguments, so the caller's array order is
 * the contract. On the UI thread, onPostExecute removes the notification. Only if the whole write
 * completed without an exception does it show a dialog whose confirm button opens an install view
 * for the saved file.
 */
package com.selvano.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.selvano.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class DownloadAsyncTask extends AsyncTask<Object, Integer, Void> {
	/**
	 * The same id is used for every notify and for the final cancel, so each update replaces the
	 * single notification.
	 */
	private final int NOTIFICATION_ID = 18;
	private Context context;
	private NotificationManager nm;
	private long DownLength;
	private String sdkPath;
	private String apkName;
	private String verName;
	private Notification notification;
	private long FileLength;
	private boolean downloadSucceeded;

	/**
	 * Expects seven arguments in order: URL, Context, Notification, NotificationManager, directory
	 * path, file name, version name. A mismatch throws ClassCastException from these casts, which
	 * sit outside the try.
	 */
	@Override
	protected Void doInBackground(Object... params) {
		// 注意做好参数的类型匹配
		String url = (String) params[0];
		context = (Context) params[1];
		notification = (Notification) params[2];
		nm = (NotificationManager) params[3];
		sdkPath = (String) params[4];
		apkName = (String) params[5];
		verName = (String) params[6];

		// Routing follows the JVM default ProxySelector, so system proxy settings apply to the
		// GET.
		HttpClient client = new DefaultHttpClient();
		((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(
				client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));

		HttpGet get = new HttpGet(url);

		HttpResponse reponse = null;
		try {
			reponse = client.execute(get);

			HttpEntity he = reponse.getEntity();

			// This length sizes the read buffer and is the divisor for the percentage below.
			FileLength = he.getContentLength();

			File dirfile = new File(sdkPath);
			if (!dirfile.exists()) {
				dirfile.mkdir();
			}
			// sdkPath is joined by plain concatenation, so it must end with a separator.
			String savePathString = sdkPath + apkName;
			File file = new File(savePathString);
			// The canonical-path check rejects names, for example ones with "..", that resolve
			// outside sdkPath, throwing before any file is deleted or created.
			String basePath = dirfile.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + apkName);
			}
			// An existing file of the same name is removed so the download starts from an empty
			// file.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			InputStream is = he.getContent();

			FileOutputStream fos = null;

			if (is != null) {
				fos = new FileOutputStream(file);

				// The buffer is about one thirty-fifth of the file, never under 8192 bytes;
				// 3,500,000 bytes gives 100,000-byte reads.
				byte[] buffer = new byte[(int) Math.max(FileLength / 35, 8192)];
				notification.contentView.setTextViewText(R.id.tvmsg, "掌上淘医" + verName + "下载中...");
				int ch = 0;
				String percent = "";
				while ((ch = is.read(buffer)) != -1) {
					fos.write(buffer, 0, ch);
					DownLength += ch;
					// Multiplying before dividing keeps integer precision: 1,750,000 of 3,500,000
					// bytes gives 175,000,000 / 3,500,000 = 50, shown as "50%".
					long a = DownLength * 100;
					long b = a / FileLength;
					percent = (int) b + "%";
					notification.contentView.setProgressBar(R.id.pbmsg, 100, (int) b, false);
					notification.contentView.setTextViewText(R.id.tvStep, percent);
					// The notification is re-posted after every chunk so the bar and text refresh.
					nm.notify(NOTIFICATION_ID, notification);

				}
				notification.contentView.setTextViewText(R.id.tvmsg, "掌上淘医" + verName + "下载完成");
				nm.notify(NOTIFICATION_ID, notification);

			}
			fos.flush();
			if (fos != null) {
				fos.close();
			}
			// Set only after the stream is written and closed; any exception leaves it false, and
			// no install dialog appears.
			downloadSucceeded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The progress notification is removed whether or not the download succeeded.
		nm.cancel(NOTIFICATION_ID);
		if (downloadSucceeded) {
			execUpdate();
		}
	}

	/**
	 * Builds the dialog with the Context from the params, so that Context must be able to host a
	 * dialog, such as an Activity.
	 */
	public void execUpdate() {
		AlertDialog.Builder alert;
		alert = new AlertDialog.Builder(context);
		alert.setIcon(R.drawable.logo);
		alert.setTitle("软件升级");
		alert.setMessage("掌上淘医升级到" + verName);

		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Rebuilds the saved file's path from sdkPath and apkName and opens it with the
				// APK MIME type, which hands it to the package installer.
				i.setDataAndType(Uri.fromFile(new File(sdkPath, apkName)), "application/vnd.android.package-archive");
				context.startActivity(i);
			}
		});

		alert.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
