package net.sydavik.zd;

import static net.sydavik.zd.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.DrawRecordDetailActivity;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.ShortCutChooseActivity;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.service.DownloadFriendImgService;
import net.sydavik.zd.utils.DbUtils;
import net.sydavik.zd.widget.LockPatternView;
import net.sydavik.zd.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class LockScreenTest extends AppTest {

	private SqAdApplication app;

	/**
	 * A fresh install, registered at the stand-in, that has fetched and downloaded its ads as the ad alarm makes it.
	 */
	@Before
	public void withAds() {
		app = SqAdApplication.getInstance();
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		app.sendBroadcast(new Intent("android.alarm.shuaqianlock"));
		assertTrue(Host.waitFor(() -> app.lockAdController.getShowTimeAdsid().size() == 3));
	}

	/** The screen goes off: Android tells the lock service's receiver, which shows the lock screen. */
	private LockScreenActivity screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		return Host.next(LockScreenActivity.class);
	}

	/** Drags the lock's centre icon onto a slot (screen coordinates, under the status bar) and lets go. */
	private static void drag(Activity lock, int slot) {
		View center = lock.findViewById(R.id.center_icon);
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) lock.findViewById(slot).getLayoutParams();
		Resources sys = Resources.getSystem();
		int bar = sys.getDimensionPixelSize(sys.getIdentifier("status_bar_height", "dimen", "android"));
		float x = p.x + p.width / 2f, y = p.y + p.height / 2f + bar;
		touch(center, MotionEvent.ACTION_DOWN, x, y);
		touch(center, MotionEvent.ACTION_MOVE, x, y);
		touch(center, MotionEvent.ACTION_UP, x, y);
		ShadowLooper.idleMainLooper();
	}

	/** How many of this user's requests of the kind the stand-in has recorded with these field values. */
	private static int mine(String what, String... pairs) {
		String[] all = Arrays.copyOf(pairs, pairs.length + 2);
		all[pairs.length] = "uuid";
		all[pairs.length + 1] = SqAdApplication.modelUser.getUUID();
		return Host.server.logged(what, all);
	}

	private String nextStarted() {
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** Screen-off shows the lock screen with the in-time ads, the one after lock_index first, and the clock. */
	@Test
	public void screenOffShowsLockWithTheAdAfterTheLastOne() {
		app.gSPUtil.addPair("lock_index", "102");
		LockScreenActivity lock = screenOff();
		assertEquals("103", app.getModelAd().getAdsid());
		assertEquals(3, ((ViewPager) lock.findViewById(R.id.jazzy_pager_bg)).getAdapter().getCount());
		String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertTrue(Host.waitFor(() -> ((TextView) lock.findViewById(R.id.lock_timeview_data)).getText().toString().equals(date)));
		touch(lock.findViewById(R.id.center_icon), MotionEvent.ACTION_DOWN, 240, 700);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(Host.show(lock).contains("+0.01元"));
	}

	/** Lock off shows nothing; a call's end shows the lock again, unless it was closed on purpose. */
	@Test
	public void lockShowsOnlyWhenOnAndAgainAfterACall() {
		app.settingController.closeLock();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.pump();
		assertNull(nextStarted());
		app.settingController.openLock();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		drag(Host.next(LockScreenActivity.class), R.id.sel4_icon);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Host.pump();
		assertNull(nextStarted());
	}

	/** Leaving the lock screen without unlocking (HOME to the launcher) shows it again; unlocking does not. */
	@Test
	public void lockLeftWithoutUnlockingComesBack() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.pump();
		ActivityController<LockScreenActivity> c = Robolectric.buildActivity(LockScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		c.pause();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("US", again.getStringExtra("CALLER"));
		c.resume();
		drag(c.get(), R.id.sel4_icon);
		shadowOf(app).clearNextStartedActivities();
		c.pause();
		assertNull(nextStarted());
	}

	/** A drag to the unlock slot reports UNLOCK, calls the third-party impression URL, earns points and notifies. */
	@Test
	public void unlockReportsEarnsAndNotifies() {
		app.gSPUtil.addPair("lock_index", "102");
		LockScreenActivity lock = screenOff();
		int shown = Host.server.logged("adShow", "adsid", "103");
		drag(lock, R.id.sel4_icon);
		assertTrue(lock.isFinishing());
		assertTrue(Host.waitFor(() -> Host.server.logged("adShow", "adsid", "103") > shown
				&& "1".equals(app.incomeController.getLocalPoint().getToday())));
		assertEquals(1, mine("pushAdsAction", "adsid", "103", "actiontype", "unlock"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.rebate_notice),
				shadowOf(shadowOf(nm).getNotification(0)).getContentText().toString());
	}

	/** The browse slot opens the ad's details, which report the click. */
	@Test
	public void browseOpensAdDetails() {
		drag(screenOff(), R.id.sel1_icon);
		BrowserActivity b = Host.next(BrowserActivity.class);
		assertEquals("101", b.getIntent().getStringExtra("adsid"));
		assertTrue(Host.show(b).contains("春季新品上市"));
		assertTrue(Host.waitFor(() -> mine("pushAdsAction", "adsid", "101", "actiontype", "click") == 1));
	}

	/** A friend's image shows before the ads; its browse slot opens the picture and hides it from the lock. */
	@Test
	public void friendImageShowsFirstAndOpensItsPicture() {
		ModelFriendImg img = new ModelFriendImg();
		img.setImg_id("7");
		img.setNick_name("老王");
		img.setMobile("13800000001");
		img.setImgurl(AppConst.AD_IMG + "a102.png");
		img.setShow(1);
		img.setShow_record(1);
		app.friendController.insertFriendImg(img);
		app.startService(new Intent(app, DownloadFriendImgService.class).putExtra("MODEL", img));
		assertTrue(Host.waitFor(() -> app.friendController.findFriendImgsShowLock().size() == 1));
		// friend images show to a user with a phone (set once no reply can replace the user)
		Host.quiet();
		SqAdApplication.modelUser.setMobile("13000000002");
		LockScreenActivity lock = screenOff();
		assertTrue(app.getModelAd().isFriendImg());
		assertEquals(4, ((ViewPager) lock.findViewById(R.id.jazzy_pager_bg)).getAdapter().getCount());
		drag(lock, R.id.sel1_icon);
		assertTrue(Host.show(Host.next(DrawRecordDetailActivity.class)).contains("老王"));
		assertEquals(0, app.friendController.findFriendImgByImgId("7").getShow());
	}

	/** Which ad shows first: after lock_index (the last one leaves the order), only ads inside their time window. */
	@Test
	public void adOrderFollowsLockIndexAndTimeWindow() {
		app.gSPUtil.addPair("lock_index", "103");
		screenOff();
		assertEquals("101", app.getModelAd().getAdsid());
		app.gSPUtil.addPair("lock_index", "101");
		ContentValues ended = new ContentValues();
		ended.put("end_time", "2020-01-02 00:00:00");
		new DbUtils(app, "lwx").update("lockadtable", ended, "adsid=?", new String[] { "102" });
		LockScreenActivity lock = screenOff();
		assertEquals("103", app.getModelAd().getAdsid());
		assertEquals(2, ((ViewPager) lock.findViewById(R.id.jazzy_pager_bg)).getAdapter().getCount());
	}

	/** In manual download mode the prompt page comes first; its browse slot fetches ads and marks today done. */
	@Test
	public void manualModePromptFetchesAds() {
		app.settingController.setDownLoadType(1);
		LockScreenActivity lock = screenOff();
		assertEquals("networkTypeImg", app.getModelAd().getDescription());
		assertEquals(4, ((ViewPager) lock.findViewById(R.id.jazzy_pager_bg)).getAdapter().getCount());
		drag(lock, R.id.sel1_icon);
		assertEquals(today(), app.gSPUtil.get("manual_date"));
		Intent fetch;
		// the MQTT service's own commands may come between
		while ((fetch = shadowOf(app).getNextStartedService()) != null && !"50".equals(fetch.getStringExtra("DOWHAT"))) {
		}
		assertNotNull(fetch);
		screenOff();
		assertEquals("101", app.getModelAd().getAdsid());
	}

	/** In manual download mode with no ad in its time window, the pages after the prompt are the built-in backgrounds. */
	@Test
	public void manualModeWithoutAdsTurnsToTheBackgrounds() {
		for (String adsid : app.lockAdController.getShowTimeAdsid()) {
			app.dbOperate.doDeleteById(0, adsid);
		}
		app.settingController.setDownLoadType(1);
		ViewPager pager = (ViewPager) screenOff().findViewById(R.id.jazzy_pager_bg);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("networkTypeImg", app.getModelAd().getDescription());
	}

	/** Like and share are hidden slots; as onFragmentfinish handles them, like toasts and share reports and goes home. */
	@Test
	public void likeAndShareAsWired() {
		LockScreenActivity lock = screenOff();
		touch(lock.findViewById(R.id.center_icon), MotionEvent.ACTION_DOWN, 240, 700);
		assertEquals(View.GONE, lock.findViewById(R.id.sel2_icon).getVisibility());
		assertEquals(View.GONE, lock.findViewById(R.id.sel3_icon).getVisibility());
		lock.onFragmentfinish(1);
		assertEquals("成功点赞", ShadowToast.getTextOfLatestToast());
		screenOff().onFragmentfinish(2);
		assertEquals(MainHomeActivity3.class.getName(), nextStarted());
		assertEquals("shareURL", app.gSPUtil.get("ifdoshare"));
		assertTrue(Host.waitFor(() -> mine("pushAdsAction", "adsid", "101", "actiontype", "share") == 1));
	}

	/** The app slot goes to the home screen. */
	@Test
	public void appSlotGoesHome() {
		drag(screenOff(), R.id.sel5_icon);
		assertEquals(MainHomeActivity3.class.getName(), nextStarted());
	}

	/** The shortcut slots open the dialer, the camera or an app by the kind stored; an empty one asks for a choice. */
	@Test
	public void shortcutsOpenByKind() {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		for (String pkg : new String[] { "com.android.phone", "com.example.notes" }) {
			Host.install(pkg, null);
		}
		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		pm.addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(notes, launcher);
		app.lockSPUtil.addPair("shortcut1", "com.android.phone");
		app.lockSPUtil.addPair("shortcut2", "com.android.camera");
		app.lockSPUtil.addPair("shortcut3", "com.example.notes");
		drag(screenOff(), R.id.sel6_icon);
		assertEquals(Intent.ACTION_DIAL, nextStarted());
		drag(screenOff(), R.id.sel7_icon);
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", nextStarted());
		drag(screenOff(), R.id.sel8_icon);
		assertEquals("com.example.notes.Main", nextStarted());
		app.lockSPUtil.delete("shortcut3");
		drag(screenOff(), R.id.sel8_icon);
		Intent choose = shadowOf(app).getNextStartedActivity();
		assertEquals(ShortCutChooseActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(3, choose.getIntExtra("shortcutnum", 0));
	}

	/** Where 5 opens the QR scanner with its torch switch, which lights the camera's torch. */
	@Test
	public void qrScannerTorch() {
		screenOff().onFragmentfinish(5);
		CaptureActivity scan = Host.next(CaptureActivity.class);
		assertEquals(View.VISIBLE, scan.findViewById(R.id.lay_flashlight).getVisibility());
		scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
		scan.findViewById(R.id.btn_light_control).performClick();
		Camera camera = net.sydavik.zd.zxing.CameraManager.get().getCamera();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
	}

	private void press(Activity lock, int... keys) {
		for (int k : keys) {
			lock.findViewById(k).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** With a PIN, a slot asks for it; a wrong one is refused and cleared, the right one goes on. */
	@Test
	public void pinRefusesWrongAndPassesRight() {
		app.settingController.setNumLockPsw("1234");
		LockScreenActivity lock = screenOff();
		drag(lock, R.id.sel5_icon);
		assertNull(nextStarted());
		press(lock, R.id.lock_num_1, R.id.lock_num_2, R.id.lock_num_3, R.id.lock_num_5);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, lock.findViewById(R.id.lock_num_pwd1).getVisibility());
		assertNull(nextStarted());
		press(lock, R.id.lock_num_1, R.id.lock_num_2, R.id.lock_num_3, R.id.lock_num_4);
		assertEquals(MainHomeActivity3.class.getName(), nextStarted());
	}

	private void draw(LockPatternView v, String pattern) {
		float cw = v.getWidth() / 3f, ch = v.getHeight() / 3f;
		int action = MotionEvent.ACTION_DOWN;
		for (char c : pattern.toCharArray()) {
			int k = c - '1';
			touch(v, action, k % 3 * cw + cw / 2, k / 3 * ch + ch / 2);
			action = MotionEvent.ACTION_MOVE;
		}
		touch(v, MotionEvent.ACTION_UP, 0, 0);
	}

	/** With a pattern, a wrong one is refused and shown; the stored one goes on. */
	@Test
	public void patternRefusesWrongAndPassesRight() {
		app.settingController.setImgLockPsw("14789");
		LockScreenActivity lock = screenOff();
		drag(lock, R.id.sel5_icon);
		Host.show(lock);
		LockPatternView v = (LockPatternView) lock.findViewById(R.id.lock_pattern);
		draw(v, "12369");
		assertEquals(app.getString(R.string.lockpattern_error), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		draw(v, "14789");
		assertEquals(MainHomeActivity3.class.getName(), nextStarted());
	}

	/** Started as HOME (no CALLER), the lock screen asks for a launcher the first time, and hands over to it. */
	@Test
	public void homeHandsOverToTheChosenLauncher() {
		ComponentName home = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(home);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(home, f);
		Intent asHome = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, LockScreenActivity.class);
		Host.launch(LockScreenActivity.class, asHome);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("选择启动器", chooser.getTitle().toString());
		assertEquals(1, chooser.getItems().length);
		assertEquals(home.getClassName(), nextStarted());
		ShadowAlertDialog.reset();
		Host.launch(LockScreenActivity.class, asHome);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(home.getClassName(), nextStarted());
	}
}
