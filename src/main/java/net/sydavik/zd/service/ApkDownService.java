/*
 * Downloads the APK named by the intent's "PATH" extra into the _zhaodaoAD folder under
 * AppConst.SDCARD, shows its progress in notification 17, then opens the system installer on the
 * file. The download runs on the IntentService worker thread, while notification updates go
 * through the handler, which reads the shared builder, notificationManager and file fields; those
 * fields are set before the first message is sent. If a local file already matches the server's
 * content length, the download is skipped and the installer opens at once.
 */
package net.sydavik.zd.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;

/**
 * 下载apk，下载过程中在通知栏显示进度，完成后启动安装。
 */
public class ApkDownService extends IntentService {
	NotificationManager notificationManager;
	NotificationCompat.Builder builder;
	Notification notification;
	File file;
	String downloadUrl = "";

	public ApkDownService() {
		super("ApkDownService");
	}

	public ApkDownService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		downloadUrl = intent.getStringExtra("PATH");
		downLoadFiles();

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	// 取url最后一段作为文件名
	private String getDownloadName(String url) {
		String[] annoarray = url.split("/");
		return annoarray[annoarray.length - 1];
	}

	private void downLoadFiles() {
		String fileName = getDownloadName(downloadUrl);
		File tmpFile = new File(AppConst.SDCARD + "_zhaodaoAD/");
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		file = new File(AppConst.SDCARD + "_zhaodaoAD/" + fileName);
		// Stays 0 when no local copy exists, which differs from any positive content length and so
		// forces a download.
		long fileLength = 0;
		if (file.exists()) {
			fileLength = file.length();
		}

		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int i = 0;
				// Equal lengths are taken as a finished earlier download; a partial file fails
				// this test and is fetched again from the start.
				if (fileLength != conn.getContentLength()) {
					InputStream is = conn.getInputStream();
					// Opened without append, so an earlier partial file is overwritten.
					FileOutputStream fos = new FileOutputStream(file);

					// 显示下载进度的通知
					notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					builder = new NotificationCompat.Builder(SqAdApplication.getInstance());
					builder.setProgress(100, 0, false);
					builder.setContentText("开始下载");
					builder.setContentTitle("找到更新");
					builder.setSmallIcon(R.drawable.ic_launcher);

					byte[] buff = new byte[1024];

					int rc = 0;
					int fileSize = conn.getContentLength();
					int sum = 0;
					// i2 counts 4% steps: with fileSize 100000 the first message goes out once sum
					// passes 4000 (i=4), the next once it passes 8000 (i=8); at most one step is
					// sent per read, however many thresholds that read crosses.
					int i2 = 1;

					Bundle bundle = new Bundle();
					try {
						while ((rc = is.read(buff, 0, buff.length)) > 0) {

							fos.write(buff, 0, rc);

							sum += rc;

							// 每下载4%更新一次进度
							Message msg = new Message();
							msg.setData(bundle);
							if (sum > (fileSize * i2 * 0.04)) {

								i = 4 * i2;
								bundle.putInt("sum", i);
								handler.sendMessage(msg);
								i2++;
							}

						}
					} catch (IOException e) {
						// 下载中途失败：删掉残缺文件，进度通知改为失败（排在已发出的进度之后）
						file.delete();
						handler.post(new Runnable() {
							@Override
							public void run() {
								builder.setProgress(0, 0, false);
								builder.setContentText("下载失败");
								builder.setOngoing(false);
								notificationManager.notify(17, builder.build());
							}
						});
						// Rethrown so the outer catch logs it and the install steps below are
						// skipped; the finally block still closes both streams.
						throw e;
					} finally {
						fos.close();
						is.close();
					}
					// Reached only when the read loop ends normally; the 100 message makes the
					// handler attach the install intent to the notification, while the activity
					// start below opens the installer directly.
					i = 100;
					bundle.putInt("sum", i);
					Message msg = new Message();
					msg.setData(bundle);
					handler.sendMessage(msg);
					conn.disconnect();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					// 已下载完整，直接安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created while the service object is constructed, so it runs on that thread's looper rather
	 * than on the worker thread; each message carries a percentage under "sum".
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(android.os.Message msg) {
			int l = msg.getData().getInt("sum");
			builder.setProgress(100, l, false);
			builder.setContentText(l + "%");
			builder.setOngoing(true);
			// At 100 the notification becomes tappable to reopen the installer and removes itself
			// when tapped.
			if (l >= 100) {
				builder.setContentText("下载完成");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				builder.setAutoCancel(true);
				builder.setContentIntent(PendingIntent.getActivity(ApkDownService.this, 1, intent, 0));
			}
			notification = builder.build();
			notificationManager.notify(17, notification);
		}
	};

}
