/*
 * Fetches a package over HTTP on its own thread into the app's external files directory, then
 * hands the saved file to the system installer. Any IOException on the way is only logged, and no
 * installer is opened.
 */
package com.evteria.manager.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evteria.utils.DebugLog;

/**
 * @Description: 在单独线程中下载安装包，完成后交给系统安装程序
 */
public class DownloadTask extends Thread {

	private Context context;
	private String url;
	/** 广告来源 */
	private String source;

	public DownloadTask(Context context, String url, String source) {
		this.context = context;
		this.url = url;
		this.source = source;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			// The saved name is the URL's last path segment, so a download ending in /link.apk
			// lands as link.apk, and a later download with the same name overwrites it.
			File file = new File(context.getExternalFilesDir(null), Uri
					.parse(url).getLastPathSegment());
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// The context passed in need not be an Activity, and starting an activity from a
			// non-Activity context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (IOException e) {
			DebugLog.log("DownloadTask", "download failed: " + e);
		} finally {
			// conn is still null if building the file or the URL throws before openConnection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
