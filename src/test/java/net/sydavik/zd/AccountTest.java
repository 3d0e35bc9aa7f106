/*
 * These are Robolectric tests of the account and support screens, run against the test server
 * reached through Host.server. Each test launches an activity with Host.launch, sets EditText
 * text, clicks views and follows new screens with Host.next. It then checks toasts, the server's
 * user records and call logs, the local user table through dbOperate, and shared preferences
 * through gSPUtil. The @Before method waits for the app's own registration, so every test starts
 * as a registered visitor.
 */
package net.sydavik.zd;

import static net.sydavik.zd.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import net.sydavik.zd.utils.Utils;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.activity.AboutActivity;
import net.sydavik.zd.activity.BindMoblieActivity;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.ClipImageActivity;
import net.sydavik.zd.activity.FeedBackActivity;
import net.sydavik.zd.activity.FeedBackNewActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.OldUserLoginActivity;
import net.sydavik.zd.activity.SettingActivity;
import net.sydavik.zd.activity.UserInfoActivity;
import net.sydavik.zd.activity.UserInfoSettingActivity;
import net.sydavik.zd.activity.WoDeActivity;
import net.sydavik.zd.model.ModelSpinnerItem;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.service.BussinessService;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.widget.clipImageView.ClipImageLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account and support: bind by SMS code, log out, old-user login, profile, avatar, invite code, Unicom tip, feedback, help, crash logs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	/** Old accounts of the stand-in (stubs/server/data/users.txt). */
	private static final String OLD = "13800000001", OLD_PSW = "123456", UNICOM = "13000000002", UNICOM_PSW = "654321";

	/**
	 * The tests compare the current user's uuid and records, so none may start before registration
	 * has set is_register.
	 */
	@Before
	public void registered() {
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
	}

	/** 我的 → 绑定手机; the stand-in's code comes by SMS and fills itself in; binding the old account's number logs in and fetches its data. */
	@Test
	public void bindPhoneBySmsCode() {
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_binduser).performClick();
		BindMoblieActivity bind = Host.next(BindMoblieActivity.class);
		// requestCode returns the code the server issued, and the SMS below carries that code.
		String code = requestCode(bind, OLD);
		// The 【天奕】 sender tag is what gets the code filled in. mobileNumberAndCodeChecks sends the
		// same kind of text tagged 【其他】, and nothing is filled.
		sms("【天奕】" + code + "，您正在绑定手机，30分钟内有效。");
		assertEquals(code, text(bind, R.id.bindmoblie_code_edittext));
		Host.show(bind);
		bind.findViewById(R.id.bindmoblie_bind_btn).performClick();
		assertTrue(Host.waitFor(bind::isFinishing));
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		// The nick name comes from a data fetch after the bind, so the test waits for it rather
		// than reading it at once.
		assertTrue(Host.waitFor(() -> "老王".equals(SqAdApplication.modelUser.getNick_name())));
		assertEquals(OLD, SqAdApplication.getInstance().dbOperate.findUserInfo().getMobile());
		// The device now uses the old account's uuid instead of its visitor uuid.
		assertEquals(Host.server.user(OLD).get("uuid"), SqAdApplication.modelUser.getUUID());
		System.out.println("stand-in's user " + OLD + ": " + Host.server.user(OLD));
	}

	/** 绑定手机 → 退出登录 makes the device a new registered visitor. */
	@Test
	public void logoutBecomesNewVisitor() {
		// Keeps the old account's uuid to show that the visitor created on logout has a different
		// one.
		String account = login(OLD, OLD_PSW);
		BindMoblieActivity bind = Host.launch(BindMoblieActivity.class);
		assertEquals("当前账号：" + OLD, text(bind, R.id.bindmoblie_nowphone));
		bind.findViewById(R.id.bindmoblie_logout_btn).performClick();
		// Logout closes the screen at once, before the new registration has finished.
		assertTrue(bind.isFinishing());
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()));
		ModelUser visitor = SqAdApplication.getInstance().dbOperate.findUserInfo();
		assertNotEquals(account, visitor.getUUID());
		// The new visitor has an empty mobile on the server and bindFlag "0" locally.
		assertEquals("", Host.server.user(visitor.getUUID()).get("mobile"));
		assertEquals("0", SqAdApplication.getInstance().gSPUtil.get("bindFlag"));
	}

	/** 绑定手机 → 老用户登录 with mobile and password. */
	@Test
	public void oldUserLogin() {
		Host.launch(BindMoblieActivity.class).findViewById(R.id.bindmobile_olduser_text).performClick();
		OldUserLoginActivity login = Host.next(OldUserLoginActivity.class);
		type(login, R.id.userlogin_name_edittext, UNICOM);
		type(login, R.id.userlogin_psw_edittext, UNICOM_PSW);
		login.findViewById(R.id.userlogin_loginbt).performClick();
		assertTrue(Host.waitFor(login::isFinishing));
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Host.server.user(UNICOM).get("uuid"), SqAdApplication.modelUser.getUUID());
		assertTrue(Host.waitFor(() -> "小李".equals(SqAdApplication.modelUser.getNick_name())));
	}

	/** 我的 → 个人资料, two steps; the area lists come from raw/city; the stand-in and the local user table keep the profile. */
	@Test
	public void editProfileInTwoSteps() {
		// Deleting the database file makes the app copy raw/city again, and the area dialogs read
		// from that copy.
		appDataFolder();
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_userinfo).performClick();
		UserInfoSettingActivity set = Host.next(UserInfoSettingActivity.class);
		set.findViewById(R.id.tv_userinfo_first_nick_name).performClick();
		// The nick name is entered in a dialog that has its own edit field and confirm button.
		Dialog nick = ShadowDialog.getLatestDialog();
		((EditText) nick.findViewById(R.id.et_dialog_edittext_info)).setText("阿八");
		nick.findViewById(R.id.btn_dialog_edittext_yes).performClick();
		set.findViewById(R.id.tv_userinfo_first_age).performClick();
		// Item 20 of the age list is stored on the server as "30", as checked below.
		pick(20);
		set.findViewById(R.id.tv_userinfo_first_aihao).performClick();
		// The hobby dialog needs its positive button to confirm the choice.
		pick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.pump();
		set.findViewById(R.id.tv_userinfo_next).performClick();
		// The second step appears in the same activity, so the test waits for its views instead of
		// a new screen.
		assertTrue(Host.waitFor(() -> set.findViewById(R.id.tv_userinfo_second_hangye) != null));
		// Each of these four lists gets its first item.
		for (int id : new int[] { R.id.tv_userinfo_second_hangye, R.id.tv_userinfo_second_zhiwei,
				R.id.tv_userinfo_second_jiaoyue, R.id.tv_userinfo_second_shouru }) {
			set.findViewById(id).performClick();
			pick(0);
		}
		set.findViewById(R.id.tv_userinfo_second_suozaidi).performClick();
		pick(1); // 广东省
		pick(1); // 深圳市
		pick(1); // 南山区
		// Three picks in a row, one per level, fill a comma-joined province, city and district
		// text.
		assertEquals("广东省,深圳市,南山区", text(set, R.id.tv_userinfo_second_suozaidi));
		Host.show(set);
		set.findViewById(R.id.tv_userinfo_next).performClick();
		assertTrue(Host.waitFor(set::isFinishing));
		Map<String, Object> record = Host.server.user(SqAdApplication.modelUser.getUUID());
		System.out.println("stand-in's user " + SqAdApplication.modelUser.getUUID() + ": " + record);
		assertEquals("阿八", record.get("nick_name"));
		assertEquals("30", record.get("age"));
		assertEquals("南山区", record.get("district"));
		ModelUser local = SqAdApplication.getInstance().dbOperate.findUserInfo();
		assertEquals("广东省", local.getProvince());
		assertEquals("南山区", local.getDistrict());
		assertEquals("南山区", SqAdApplication.modelUser.getDistrict());

		// Again, only the income changed and a new province left at its city: the stored region stays.
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_userinfo).performClick();
		UserInfoSettingActivity again = Host.next(UserInfoSettingActivity.class);
		again.findViewById(R.id.tv_userinfo_next).performClick();
		assertTrue(Host.waitFor(() -> again.findViewById(R.id.tv_userinfo_second_shouru) != null));
		again.findViewById(R.id.tv_userinfo_second_shouru).performClick();
		pick(1);
		again.findViewById(R.id.tv_userinfo_second_suozaidi).performClick();
		// Only the province is chosen here. Cancelling the city dialog that follows must leave
		// both the text and the stored region as they were.
		pick(3); // 四川省
		ShadowDialog.getLatestDialog().cancel();
		assertEquals("广东省,深圳市,南山区", text(again, R.id.tv_userinfo_second_suozaidi));
		again.findViewById(R.id.tv_userinfo_next).performClick();
		assertTrue(Host.waitFor(again::isFinishing));
		record = Host.server.user(SqAdApplication.modelUser.getUUID());
		// The server still holds the first region after the second save.
		assertEquals(Arrays.asList("广东省", "深圳市", "南山区"), Arrays.asList(record.get("province"), record.get("city"), record.get("district")));
	}

	/** The profile page shows the account; its avatar row opens the crop screen, which clips the square frame. */
	@Test
	public void profilePageAndAvatarCrop() {
		login(OLD, OLD_PSW);
		assertTrue(Host.waitFor(() -> "老王".equals(SqAdApplication.modelUser.getNick_name())));
		UserInfoActivity info = Host.launch(UserInfoActivity.class);
		String shown = Host.show(info);
		// shown is passed as the failure message, so a failed check prints what the page
		// displayed. The name and number appear in brackets there.
		assertTrue(shown, shown.contains("[老王]") && shown.contains("[" + OLD + "]"));
		info.findViewById(R.id.lay_userinfo_updateimg).performClick();
		ClipImageActivity clip = Host.next(ClipImageActivity.class);
		Host.show(clip);
		ClipImageLayout lay = (ClipImageLayout) clip.findViewById(R.id.lay_clipimage);
		// clip returns the square inside the frame, so its width equals its height and is smaller
		// than the layout's width.
		Bitmap square = lay.clip();
		assertEquals(square.getWidth(), square.getHeight());
		assertTrue(square.getWidth() > 0 && square.getWidth() < lay.getWidth());
		clip.findViewById(R.id.lay_clipimage_done).performClick();
	}

	/** 我的 → 邀请码 shows the stand-in's share code and copies it. */
	@Test
	public void inviteCodeIsShownAndCopied() {
		// The share code arrives from the server after registration, so the test waits for it
		// before opening the dialog.
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.getSharecode() != null
				&& !SqAdApplication.modelUser.getSharecode().isEmpty()));
		String code = (String) Host.server.user(SqAdApplication.modelUser.getUUID()).get("sharecode");
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_sharecode).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(code, ((EditText) dialog.findViewById(R.id.et_dialog_userinfo_info)).getText().toString());
		// The dialog's cancel button is the one that copies the code and shows 已复制.
		dialog.findViewById(R.id.btn_dialog_userinfo_cancel).performClick();
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	/** A Unicom number whose data pack is on gets the tip on the home screen, counted in liantong_count. */
	@Test
	public void unicomDataTip() {
		login(UNICOM, UNICOM_PSW);
		Host.launch(MainHomeActivity3.class);
		// The counter in shared preferences becomes "1" once the tip has been shown for this
		// number.
		assertTrue(Host.waitFor(() -> "1".equals(SqAdApplication.getInstance().gSPUtil.get("liantong_count"))));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertNotNull(tip.findViewById(R.id.btn_dialog_liantong_ok));
	}

	/** 设置 → 意见反馈 with text, phone and a picture (multipart); the old text-only screen too. */
	@Test
	public void feedbackWithPicture() throws Exception {
		Host.launch(SettingActivity.class).findViewById(R.id.lay_setting_feedback).performClick();
		FeedBackNewActivity fb = Host.next(FeedBackNewActivity.class);
		type(fb, R.id.et_feedback_new_content, "锁屏广告加载慢");
		type(fb, R.id.et_feedback_new_phone, "13912340099");
		fb.findViewById(R.id.img_feedback_new_select).performClick();
		// The picture button starts an activity for a result, and the test answers it directly
		// with a file Uri.
		Intent pick = shadowOf(fb).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		Host.show(fb);
		fb.findViewById(R.id.btn_feedback_new_save).performClick();
		assertTrue(Host.waitFor(fb::isFinishing));
		assertEquals("感谢你对刷钱提出的宝贵建议！", ShadowToast.getTextOfLatestToast());
		// last takes the newest call, so feedback sent by earlier tests can't match.
		Map<String, Object> got = last(Host.server.logs("pushNewUserFeedBack"));
		assertEquals("锁屏广告加载慢", got.get("content"));
		assertEquals("13912340099", got.get("phone"));
		// A picture_bytes value above zero shows that the file went as a multipart part.
		assertTrue((Integer) got.get("picture_bytes") > 0);

		// The old screen sends only text, and the server logs it under a different command.
		FeedBackActivity old = Host.launch(FeedBackActivity.class);
		type(old, R.id.feedback_edt_content, "希望多些商品");
		old.findViewById(R.id.feedback_btn_send).performClick();
		assertTrue(Host.waitFor(old::isFinishing));
		assertEquals("希望多些商品", last(Host.server.logs("pushUserFeedback")).get("content"));
	}

	/** 设置 → 常见问题 opens the stand-in's help page; 关于 shows the version. */
	@Test
	public void helpAndAbout() throws Exception {
		SettingActivity settings = Host.launch(SettingActivity.class);
		settings.findViewById(R.id.lay_setting_question).performClick();
		BrowserActivity qna = Host.next(BrowserActivity.class);
		String url = shadowOf((WebView) qna.findViewById(R.id.browser_webview)).getLastLoadedUrl();
		// The page address is built from AppConst.BASE_IP. It is then actually fetched, to check
		// that the server serves the help text.
		assertEquals(AppConst.BASE_IP + "/web/qna.html", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("常见问题"));
		}
		settings.findViewById(R.id.lay_setting_about).performClick();
		AboutActivity about = Host.next(AboutActivity.class);
		assertEquals(Utils.getVersion(about), text(about, R.id.about_version));
		Host.show(about);
	}

	/** AppException writes the crash log; command 46 (postERRlog) uploads it as feedback, command 60 as an error log. */
	@Test
	public void crashLogIsWrittenAndUploaded() {
		// Points external storage at AppConst.SDCARD, so the log lands at the path checked below.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConst.SDCARD));
		File log = new File(AppConst.SDCARD + "_zhaodaoAD/Log/errorlog.txt");
		// Calls the installed default handler directly, as a crash on this thread would.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash one"));
		assertTrue(log.exists());
		SqAdApplication.getInstance().postERRlog();
		// The log file disappears once it has been uploaded, and that is the signal the test waits
		// for.
		assertTrue(Host.waitFor(() -> !log.exists()));
		assertTrue(((String) last(Host.server.logs("pushUserFeedback")).get("content")).contains("crash one"));

		AppException.run(new IllegalArgumentException("error two"));
		assertTrue(log.exists());
		// BussinessService picks its job from the DOWHAT extra; "60" sends the error log under
		// PushErrorLog.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BussinessService.class).putExtra("DOWHAT", "60");
		RuntimeEnvironment.getApplication().startService(i);
		assertTrue(Host.waitFor(() -> !log.exists()));
		assertTrue(((String) last(Host.server.logs("PushErrorLog")).get("content")).contains("error two"));
	}

	// ---------------------------------------------------------------- rules

	/** The bind screen's checks before anything is sent, and an SMS of another sender that fills nothing in. */
	@Test
	public void mobileNumberAndCodeChecks() {
		// Each assertToast clears earlier toasts, clicks the button, and expects the toast raised
		// during that click, before any request is sent.
		BindMoblieActivity bind = Host.launch(BindMoblieActivity.class);
		assertToast("请填写您的手机号码！", bind, R.id.bindmoblie_getcode_btn);
		// Ten digits, one short of a mobile number, fail the format check on both buttons.
		type(bind, R.id.bindmoblie_moblie_edittext, "1391234000");
		assertToast("手机号码格式错误！", bind, R.id.bindmoblie_getcode_btn);
		assertToast("手机号码格式错误！", bind, R.id.bindmoblie_bind_btn);
		// With the number cleared, the bind button asks for the number first.
		type(bind, R.id.bindmoblie_moblie_edittext, "");
		assertToast("请先填写手机号码!", bind, R.id.bindmoblie_bind_btn);
		String code = requestCode(bind, "13912340001");
		// A code sent under another sender tag must not be filled in.
		sms("【其他】" + code + "，验证码");
		assertEquals("", text(bind, R.id.bindmoblie_code_edittext));
		assertToast("验证码不能为空", bind, R.id.bindmoblie_bind_btn);
		// Changing the number after the code was requested is refused, even with the right code.
		type(bind, R.id.bindmoblie_moblie_edittext, "13912340002");
		type(bind, R.id.bindmoblie_code_edittext, code);
		assertToast("要绑定的号码与获得验证码的号码不一致，请检查后再次绑定", bind, R.id.bindmoblie_bind_btn);
	}

	/** The stand-in's refusals on the bind screen: too frequent (301), too many today (302), wrong code (303), ten wrong codes (304). */
	@Test
	public void bindRefusals() {
		String mobile = "13912340003";
		// The first request, made from another screen, makes the immediate second request hit the
		// frequency limit, code 301.
		requestCode(Host.launch(BindMoblieActivity.class), mobile);
		BindMoblieActivity bind = Host.launch(BindMoblieActivity.class);
		type(bind, R.id.bindmoblie_moblie_edittext, mobile);
		bind.findViewById(R.id.bindmoblie_getcode_btn).performClick();
		assertTrue(Host.waitFor(() -> "您的获取操作过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
		// After a refusal the button shows its plain label again instead of a countdown.
		assertEquals("获取验证码", text(bind, R.id.bindmoblie_getcode_btn));
		// a fifth code of the day an hour apart can't be waited for: the stand-in's answer for it
		bind.onComplete("{\"code\":302,\"message\":\"too many codes today\",\"content\":\"\"}", 36);
		assertEquals("今日内该号码获取操作已超过五次，请检查您的短信消息", ShadowToast.getTextOfLatestToast());
		// Picks a code that surely differs from the one issued: 111111 if the issued code is
		// 000000, and 000000 otherwise.
		type(bind, R.id.bindmoblie_code_edittext, "000000".equals(Host.server.lastCode(mobile)) ? "111111" : "000000");
		// Attempts 1 to 9 give the wrong-code message (303), and the tenth gives the
		// ten-wrong-codes message (304).
		for (int k = 1; k <= 10; k++) {
			// Resetting before each click makes the wait below see this attempt's toast, not the
			// previous one.
			ShadowToast.reset();
			bind.findViewById(R.id.bindmoblie_bind_btn).performClick();
			assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
			assertEquals(k < 10 ? "绑定失败，请确保您的验证码输入无误" : "绑定失败，验证码错误达10次，请明天再试",
					ShadowToast.getTextOfLatestToast());
		}
		// None of the attempts bound the number.
		assertEquals("", Host.server.user(SqAdApplication.modelUser.getUUID()).get("mobile"));
	}

	/** A first bind of a new number (the stand-in's isfirst) opens the profile steps. */
	@Test
	public void firstBindOpensProfileSteps() {
		String mobile = "13912340004";
		BindMoblieActivity bind = Host.launch(BindMoblieActivity.class);
		// The code is typed in by hand here; no SMS is sent.
		type(bind, R.id.bindmoblie_code_edittext, requestCode(bind, mobile));
		bind.findViewById(R.id.bindmoblie_bind_btn).performClick();
		// The server marks this as the number's first bind, which sends the app to the profile
		// steps.
		Host.next(UserInfoSettingActivity.class);
		assertEquals(mobile, Host.server.user(SqAdApplication.modelUser.getUUID()).get("mobile"));
		// bindFlag "1" records the bind locally, compared with "0" after logout.
		assertEquals("1", SqAdApplication.getInstance().gSPUtil.get("bindFlag"));
	}

	/** Refusals of the login and feedback screens: nothing empty is sent, a wrong password is refused. */
	@Test
	public void loginAndFeedbackRefusals() {
		OldUserLoginActivity login = Host.launch(OldUserLoginActivity.class);
		// The checks run in order: number first, then password.
		assertToast("请填写您的手机号码！", login, R.id.userlogin_loginbt);
		type(login, R.id.userlogin_name_edittext, OLD);
		assertToast("密码不能为空", login, R.id.userlogin_loginbt);
		type(login, R.id.userlogin_psw_edittext, "wrong");
		// A wrong password reaches the server and is refused, and the screen stays open.
		login.findViewById(R.id.userlogin_loginbt).performClick();
		assertTrue(Host.waitFor(() -> "登录失败，请检查手机号码和密码".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());

		FeedBackNewActivity fb = Host.launch(FeedBackNewActivity.class);
		assertToast("亲，反馈意见不能为空哦！", fb, R.id.btn_feedback_new_save);
		type(fb, R.id.et_feedback_new_content, "好用");
		// The new screen requires a phone number with 11 digits; "1391234" has 7.
		assertToast("请输入手机号码", fb, R.id.btn_feedback_new_save);
		type(fb, R.id.et_feedback_new_phone, "1391234");
		assertToast("请输入11位数字的手机号码", fb, R.id.btn_feedback_new_save);
		// The old screen checks only the content.
		FeedBackActivity old = Host.launch(FeedBackActivity.class);
		assertToast("亲，反馈意见不能为空哦！", old, R.id.feedback_btn_send);
	}

	/** The area lists of raw/city, as a fresh install copies it to the app's data folder: names from GBK, children by parent code. */
	@Test
	public void areaListsFromRawCity() {
		// A fresh data folder means the database read here is a new copy of raw/city.
		appDataFolder();
		DbOperate city = new DbOperate(RuntimeEnvironment.getApplication(), 0);
		List<ModelSpinnerItem> provinces = city.findAllProvince();
		// Provinces come in file order, and their codes select the children, for example 440000
		// gives [广州市, 深圳市].
		assertEquals("[北京市, 广东省, 浙江省, 四川省]", names(provinces));
		assertEquals("440000", provinces.get(1).getCode());
		assertEquals("[广州市, 深圳市]", names(city.findAllCity("440000")));
		assertEquals("[东城区, 西城区, 朝阳区, 海淀区]", names(city.findAllDistrict("110100")));
		// An unknown parent code gives an empty list, not an error.
		assertEquals("[]", names(city.findAllDistrict("999999")));
	}

	/** A reply waiting for the main thread is still delivered when a garbage collection runs first (the HTTP library holds its handler weakly). */
	@Test
	public void replyOutlivesGarbageCollection() throws Exception {
		FeedBackActivity fb = Host.launch(FeedBackActivity.class);
		type(fb, R.id.feedback_edt_content, "回收之前");
		int before = Host.server.logs("pushUserFeedback").size();
		fb.findViewById(R.id.feedback_btn_send).performClick();
		// Waits up to 10 seconds for the server to log the request, checking every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (Host.server.logs("pushUserFeedback").size() == before && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Gives the reply time to be queued for the main thread before the collection runs.
		Thread.sleep(300);
		System.gc();
		Thread.sleep(100);
		// If the handler had been collected, the reply would be lost and the screen would never
		// finish.
		assertTrue(Host.waitFor(fb::isFinishing));
	}

	// ---------------------------------------------------------------- the host's part and helpers

	/** Android makes the app's data folder (/data/data/<package>, DbOperate.DB_PATH) at install: a fresh one. */
	private static void appDataFolder() {
		// mkdirs creates the folder if it is missing. The database file is deleted so the next
		// open copies it again.
		File dir = new File(DbOperate.DB_PATH);
		dir.mkdirs();
		new File(dir, DbOperate.DB_NAME).delete();
	}

	/** An SMS arriving from the SMS centre: one 3GPP SMS-DELIVER PDU, UCS-2 text, as the radio hands it to Android. */
	private static void sms(String body) {
		// The sender number has seven digits, so the address length byte is 7 and the digits take
		// four bytes.
		String from = "1069000";
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write(0x00); // no SMSC address
		p.write(0x04); // SMS-DELIVER, no more messages
		p.write(from.length());
		p.write(0x81);
		for (int i = 0; i < from.length(); i += 2) {
			// Digits go two per byte with the later digit in the high nibble, and an odd last
			// digit is padded with F. For 1069000 this gives 10 → 0x01, 69 → 0x96, 00 → 0x00, 0 →
			// 0xF0.
			int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			p.write(hi << 4 | (from.charAt(i) - '0'));
		}
		p.write(0x00); // protocol id
		p.write(0x08); // UCS-2
		p.write(new byte[] { 0x52, 0x50, 0x10, 0x21, 0x43, 0x65, 0x23 }, 0, 7); // time stamp
		// UCS-2 is written as UTF-16BE, and the length byte counts bytes, two per character. One
		// PDU carries at most 140 bytes, so a body must stay within 70 characters.
		byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
		p.write(ud.length);
		p.write(ud, 0, ud.length);
		// The broadcast carries the pdus and format extras that the platform's SMS parsing reads.
		Intent i = new Intent("android.provider.Telephony.SMS_RECEIVED");
		i.putExtra("pdus", new Object[] { p.toByteArray() });
		i.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		Host.pump();
	}

	/** Types the number, taps 获取验证码 and returns the code the stand-in sent for it. */
	private static String requestCode(BindMoblieActivity bind, String mobile) {
		// The previous code is remembered so the wait needs a new one. bindRefusals requests codes
		// twice for the same number.
		String before = Host.server.lastCode(mobile);
		type(bind, R.id.bindmoblie_moblie_edittext, mobile);
		bind.findViewById(R.id.bindmoblie_getcode_btn).performClick();
		assertTrue(Host.waitFor(() -> Host.server.lastCode(mobile) != null && !Host.server.lastCode(mobile).equals(before)));
		return Host.server.lastCode(mobile);
	}

	/** Logs in on the old-user screen; returns the account's uuid once the app has saved it. */
	private static String login(String mobile, String password) {
		OldUserLoginActivity login = Host.launch(OldUserLoginActivity.class);
		type(login, R.id.userlogin_name_edittext, mobile);
		type(login, R.id.userlogin_psw_edittext, password);
		login.findViewById(R.id.userlogin_loginbt).performClick();
		// Waits until both the in-memory user and the stored row carry the number, so callers see
		// a finished login.
		assertTrue(Host.waitFor(() -> mobile.equals(SqAdApplication.modelUser.getMobile())
				&& mobile.equals(SqAdApplication.getInstance().dbOperate.findUserInfo().getMobile())));
		return SqAdApplication.modelUser.getUUID();
	}

	/** Taps item k of the latest list dialog. */
	private static void pick(int k) {
		// The latest dialog must be an AlertDialog showing a list.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d).clickOnItem(k);
		Host.pump();
	}

	private static File picture() throws Exception {
		// Writes a 64×48 single-colour PNG to the cache dir, enough for a non-empty upload.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 80, 40));
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private static void assertToast(String expected, Activity a, int button) {
		// Resetting first stops an older toast from satisfying the check, so the toast must appear
		// during the click itself.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String names(List<ModelSpinnerItem> items) {
		StringBuilder sb = new StringBuilder();
		for (ModelSpinnerItem i : items) {
			// Joins the names as "[a, b]" to match the expected strings; an empty list gives "[]".
			sb.append(sb.length() > 0 ? ", " : "").append(i.getName());
		}
		return "[" + sb + "]";
	}

	private static Map<String, Object> last(List<Map<String, Object>> l) {
		// Fails as an assertion rather than throwing on an empty log.
		assertFalse(l.isEmpty());
		return l.get(l.size() - 1);
	}
}
