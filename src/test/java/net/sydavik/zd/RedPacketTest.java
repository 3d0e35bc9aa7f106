/*
 * Drives the red packet, event, app task and card game screens under Robolectric and checks what
 * they show once server or broker answers arrive. Each test launches an activity, clicks views,
 * and then polls with Host.waitFor until a list, text or image reaches the expected state, because
 * answers come back asynchronously. The helpers at the end supply the outside world: `answer`
 * publishes grab replies on the device's MQTT topic, `open` fetches a shared link as a friend
 * would, and `installed` adds or removes a package and broadcasts the change. Some tests depend on
 * server state built up earlier in the same test, such as a claimed packet leaving the list or
 * opened links adding income records.
 */
package net.sydavik.zd;

import static net.sydavik.zd.Host.list;
import static net.sydavik.zd.Host.shared;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import net.sydavik.zd.activity.AppTasksActivity;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.GameActivity;
import net.sydavik.zd.activity.GameResultActivity;
import net.sydavik.zd.activity.GameRuleActivity;
import net.sydavik.zd.activity.HongBaoActivity;
import net.sydavik.zd.activity.HongBaoRecordActivity;
import net.sydavik.zd.activity.HuoDongActivity;
import net.sydavik.zd.activity.HuoDongIncomeActivity;
import net.sydavik.zd.activity.HuoDongtDetailActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.widget.ChaiHongBaoDialog;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Red packets (grab, send, task packets, records), events, app tasks and the card game. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest extends AppTest {

	// ------------------------------------------------------------------ the jobs

	/** The grab publishes on "sqbonus"; the stand-in's answer on the device's topic shows the amount won. */
	@Test
	public void grabShowsTheAmountWon() {
		// The grab's reply comes over MQTT, so the test first waits for the app's subscription; a
		// reply published before that would be lost.
		mqttReady();
		HongBaoActivity a = Host.launch(HongBaoActivity.class);
		a.findViewById(R.id.iv_qianghongbao).performClick();
		// The layout for a won packet becomes visible only after the MQTT reply has been handled,
		// so the test polls instead of checking at once.
		assertTrue(Host.waitFor(() -> a.findViewById(R.id.lay_qianghongbao_qiangdao).getVisibility() == View.VISIBLE));
		// The amount is not fixed, so only its form is checked: digits, a point and two decimals,
		// such as "[0.37元]".
		assertTrue(Host.show(a).matches(".*\\[恭喜您抢到红包\\] \\[\\d+\\.\\d\\d元\\].*"));
	}

	/** The 发红包 tab shows the share red packet (71); its share link, opened by a friend, pays the sharer. */
	@Test
	public void sendRedPacketSharesALinkThatPaysTheSharer() throws Exception {
		registered();
		HongBaoActivity a = Host.launch(HongBaoActivity.class);
		a.findViewById(R.id.rb_hongbao_fa).performClick();
		assertTrue(Host.waitFor(() -> text(a, R.id.tv_fahongbao_name).equals("发红包")));
		a.findViewById(R.id.btn_fahongbao_fa).performClick();
		// The expected link is built here from the registered uuid, so the test fails if the
		// shared target URL differs in any part.
		String link = AppConst.FA_HONGBAO + "active_id=701&sys=2&uuid=" + SqAdApplication.modelUser.getUUID();
		assertEquals(link, shared(WeiXinShareContent.class).getTargetUrl());
		assertEquals("我.找到  发红包", shared(WeiXinShareContent.class).getTitle());
		// The body of the page returned to the friend must contain the packet's title.
		assertTrue(open(link).contains("发红包"));
		a.findViewById(R.id.ib_hongbao_record).performClick();
		HongBaoRecordActivity r = Host.next(HongBaoRecordActivity.class);
		// The single open above should produce exactly one record worth 0.10元.
		assertTrue(Host.waitFor(() -> count(r, R.id.lv_hongbao_record_list) == 1));
		assertEquals("0.10元", text(item(r, R.id.lv_hongbao_record_list, 0), R.id.tv_hongbao_record_item_money));
	}

	/** The 任务红包 tab lists the task red packets (68); 拆红包 claims one (70) and shows its prize. */
	@Test
	public void taskRedPacketIsClaimedAndLeavesTheList() {
		registered();
		HongBaoActivity a = Host.launch(HongBaoActivity.class);
		a.findViewById(R.id.rb_hongbao_renwu).performClick();
		// `count` returns -1 until an adapter is set, so waiting for 2 covers both loading and the
		// number of packets.
		assertTrue(Host.waitFor(() -> count(a, R.id.lv_renwuhongbao_list) == 2));
		View row = item(a, R.id.lv_renwuhongbao_list, 0);
		assertEquals("新手红包", text(row, R.id.tv_renwuhongbao_item_title));
		row.findViewById(R.id.btn_renwuhongbao_item_chai).performClick();
		// The claim's answer opens the dialog asynchronously; the prize is read from the latest
		// dialog Robolectric tracked.
		assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChaiHongBaoDialog));
		assertEquals("1.00元", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_chaihongbao_money)));
		// A fresh launch reloads the list from the server, so the claimed "新手红包" must be gone,
		// leaving one packet.
		HongBaoActivity again = Host.launch(HongBaoActivity.class);
		again.findViewById(R.id.rb_hongbao_renwu).performClick();
		assertTrue(Host.waitFor(() -> count(again, R.id.lv_renwuhongbao_list) == 1));
		assertEquals("签到红包", text(item(again, R.id.lv_renwuhongbao_list, 0), R.id.tv_renwuhongbao_item_title));
		Host.show(again);
	}

	/** The records (72) come ten to a page, a pull-up brings the next; a record shares its income by its type. */
	@Test
	public void recordsArePagedAndShareByType() throws Exception {
		registered();
		String link = AppConst.FA_HONGBAO + "active_id=701&sys=2&uuid=" + SqAdApplication.modelUser.getUUID();
		// Eleven opens give eleven records, one more than a page of ten: the first load shows 10
		// and the refresh must bring the 11th.
		for (int i = 0; i < 11; i++) {
			open(link);
		}
		HongBaoRecordActivity r = Host.launch(HongBaoRecordActivity.class);
		assertTrue(Host.waitFor(() -> count(r, R.id.lv_hongbao_record_list) == 10));
		((PullToRefreshListView) r.findViewById(R.id.lv_hongbao_record_list)).setRefreshing();
		assertTrue(Host.waitFor(() -> count(r, R.id.lv_hongbao_record_list) == 11));
		item(r, R.id.lv_hongbao_record_list, 0).findViewById(R.id.btn_hongbao_record_item_share).performClick();
		// The record's type chooses this share title and the income link below.
		assertEquals("找到App 我发红包，你赚钱 ", shared(WeiXinShareContent.class).getTitle());
		assertTrue(shared(WeiXinShareContent.class).getTargetUrl().startsWith(AppConst.SHARE_HONGBAO_INCOME + "active_id=701&sys=2&uuid="));
		Host.show(r);
	}

	/** Events (69), an event's detail whose share link a friend opens, its income (73) and the joined tab. */
	@Test
	public void eventJoinedBySharingShowsIncome() throws Exception {
		registered();
		HuoDongActivity a = Host.launch(HuoDongActivity.class);
		assertTrue(Host.waitFor(() -> count(a, R.id.lv_huodong_zuijinlist) == 2));
		item(a, R.id.lv_huodong_zuijinlist, 0).findViewById(R.id.btn_huodong_item_join).performClick();
		HuoDongtDetailActivity d = Host.next(HuoDongtDetailActivity.class);
		// The detail has loaded once the number field reads "无"; the title is checked only after
		// that.
		assertTrue(Host.waitFor(() -> text(d, R.id.tv_huodong_detail_num).equals("无")));
		assertEquals("分享赢大奖", text(d, R.id.tv_huodong_detail_title));
		d.findViewById(R.id.btn_huodong_detail_join).performClick();
		String link = AppConst.SHARE_HUODONG + "active_id=501&sys=2&uuid=" + SqAdApplication.modelUser.getUUID();
		assertEquals(link, shared(WeiXinShareContent.class).getTargetUrl());
		// One friend's open should appear on the income screen as "1次" and 0.05元.
		open(link);
		d.findViewById(R.id.iv_huodong_detail_income).performClick();
		HuoDongIncomeActivity in = Host.next(HuoDongIncomeActivity.class);
		assertTrue(Host.waitFor(() -> text(in, R.id.tv_huodong_income_link_count).equals("1次")));
		assertEquals("0.05元", text(in, R.id.tv_huodong_income_money));
		assertTrue(text(in, R.id.tv_huodong_income_num).matches("\\d+名"));
		Host.show(in);
		HuoDongActivity joined = Host.launch(HuoDongActivity.class);
		joined.findViewById(R.id.rb_huodong_yicanjia).performClick();
		// both tabs use one layout: the joined tab's list is in the second fragment's view
		View tab = ((ViewGroup) joined.findViewById(R.id.frag_huodong)).getChildAt(1);
		// A lookup by id from the activity would return the first tab's list, because both tabs
		// use the same id. Starting from the second child reaches the joined tab's own list.
		ListView lv = ((PullToRefreshListView) tab.findViewById(R.id.lv_huodong_zuijinlist)).getRefreshableView();
		// The adapter is null until the joined events have loaded.
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		assertEquals("分享赢大奖", text(lv.getAdapter().getView(0, null, lv), R.id.tv_huodong_item_title));
		Host.show(joined);
	}

	/** An app task (91) opens its download page; the install of its app confirms it (92) and earns a record (93). */
	@Test
	public void appTaskInstalledIsConfirmedAndRecorded() {
		registered();
		AppTasksActivity a = Host.launch(AppTasksActivity.class);
		assertTrue(Host.waitFor(() -> count(a, R.id.lv_app_tasks) == 2));
		View row = item(a, R.id.lv_app_tasks, 0);
		assertEquals("安装找到浏览器", text(row, R.id.tv_app_task_item_title));
		row.findViewById(R.id.btn_app_task_item_down).performClick();
		BrowserActivity b = Host.next(BrowserActivity.class);
		assertEquals("找到浏览器", text(b, R.id.browser_title));
		b.findViewById(R.id.browser_outlink_btn).performClick();
		// A one-element array lets the lambda below store the intent it finds, since lambdas can
		// only capture effectively final locals.
		Intent[] install = new Intent[1];
		// Each call takes the next queued started activity, so polling waits until the download
		// finishes and the install intent is sent.
		assertTrue(Host.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded apk file must exist and be non-empty.
		assertTrue(new java.io.File(install[0].getData().getPath()).length() > 0);
		// The package-added broadcast is what should mark the task done; the button text then
		// reads "已完成".
		installed("com.zd.browser", "找到浏览器", Intent.ACTION_PACKAGE_ADDED);
		assertTrue(Host.waitFor(() -> text(item(a, R.id.lv_app_tasks, 0), R.id.btn_app_task_item_down).equals("已完成")));
		AppTasksActivity again = Host.launch(AppTasksActivity.class);
		again.findViewById(R.id.rb_app_task_record).performClick();
		assertTrue(Host.waitFor(() -> count(again, R.id.lv_app_tasks_record) == 1));
		assertEquals("安装找到浏览器", text(item(again, R.id.lv_app_tasks_record, 0), R.id.tv_app_task_record_item_title));
		Host.show(again);
	}

	/** A card drawn (61) shows its prize and the stand-in's points; a prize goes to 中奖纪录; the rules show. */
	@Test
	public void cardDrawShowsPrizeAndRecordsIt() {
		registered();
		// a first complete profile (step 3) earns 100 points, enough for a draw of 20
		boolean[] saved = new boolean[1];
		// The flag is set only in onComplete; an error leaves it false, and the wait below then
		// fails.
		SqAdApplication.getInstance().userController.pushUserInfoRequest(new Listener(() -> saved[0] = true),
				new HashMap<String, String>(), 3);
		assertTrue(Host.waitFor(() -> saved[0]));
		GameActivity g = Host.launch(GameActivity.class);
		g.findViewById(R.id.game_img_puke5).performClick();
		assertTrue(Host.waitFor(() -> !text(g, R.id.game_resulttext).startsWith("查询抽奖结果中")));
		String result = text(g, R.id.game_resulttext);
		// The four accepted outcomes are the game's possible results; the result text is the
		// failure message.
		assertTrue(result, result.matches("恭喜您获得特等奖|流量奖，恭喜您获得\\dM流量|积分奖，恭喜您获得\\d+个积分|感谢您的参与.*"));
		// For a points prize the digits are the amount. For example, "积分奖，恭喜您获得5个积分" gives 5, so
		// the expected balance is 100 - 20 + 5 = 85. Any other result gives 80.
		int won = result.startsWith("积分奖") ? Integer.parseInt(result.replaceAll("\\D", "")) : 0;
		assertEquals("积分：" + (100 - 20 + won), text(g, R.id.tv_game_userpoint));
		assertEquals(View.VISIBLE, g.findViewById(R.id.game_tryagain).getVisibility());
		Host.show(g);
		g.findViewById(R.id.game_result).performClick();
		String records = Host.show(Host.next(GameResultActivity.class));
		// A win must appear in 中奖纪录 and "感谢您的参与" must not; comparing the two booleans checks both
		// cases.
		assertEquals(!result.startsWith("感谢您的参与"), records.contains("  " + result + "]"));
		g.findViewById(R.id.game_rule).performClick();
		assertTrue(text(Host.next(GameRuleActivity.class), R.id.tv_game_rule).startsWith("1. 点击任意一张卡牌"));
	}

	// ------------------------------------------------------------------ the rules

	/** Refusals 100/103 show "red packets coming", 104/201 "all grabbed"; a second grab in a round is refused (201). */
	@Test
	public void grabRefusalsShowTheirImages() throws Exception {
		mqttReady();
		// Each pair holds a reply code and the drawable resource the grab image must show for it.
		int[][] codes = { { 100, R.drawable.hongbaolaizaole }, { 103, R.drawable.hongbaolaizaole },
				{ 104, R.drawable.hongbaoqiangwan } };
		for (int[] code : codes) {
			HongBaoActivity a = Host.launch(HongBaoActivity.class);
			View iv = a.findViewById(R.id.iv_qianghongbao);
			// Each code gets a new activity so an image left by the previous code cannot satisfy
			// the check.
			assertTrue("code " + code[0], answered("{\"cmd\":\"11001\",\"code\":" + code[0] + "}", () -> background(iv) == code[1]));
		}
		// The first grab of the round wins; a second grab from a new screen in the same round must
		// be refused and the image disabled.
		HongBaoActivity first = Host.launch(HongBaoActivity.class);
		first.findViewById(R.id.iv_qianghongbao).performClick();
		assertTrue(Host.waitFor(() -> first.findViewById(R.id.lay_qianghongbao_qiangdao).getVisibility() == View.VISIBLE));
		HongBaoActivity second = Host.launch(HongBaoActivity.class);
		View iv = second.findViewById(R.id.iv_qianghongbao);
		iv.performClick();
		assertTrue(Host.waitFor(() -> background(iv) == R.drawable.hongbaoqiangwan));
		assertFalse(iv.isClickable());
		assertEquals(View.GONE, second.findViewById(R.id.lay_qianghongbao_qiangdao).getVisibility());
	}

	/** With no answer the grab times out after ten seconds, not before, and shows "all grabbed". */
	@Test
	public void grabWithoutAnswerTimesOutAfterTenSeconds() {
		registered();
		SqAdApplication.getInstance().doMqttWork(1001, null);
		Host.pump();
		HongBaoActivity a = Host.launch(HongBaoActivity.class);
		View iv = a.findViewById(R.id.iv_qianghongbao);
		iv.performClick();
		// Idling advances the looper's clock without real waiting. Nine seconds leave the grab
		// image unchanged, and one more reaches the ten-second timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(R.drawable.qianghongbao, background(iv));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.hongbaoqiangwan, background(iv));
		assertFalse(iv.isClickable());
	}

	/**
	 * A task is confirmed only for its own app: another app's install and a removal leave it open; an app
	 * already installed confirms it at the tap, with no download page.
	 */
	@Test
	public void appTaskConfirmedOnlyForItsApp() {
		registered();
		AppTasksActivity a = Host.launch(AppTasksActivity.class);
		assertTrue(Host.waitFor(() -> count(a, R.id.lv_app_tasks) == 2));
		item(a, R.id.lv_app_tasks, 0).findViewById(R.id.btn_app_task_item_down).performClick();
		Host.next(BrowserActivity.class);
		installed("com.other.app", "别的应用", Intent.ACTION_PACKAGE_ADDED);
		installed("com.zd.browser", "找到浏览器", Intent.ACTION_PACKAGE_REMOVED);
		// Pumping for 1.5 s of real time gives any asynchronous confirmation time to appear; the
		// button still reading "下载" shows neither broadcast confirmed the task.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			Host.pump();
		}
		assertEquals("下载", text(item(a, R.id.lv_app_tasks, 0), R.id.btn_app_task_item_down));

		// A launcher entry for the weather package makes it look already installed, so tapping its
		// task should confirm it at once.
		ResolveInfo weather = new ResolveInfo();
		weather.activityInfo = new ActivityInfo();
		weather.activityInfo.packageName = "com.zd.weather";
		weather.activityInfo.name = "com.zd.weather.Main";
		weather.nonLocalizedLabel = "找到天气";
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, weather);
		AppTasksActivity again = Host.launch(AppTasksActivity.class);
		assertTrue(Host.waitFor(() -> count(again, R.id.lv_app_tasks) == 2));
		item(again, R.id.lv_app_tasks, 1).findViewById(R.id.btn_app_task_item_down).performClick();
		assertTrue(Host.waitFor(() -> text(item(again, R.id.lv_app_tasks, 1), R.id.btn_app_task_item_down).equals("已完成")));
		// No activity was started, so no download page opened for the installed app.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Without enough points the draw is refused: no card turns and nothing is recorded. */
	@Test
	public void cardDrawWithoutPointsIsRefused() {
		registered();
		GameActivity g = Host.launch(GameActivity.class);
		g.findViewById(R.id.game_img_puke1).performClick();
		// Unlike the draw test above, no profile is saved first, so the points needed for a draw
		// are missing.
		assertTrue(Host.waitFor(() -> text(g, R.id.game_resulttext).equals("积分不足，请努力刷钱哦！")));
		assertEquals(View.GONE, g.findViewById(R.id.game_tryagain).getVisibility());
		g.findViewById(R.id.game_result).performClick();
		assertTrue(Host.show(Host.next(GameResultActivity.class)).contains("[暂无中奖纪录]"));
	}

	// ------------------------------------------------------------------ helpers

	private static void registered() {
		// Most tests need a registered user, because requests and links carry the user's uuid.
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
	}

	/** Registered, and the app's latest MQTT connection has subscribed to the device's topic (its uuid). */
	private static void mqttReady() {
		registered();
		// The trailing space stops a topic that merely begins with the uuid from matching.
		String subscribed = "SUBSCRIBE success, topic: " + SqAdApplication.modelUser.getUUID() + " ";
		assertTrue(Host.waitFor(() -> {
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ActionListener");
			// Only the latest ActionListener entry counts, so a subscription from a connection
			// that was later replaced is ignored.
			return !logs.isEmpty() && logs.get(logs.size() - 1).msg.startsWith(subscribed);
		}));
	}

	/** The answer published until the screen shows it: the app may still be replacing its first MQTT connection. */
	private static boolean answered(String json, java.util.function.BooleanSupplier shown) throws Exception {
		// Up to ten publishes, each watched for about 3 s, so giving up takes roughly 30 s. It
		// returns as soon as the screen shows the answer.
		for (int i = 0; i < 10; i++) {
			answer(json);
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				Host.pump();
				if (shown.getAsBoolean()) {
					return true;
				}
				Thread.sleep(20);
			}
		}
		return false;
	}

	/** What the stand-in would answer to a grab, published on the device's topic. */
	private static void answer(String json) throws Exception {
		// A unique client id keeps this client from taking over the session of any other client
		// with the same id, since the broker drops the older one.
		MqttClient c = new MqttClient("tcp://127.0.0.1:1883", "redpackettest-" + System.nanoTime(), new MemoryPersistence());
		c.connect();
		// The device's topic is its uuid. QoS 1 asks the broker to deliver at least once, and the
		// message is not retained.
		c.publish(SqAdApplication.modelUser.getUUID(), json.getBytes(StandardCharsets.UTF_8), 1, false);
		c.disconnect();
		c.close();
	}

	/** A friend opens a shared link. */
	private static String open(String link) throws Exception {
		// getInputStream throws for an error status, so a refused link fails the test instead of
		// returning a page.
		HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Android installs or removes an app and tells the registered package receivers. */
	private static void installed(String pkg, String label, String action) {
		Host.install(pkg, label);
		// The package: URI carries the package name the way the system's own broadcasts do.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		// Pumping lets the package receivers run before the caller asserts.
		Host.pump();
	}

	private static int background(View v) {
		// Returns the resource id the background was created from, so tests can compare it with
		// R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static int count(Activity a, int id) {
		ListView lv = list(a, id);
		// -1 separates "not loaded yet" from an empty list.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static View item(Activity a, int id, int position) {
		ListView lv = list(a, id);
		// With no view to reuse, the adapter builds a fresh row from its current data. Callers
		// therefore call item again to see updated state, as the "已完成" check does.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View row, int id) {
		return text(row.findViewById(id));
	}

	private static String text(View v) {
		// Buttons extend TextView, so button labels are read the same way; any other view type
		// throws ClassCastException.
		return ((TextView) v).getText().toString();
	}

	/**
	 * Runs the given action on success only; errors and cancels are ignored.
	 */
	private static class Listener implements HttpEventListener {
		private final Runnable done;

		Listener(Runnable done) {
			this.done = done;
		}

		@Override
		public void onComplete(String response, int reqindex) {
			done.run();
		}

		@Override
		public void onError(Exception e) {
		}

		@Override
		public void onCancel() {
		}
	}
}
