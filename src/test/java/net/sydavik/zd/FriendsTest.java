/*
 * Drives the app's friends, link-sharing and drawing screens under Robolectric and checks each
 * result both on screen and at the server that Host posts to. Tests act as this phone through its
 * screens, while the nested Phone class plays other users by posting forms straight to the same
 * server, so requests, acceptances and pictures can arrive from outside. me() binds a number once
 * and is called first by tests that need one, befriend() builds a friendship from both sides, and
 * the list helpers turn adapter rows into bracketed text so a row can be found by its number.
 * Drawing tests stroke the static DrawActivity.drawView and read pixels from its bitmap or from
 * the saved file.
 */
package net.sydavik.zd;

import static net.sydavik.zd.Host.list;
import static net.sydavik.zd.Host.shared;
import static net.sydavik.zd.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.sydavik.zd.activity.BindMoblieActivity;
import net.sydavik.zd.activity.BrowserActivity;
import net.sydavik.zd.activity.DrawActivity;
import net.sydavik.zd.activity.DrawPicBgActivity;
import net.sydavik.zd.activity.DrawRecordDetailActivity;
import net.sydavik.zd.activity.DrawRecordListActivity;
import net.sydavik.zd.activity.FriendActivity;
import net.sydavik.zd.activity.FriendDetailActivity;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.activity.MainHomeActivity3;
import net.sydavik.zd.activity.ShareActivity;
import net.sydavik.zd.activity.ShareFriendActivity;
import net.sydavik.zd.activity.WoDeActivity;
import net.sydavik.zd.model.ModelFriend;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelShareRecord;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.widget.DrawView;
import net.sydavik.zd.widget.PicWayDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest extends AppTest {

	/**
	 * Seeded from nanoTime modulo 1000 times 10000, so runs start at different points in steps of
	 * 10000; newMobile() increments it and puts eight digits after 139, e.g. a seed of 4230000
	 * gives 13904230001. Being static and shared, no two numbers drawn in one run repeat.
	 */
	private static final AtomicInteger numbers = new AtomicInteger((int) (System.nanoTime() % 1000) * 10000);

	/** The phone is registered and its user's details (share code ...) are in. */
	@Before
	public void registered() {
		// The share code is awaited as well because the recommend test builds its expected link
		// and text from it.
		assertTrue(Host.waitFor(() -> SqAdApplication.modelUser.isIs_register()
				&& StringUtil.stringIsValid(SqAdApplication.modelUser.getSharecode())));
	}

	/** The panel's "推荐" shares the app's text and download link with the user's share code. */
	@Test
	public void recommendSharesAppLinkWithShareCode() {
		// Read before the click so the expected link uses the same code the panel shares.
		String code = SqAdApplication.modelUser.getSharecode();
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_tuijian).performClick();
		BaseShareContent wx = shared(WeiXinShareContent.class);
		assertEquals(AppConst.SHAREAPK_URL + "?refid=" + code, wx.getTargetUrl());
		assertEquals(AppConst.SHAREAPK_TXT + AppConst.SHAREAPK_URL + "?refid=" + code, wx.getShareContent());
		assertTrue(wx.getTitle().contains(code));
	}

	/** A link is refused before signing in; signed in, it is shared through the stand-in's link and listed in the records. */
	@Test
	public void shareLinkAfterSignInAndSeeItInRecords() {
		String me = me();
		ShareActivity share = Host.launch(ShareActivity.class);
		// A fresh number in the path makes the link unique, so finding it later with
		// contains(link) cannot match a record left by another test.
		String link = "http://news.qq.com/a/" + numbers.incrementAndGet() + ".htm?from=zd";
		submit(share, link);
		assertTrue(Host.waitFor(() -> "请先签到！".equals(ShadowToast.getTextOfLatestToast())));

		// Signs in through the home panel, then polls getSign as this device (its UUID with an
		// empty device id) until the current month appears, so the second submit is sent only
		// after the server has the sign-in.
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_sign).performClick();
		Phone self = new Phone(SqAdApplication.modelUser.getUUID(), "", me);
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		assertTrue(Host.waitFor(() -> self.post("getSign", "month", month).toString().contains(month)));
		submit(share, link);
		// Success shows as a target URL carrying "&sys=2&uuid=", a link built for this user, while
		// the shared text stays the raw link.
		assertTrue(Host.waitFor(() -> shared(WeiXinShareContent.class).getTargetUrl().contains("&sys=2&uuid=")));
		assertTrue(shared(WeiXinShareContent.class).getShareContent().equals(link));

		// A new ShareActivity so the record list is loaded afresh and includes the link just
		// shared.
		ShareActivity again = Host.launch(ShareActivity.class);
		again.findViewById(R.id.rb_share_record).performClick();
		assertTrue(Host.waitFor(() -> Host.show(again).contains(link)));
		// Tapping share on the record opens BrowserActivity with that record as the SHARE_MODEL
		// extra.
		row(again, R.id.lv_share_record_list, link).findViewById(R.id.btn_share_record_item_share).performClick();
		assertEquals(link, ((ModelShareRecord) Host.next(BrowserActivity.class).getIntent()
				.getSerializableExtra("SHARE_MODEL")).getUrl());
	}

	/** A number is searched, a request with a remark sent; its acceptance, pushed over MQTT, brings the friend into the list. */
	@Test
	public void friendFoundRequestedAndAcceptedShowsInList() throws Exception {
		me();
		// The other phone registers and binds its own number in its constructor, so it can be
		// found by search.
		Phone other = new Phone();
		FriendActivity friends = openFriends();
		// A number drawn but never bound must give the "不存在" tip before the real search.
		search(friends, newMobile());
		assertTrue(Host.waitFor(() -> tip().contains("不存在")));
		search(friends, other.mobile);
		FriendDetailActivity detail = Host.next(FriendDetailActivity.class);
		assertTrue(Host.show(detail).contains(other.mobile));
		((EditText) detail.findViewById(R.id.et_friend_detail)).setText("我是你同事");
		detail.findViewById(R.id.btn_friend_detail).performClick();
		assertTrue(Host.waitFor(() -> tip().contains("好友请求已发送")));

		// The other phone is new, so the first pending request is the one just sent with its
		// remark.
		JSONObject req = other.post("getReqFriendsList").getJSONArray("content").getJSONObject(0);
		assertEquals("我是你同事", req.getString("remark"));
		// opt_type "1" is the value this file uses to accept a request, here and in befriend().
		other.post("optFriendsReq", "id", req.getString("id"), "opt_type", "1");
		assertTrue(Host.waitFor(() -> listed(friends, R.id.lv_friend, other.mobile)));

		// 85: block, then delete
		row(friends, R.id.lv_friend, other.mobile).findViewById(R.id.tv_friend_item_shield).performClick();
		// A blocked row reads as adjacent bracketed texts, the number followed by "[已屏蔽]", as
		// text(View) builds them.
		assertTrue(Host.waitFor(() -> listed(friends, R.id.lv_friend, "[" + other.mobile + "][已屏蔽]")));
		row(friends, R.id.lv_friend, other.mobile).findViewById(R.id.tv_friend_item_del).performClick();
		assertTrue(Host.waitFor(() -> !listed(friends, R.id.lv_friend, other.mobile)));
		// After the delete, the other side's friend list at the server is empty too.
		assertEquals(0, other.post("getFriends").getJSONArray("content").length());
	}

	/** Of four requests two are accepted, one refused, one ignored; every row of both lists shows; the refused asks again and the push shows it. */
	@Test
	public void requestsAcceptedRefusedIgnored() throws Exception {
		String me = me();
		Phone[] p = { new Phone(), new Phone(), new Phone(), new Phone() };
		for (Phone q : p) {
			q.post("reqFriends", "friends_mobile", me, "remark", "hi");
		}
		FriendActivity friends = openFriends();
		// Waits until all four requests show as rows before answering any.
		assertTrue(Host.waitFor(() -> count(friends, R.id.lv_friend_new_friend) == 4));
		// answer() asserts the number on the first row, so the answers must follow the order the
		// requests arrived in, each answered row leaving the list.
		answer(friends, p[0].mobile, R.id.tv_add_friend_item_accept);
		assertTrue(Host.waitFor(() -> listed(friends, R.id.lv_friend, p[0].mobile)));
		answer(friends, p[1].mobile, R.id.tv_add_friend_item_accept);
		assertTrue(Host.waitFor(() -> listed(friends, R.id.lv_friend, p[1].mobile)));
		String all = Host.show(friends);
		for (Phone q : p) {
			assertTrue(all, all.contains(q.mobile));
		}
		answer(friends, p[2].mobile, R.id.tv_add_friend_item_refuse);
		answer(friends, p[3].mobile, R.id.tv_add_friend_item_ignore);
		// With none left pending after the refusal and the ignore, the new-friend section hides.
		assertTrue(Host.waitFor(() -> !friends.lay_new_friend.isShown()));

		// The refused phone may ask again; the section shows once more with the new remark, while
		// the ignored one stays away.
		p[2].post("reqFriends", "friends_mobile", me, "remark", "again");
		assertTrue(Host.waitFor(() -> friends.lay_new_friend.isShown()));
		String shown = Host.show(friends);
		assertTrue(shown.contains("again") && !shown.contains(p[3].mobile));
		// Accepting must add p[0] to the friend list exactly once.
		assertEquals(1, friends.friendList.stream().filter(f -> f.getMobile().equals(p[0].mobile)).count());
		assertEquals(1, p[0].post("getFriends").getJSONArray("content").length());
		assertEquals(0, p[2].post("getFriends").getJSONArray("content").length());
	}

	/** A red stroke in the thickest pen, a sticker, a text, another background: saved to DCIM as drawn; share hands the picture on. */
	@Test
	public void drawAndSaveToDcim() throws Exception {
		me();
		DrawActivity draw = openDraw();
		// Picks the thickest pen, then touches the colour bar at 2/7 of the screen width, the
		// point whose colour the pixel check below expects to be red.
		draw.findViewById(R.id.btn_draw_pen_size).performClick();
		draw.findViewById(R.id.btn_paintsize_size3).performClick();
		touch(draw.findViewById(R.id.cpv_draw_color), MotionEvent.ACTION_DOWN, DrawActivity.screenW * 2 / 7, 10);
		// The stroke runs from x 50 to 250 at y 100, so the checked pixel (150, 100) lies on it.
		stroke(50, 100, 250);

		draw.findViewById(R.id.lay_draw_bottom_ctrl_pic).performClick();
		DrawPicBgActivity bg = Host.next(DrawPicBgActivity.class);
		GridView gv = (GridView) bg.findViewById(R.id.gv_pic_bg);
		Host.show(bg);
		// Chooses background item 1; its result is handed back to the drawing screen by hand with
		// receiveResult, with the picker's result code and intent.
		gv.performItemClick(gv.getChildAt(1), 1, 1);
		shadowOf(draw).receiveResult(new Intent(draw, DrawPicBgActivity.class), shadowOf(bg).getResultCode(),
				shadowOf(bg).getResultIntent());

		draw.findViewById(R.id.btn_draw_icon).performClick();
		Host.show(draw);
		GridView stickers = (GridView) draw.findViewById(R.id.gv_stickers_fragment);
		stickers.performItemClick(stickers.getChildAt(0), 0, 0);
		draw.findViewById(R.id.btn_draw_text).performClick();
		((EditText) draw.findViewById(R.id.et_painttext)).setText("周末见"); // wider than half the screen: wraps
		draw.findViewById(R.id.btn_painttext_ok).performClick();

		draw.findViewById(R.id.lay_draw_bottom_ctrl_save).performClick();
		assertEquals("已保存在手机相册", ShadowToast.getTextOfLatestToast());
		// saved[0] takes the first file in DCIM/Camera, expected to be this drawing; the copy for
		// viewing needs target/screens to exist already, or Files.copy throws.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
		java.nio.file.Files.copy(saved[0].toPath(), new File("target/screens/drawing-saved.png").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Bitmap pic = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(Color.RED, pic.getPixel(150, 100)); // the stroke
		assertEquals(0xFFEEC0F7, pic.getPixel(5, DrawActivity.screenH - 5)); // draw_bg2
		assertEquals(0xFF53D167, pic.getPixel(DrawActivity.screenW / 2, DrawActivity.screenH / 2)); // icon_1
		// black counts pixels along the row 15 px above 0.3 H between 0.2 W and 0.5 W; wrapped
		// counts those in the band 25 to 100 px below 0.3 H over the same columns. With a screen
		// 800 px high that is row 225 and rows 265 to 339.
		int black = 0, wrapped = 0; // the text, drawn from (0.2 W, 0.3 H) on; its last character on the next line
		for (int x = DrawActivity.screenW / 5; x < DrawActivity.screenW / 2; x++) {
			black += pic.getPixel(x, DrawActivity.screenH * 3 / 10 - 15) == Color.BLACK ? 1 : 0;
			for (int y = DrawActivity.screenH * 3 / 10 + 25; y < DrawActivity.screenH * 3 / 10 + 100; y++) {
				wrapped += pic.getPixel(x, y) == Color.BLACK ? 1 : 0;
			}
		}
		assertTrue(black > 0 && wrapped > 0);

		draw.findViewById(R.id.lay_draw_bottom_ctrl_share).performClick();
		// The shared image is the drawn bitmap itself, so the stroke pixel is red there too.
		assertEquals(Color.RED, ((Bitmap) shared(WeiXinShareContent.class).getShareImage().getSource()).getPixel(150, 100));
	}

	/** A camera photo, turned in the dialog, becomes the background, also when the screen was rebuilt while the camera ran. */
	@Test
	public void cameraPhotoBecomesTheBackground() throws Exception {
		me();
		// Registers MediaScanner under the "media" authority, the one MediaStore uses, so the path
		// the drawing screen passes through it comes back unchanged.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// Kept as a controller, not launched through Host, so the activity can be recreated while
		// the camera is out.
		ActivityController<DrawActivity> c = Robolectric.buildActivity(DrawActivity.class).setup();
		c.get().findViewById(R.id.iv_draw_camera).performClick();
		// The test plays the camera: it writes a 60 by 40 blue PNG to the file named in the
		// intent's EXTRA_OUTPUT.
		Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Recreating before the result arrives checks that the output path survives the rebuilt
		// screen.
		c.recreate();
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Dialog way = ShadowDialog.getLatestDialog();
		// Turns the photo in the dialog and confirms; the board centre turning blue shows the
		// photo became the background.
		way.findViewById(R.id.btn_picway_change).performClick();
		way.findViewById(R.id.btn_picway_ok).performClick();
		assertEquals(Color.BLUE, pixel(DrawActivity.screenW / 2, DrawActivity.screenH / 2));

		// Built without a picture; the dialog's window width must still take the 300 passed in.
		PicWayDialog bare = new PicWayDialog(c.get(), R.style.MyDialog, 300); // no picture given
		bare.show();
		assertEquals(300, bare.getWindow().getAttributes().width);
	}

	/** The device's media scanner, which the camera intent's file address passes on its way: it answers with the same address. */
	private static class MediaScanner extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		public Bundle call(String method, String path, Bundle extras) {
			// Answers with the file Uri of the path given, under EXTRA_STREAM.
			Bundle found = new Bundle();
			found.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return found;
		}
	}

	/** Undo takes back the last stroke, eraser included, redo puts it back; redo with nothing undone changes nothing. */
	@Test
	public void undoAndRedoOfStrokes() {
		me();
		DrawActivity draw = openDraw();
		// Sets the static colour directly instead of going through the colour bar.
		DrawView.currentColor = Color.BLUE;
		// Two blue strokes at y 60 and y 120, then an eraser stroke from x 20 to 100 over the
		// first. Undo removes the eraser (60 blue again), then the 120 stroke; redo restores 120,
		// then the eraser; the third redo has nothing left to redo, so the last undo removes the
		// eraser again.
		stroke(20, 60, 200);
		stroke(20, 120, 200);
		draw.findViewById(R.id.cb_draw_eraser).performClick();
		stroke(20, 60, 100);
		assertTrue(pixel(50, 60) != Color.BLUE);
		draw.findViewById(R.id.btn_draw_undo).performClick();
		assertEquals(Color.BLUE, pixel(50, 60));
		draw.findViewById(R.id.btn_draw_undo).performClick();
		assertTrue(pixel(50, 120) != Color.BLUE);
		draw.findViewById(R.id.btn_draw_redo).performClick();
		assertEquals(Color.BLUE, pixel(50, 120));
		draw.findViewById(R.id.btn_draw_redo).performClick();
		assertTrue(pixel(50, 60) != Color.BLUE);
		draw.findViewById(R.id.btn_draw_redo).performClick();
		draw.findViewById(R.id.btn_draw_undo).performClick();
		assertEquals(Color.BLUE, pixel(50, 60));
	}

	/** The drawing is sent to a checked friend as a picture and lands in that friend's album at the stand-in. */
	@Test
	public void drawingSentToFriendReachesTheirAlbum() throws Exception {
		String me = me();
		// befriend() makes the friendship at the server before the drawing screen opens, so the
		// send list can load it.
		Phone friend = befriend(me);
		openDraw();
		DrawView.currentColor = Color.GREEN;
		stroke(30, 80, 200);
		// openDraw()'s result is not kept, so the friend button is reached through the root view
		// of the static board.
		DrawActivity.drawView.getRootView().findViewById(R.id.lay_draw_bottom_ctrl_friend).performClick();
		ShareFriendActivity send = Host.next(ShareFriendActivity.class);
		assertTrue(Host.waitFor(() -> listed(send, R.id.lv_share_friend, friend.mobile)));
		row(send, R.id.lv_share_friend, friend.mobile).findViewById(R.id.iv_share_friend_item).performClick();
		send.findViewById(R.id.btn_share_friend_send).performClick();
		assertTrue(Host.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()) && send.isFinishing()));

		// Takes the friend's first received picture, checks the sender number, then downloads it;
		// (100, 80) lies on the green stroke from x 30 to 200 at y 80.
		JSONObject got = friend.post("reciveImgList").getJSONArray("content").getJSONObject(0);
		assertEquals(me, got.getString("mobile"));
		byte[] png = new URL(got.getString("img_url")).openStream().readAllBytes();
		assertEquals(Color.GREEN, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(100, 80));
	}

	/** A drawing from a friend is fetched at the start, shown first on the lock screen and in the album; its page saves it to DCIM and deletes it. */
	@Test
	public void drawingReceivedInAlbumAndFirstOnLockScreen() throws Exception {
		String me = me();
		Phone friend = befriend(me);
		// The friend posts a 120 by 200 magenta picture; launching the home screen fetches it, and
		// the wait wants exactly one non-empty file in _zhaodaoAD/friends.
		friend.send(me, Color.MAGENTA);
		Host.launch(MainHomeActivity3.class);
		File got = new File(Environment.getExternalStorageDirectory(), "_zhaodaoAD/friends");
		assertTrue(Host.waitFor(() -> got.list() != null && got.list().length == 1 && got.listFiles()[0].length() > 0));

		// Screen off starts the lock screen, whose ad model must point at the received file.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Host.show(Host.next(LockScreenActivity.class));
		assertEquals(got.listFiles()[0].getPath(), SqAdApplication.getInstance().getModelAd().getFriendImgPath());

		openDraw().findViewById(R.id.lay_draw_bottom_ctrl_record).performClick();
		DrawRecordListActivity album = Host.next(DrawRecordListActivity.class);
		String shown = Host.show(album);
		assertTrue(shown.contains("当日 Today") && shown.contains(friend.mobile));
		((View) album.findViewById(R.id.tv_item_draw_record_num).getParent()).performClick();
		DrawRecordDetailActivity detail = Host.next(DrawRecordDetailActivity.class);
		assertTrue(Host.show(detail).contains(friend.mobile));
		detail.findViewById(R.id.btn_draw_record_save).performClick();
		assertEquals("已保存在手机相册", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.btn_draw_record_del).performClick();
		assertTrue(Host.show(Host.next(DrawRecordListActivity.class)).contains("还没有收到好友的涂鸦"));
		// Deleting on the detail page also removes the picture from this user's received list at
		// the server.
		assertEquals(0, new Phone(SqAdApplication.modelUser.getUUID(), "", me).post("reciveImgList").getJSONArray("content").length());
	}

	/** The album lists today's drawings under "当日", older ones under "回顾", and none not yet downloaded. */
	@Test
	public void albumSplitsTodayFromEarlier() throws Exception {
		me();
		// One day in milliseconds; the three drawings are from now, three days ago and yesterday,
		// the last not downloaded and so not expected in the album.
		long day = 24 * 3600 * 1000L;
		received("9001", "13900009001", System.currentTimeMillis(), true);
		received("9002", "13900009002", System.currentTimeMillis() - 3 * day, true);
		received("9003", "13900009003", System.currentTimeMillis() - day, false);
		String shown = Host.show(Host.launch(DrawRecordListActivity.class));
		assertTrue(shown, shown.matches(".*当日 Today.*13900009001.*回顾 Before.*13900009002.*"));
		assertTrue(!shown.contains("13900009003"));
	}

	// ------------------------------------------------------------------ helpers

	/** A drawing from a friend as the album stores it once received, with its picture file when downloaded. */
	private static void received(String id, String mobile, long time, boolean downloaded) throws Exception {
		ModelFriendImg img = new ModelFriendImg();
		img.setImg_id(id);
		img.setMobile(mobile);
		img.setAdddate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
		img.setShow(1);
		img.setShow_record(1);
		img.setDown(downloaded ? 1 : 0);
		// Inserted first, then updated by img_id with the same model, since the update only
		// touches a row that already exists.
		SqAdApplication.getInstance().friendController.insertFriendImg(img);
		SqAdApplication.getInstance().friendController.updateFriendImg(img, "img_id=?", new String[] { id });
		if (downloaded) {
			// The picture's folder may not exist yet, so it is made before writing the 120 by 200
			// cyan PNG.
			new File(img.getImgPath()).getParentFile().mkdirs();
			Bitmap pic = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
			pic.eraseColor(Color.CYAN);
			try (OutputStream out = new java.io.FileOutputStream(img.getImgPath())) {
				pic.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static String newMobile() {
		return String.format("139%08d", numbers.incrementAndGet());
	}

	/** This phone's number: the one bound already, or a new one bound through the bind screen as its user would. */
	private static String me() {
		// Returns an already bound number without binding again, so every call within a run gives
		// the same number.
		if (StringUtil.stringIsValid(SqAdApplication.modelUser.getMobile())) {
			return SqAdApplication.modelUser.getMobile();
		}
		String mobile = newMobile();
		BindMoblieActivity bind = Host.launch(BindMoblieActivity.class);
		((EditText) bind.findViewById(R.id.bindmoblie_moblie_edittext)).setText(mobile);
		bind.findViewById(R.id.bindmoblie_getcode_btn).performClick();
		// Waits for the code the server issued for this number before typing it.
		assertTrue(Host.waitFor(() -> Host.server.lastCode(mobile) != null));
		((EditText) bind.findViewById(R.id.bindmoblie_code_edittext)).setText(Host.server.lastCode(mobile));
		bind.findViewById(R.id.bindmoblie_bind_btn).performClick();
		assertTrue(Host.waitFor(() -> mobile.equals(SqAdApplication.modelUser.getMobile())));
		return mobile;
	}

	/** A new phone that asks to be this phone's friend; this phone's user says yes from another client. */
	private static Phone befriend(String me) throws Exception {
		Phone friend = new Phone();
		friend.post("reqFriends", "friends_mobile", me, "remark", "hi");
		Phone self = new Phone(SqAdApplication.modelUser.getUUID(), "", me);
		// Acts as this device's user with an empty device id and accepts the last entry of its
		// pending list.
		JSONArray reqs = self.post("getReqFriendsList").getJSONArray("content");
		self.post("optFriendsReq", "id", reqs.getJSONObject(reqs.length() - 1).getString("id"), "opt_type", "1");
		return friend;
	}

	private static void submit(ShareActivity share, String link) {
		((EditText) share.findViewById(R.id.et_share_link)).setText(link);
		// Each poll clicks save again and stops once the field no longer holds the link, so the
		// field must change after either answer for the assertion to pass.
		assertTrue(Host.waitFor(() -> {
			share.findViewById(R.id.btn_share_save).performClick();
			return !((EditText) share.findViewById(R.id.et_share_link)).getText().toString().equals(link);
		}));
	}

	private static FriendActivity openFriends() {
		Host.launch(WoDeActivity.class).findViewById(R.id.lay_wode_friend).performClick();
		return Host.next(FriendActivity.class);
	}

	private static DrawActivity openDraw() {
		Host.launch(MainHomeActivity3.class).findViewById(R.id.lay_main_qiangua).performClick();
		return Host.next(DrawActivity.class);
	}

	/** A horizontal stroke on the drawing board at height y. */
	private static void stroke(float x0, float y, float x1) {
		touch(DrawActivity.drawView, MotionEvent.ACTION_DOWN, x0, y);
		touch(DrawActivity.drawView, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y);
		touch(DrawActivity.drawView, MotionEvent.ACTION_MOVE, x1, y);
		touch(DrawActivity.drawView, MotionEvent.ACTION_UP, x1, y);
	}

	private static int pixel(int x, int y) {
		return DrawActivity.drawView.getMainBmp().getPixel(x, y);
	}

	private static void search(FriendActivity friends, String mobile) {
		((EditText) friends.findViewById(R.id.et_friend_add_friend_num)).setText(mobile);
		friends.findViewById(R.id.ib_friend_add_friend_add).performClick();
	}

	/** The text of the friend tip dialog shown last, "" before any. */
	private static String tip() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null checks on both the dialog and the text view give "" before any tip has shown.
		TextView tv = d == null ? null : (TextView) d.findViewById(R.id.tv_friend_dialog_2);
		return tv == null ? "" : tv.getText().toString();
	}

	private static int count(Activity a, int list) {
		return list(a, list).getAdapter().getCount();
	}

	/** The rows of a list as its adapter makes them for the screen. */
	private static List<View> rows(Activity a, int list) {
		ListView lv = list(a, list);
		List<View> rows = new ArrayList<View>();
		// getView with no view to reuse builds every row, including those off screen that
		// getChildAt would miss.
		for (int k = 0; k < lv.getAdapter().getCount(); k++) {
			rows.add(lv.getAdapter().getView(k, null, lv));
		}
		return rows;
	}

	/** Whether a row of the list shows the text. */
	private static boolean listed(Activity a, int list, String text) {
		return rows(a, list).stream().anyMatch(v -> text(v).contains(text));
	}

	/** The row of a list that shows the text. */
	private static View row(Activity a, int list, String text) {
		return rows(a, list).stream().filter(v -> text(v).contains(text)).findFirst()
				.orElseThrow(() -> new AssertionError(text + " not in the list"));
	}

	/** The texts a view shows, each in brackets. */
	private static String text(View v) {
		// A TextView, an EditText included, gives its text in brackets; groups join their
		// children's texts depth first; other views give "". A row with the texts 13900001234 and
		// 已屏蔽 reads "[13900001234][已屏蔽]".
		if (v instanceof TextView) {
			return "[" + ((TextView) v).getText() + "]";
		}
		StringBuilder sb = new StringBuilder();
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			sb.append(text(((ViewGroup) v).getChildAt(k)));
		}
		return sb.toString();
	}

	/** Answers the request on the screen's first request row, which must show the number. */
	private static void answer(FriendActivity a, String mobile, int button) {
		// Lays the screen out first so the list has a child at position 0.
		Host.show(a);
		View first = ((ListView) a.findViewById(R.id.lv_friend_new_friend)).getChildAt(0);
		assertEquals(mobile, ((TextView) first.findViewById(R.id.tv_add_friend_item_num)).getText().toString());
		first.findViewById(button).performClick();
		// Waits until addList no longer contains a model carrying only this number.
		assertTrue(Host.waitFor(() -> !a.addList.contains(req(mobile))));
	}

	private static ModelFriend req(String mobile) {
		ModelFriend m = new ModelFriend();
		m.setMobile(mobile);
		return m;
	}

	/** Another phone with its own bound number (or this phone's user), played by the test straight against the stand-in. */
	private static final class Phone {
		final String uuid, dev, mobile;

		/**
		 * A new user: UUID from "zdt" plus nanoTime, a random device id and a new number; it
		 * registers, asks for a code, then binds with the code the server last issued, an order
		 * the binding needs.
		 */
		Phone() throws Exception {
			this("zdt" + System.nanoTime(), java.util.UUID.randomUUID().toString(), newMobile());
			post("pushUserRegister");
			post("bindUserSendCode", "mobile", mobile);
			post("bindUserMobile", "mobile", mobile, "verifycode", Host.server.lastCode(mobile));
		}

		/**
		 * Used for this device's user, with its UUID and an empty device id.
		 */
		Phone(String uuid, String dev, String mobile) {
			this.uuid = uuid;
			this.dev = dev;
			this.mobile = mobile;
		}

		JSONObject post(String opt, String... kv) {
			// opt, uuid and deviceid go first unencoded; kv holds key and value pairs, values
			// URL-encoded, so its length must be even or kv[i + 1] runs past the end.
			StringBuilder form = new StringBuilder("opt=" + opt + "&uuid=" + uuid + "&deviceid=" + dev);
			for (int i = 0; i < kv.length; i += 2) {
				form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
			}
			try {
				return send(opt, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				// Checked exceptions become AssertionError, so post() can be called inside the
				// waitFor lambdas.
				throw new AssertionError(e);
			}
		}

		/** Sends a drawing of one colour to a friend, as a multipart form with the picture. */
		void send(String to, int color) throws Exception {
			Bitmap pic = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
			pic.eraseColor(color);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			pic.compress(Bitmap.CompressFormat.PNG, 100, png);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The boundary adds nanoTime so it is unlikely to appear in the PNG bytes; each field
			// is a part, the picture goes last as theFile, and the closing "--" ends the form.
			String b = "----zd" + System.nanoTime();
			String[] kv = { "opt", "sendImgToFriends", "uuid", uuid, "deviceid", dev, "friends_mobile", to, "uids", "" };
			for (int i = 0; i < kv.length; i += 2) {
				body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n")
						.getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"d.png\"\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			body.write(png.toByteArray());
			body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
			// Only a code of 0 in the answer counts as sent.
			assertEquals(0, send("sendImgToFriends", "multipart/form-data; boundary=" + b, body.toByteArray()).getInt("code"));
		}

		private JSONObject send(String opt, String type, byte[] body) throws Exception {
			// Operations starting with pushUser or bindUser, and getSign, go to BASE_URL under
			// "user"; all others go to REPEAT_SHARE_URL under "friends".
			boolean user = opt.startsWith("pushUser") || opt.startsWith("bindUser") || opt.equals("getSign");
			return new JSONObject(Host.post(user ? AppConst.BASE_URL : AppConst.REPEAT_SHARE_URL, user ? "user" : "friends", type, body));
		}
	}
}
