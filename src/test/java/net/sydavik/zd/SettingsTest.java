package net.sydavik.zd;

import static net.sydavik.zd.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.LockSettingActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.SettingActivity;
import net.sydavik.zd.activity.SetupLockActivity;
import net.sydavik.zd.activity.ShortCutChooseActivity;
import net.sydavik.zd.activity.TwiceLockHelpActivity;
import net.sydavik.zd.activity.WoDeActivity;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.service.BussinessService;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.widget.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The settings reached from the home screen's panel and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The registered app's home screen, then the panel's 我的 and its 设置 row: the lock settings, kept with their controller. */
	private static ActivityController<LockSettingActivity> lockSettings() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_wode).performClick();
		Host.next(WoDeActivity.class).findViewById(R.id.lay_wode_setting).performClick();
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertEquals(LockSettingActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<LockSettingActivity> c = Robolectric.buildActivity(LockSettingActivity.class, i).setup();
		Host.pump();
		return c;
	}

	/** How many times the stand-in has recorded this user action (request 56). */
	private static int reported(String action) {
		int n = 0;
		for (Map<String, Object> m : Host.server.logs("pushUserAction")) {
			n += action.equals(m.get("action")) ? 1 : 0;
		}
		return n;
	}

	private static String lockPref(String key) {
		return SqAdApplication.getInstance().lockSPUtil.get(key);
	}

	/** Lets the delayed messages of the next half second run. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static void typePin(SetupLockActivity s, String pin) {
		int[] keys = { R.id.lock_num_0, R.id.lock_num_1, R.id.lock_num_2, R.id.lock_num_3, R.id.lock_num_4,
				R.id.lock_num_5, R.id.lock_num_6, R.id.lock_num_7, R.id.lock_num_8, R.id.lock_num_9 };
		for (char c : pin.toCharArray()) {
			s.findViewById(keys[c - '0']).performClick();
		}
		later();
	}

	/** Draws through the cells given by their keys 1-9 (123 top row) with one finger. */
	private static void draw(LockPatternView v, String cells) {
		long t = SystemClock.uptimeMillis();
		for (int k = 0; k < cells.length(); k++) {
			int n = cells.charAt(k) - '1';
			float x = v.getWidth() * (n % 3 * 2 + 1) / 6f;
			float y = v.getHeight() * (n / 3 * 2 + 1) / 6f;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (k == cells.length() - 1) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		Host.pump();
	}

	/** The password setup that 密码保护 opens, with its pattern page shown. */
	private static SetupLockActivity patternSetup(LockSettingActivity s) {
		s.findViewById(R.id.setting_pro_checkbox).performClick();
		SetupLockActivity setup = Host.next(SetupLockActivity.class);
		setup.findViewById(R.id.radiobutton_imglocksetup).performClick();
		Host.pump();
		return setup;
	}

	/** An app installed on the device; with home, one that answers the HOME intent (a launcher). */
	private static void install(String pkg, String label, boolean home) {
		ApplicationInfo info = Host.install(pkg, label);
		if (home) {
			ActivityInfo a = new ActivityInfo();
			a.packageName = pkg;
			a.name = pkg + ".Home";
			a.nonLocalizedLabel = label;
			a.applicationInfo = info;
			shadowOf(app().getPackageManager()).addOrUpdateActivity(a);
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_HOME);
			f.addCategory(Intent.CATEGORY_DEFAULT);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, a.name), f);
		}
	}

	/** The activities started since the last look, by class name, none launched. */
	private static List<String> startedActivities() {
		List<String> l = new ArrayList<String>();
		Intent i;
		while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
			l.add(i.getComponent().getClassName());
		}
		return l;
	}

	/** 开启锁屏 off is stored and reported (closeLock), and the app's lock service then shows no lock screen on screen-off; on again, it does. */
	@Test
	public void lockSwitchIsReportedAndObeyedByTheService() {
		LockSettingActivity s = lockSettings().get();
		CheckBox lock = (CheckBox) s.findViewById(R.id.setting_lock_checkbox);
		CheckBox pro = (CheckBox) s.findViewById(R.id.setting_pro_checkbox);
		assertTrue(lock.isChecked());
		int closed = reported("closeLock"), opened = reported("openLock");

		lock.performClick();
		assertTrue(Host.waitFor(() -> reported("closeLock") > closed));
		assertEquals("off", lockPref("lockopt"));
		assertFalse(pro.isEnabled());
		Host.show(s);
		startedActivities();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.pump();
		assertFalse(startedActivities().contains(LockScreenActivity.class.getName()));

		lock.performClick();
		assertTrue(Host.waitFor(() -> reported("openLock") > opened));
		assertTrue(pro.isEnabled());
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.pump();
		assertTrue(startedActivities().contains(LockScreenActivity.class.getName()));
	}

	/** 密码保护 opens the setup; a 4-digit PIN typed twice is stored, switched on, and shown in the settings; switched off and on, it stays shown on. */
	@Test
	public void pinTypedTwiceIsStoredAndShown() {
		LockSettingActivity s = lockSettings().get();
		s.findViewById(R.id.setting_pro_checkbox).performClick();
		SetupLockActivity setup = Host.next(SetupLockActivity.class);
		typePin(setup, "2580");
		assertEquals("请再次输入密码以确认", text(setup, R.id.lock_num_text));
		typePin(setup, "2580");
		assertTrue(setup.isFinishing());
		assertEquals("numlock", shadowOf(setup).getResultIntent().getStringExtra("locksetup"));
		shadowOf(s).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());

		assertEquals("数字加密(点击可修改)", text(s, R.id.setting_locksetup_type));
		assertEquals("2580", lockPref("numlockpass"));
		assertEquals("on", lockPref("ifopenpsw"));
		CheckBox pro = (CheckBox) s.findViewById(R.id.setting_pro_checkbox);
		assertTrue(pro.isChecked());
		Host.show(s);

		// Off, then on again with the PIN already saved: no setup, switched on and shown ticked.
		pro.performClick();
		assertEquals("off", lockPref("ifopenpsw"));
		pro.performClick();
		assertEquals("on", lockPref("ifopenpsw"));
		assertTrue(pro.isChecked());
	}

	/** A confirmation that differs is refused with its message, nothing is stored, and the next try is checked against the first PIN again. */
	@Test
	public void pinConfirmMismatchIsRefused() {
		LockSettingActivity s = lockSettings().get();
		s.findViewById(R.id.setting_pro_checkbox).performClick();
		SetupLockActivity setup = Host.next(SetupLockActivity.class);
		typePin(setup, "1234");
		typePin(setup, "1243");
		assertEquals("您输入的密码不相同", ShadowToast.getTextOfLatestToast());
		assertFalse(setup.isFinishing());
		assertEquals("", lockPref("numlockpass"));
		assertEquals("none", lockPref("pswmode"));

		typePin(setup, "1234");
		assertTrue(setup.isFinishing());
		assertEquals("1234", lockPref("numlockpass"));
	}

	/** A pattern drawn, confirmed by drawing it again, is stored as the unlock pattern and shown in the settings. */
	@Test
	public void patternDrawnTwiceIsStored() {
		LockSettingActivity s = lockSettings().get();
		SetupLockActivity setup = patternSetup(s);
		LockPatternView pattern = (LockPatternView) setup.findViewById(R.id.lock_pattern);
		assertTrue(pattern.getWidth() > 0);
		draw(pattern, "14789");
		assertEquals("图案已记录！", text(setup, R.id.message));
		setup.findViewById(R.id.right_btn).performClick();
		assertEquals("再次画图案以确定:", text(setup, R.id.message));
		draw(pattern, "14789");
		assertTrue(setup.findViewById(R.id.right_btn).isEnabled());
		Host.show(setup);
		setup.findViewById(R.id.right_btn).performClick();
		assertTrue(setup.isFinishing());
		shadowOf(s).receiveResult(setup.getIntent(), shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());

		assertEquals("14789", lockPref("imglockpass"));
		assertEquals("img", lockPref("pswmode"));
		assertEquals("图形加密(点击可修改)", text(s, R.id.setting_locksetup_type));
	}

	/** A pattern of fewer than 4 points is refused with its message and the setup waits for a new one; a confirmation that differs cannot be saved. */
	@Test
	public void patternTooShortOrDifferentIsRefused() {
		SetupLockActivity setup = patternSetup(lockSettings().get());
		LockPatternView pattern = (LockPatternView) setup.findViewById(R.id.lock_pattern);
		draw(pattern, "123");
		assertEquals(setup.getString(R.string.lockpattern_recording_incorrect_too_short), ShadowToast.getTextOfLatestToast());
		assertEquals("画解锁图案", text(setup, R.id.message));

		draw(pattern, "1235");
		setup.findViewById(R.id.right_btn).performClick();
		draw(pattern, "1253");
		assertFalse(setup.findViewById(R.id.right_btn).isEnabled());
		assertEquals("", lockPref("imglockpass"));
	}

	/** 默认桌面 lists the other launchers (not this app) and stores the one picked, which the settings then show. */
	@Test
	public void launcherPickedIsStoredAndShown() {
		install("com.a.launcher", "甲桌面", true);
		install("org.b.launcher", "乙桌面", true);
		ActivityController<LockSettingActivity> c = lockSettings();
		c.get().findViewById(R.id.setting_launchertype_layout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = d.getListView();
		assertEquals(2, rows.getCount());
		assertEquals("乙桌面", rows.getItemAtPosition(1));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.pump();

		SqAdApplication a = SqAdApplication.getInstance();
		assertEquals("org.b.launcher", a.settingController.getlauncherpackname());
		assertEquals("org.b.launcher.Home", a.settingController.getlauncherclassname());
		c.pause().stop().destroy();
		LockSettingActivity again = Host.launch(LockSettingActivity.class);
		assertEquals("乙桌面", text(again, R.id.setting_launcher_type));
		Host.show(again);
	}

	/** The row the dialog shows chosen (the stored launcher) is what 确定 keeps. */
	@Test
	public void launcherConfirmedUntouchedKeepsTheStoredOne() {
		install("com.a.launcher", "甲桌面", true);
		install("com.b.launcher", "乙桌面", true);
		LockSettingActivity s = lockSettings().get();
		SqAdApplication.getInstance().settingController.setDefaultlauncher("com.b.launcher", "com.b.launcher.Home");
		s.findViewById(R.id.setting_launchertype_layout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, d.getListView().getCheckedItemPosition());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.pump();
		assertEquals("com.b.launcher", SqAdApplication.getInstance().settingController.getlauncherpackname());
	}

	/** 快捷方式二 opens the app list sorted by pinyin (Latin names by themselves); the app tapped becomes shortcut 2, is reported (request 66) and shown. */
	@Test
	public void shortcutPickedFromPinyinSortedList() {
		install("com.tencent.mm", "微信", false);
		install("com.eg.android.AlipayGphone", "Alipay", false);
		install("com.baidu.BaiduMap", "百度地图", false);
		ActivityController<LockSettingActivity> c = lockSettings();
		int reported = Host.server.logs("pushUnlockSetting").size();
		c.get().findViewById(R.id.setting_shortcuttwo_layout).performClick();
		ShortCutChooseActivity choose = Host.next(ShortCutChooseActivity.class);
		ListView list = (ListView) choose.findViewById(R.id.dialog_chooseshortcut_listview);
		List<String> names = new ArrayList<String>();
		for (int k = 0; k < list.getCount(); k++) {
			names.add(((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.item_shortcutapp_text)).getText().toString());
		}
		assertTrue(names.toString(), names.indexOf("Alipay") < names.indexOf("百度地图"));
		assertTrue(names.toString(), names.indexOf("百度地图") < names.indexOf("微信"));
		assertTrue(names.toString(), names.indexOf("微信") < names.indexOf("照相机"));
		Host.show(choose);

		list.getAdapter().getView(names.indexOf("微信"), null, list).performClick();
		assertTrue(choose.isFinishing());
		assertEquals("com.tencent.mm", lockPref("shortcut2"));
		assertTrue(Host.waitFor(() -> Host.server.logs("pushUnlockSetting").size() > reported));
		c.pause().resume();
		assertEquals("微信", text(c.get(), R.id.setting_shortcuttwo_type));
		Host.show(c.get());
	}

	/** 广告下载设置 shows the three modes; the one picked is stored and shown checked when the settings open again. */
	@Test
	public void downloadModePickedIsStored() {
		ActivityController<LockSettingActivity> c = lockSettings();
		LockSettingActivity s = c.get();
		assertEquals(View.GONE, s.findViewById(R.id.rg_setting_network).getVisibility());
		s.findViewById(R.id.setting_downtype_checkbox).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.rg_setting_network).getVisibility());
		s.findViewById(R.id.rb_setting_wifi).performClick();
		assertEquals("onlywifi", lockPref("dltype"));
		Host.show(s);
		c.pause().stop().destroy();
		assertTrue(((RadioButton) Host.launch(LockSettingActivity.class).findViewById(R.id.rb_setting_wifi)).isChecked());
	}

	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Whether the timed ad download (the "android.alarm.shuaqiandownload" alarm) fetches ads (business 50). */
	private static boolean alarmFetchesAds() {
		while (shadowOf(app()).getNextStartedService() != null) {
		}
		app().sendBroadcast(new Intent("android.alarm.shuaqiandownload").setPackage(app().getPackageName()));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent i;
		boolean fetch = false;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			fetch |= BussinessService.class.getName().equals(i.getComponent().getClassName()) && "50".equals(i.getStringExtra("DOWHAT"));
		}
		return fetch;
	}

	/** The download modes (SettingController.canDownLoad and the manual mode): auto fetches on any network, wifi-only not on mobile data, manual never on the timer. */
	@Test
	public void timedDownloadFollowsDownloadMode() {
		LockSettingActivity s = lockSettings().get();
		s.findViewById(R.id.setting_downtype_checkbox).performClick();
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(alarmFetchesAds());
		s.findViewById(R.id.rb_setting_wifi).performClick();
		assertFalse(alarmFetchesAds());
		network(ConnectivityManager.TYPE_WIFI);
		assertTrue(alarmFetchesAds());
		s.findViewById(R.id.rb_setting_manual).performClick();
		assertFalse(alarmFetchesAds());
	}

	/** 通知栏消息 off is stored and reported (closeNotification), and the app's notices then post nothing; on again, they post. */
	@Test
	public void notificationsSwitchedOffPostNothing() {
		LockSettingActivity s = lockSettings().get();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		CheckBox box = (CheckBox) s.findViewById(R.id.setting_notification_checkbox);
		assertTrue(box.isChecked());
		int closed = reported("closeNotification"), opened = reported("openNotification");
		box.performClick();
		assertTrue(Host.waitFor(() -> reported("closeNotification") > closed));
		SqAdApplication.getInstance().notificationController.showNormal("解锁获得2积分");
		assertNull(shadowOf(nm).getNotification(0));

		box.performClick();
		assertTrue(Host.waitFor(() -> reported("openNotification") > opened));
		SqAdApplication.getInstance().notificationController.showNormal("解锁获得2积分");
		assertNotNull(shadowOf(nm).getNotification(0));
	}

	/** 什么是二次锁？ opens the help page. */
	@Test
	public void helpPageOpens() {
		lockSettings().get().findViewById(R.id.setting_why_layout).performClick();
		String texts = Host.show(Host.next(TwiceLockHelpActivity.class));
		assertTrue(texts, texts.contains("二次锁是在找到锁屏之后再加的一道密码"));
	}

	private static ModelLockAd ad(String id, String end) {
		ModelLockAd a = new ModelLockAd();
		a.setAdsid(id);
		a.setStart_time("2020-01-01 00:00:00");
		a.setEnd_time(end);
		return a;
	}

	/** The panel's 设置 → 清除缓存 asks first; confirmed, the ads ended more than a week ago go with their folders, the current ones stay. */
	@Test
	public void cleanCacheRemovesExpiredAds() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		DbOperate db = new DbOperate(app());
		db.insertLockAd(ad("90", "2020-02-01 00:00:00"));
		db.insertLockAd(ad("91", "2099-12-31 23:59:59"));
		assertEquals("90", db.findLockAdById("90").getAdsid());
		File folder = new File(AppConst.SDCARD + "_zhaodaoAD/lockads/90");
		folder.mkdirs();

		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_more).performClick();
		SettingActivity settings = Host.next(SettingActivity.class);
		Host.show(settings);
		settings.findViewById(R.id.lay_setting_clean).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定清除过期的广告和缓存吗？", ((TextView) d.findViewById(R.id.dialog_default_title)).getText().toString());
		d.findViewById(R.id.dialog_default_submit).performClick();

		assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());
		assertFalse("90".equals(db.findLockAdById("90").getAdsid()));
		assertFalse(folder.exists());
		assertEquals("91", db.findLockAdById("91").getAdsid());
	}
}
