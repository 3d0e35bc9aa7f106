package net.sydavik.zd;

import static net.sydavik.zd.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;


import net.sydavik.zd.activity.FetchMsgDialogActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.UpdateDialogActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.service.ApkDownService;
import net.sydavik.zd.service.BussinessService;
import net.sydavik.zd.service.MyLockScreenService;
import net.sydavik.zd.utils.DeviceUuidFactory;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Registration, profile and config sync, the MQTT channel, updates; the request gating and reply rules they rest on. */
public class RegistrationTest extends AppTest {

	/** Each test is a fresh install on a phone of its own: DeviceUuidFactory keeps the device id for the whole JVM. */
	@Before
	public void freshInstall() throws Exception {
		Field device = DeviceUuidFactory.class.getDeclaredField("uuid");
		device.setAccessible(true);
		device.set(null, UUID.randomUUID().toString());
	}

	private static SqAdApplication app() {
		return SqAdApplication.getInstance();
	}

	/** The first start's registration and the user info that follows it are done. */
	private static void settled() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register() && !app().doingRegister
				&& StringUtil.stringIsValid(app().dbOperate.findUserInfo().getSharecode())));
	}

	/** A first start registers the visitor device at the stand-in; its user info and the lock-screen ads follow. */
	@Test
	public void firstStartRegistersTheDeviceThenUserInfoAndAdsFollow() {
		assertTrue(Host.waitFor(() -> app().dbOperate.findUserInfo().isIs_register()
				&& StringUtil.stringIsValid(app().dbOperate.findUserInfo().getSharecode())
				&& !app().dbOperate.findAllLockAd().isEmpty()));
		assertTrue(SqAdApplication.modelUser.getUUID().startsWith("zd"));
		assertEquals("1", app().gSPUtil.get("isBind"));
	}

	/** Registration's other replies: 10001 starts over as a new visitor who registers, 504 takes the server's account, 503 tells the bound number and locks requests. */
	@Test
	public void registrationRepliesNewVisitorAdoptedAccountOrLock() {
		settled();
		String uuid = SqAdApplication.modelUser.getUUID();
		BussinessService service = Robolectric.buildService(BussinessService.class).create().get();
		service.onComplete("{\"code\":10001,\"message\":\"new visitor\",\"content\":\"\"}", 49);
		assertTrue(Host.waitFor(() -> !uuid.equals(SqAdApplication.modelUser.getUUID()) && SqAdApplication.modelUser.isIs_register()
				&& !app().doingRegister));
		assertEquals(SqAdApplication.modelUser.getUUID(), app().dbOperate.findUserInfo().getUUID());

		service.onComplete("{\"code\":504,\"message\":\"use it\",\"content\":{\"uuid\":\"zd504\",\"mobile\":\"\"}}", 49);
		assertTrue(Host.waitFor(() -> "zd504".equals(SqAdApplication.modelUser.getUUID()) && SqAdApplication.modelUser.isIs_register()));
		assertEquals("zd504", app().dbOperate.findUserInfo().getUUID());

		service.onComplete("{\"code\":503,\"message\":\"bound\",\"content\":{\"uuid\":\"zd503\",\"mobile\":\"13900001234\"}}", 49);
		assertTrue(Host.waitFor(() -> "0".equals(app().gSPUtil.get("bindFlag"))));
		assertTrue(app().registerLock);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("13900001234"));
	}

	/** The home screen's user-info request brings the server's profile into usertable and its switches into the preferences. */
	@Test
	public void homeSyncsTheProfileAndServerSwitches() throws Exception {
		settled();
		String nick = "小明" + new Random().nextInt(100000);
		// the profile changed at the server (another client of the same account)
		post("user", "pushUserInfo", "uuid", SqAdApplication.modelUser.getUUID(), "step", "1", "nick_name", nick);
		Host.launch(MainHomeActivity3.class);
		assertTrue(Host.waitFor(() -> nick.equals(app().dbOperate.findUserInfo().getNick_name())));
		assertEquals(nick, SqAdApplication.modelUser.getNick_name());
		assertEquals(app().getString(R.string.agentcode), app().gSPUtil.get("agentid"));
		assertEquals("60", app().gSPUtil.get("adDownTiming"));
		assertEquals("60", app().gSPUtil.get("mqttReconnectTime"));
	}

	/** The lock service keeps heartbeat and reconnect alarms; after a reconnect the home screen's fetch reaches the stand-in, whose message comes back through the broker to the handler. */
	@Test
	public void mqttReconnectsAndDeliversTheServersMessage() throws Exception {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register() && !app().doingRegister
				&& StringUtil.stringIsValid(app().gSPUtil.get("connecttime"))));
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm heartbeat = alarm(am, MyLockScreenService.MQTT_PULISH);
		ScheduledAlarm reconnect = alarm(am, MyLockScreenService.MQTT_RECONNECT);
		assertEquals(60 * 1000, heartbeat.getIntervalMs());
		assertEquals(60 * 60 * 1000, reconnect.getIntervalMs());

		// the start's connections settled, the reconnect alarm replaces the connection
		assertTrue(Host.waitFor(() -> mqttClient().isConnected()));
		IMqttAsyncClient before = mqttClient();
		reconnect.operation.send();
		assertTrue(Host.waitFor(() -> mqttClient() != before && mqttClient().isConnected() && !before.isConnected()));
		assertTrue(probeArrives(SqAdApplication.modelUser.getUUID()));
		Host.launch(MainHomeActivity3.class);
		FetchMsgDialogActivity msg = Host.next(FetchMsgDialogActivity.class);
		assertEquals("好友画图上线了", text(msg, R.id.tv_fetchmsg_dialog_title));
		assertEquals("给好友画一张图吧", text(msg, R.id.tv_fetchmsg_dialog_content));
	}

	/** The home screen finds the stand-in's newer version; "update" downloads its apk with a progress notification and asks to install it. */
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		settled();
		File apk = new File(AppConst.SDCARD + "_zhaodaoAD/zd.apk");
		apk.delete();
		Host.launch(MainHomeActivity3.class);
		UpdateDialogActivity dialog = Host.next(UpdateDialogActivity.class);
		assertEquals("有新版本v1.1,是否更新？", text(dialog, R.id.dialog_default_title));
		assertFalse(app().apiLock);
		dialog.findViewById(R.id.dialog_default_submit).performClick();

		Intent[] install = new Intent[1];
		assertTrue(Host.waitFor(() -> {
			Intent i;
			while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					install[0] = i;
				}
			}
			return install[0] != null;
		}));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/zd.apk").toPath()), Files.readAllBytes(apk.toPath()));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.waitFor(() -> shadowOf(nm).getNotification(17) != null
				&& "下载完成".equals(shadowOf(shadowOf(nm).getNotification(17)).getContentText())));
		assertEquals(100, shadowOf(nm).getNotification(17).extras.getInt(Notification.EXTRA_PROGRESS));
	}

	/** A download cut off midway: the part is deleted and the progress notification turns to a failure that can be cleared. */
	@Test
	public void downloadCutOffIsShownAsFailed() throws Exception {
		File part = new File(AppConst.SDCARD + "_zhaodaoAD/cut.apk");
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
					s.getOutputStream().write(new byte[20000]);
					s.getOutputStream().flush();
					Thread.sleep(1000);
					s.setSoLinger(true, 0); // closed with a reset: the rest never comes
				} catch (Exception e) {
				}
			}).start();
			app().startService(new Intent(app(), ApkDownService.class).putExtra("PATH",
					"http://127.0.0.1:" + cut.getLocalPort() + "/cut.apk"));
			NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(Host.waitFor(() -> shadowOf(nm).getNotification(17) != null
					&& "下载失败".equals(shadowOf(shadowOf(nm).getNotification(17)).getContentText())));
			assertEquals(0, shadowOf(nm).getNotification(17).flags & Notification.FLAG_ONGOING_EVENT);
			assertFalse(part.exists());
		}
	}

	/** A forced update: a reply whose version must be installed opens the forced dialog and locks the API. */
	@Test
	public void forcedUpdateOpensTheForcedDialogAndLocksTheApi() {
		settled();
		BussinessService service = Robolectric.buildService(BussinessService.class).create().get();
		service.onComplete("{\"code\":0,\"message\":\"ok\",\"content\":[{\"versionName\":\"9.0\",\"versionCode\":\"9\","
				+ "\"path\":\"/zd.apk\",\"intro\":\"必须更新\",\"mustUpdate\":1}]}", 54);
		UpdateDialogActivity dialog = Host.next(UpdateDialogActivity.class);
		assertEquals("有新版本v9.0,该版本必须更新，否则无法正常使用！", text(dialog, R.id.dialog_default_title));
		assertTrue(app().apiLock);
	}

	/** Gating: an unregistered user's request is dropped and registration started instead; version checks still go out. */
	@Test
	public void unregisteredUsersRequestStartsRegistrationInstead() {
		settled();
		Recorder replies = new Recorder();
		SqAdApplication.modelUser.setIs_register(false);
		app().incomeController.getMoneyJson(replies);
		assertTrue(startedBusiness().contains("2"));
		app().optController.checkUpdateVerJson(replies);
		assertTrue(Host.waitFor(() -> replies.types.contains(54)));
		assertEquals(List.of(54), replies.types);
	}

	/** Gating: registerLock lets only code, bind, register, login and version requests out, and starts no registration; apiLock lets only the version check out. */
	@Test
	public void registerLockAndApiLockDropRequests() {
		settled();
		Recorder replies = new Recorder();
		app().registerLock = true;
		SqAdApplication.modelUser.setIs_register(false);
		app().incomeController.getMoneyJson(replies);
		assertFalse(startedBusiness().contains("2"));
		app().registerLock = false;
		SqAdApplication.modelUser.setIs_register(true);
		app().apiLock = true;
		app().incomeController.getMoneyJson(replies);
		assertEquals("当前版本过低，请升级到找到最新版本", ShadowToast.getTextOfLatestToast());
		app().userController.getCodeRequest(replies, "13900000000");
		app().optController.checkUpdateVerJson(replies);
		assertTrue(Host.waitFor(() -> replies.types.contains(54)));
		assertEquals(List.of(54), replies.types);
	}

	/** parserPre: 203 starts registration only for an unregistered user. */
	@Test
	public void code203RegistersOnlyAnUnregisteredUser() {
		settled();
		assertEquals(203, ParseJsonUtil.parserPre("{\"code\":203,\"message\":\"register first\",\"content\":\"\"}"));
		assertFalse(startedBusiness().contains("2"));
		SqAdApplication.modelUser.setIs_register(false);
		assertEquals(203, ParseJsonUtil.parserPre("{\"code\":203,\"message\":\"register first\",\"content\":\"\"}"));
		assertTrue(startedBusiness().contains("2"));
	}

	/** parserPre: 10000 (the account was taken to another device) switches to a new visitor, who registers; not while a registration runs. */
	@Test
	public void accountTakenElsewhereSwitchesToANewVisitor() throws Exception {
		settled();
		String uuid = SqAdApplication.modelUser.getUUID();
		app().doingRegister = true;
		ParseJsonUtil.parserPre("{\"code\":10000,\"message\":\"elsewhere\",\"content\":\"\"}");
		assertEquals(uuid, SqAdApplication.modelUser.getUUID());
		app().doingRegister = false;

		// another device binds a mobile to this account
		String mobile = "139" + (10000000 + new Random().nextInt(89999999));
		post("user", "bindUserSendCode", "mobile", mobile, "deviceid", "another-device");
		post("user", "bindUserMobile", "mobile", mobile, "uuid", uuid, "deviceid", "another-device", "verifycode",
				Host.server.lastCode(mobile));
		app().dobusiness(35, null, null);
		assertTrue(Host.waitFor(() -> !uuid.equals(SqAdApplication.modelUser.getUUID()) && SqAdApplication.modelUser.isIs_register()));
		assertEquals("您的账号已经在其他设备登陆，现在为您切换为游客账号", ShadowToast.getTextOfLatestToast());
	}

	/** A reply that is not JSON: parserPre gives -1, the local user stays, a registration reply still frees registration. */
	@Test
	public void replyWithBadJsonChangesNothing() {
		settled();
		String bad = "<html>502 Bad Gateway</html>";
		assertEquals(-1, ParseJsonUtil.parserPre(bad));
		String sharecode = app().dbOperate.findUserInfo().getSharecode();
		BussinessService service = Robolectric.buildService(BussinessService.class).create().get();
		service.onComplete(bad, 35);
		app().doingRegister = true;
		service.onComplete(bad, 49);
		ThreadPoolExecutor replies = (ThreadPoolExecutor) app().fixedThreadPool;
		assertTrue(Host.waitFor(() -> !app().doingRegister && replies.getActiveCount() == 0 && replies.getQueue().isEmpty()));
		assertEquals(sharecode, app().dbOperate.findUserInfo().getSharecode());
		assertTrue(app().dbOperate.findUserInfo().isIs_register());
	}

	/** A reply still reaches its listener when the garbage collector runs before the main thread takes it. */
	@Test
	public void replyOutlivesAGarbageCollection() throws Exception {
		settled();
		Recorder replies = new Recorder();
		app().optController.checkUpdateVerJson(replies);
		ThreadPoolExecutor requests = Host.requestThreads();
		long done = requests.getCompletedTaskCount(), end = System.currentTimeMillis() + 10000;
		while (!(requests.getQueue().isEmpty() && requests.getActiveCount() == 0 && requests.getCompletedTaskCount() > done)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// answered, the reply waiting for the main thread
		System.gc();
		assertTrue(Host.waitFor(() -> replies.types.contains(54)));
	}

	// ------------------------------------------------------------------ helpers

	private static class Recorder implements HttpEventListener {
		final List<Integer> types = new ArrayList<Integer>();

		@Override
		public void onComplete(String respone, int requestindex) {
			types.add(requestindex);
		}

		@Override
		public void onError(Exception error) {
		}

		@Override
		public void onCancel() {
		}
	}

	/** DOWHAT of each BussinessService start not yet run. */
	private static List<String> startedBusiness() {
		List<String> l = new ArrayList<String>();
		Intent i;
		while ((i = shadowOf(app()).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(BussinessService.class.getName())) {
				l.add(i.getStringExtra("DOWHAT"));
			}
		}
		return l;
	}

	private static ScheduledAlarm alarm(AlarmManager am, String action) {
		for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if (a.operation != null && action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		throw new AssertionError("no alarm " + action);
	}

	private static IMqttAsyncClient mqttClient() {
		try {
			Field f = MyLockScreenService.class.getDeclaredField("client");
			f.setAccessible(true);
			return (IMqttAsyncClient) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The app's connection is subscribed to the device's own topic once a probe published there reaches its handler. */
	private static boolean probeArrives(String uid) throws Exception {
		MqttClient probe = new MqttClient("tcp://" + AppConst.server + ":" + AppConst.port, "probe" + System.nanoTime(),
				new MemoryPersistence());
		probe.connect();
		try {
			return Host.waitFor(() -> {
				try {
					probe.publish(uid, "{\"probe\":1}".getBytes(StandardCharsets.UTF_8), 0, false);
				} catch (MqttException e) {
					throw new AssertionError(e);
				}
				return ShadowLog.getLogsForTag("MqttCallBackHandler").stream().anyMatch(l -> l.msg.equals(uid + " : {\"probe\":1}"));
			});
		} finally {
			probe.disconnect();
			probe.close();
		}
	}

	/** A request to the stand-in from outside this app (another device, or the account edited elsewhere). */
	private static String post(String type, String... fields) throws Exception {
		StringBuilder form = new StringBuilder("opt=" + fields[0]);
		for (int k = 1; k + 1 < fields.length; k += 2) {
			form.append('&').append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], "UTF-8"));
		}
		String reply = Host.post(AppConst.BASE_URL, type, "application/x-www-form-urlencoded",
				form.toString().getBytes(StandardCharsets.UTF_8));
		assertTrue(reply, reply.startsWith("{\"code\":0"));
		return reply;
	}
}
