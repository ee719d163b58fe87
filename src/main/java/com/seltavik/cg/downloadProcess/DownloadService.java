/*
 * Started service that dispatches a download request. An intent flagged isImage starts an
 * ImageDownloadTask for the given database name and item id and logs an analytics event. Any other
 * intent starts a PackageDownloadTask for productId, but only after a network check passes.
 */
package com.seltavik.cg.downloadProcess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.sync.CommonUtils;

public class DownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		String productId = "";
		String dbName = "";
		String itemId = "";

		// A null intent starts nothing, and the method just returns.
		if (intent != null) {
			if (intent.getBooleanExtra("isImage", false)) {
				dbName = intent.getStringExtra("downloadingItemDbName");
				itemId = intent.getStringExtra("downloadingItemId");
				ImageDownloadTask task = new ImageDownloadTask(DownloadService.this, dbName, itemId);
				task.execute();
				try{
					// Logging has its own try block so that an analytics failure does not escape
					// onStartCommand, because the task has already been started.
					CommonUtils.getAnalyticsHelper(this).logEvent("Download Image pack", intent.getStringExtra("downloadingItemId"));
				}
				catch (Exception e){
					e.printStackTrace();
				}
			} else {
				try {
					// With no connection the package download is skipped entirely.
					Boolean isNetwork = CommonUtils.checkNetworkConnection(getApplicationContext(), true, "Please check network connection and download again..");
					if (isNetwork) {
						productId = intent.getStringExtra("productId");
						boolean isPkgUpdate = intent.getBooleanExtra("isPkgUpdate",false);
						PackageDownloadTask task = new PackageDownloadTask(DownloadService.this, productId, isPkgUpdate);
						task.execute();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// START_NOT_STICKY means the system will not recreate the service to redeliver a request
		// after it kills the process.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
