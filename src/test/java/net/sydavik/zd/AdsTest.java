package net.sydavik.zd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import net.sydavik.zd.activity.AAtestActivity;
import net.sydavik.zd.activity.AdListActivity;
import net.sydavik.zd.activity.AdListActivity2;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.FindActivity;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.LockSettingActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.NoviceWizardActivity;
import net.sydavik.zd.activity.SettingActivity;
import net.sydavik.zd.activity.UpdateDialogActivity;
import net.sydavik.zd.business.ShuaqianAPIClient;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.service.BussinessService;
import net.sydavik.zd.widget.pullRefreshLayout.PullRefreshLayout;
import server.StubServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTest {

	/** The replies that earlier tests' apps never took are forgotten, so that idle() sees this app's alone. */
	@Before
	public void forgetEarlierReplies() throws Exception {
		((Set<?>) field(ShuaqianAPIClient.class, "pending")).clear();
	}

	private static Object field(Class<?> cls, String name) throws ReflectiveOperationException {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static SqAdApplication app() {
		return SqAdApplication.getInstance();
	}

	private static boolean downloaded(String adsid) {
		ModelLockAd ad = app().lockAdController.getLockAdById(adsid);
		return app().dbOperate.getAdImgIfDown(adsid) && new File(ad.getBigImagePath()).isFile();
	}

	/** The stand-in's record of this user's requests of one kind, in order. */
	private static List<Map<String, Object>> mine(String what) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : Host.server.logs(what)) {
			if (SqAdApplication.modelUser.getUUID().equals(m.get("uuid"))) {
				l.add(m);
			}
		}
		return l;
	}

	/** The values of a field in the stand-in's record of this user's requests of one kind. */
	private static List<Object> logged(String what, String field) {
		List<Object> values = new ArrayList<Object>();
		for (Map<String, Object> m : mine(what)) {
			values.add(m.get(field));
		}
		return values;
	}

	/** Counts the RESAD_ACTION broadcasts, as the home screen's receiver gets them. */
	private static int[] countRefreshes() {
		final int[] n = new int[1];
		app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				n[0]++;
			}
		}, new IntentFilter(AppConst.RESAD_ACTION));
		return n;
	}

	/** Fires the alarm of this action that the app has set, as AlarmManager would. */
	private static void fireAlarm(String action) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			PendingIntent p = a.operation;
			if (p != null && action.equals(shadowOf(p).getSavedIntent().getAction())) {
				alarms.fireAlarm(a);
				return;
			}
		}
		throw new AssertionError("no alarm " + action);
	}

	/** The home screen has tabs instead of the tip and its refresh button. */
	private static boolean tabsShown(MainHomeActivity3 home) {
		return home.findViewById(R.id.lay_main3_tips).getVisibility() == View.GONE
				&& home.findViewById(R.id.lay_main3_tag).getVisibility() == View.VISIBLE;
	}

	/** The registered app with its ads downloaded and the home screen once it knows the user's tags. */
	private static MainHomeActivity3 home() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register() && downloaded("101")
				&& downloaded("102") && downloaded("103")));
		MainHomeActivity3 home = Host.launch(MainHomeActivity3.class);
		assertTrue(Host.waitFor(() -> !app().gSPUtil.get("tagInfo").isEmpty()));
		return home;
	}

	/** The home screen after the ad alarm's fetch has refreshed it. */
	private static MainHomeActivity3 homeWithAds() {
		MainHomeActivity3 home = home();
		fireAlarm("android.alarm.shuaqianlock");
		assertTrue(Host.waitFor(() -> tabsShown(home)));
		return home;
	}

	/**
	 * The ads fetched at start are saved, their images downloaded into the ad folder, each
	 * reported as sent and flagged downloaded; the home screen's two alarms ask for ads again, and
	 * the RESAD_ACTION broadcast after the reply refreshes the home screen.
	 */
	@Test
	public void adsFetchedAtStartAreCachedAndTheAlarmsRefreshTheHomeScreen() {
		MainHomeActivity3 home = home();
		assertTrue(Host.waitFor(() -> new HashSet<Object>(logged("pushAdsAction", "adsid")).size() == 3));
		assertEquals(Collections.singleton("send"), new HashSet<Object>(logged("pushAdsAction", "actiontype")));

		assertTrue(asksForAds(() -> fireAlarm("android.alarm.shuaqiandownload")));
		int[] refreshes = countRefreshes();
		fireAlarm("android.alarm.shuaqianlock");
		assertTrue(Host.waitFor(() -> refreshes[0] >= 1 && tabsShown(home)));
		assertTrue(Host.show(home).contains("[广告] [春季新品上市]"));
	}

	/**
	 * One tab per chosen tag with ads (the stand-in's default tags 2001 and 2003: only 2001 has
	 * one); a pull asks for ads again; a tap opens the ad in BrowserActivity, which reports the click.
	 */
	@Test
	public void homeShowsATabPerTagWithAdsAndATapOpensTheAd() {
		MainHomeActivity3 home = homeWithAds();
		assertEquals("广告", ((TextView) home.findViewById(R.id.tv_main3_tag)).getText().toString());
		PullRefreshLayout pull = (PullRefreshLayout) home.findViewById(R.id.swipe_container);
		assertTrue(asksForAds(() -> {
			pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
			pull.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 700, 0));
		}));

		ListView list = (ListView) home.findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		BrowserActivity browser = Host.next(BrowserActivity.class);
		assertEquals("101", browser.getIntent().getStringExtra("adsid"));
		assertTrue(Host.waitFor(() -> logged("pushAdsAction", "actiontype").contains("click")));
	}

	/** The first view under root showing this text, or null. */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
				View v = withText(((ViewGroup) root).getChildAt(k), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The image the tag grid shows at this position: the tag's plain or its chosen picture. */
	private static int shownImage(GridView grid, int position) {
		ImageView img = (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.img_find_item);
		return shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	/**
	 * The home screen's top-right button opens the tag grid with the user's tags from the
	 * server; with a third tag chosen the choice is saved at the server and in the app, and the new
	 * ads fetched give the home screen a tab for the new tag.
	 */
	@Test
	public void aThirdChosenTagIsSavedAndItsAdsGetATab() {
		MainHomeActivity3 home = home();
		home.findViewById(R.id.iv_main3_setting).performClick();
		FindActivity find = Host.next(FindActivity.class);
		GridView grid = (GridView) find.findViewById(R.id.gv_find_glist);
		assertTrue(Host.waitFor(() -> shownImage(grid, 0) == R.drawable.ad_pic_u52_select));

		grid.performItemClick(null, 3, 3); // 1001 电影
		find.findViewById(R.id.tv_find_save).performClick();
		assertTrue(Host.waitFor(() -> find.isFinishing()));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2001,2003,1001", app().gSPUtil.get("tagInfo"));
		assertTrue(Host.waitFor(() -> ((ViewPager) home.findViewById(R.id.vp_main3_vPager)).getAdapter().getCount() == 2));
		assertTrue(Host.show(home).contains("[周末电影特惠]"));
	}

	/** A choice of fewer than three tags is refused and nothing is sent. */
	@Test
	public void fewerThanThreeTagsAreRefused() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		FindActivity find = Host.launch(FindActivity.class);
		GridView grid = (GridView) find.findViewById(R.id.gv_find_glist);
		assertTrue(Host.waitFor(() -> shownImage(grid, 0) == R.drawable.ad_pic_u52_select));

		// the server's two default tags are chosen
		find.findViewById(R.id.tv_find_save).performClick();
		assertEquals("请选择至少3个兴趣", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 3, 3);
		grid.performItemClick(null, 0, 0); // 2001 off again
		find.findViewById(R.id.tv_find_save).performClick();
		assertEquals("请选择至少3个兴趣", ShadowToast.getTextOfLatestToast());
		Host.pump();
		assertFalse(find.isFinishing());
		assertEquals("", app().gSPUtil.get("tagInfo"));
	}

	/** With no ads for the chosen tags the tip and its refresh button show, which asks for ads. */
	@Test
	public void withNoAdsForTheChosenTagsTheRefreshButtonShows() {
		MainHomeActivity3 home = home();
		home.findViewById(R.id.iv_main3_setting).performClick();
		FindActivity find = Host.next(FindActivity.class);
		GridView grid = (GridView) find.findViewById(R.id.gv_find_glist);
		assertTrue(Host.waitFor(() -> shownImage(grid, 0) == R.drawable.ad_pic_u52_select));
		for (int position : new int[] { 0, 2, 4, 6, 7 }) { // 2001, 2003 off; 1002, 1004, 1005 on
			grid.performItemClick(null, position, position);
		}
		find.findViewById(R.id.tv_find_save).performClick();
		assertTrue(Host.waitFor(() -> find.isFinishing() && home.findViewById(R.id.lay_main3_tips).isShown()));
		assertTrue(Host.show(home).contains("[暂无广告，请刷新] [刷新]"));
		assertTrue(asksForAds(() -> home.findViewById(R.id.btn_main3_refresh).performClick()));
	}

	/**
	 * Settings' ad list shows a page for each chosen tag with ads, each ad by its description;
	 * a tap opens the ad.
	 */
	@Test
	public void settingsAdListShowsTheAdsOfTheChosenTags() {
		home();
		SettingActivity settings = Host.launch(SettingActivity.class);
		settings.findViewById(R.id.lay_setting_adlist).performClick();
		AdListActivity2 list = Host.next(AdListActivity2.class);
		String texts = Host.show(list);
		assertTrue(texts, texts.contains("[全场八折，解锁即得积分]"));
		assertFalse(texts.contains("[两人同行一人免单]")); // tag 1001 is not chosen
		// Rebuilt by the system (the screen turned), the pages show the same ads.
		assertEquals(texts, Host.show(Robolectric.buildActivity(AdListActivity2.class, list.getIntent()).setup().recreate().get()));

		((View) withText(list.getWindow().getDecorView(), "全场八折，解锁即得积分").getParent()).performClick();
		assertEquals("101", Host.next(BrowserActivity.class).getIntent().getStringExtra("adsid"));
	}

	/**
	 * A user action (the lock settings' notification switch) and an update of the app reach
	 * the server as user and device actions.
	 */
	@Test
	public void userAndUpdateActionsReachTheServer() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		LockSettingActivity settings = Host.launch(LockSettingActivity.class);
		CheckBox notices = (CheckBox) settings.findViewById(R.id.setting_notification_checkbox);
		notices.performClick();
		assertFalse(notices.isChecked());
		assertTrue(Host.waitFor(() -> logged("pushUserAction", "action").equals(Arrays.asList("closeNotification"))));

		// the next start after an update (a stored version below the installed one)
		app().gSPUtil.addPair("VER", "0");
		app().onCreate();
		assertTrue(Host.waitFor(() -> logged("pushDeviceAction", "actiontype").contains("update")));
		assertEquals("1", app().gSPUtil.get("VER"));
	}

	/**
	 * Ad actions queued while offline stay in the action table; back online, the next
	 * action sends one request, and each reply sends the next, oldest first, until none is left.
	 * An action whose request fails is queued again.
	 */
	@Test
	public void theAdActionQueueDrainsOneRequestAtATime() throws Exception {
		assertTrue(Host.waitFor(() -> downloaded("101") && downloaded("102") && downloaded("103")
				&& new HashSet<Object>(logged("pushAdsAction", "adsid")).size() == 3 && idle()));
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		net.setActiveNetworkInfo(null);
		app().dobusiness(51, "102", "BROWSE");
		app().dobusiness(51, "103", "SHARE");
		Host.pump();
		assertEquals(2, app().actionController.findAllAction().size());

		net.setActiveNetworkInfo(online);
		Intent unlock = new Intent(app(), BussinessService.class).putExtra("DOWHAT", "51").putExtra("CONTENT", "101")
				.putExtra("TYPE", "UNLOCK");
		Robolectric.buildService(BussinessService.class, unlock).create().startCommand(0, 1);
		assertEquals(2, app().actionController.findAllAction().size()); // one sent, two waiting
		assertTrue(Host.waitFor(() -> app().actionController.findAllAction().isEmpty() && userActions().size() == 3));
		assertEquals(Arrays.asList("click 102", "share 103", "unlock 101"), userActions());

		// A request the server fails leaves its action queued, and the next action sends it first.
		Field f = StubServer.class.getDeclaredField("http");
		f.setAccessible(true);
		HttpServer http = (HttpServer) f.get(Host.server);
		Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
		handle.setAccessible(true);
		http.removeContext("/"); // every request now answered 404
		try {
			app().dobusiness(51, "102", "UNLOCK");
			assertTrue(Host.waitFor(() -> idle() && app().actionController.findAllAction().size() == 1));
		} finally {
			http.createContext("/", ex -> {
				try {
					handle.invoke(Host.server, ex);
				} catch (ReflectiveOperationException e) {
					throw new IOException(e);
				}
			});
		}
		app().dobusiness(51, "103", "UNLOCK");
		assertTrue(Host.waitFor(() -> app().actionController.findAllAction().isEmpty() && userActions().size() == 5));
		assertEquals(Arrays.asList("click 102", "share 103", "unlock 101", "unlock 102", "unlock 103"), userActions());
	}

	/** No request of the app awaits its reply and no reply is being handled by the service's pool. */
	private static boolean idle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) app().fixedThreadPool;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return false;
		}
		try {
			return ((Set<?>) field(ShuaqianAPIClient.class, "pending")).isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The ad actions other than the downloads' reports that reached the stand-in, in order. */
	private static List<String> userActions() {
		List<String> actions = new ArrayList<String>();
		for (Map<String, Object> m : mine("pushAdsAction")) {
			if (!"send".equals(m.get("actiontype"))) {
				actions.add(m.get("actiontype") + " " + m.get("adsid"));
			}
		}
		return actions;
	}

	/**
	 * Intents with DOWHAT 31 and 33 fill the banner and notice tables from the server, download
	 * the banner images and show the notices: the reply to the user's feedback (type 2), the
	 * queued popup notice (3) and the push notice (4).
	 */
	@Test
	public void bannerAndNoticeIntentsFillTheirTablesAndShowTheNotices() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		app().dobusiness(95, "广告太少了", null);
		assertTrue(Host.waitFor(() -> logged("pushUserFeedback", "content").size() == 1));

		app().startService(new Intent(app(), BussinessService.class).putExtra("DOWHAT", "31"));
		app().startService(new Intent(app(), BussinessService.class).putExtra("DOWHAT", "33"));
		File banners = new File(Environment.getExternalStorageDirectory(), "_zhaodaoAD/bannerads");
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> app().homePageController.getLocalBannerAd().size() == 2
				&& app().homePageController.getLocalNotice().size() == 2 && shadowOf(nm).getNotification(1) != null
				&& shadowOf(nm).getNotification(3) != null && shadowOf(nm).getNotification(11) != null
				&& new File(banners, "1").list() != null && new File(banners, "1").list().length == 1
				&& new File(banners, "2").list() != null && new File(banners, "2").list().length == 1));
		assertEquals("签到有礼", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("新广告上线", shadowOf(nm).getNotification(11).extras.getString(Notification.EXTRA_TITLE));
		Intent reply = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
		assertEquals(AppConst.FEEDBACK_URL + "id=1&uid=" + SqAdApplication.modelUser.getUUID(), reply.getStringExtra("url"));
	}

	/** The novice wizard opens over the first home screens and from Settings; 跳过 closes it. */
	@Test
	public void theNoviceWizardOpensOnTheHomeScreenAndFromSettings() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		Host.launch(MainHomeActivity3.class);
		NoviceWizardActivity wizard = Host.next(NoviceWizardActivity.class);
		assertTrue(Host.show(wizard).contains("[跳过]"));
		wizard.findViewById(R.id.tv_novice_pass).performClick();
		assertTrue(wizard.isFinishing());
		assertEquals("2", app().gSPUtil.get("novice_count")); // shown once of five

		SettingActivity settings = Host.launch(SettingActivity.class);
		settings.findViewById(R.id.lay_setting_novice).performClick();
		Host.next(NoviceWizardActivity.class).findViewById(R.id.lay_novice_find).performClick();
		Host.next(FindActivity.class);
	}

	/**
	 * The API console's button sends the request numbered in its last field; the replies go
	 * where their controllers put them (the version check opens the update dialog), and 80 opens
	 * the older ad list.
	 */
	@Test
	public void theApiConsoleSendsItsRequestsAndOpensTheOldAdList() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register() && downloaded("101")));
		AAtestActivity console = Host.launch(AAtestActivity.class);
		EditText number = (EditText) console.findViewById(R.id.test_editText6);
		number.setText("64");
		console.findViewById(R.id.test_bt).performClick();
		assertTrue(Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\"tagdata\":\"2001,2003\"")));

		number.setText("54");
		console.findViewById(R.id.test_bt).performClick();
		assertTrue(Host.show(Host.next(UpdateDialogActivity.class)).contains("[有新版本v1.1,是否更新？]"));

		number.setText("80");
		console.findViewById(R.id.test_bt).performClick();
		AdListActivity old = Host.next(AdListActivity.class);
		String texts = Host.show(old);
		assertTrue(texts, texts.contains("[广告]"));
		assertEquals(texts, Host.show(Robolectric.buildActivity(AdListActivity.class, old.getIntent()).setup().recreate().get()));
	}

	/**
	 * The lock ads' rotation: the lock screen starts with the ad after the one last unlocked
	 * (lock_index), and from the first when that was the last one.
	 */
	@Test
	public void theLockScreenStartsAfterTheLastUnlockedAd() {
		assertTrue(Host.waitFor(() -> downloaded("101") && downloaded("102") && downloaded("103")));
		app().gSPUtil.addPair("lock_index", "101");
		assertEquals("102", lockScreenAd());
		app().gSPUtil.addPair("lock_index", "103");
		assertEquals("101", lockScreenAd());
	}

	/** Whether this starts a request for ads (DOWHAT 50); the services it starts are not run. */
	private static boolean asksForAds(Runnable action) {
		action.run();
		ShadowLooper.idleMainLooper();
		boolean asks = false;
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			asks |= "50".equals(i.getStringExtra("DOWHAT"));
		}
		return asks;
	}

	/** The ad the lock screen opens with when the screen goes off. */
	private static String lockScreenAd() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.next(LockScreenActivity.class);
		return app().getModelAd().getAdsid();
	}

	/**
	 * The lock ads' in-time filter: an ad outside its daily schedule or past its last day is not
	 * shown; when no ad is left in time, the check alarm asks the server for ads.
	 */
	@Test
	public void onlyAdsInTimeAreShownAndNoneLeftAsksForAds() {
		assertTrue(Host.waitFor(() -> downloaded("101") && downloaded("102") && downloaded("103")));
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		ModelLockAd later = app().lockAdController.getLockAdById("101");
		later.setSchedule_start(hm.format(new Date(System.currentTimeMillis() + 3600000)));
		later.setSchedule_end(hm.format(new Date(System.currentTimeMillis() + 7200000)));
		later.updateLockAdInfo(app().dbOperate);
		ModelLockAd over = app().lockAdController.getLockAdById("102");
		over.setEnd_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000)));
		over.updateLockAdInfo(app().dbOperate);
		assertEquals(Arrays.asList("103"), app().lockAdController.getShowTimeAdsid());
		assertEquals("103", lockScreenAd());

		assertFalse(asksForAds(() -> fireAlarm("android.alarm.shuaqiancheckad")));

		ModelLockAd last = app().lockAdController.getLockAdById("103");
		last.setFlag_open("2");
		last.updateLockAdInfo(app().dbOperate);
		assertTrue(asksForAds(() -> fireAlarm("android.alarm.shuaqiancheckad")));
	}
}
