/*
 * Posts the app's status-bar notifications and keeps an on/off switch for them under the
 * "notificationopt" preference. The constructor writes "on" when that key is empty, and every show
 * method except showFreeBack checks getNotificationStatus first, so an empty key counts as
 * enabled. Each kind of notification uses its own fixed notification id (0, 10, 3, 11 or 1), so a
 * new one replaces the one of the same kind already shown. doShowNoticeList takes entries from the
 * application-wide notice queue one per call and posts each through showNotification.
 */
package net.sydavik.zd.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.model.ModelHomeNotice;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;

public class NotificationController {
	
	private NotificationManager manager;
	private SharedPreferencesUtil sharedPreferencesUtil;
	private  int indexID=0;
	private Context context;
	
	public NotificationController(Context context) {
		this.context = context;
		manager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		sharedPreferencesUtil = new SharedPreferencesUtil(context);
		if(sharedPreferencesUtil.get("notificationopt").equals("")){
			openNotification();
		}
	}

	/**
	 * Plays the app's raw sound resource; DEFAULT_SOUND is left out of the defaults so the system
	 * sound does not take its place.
	 */
	public void showNormal(String content) {
		if (getNotificationStatus()) {
			Intent notificationIntent = new Intent(context,
					MainHomeActivity3.class);
			// Request code 0 with no flags reuses any matching PendingIntent the system already
			// holds; this intent carries no extras, so reusing it loses nothing.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			Uri soundUri = Uri.parse("android.resource://"+SqAdApplication
					.getInstance().getPackageName()+"/"+R.raw.getmoney);  
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("找到")
					.setContentText(content).setContentIntent(pendingIntent)
					.setAutoCancel(true).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
					.setSound(soundUri).build();
			notification.sound = soundUri;
			manager.notify(0, notification);
		}
	}

	public void showTimeOut(String content) {
		if (getNotificationStatus()) {
			Intent notificationIntent = new Intent(context,
					MainHomeActivity3.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("找到")
					.setContentText(content).setContentIntent(pendingIntent)
					.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
					.build();
			manager.notify(10, notification);
		}
	}

	
	/**
	 * Posts even when notifications are switched off. The URL is FEEDBACK_URL followed by
	 * id=<fid>&uid=<user uuid>. FLAG_UPDATE_CURRENT matters because the request code is always 0
	 * and intent matching ignores extras, so without it an earlier PendingIntent would keep the
	 * previous feedback URL.
	 */
	public void showFreeBack(String fid){
		Intent notificationIntent = new Intent(context, BrowserActivity.class);
		notificationIntent.putExtra("type", "notice");
		notificationIntent.putExtra("url", AppConst.FEEDBACK_URL+"id="+fid+"&uid="+SqAdApplication.getInstance().modelUser.getUUID());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("找到")
				.setContentText(SqAdApplication.getInstance().getResources().getString(R.string.feedback_notice))
				.setContentIntent(pendingIntent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		manager.notify(3, notification);
	}

	

	/**
	 * Each field of the notice replaces its default (HOME_URL, the fixed title and the fixed
	 * content) only when StringUtil.stringIsValid accepts it.
	 */
	public void showPushNotice(ModelHomeNotice mHomeNotice){
		if (getNotificationStatus()) {
			Intent notificationIntent = new Intent(context, BrowserActivity.class);
			notificationIntent.putExtra("type", "noticeAd");
			String mTitle="找到";
			String mContent="找到推送消息";
			String mUrl=AppConst.HOME_URL;
			if(StringUtil.stringIsValid(mHomeNotice.getUrl())){
				mUrl=mHomeNotice.getUrl();
			}
			if(StringUtil.stringIsValid(mHomeNotice.getNoticetitle())){
				mTitle=mHomeNotice.getNoticetitle();
			}
			if(StringUtil.stringIsValid(mHomeNotice.getNoticcontents())){
				mContent=mHomeNotice.getNoticcontents();
			}
			// A random request code in 0..999998 gives each push its own PendingIntent, so each
			// one keeps its own url extra. The notification id stays fixed at 11, so the newest
			// push replaces the one on screen.
			int id=new Random().nextInt(999999);
			notificationIntent.putExtra("url", mUrl);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
					notificationIntent, 0);
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(mTitle)
					.setContentText(mContent)
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.build();
			manager.notify(11, notification);
		}
	}
	
	/**
	 * ID is used only as the PendingIntent request code; the notification id is always 1. A title
	 * or content that fails stringIsValid is still used as passed, while an invalid url falls back
	 * to HOME_URL.
	 */
	public void showNotification(String title,String content,String url,int ID) {
		if (getNotificationStatus()) {
			Intent notificationIntent = new Intent(context, BrowserActivity.class);
			notificationIntent.putExtra("type", "noticeAd");
			String mTitle=title;
			String mContent=content;
			String mUrl=AppConst.HOME_URL;
			if(StringUtil.stringIsValid(url)){
				mUrl=url;
			}
			if(StringUtil.stringIsValid(title)){
				mTitle=title;
			}
			if(StringUtil.stringIsValid(content)){
				mContent=content;
			}
			notificationIntent.putExtra("url", mUrl);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, ID,
					notificationIntent, 0);
			Notification notification = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(mTitle).setContentText(mContent)
					.setContentIntent(pendingIntent).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.build();
			manager.notify(1, notification);
		}
	}
	
	
	/**
	 * Returns null when the response code is not 200 or when any step throws; the connect timeout
	 * is 5000 ms.
	 */
	private Bitmap getBitmapFromUrl(String urlpath) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inputStream = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
		}
		return bitmap;
	}

	public void openNotification() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("notificationopt", "on");
		sharedPreferencesUtil.add(map);
	}

	public void closeNotification() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("notificationopt", "off");
		sharedPreferencesUtil.add(map);
	}

	/**
	 * Returns true for "on" and for an empty value, which is also written back as "on". Any other
	 * stored value, such as "off", returns false.
	 */
	public boolean getNotificationStatus() {
		boolean flag = true;
		String status = sharedPreferencesUtil.get("notificationopt");
		if (status.equals("")) {
			openNotification();
		} else if (!status.equals("on")) {
			flag = false;
		}
		return flag;
	}
	
	
	/**
	 * Shows and removes only the head of SqAdApplication's noticeList on each call, so callers
	 * repeat it to drain the queue; an empty list does nothing. The random request code keeps each
	 * queued notice's URL in its own PendingIntent.
	 */
	public void doShowNoticeList(){
		if(SqAdApplication.getInstance().noticeList.size()>0){
			ModelHomeNotice notice=SqAdApplication.getInstance().noticeList.get(0);
			int id=new Random().nextInt(999999);
			showNotification(notice.getNoticetitle(), notice.getNoticcontents(), notice.getUrl(), id);
			SqAdApplication.getInstance().noticeList.remove(0);
		}
	}

}
