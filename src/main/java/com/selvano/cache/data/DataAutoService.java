/*
 * Unbound service that runs the province data import on a worker thread and then stops itself.
 */
package com.selvano.cache.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvano.core.ProvinceService;

/**
 * 启动时在后台导入本地数据：省市表（city.bak），完成后自行停止
 */
public class DataAutoService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				new ProvinceService().setInitData();
				// Passing startId stops the service only if no later start request has arrived in
				// the meantime.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the import is not restarted automatically.
		return START_NOT_STICKY;
	}
}
