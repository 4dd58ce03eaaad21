/*
 * Downloads the file at the "updatepath" extra on a worker thread. It is saved in the external
 * files directory under the "app_name" extra plus ".apk". Back on the main thread, the file goes
 * to the package installer through a FileProvider URI and the service stops. A download error is
 * logged and stops the service without installing.
 */
package com.dravevel.android.quanyu.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 版本更新：后台下载 "updatepath" 到应用的外部 files 目录，下载完交给系统安装程序
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String path = intent.getStringExtra("updatepath");
		final File file = new File(getExternalFilesDir(null), intent.getStringExtra("app_name") + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(path).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// The install is posted only after both streams are closed, so the installer
					// gets the complete file; it then runs on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							install(file);
						}
					});
				} catch (Exception e) {
					Log.e("下载失败-->" + e);
					stopSelf();
				}
			}
		}).start();
		// If the process is killed mid-download, the service is not restarted with this intent.
		return START_NOT_STICKY;
	}

	private void install(File file) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from a Service context. The read grant lets the
		// installer open the content URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(install);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
