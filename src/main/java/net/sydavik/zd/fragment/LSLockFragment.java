/*
 * Drives a slide-to-act lock screen: a centre knob is dragged onto one of eight target slots laid
 * out from the screen width, and releasing it on a slot hands an action code to the hosting lock
 * activity, either directly or through a second password step. measureParmas computes every slot
 * position and hit box once in onCreateView. onTouch, restoreSelIcons and toggleSelIconsVisible
 * then share those arrays together with mSel, the slot under the finger. onResume rebuilds the
 * background pager: getAd2ShowByJazzy fills the parallel lists mAdList and mJazzyImgList with
 * friend images, timed ads and an optional download tip, then initJazzyViewPager makes one
 * ImageView per image and sizes the background to it. A worker thread started in onCreateView
 * posts a message every 500 ms so the handler refreshes the clock, date and weekday until
 * onDestroy clears ifchange.
 */
package net.sydavik.zd.fragment;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.adpter.ViewPagerBgAdapter;
import net.sydavik.zd.controller.FriendController;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.model.ModelFriendImg;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;

/**
 * Acts as its own touch listener for the centre knob; onCreate casts the host activity, so this
 * fragment must be hosted by LockScreenActivity.
 */
public class LSLockFragment extends Fragment implements View.OnTouchListener {

	LockScreenActivity parentActivity;

	private ViewPagerBgAdapter viewPagerAdapter;
	private ViewPager viewPagerBg;
	int screenWidth;
	int screenHeight;
	View m_view;
	/**
	 * True when password lock is on; read from settings in onCreateView and checked by nextToWhere
	 * together with m_bImgLock.
	 */
	boolean m_bPswd = false;
	boolean m_bImgLock = false;
	/**
	 * Resting layout of the centre knob, centred horizontally near the bottom; set by
	 * measureParmas and restored on every ACTION_UP.
	 */
	AbsoluteLayout.LayoutParams centeroP;
	/**
	 * Eight target slots: 0 and 3 sit at the bottom corners, 1 and 2 are kept GONE, and 4 to 7
	 * form a row above the knob, with 5 to 7 able to show user-chosen shortcut icons.
	 */
	ImageView[] ivSels = new ImageView[8];
	TextView[] txtSels = new TextView[4];
	int shortcutHight;
	int bigshortcutHight;
	int iconHeight;
	int bigiconHeight;
	int marlong;
	/**
	 * Radius of the arc around the knob centre and the points on it at 60 and 90 degrees; the
	 * 0.866 used for twoPointsY is the sine of 60 degrees.
	 */
	int radius;
	int threePointsX;
	int threePointsY;
	int twoPointsX;
	int twoPointsY;
	/**
	 * Refreshed by the global layout listener registered in onCreateView; stays 0 until the first
	 * layout pass.
	 */
	int lay_timeHight = 0;
	/**
	 * Loop flag of the clock thread: it must be true before timeStartChange runs, and onDestroy
	 * clears it to end the loop.
	 */
	boolean ifchange = false;
	boolean mBound = false;
	LinearLayout lay_time;
	TextView timetv;
	TextView datatv;
	TextView weektv;
	/**
	 * Slot the finger currently rests on, or -1 when it is over none; onTouch compares new hits
	 * against this value to decide when to vibrate and enlarge a slot.
	 */
	int mSel = -1;
	RelativeLayout imgvBG;
	boolean showUnlocktxt = true;
	boolean showBrowsetxt = true;
	boolean showSharetxt = true;
	/**
	 * Only the value 1 selects the first entry of each two-entry art array below; any other value,
	 * including this initial -1, selects the second.
	 */
	int style = -1;// 锁屏风格

	ViewTreeObserver vto;

	private Vibrator mVib;

	/**
	 * Package names read from lockSPUtil keys shortcut1 to shortcut3 in onCreateView. The matching
	 * drawables below stay null when a key is empty or its package is missing, and the slot then
	 * shows its default art.
	 */
	String shortcut1pkg = "";
	String shortcut2pkg = "";
	String shortcut3pkg = "";

	Drawable shortcut1img = null;
	Drawable shortcut2img = null;
	Drawable shortcut3img = null;

	int downX = 0;

	ImageView ivCenter;

	/**
	 * Index 0 is used when style is 1 and index 1 otherwise; the same rule holds for
	 * moving_pointBg and half_circleBg.
	 */
	int[] untouchIcons = { R.drawable.default_lock_circle_1,
			R.drawable.default_lock_circle_2 };// 未触摸中间正常显示图标
	int[] moving_pointBg = { R.drawable.lock_moving_1,
			R.drawable.lock_moving_2 };// 触摸后中间统一的图标

	/**
	 * Enlarged art per slot index, shown on the slot the finger first reaches; resIcon1 and
	 * resIcon2 hold the resting art, and the arrays ending in 1 go with style 1.
	 */
	int[] resBigIcons2 = { R.drawable.default_lock_browse_big_2,
			R.drawable.default_lock_favorite_big_green,
			R.drawable.default_lock_share_big_2,
			R.drawable.default_lock_unlock_big_2, R.drawable.ic_launcher,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add };
	int[] resBigIcons1 = { R.drawable.default_lock_browse_big_1,
			R.drawable.default_lock_favorite_big_purple,
			R.drawable.default_lock_share_big_1,
			R.drawable.default_lock_unlock_big_1, R.drawable.ic_launcher,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add };

	int[] resIcon1 = { R.drawable.default_lock_browse_1,
			R.drawable.default_lock_favorite_p,
			R.drawable.default_lock_share_1,
			R.drawable.default_lock_unlock_1, R.drawable.ic_launcher,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add };
	int[] resIcon2 = { R.drawable.default_lock_browse_2,
			R.drawable.default_lock_favorite_g,
			R.drawable.default_lock_share_2,
			R.drawable.default_lock_unlock_2, R.drawable.ic_launcher,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add,
			R.drawable.default_lock_shortcut_add };

	int[] half_circleBg = { R.drawable.half_circle_w, R.drawable.half_circle_o };

	ImageView half_circle;

	/**
	 * measureParmas replaces all eight entries of rc, ops and opBigIcons before any view uses
	 * them, so these literal coordinates never reach the screen.
	 */
	Rect rc[] = { new Rect(20, 780, 180, 940), new Rect(80, 660, 240, 820),
			new Rect(300, 660, 460, 820), new Rect(360, 780, 520, 940),
			new Rect(360, 780, 520, 940), new Rect(360, 780, 520, 940),
			new Rect(360, 780, 520, 940), new Rect(360, 780, 520, 940) };
	AbsoluteLayout.LayoutParams ops[] = {
			new AbsoluteLayout.LayoutParams(60, 60, rc[0].left + 50,
					rc[0].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[1].left + 50,
					rc[1].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[2].left + 50,
					rc[2].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[3].left + 50,
					rc[3].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[4].left + 50,
					rc[4].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[5].left + 50,
					rc[5].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[6].left + 50,
					rc[6].top + 20),
			new AbsoluteLayout.LayoutParams(60, 60, rc[7].left + 50,
					rc[7].top + 20), };
	AbsoluteLayout.LayoutParams opBigIcons[] = {
			new AbsoluteLayout.LayoutParams(120, 120, rc[0].left + 20,
					rc[0].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[1].left + 20,
					rc[1].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[2].left + 20,
					rc[2].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10), };
	/**
	 * Only entries 0 and 3 are rebuilt, in toggleSelIconsVisible, each time the rebate labels are
	 * shown.
	 */
	AbsoluteLayout.LayoutParams opPointsText[] = {
			new AbsoluteLayout.LayoutParams(120, 120, rc[0].left + 20,
					rc[0].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[1].left + 20,
					rc[1].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[2].left + 20,
					rc[2].top - 10),
			new AbsoluteLayout.LayoutParams(120, 120, rc[3].left + 20,
					rc[3].top - 10) };
	AbsoluteLayout.LayoutParams tipoP = new AbsoluteLayout.LayoutParams(1, 1,
			1, 1);

	LockAdController lockAdController;
	private FriendController friendController;

	SettingController settingController;
	SharedPreferencesUtil sharedPreferencesUtil;
	private ArrayList<ImageView> views;
	private LinkedList<String> mJazzyImgList;
	private LinkedList<ModelLockAd> mAdList;
	/**
	 * Drawable id of the bundled background on the current page, or -1; onPageSelected sets it and
	 * nextToWhere passes it to gotoSecondLock.
	 */
	public int defImgId = -1;// 默认图片锁屏id:
	public boolean hasNetworkImgFlag = false;// 判断集合中第一张图对应的广告信息是不是锁屏提示连接网络的图片：如果是不进行存和点：
	/**
	 * Tracks whether the page now on screen is the download tip, while hasNetworkImgFlag only
	 * records that the tip was inserted at position 0.
	 */
	public boolean isNetworkImgFlag = false;

	/**
	 * Consumes every touch it receives and does nothing else, so events stop at whatever view it
	 * is set on.
	 */
	View.OnTouchListener onBgTouchListener = new View.OnTouchListener() {// 为自定义的图片数组生成监听事件
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			};

	// 宽度单位转化 dp -》px
	public int formatDipToPx(int dip) {
		// Rounds up so a fractional pixel still counts: 10 dp at density 2.75 gives 27.5, which is
		// returned as 28.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (int) Math.ceil(dip * dm.density);
	}

	/**
	 * Derives all slot geometry from the screen width and from the height less the status bar, so
	 * it must run before the knob or any slot gets a layout. Sizes are fractions of the width:
	 * with width 1080 the shortcuts are 135, enlarged shortcuts 180, icons and big icons 216, and
	 * the margin 77.
	 */
	public void measureParmas() {
		WindowManager wm = getActivity().getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Subtracting the status bar puts this height in the same coordinates that onTouch builds
		// from raw touch y, which also subtracts it.
		screenHeight = metrics.heightPixels - getStatusBarHeight();

		shortcutHight = screenWidth / 8;
		bigshortcutHight = screenWidth / 6;// 按下后的
		iconHeight = screenWidth / 5;
		bigiconHeight = screenWidth / 5;// 按下后的
		marlong = screenWidth / 14;
		// 第1点的layoutparams
		int i = 1;
		// On devices whose model string contains the checked value, i becomes 2, which doubles the
		// gap below the knob and the two corner slots.
		Build bd = new Build();
		if (Build.MODEL.contains("MX4")) {
			i = 2;
		}
		// Example with width 1080 and usable height 1848: the knob sits at x 432 and y 1848 - (216
		// + 77) = 1555.
		centeroP = new AbsoluteLayout.LayoutParams(iconHeight, iconHeight,
				screenWidth / 2 - iconHeight / 2, screenHeight
						- (iconHeight + marlong * i));

		// With the same numbers the radius is (1080 - 216 - 154) / 2 = 355; the third point lands
		// straight above the knob centre at (540, 1308) and the second at (363, 1355).
		radius = (screenWidth - iconHeight - marlong * 2) / 2;
		twoPointsX = centeroP.x + iconHeight / 2 - radius / 2;
		twoPointsY = (int) (centeroP.y + iconHeight / 2 - 0.866 * radius);
		threePointsX = centeroP.x + iconHeight / 2;
		threePointsY = centeroP.y + iconHeight / 2 - radius;

		// / 第1点
		ops[0] = new AbsoluteLayout.LayoutParams(iconHeight, iconHeight,
				marlong, screenHeight - (iconHeight + marlong * i));
		opBigIcons[0] = new AbsoluteLayout.LayoutParams(bigiconHeight,
				bigiconHeight, ops[0].x - (bigiconHeight - iconHeight) / 2,
				ops[0].y - (bigiconHeight - iconHeight) / 2);
		// The bottom-left hit box runs from the left edge to half an icon past the slot and down
		// to the bottom, giving (0, 1555, 401, 1848) in the example.
		rc[0] = new Rect(0, opBigIcons[0].y, opBigIcons[0].x + bigiconHeight
				+ bigiconHeight / 2, screenHeight);
		// 第二点
		ops[1] = new AbsoluteLayout.LayoutParams(iconHeight, iconHeight,
				twoPointsX - iconHeight / 2, twoPointsY - iconHeight / 2);
		opBigIcons[1] = new AbsoluteLayout.LayoutParams(bigiconHeight,
				bigiconHeight, ops[1].x - (bigiconHeight - iconHeight) / 2,
				ops[1].y - (bigiconHeight - iconHeight) / 2);
		// An empty Rect contains no point, so slots 1 and 2 can never be hovered; rc[2] below
		// works the same way.
		rc[1] = new Rect(0, 0, 0, 0);
		// 第三点
		ops[2] = new AbsoluteLayout.LayoutParams(iconHeight, iconHeight,
				threePointsX - iconHeight / 2, threePointsY - iconHeight / 2);
		opBigIcons[2] = new AbsoluteLayout.LayoutParams(bigiconHeight,
				bigiconHeight, ops[2].x - (bigiconHeight - iconHeight) / 2,
				ops[2].y - (bigiconHeight - iconHeight) / 2);
		rc[2] = new Rect(0, 0, 0, 0);
		// 第四点
		ops[3] = new AbsoluteLayout.LayoutParams(iconHeight, iconHeight,
				screenWidth - (iconHeight + marlong), screenHeight
						- (iconHeight + marlong * i));
		opBigIcons[3] = new AbsoluteLayout.LayoutParams(bigiconHeight,
				bigiconHeight, ops[3].x - (bigiconHeight - iconHeight) / 2,
				ops[3].y - (bigiconHeight - iconHeight) / 2);
		// Mirror of rc[0]: it runs from half an icon left of the slot to the right and bottom
		// edges, giving (679, 1555, 1080, 1848) in the example.
		rc[3] = new Rect(opBigIcons[3].x - bigiconHeight + bigiconHeight / 2,
				opBigIcons[3].y, screenWidth, screenHeight);

		// Slots 4 to 7 form a row centred on threePointsX with gaps of about marlong; in the
		// example their left edges are 155, 367, 578 and 790, each 135 wide at y 1241.
		ops[4] = new AbsoluteLayout.LayoutParams(shortcutHight, shortcutHight,
				threePointsX - shortcutHight * 2 - marlong - marlong / 2,
				threePointsY - shortcutHight / 2);
		// The enlarged shortcut keeps the same centre: 155 + 67 - 90 = 132 in the example.
		opBigIcons[4] = new AbsoluteLayout.LayoutParams(bigshortcutHight,
				bigshortcutHight, ops[4].x + shortcutHight / 2
						- bigshortcutHight / 2, ops[4].y + shortcutHight / 2
						- bigshortcutHight / 2);
		// Hit boxes for the row start at the enlarged icon's corner but span iconHeight, which is
		// wider than the enlarged icon, giving (132, 1218, 348, 1434) for slot 4.
		rc[4] = new Rect(opBigIcons[4].x, opBigIcons[4].y, opBigIcons[4].x
				+ iconHeight, opBigIcons[4].y + iconHeight);
		ops[5] = new AbsoluteLayout.LayoutParams(shortcutHight, shortcutHight,
				threePointsX - shortcutHight - marlong / 2, threePointsY
						- shortcutHight / 2);
		opBigIcons[5] = new AbsoluteLayout.LayoutParams(bigshortcutHight,
				bigshortcutHight, ops[5].x + shortcutHight / 2
						- bigshortcutHight / 2, ops[5].y + shortcutHight / 2
						- bigshortcutHight / 2);
		rc[5] = new Rect(opBigIcons[5].x, opBigIcons[5].y, opBigIcons[5].x
				+ iconHeight, opBigIcons[5].y + iconHeight);
		ops[6] = new AbsoluteLayout.LayoutParams(shortcutHight, shortcutHight,
				threePointsX + marlong / 2, threePointsY - shortcutHight / 2);
		opBigIcons[6] = new AbsoluteLayout.LayoutParams(bigshortcutHight,
				bigshortcutHight, ops[6].x + shortcutHight / 2
						- bigshortcutHight / 2, ops[6].y + shortcutHight / 2
						- bigshortcutHight / 2);
		rc[6] = new Rect(opBigIcons[6].x, opBigIcons[6].y, opBigIcons[6].x
				+ iconHeight, opBigIcons[6].y + iconHeight);
		ops[7] = new AbsoluteLayout.LayoutParams(shortcutHight, shortcutHight,
				threePointsX + shortcutHight + marlong + marlong / 2,
				threePointsY - shortcutHight / 2);
		opBigIcons[7] = new AbsoluteLayout.LayoutParams(bigshortcutHight,
				bigshortcutHight, ops[7].x + shortcutHight / 2
						- bigshortcutHight / 2, ops[7].y + shortcutHight / 2
						- bigshortcutHight / 2);
		rc[7] = new Rect(opBigIcons[7].x, opBigIcons[7].y, opBigIcons[7].x
				+ iconHeight, opBigIcons[7].y + iconHeight);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held for the fragment's lifetime; onCreateView reads its controllers, and nextToWhere
		// and the pager code call back into it.
		parentActivity = (LockScreenActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.activity_lock_default, null);
		imgvBG = (RelativeLayout) m_view.findViewById(R.id.imgv_lockbg);
		settingController = parentActivity.getSettingController();
		sharedPreferencesUtil = parentActivity.getSharedPreferencesUtil();
		lockAdController = SqAdApplication.getInstance().lockAdController;
		friendController = SqAdApplication.getInstance().friendController;

		// Set before timeStartChange below starts the clock thread; if it were false, the thread's
		// loop would end at once.
		ifchange = true;

		// Must come before restoreSelIcons and the knob layout below, which read the arrays it
		// fills.
		measureParmas();

		mVib = (Vibrator) getActivity().getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		ivCenter = (ImageView) m_view.findViewById(R.id.center_icon);
		ivSels[0] = (ImageView) m_view.findViewById(R.id.sel1_icon);
		ivSels[1] = (ImageView) m_view.findViewById(R.id.sel2_icon);
		ivSels[2] = (ImageView) m_view.findViewById(R.id.sel3_icon);
		ivSels[3] = (ImageView) m_view.findViewById(R.id.sel4_icon);
		ivSels[4] = (ImageView) m_view.findViewById(R.id.sel5_icon);
		ivSels[5] = (ImageView) m_view.findViewById(R.id.sel6_icon);
		ivSels[6] = (ImageView) m_view.findViewById(R.id.sel7_icon);
		ivSels[7] = (ImageView) m_view.findViewById(R.id.sel8_icon);
		txtSels[0] = (TextView) m_view.findViewById(R.id.sel_text1);
		txtSels[1] = (TextView) m_view.findViewById(R.id.sel_text2);
		txtSels[2] = (TextView) m_view.findViewById(R.id.sel_text3);
		txtSels[3] = (TextView) m_view.findViewById(R.id.sel_text4);
		half_circle = (ImageView) m_view
				.findViewById(R.id.lock_half_circle);

		lay_time = (LinearLayout) m_view
				.findViewById(R.id.lay_lock_time);
		vto = lay_time.getViewTreeObserver();
		timetv = (TextView) m_view
				.findViewById(R.id.lock_timeview_time);
		datatv = (TextView) m_view
				.findViewById(R.id.lock_timeview_data);
		weektv = (TextView) m_view
				.findViewById(R.id.lock_timeview_week);


		((RelativeLayout) timetv.getParent()).getBackground().setAlpha(200);

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		// Puts every slot at its resting layout and art, hidden, with slots 1 and 2 set to GONE.
		restoreSelIcons(View.INVISIBLE);// 获取一次侧面图标的基本信息

		ivCenter.setLayoutParams(centeroP);
		ivCenter.postInvalidate();
		ivCenter.setOnTouchListener(this);

		if (style == 1) {
			ivCenter.setBackgroundResource(0);
			ivCenter.setBackgroundResource(untouchIcons[0]);
		} else {
			ivCenter.setBackgroundResource(0);
			ivCenter.setBackgroundResource(untouchIcons[1]);
		}
		m_bPswd = settingController.getPswLockStatus();
		// The mode string img selects the picture password in nextToWhere; any other value selects
		// the digit password.
		m_bImgLock = settingController.getPswMode().equals("img") ? true
				: false;

		timeStartChange();

		// An alpha of 180 out of 255 leaves the knob about 70 percent opaque; onTouch resets it on
		// every event.
		ivCenter.getBackground().setAlpha(180);

		// The camera package uses a bundled icon, while any other package takes its icon from
		// PackageManager. If the package is not installed, the stored key is deleted so later
		// screens skip it, and slot 5 keeps its default art.
		try {
			PackageManager pm = getActivity().getPackageManager();
			shortcut1pkg = SqAdApplication.getInstance().lockSPUtil
					.get("shortcut1");
			if (StringUtil.stringIsValid(shortcut1pkg)) {
				if (shortcut1pkg.equals("com.android.camera")) {
					shortcut1img = getResources().getDrawable(
							R.drawable.shortcut_camera);
				} else {
					ApplicationInfo info = pm.getApplicationInfo(shortcut1pkg,
							0);
					shortcut1img = info.loadIcon(pm);
				}
			}
			if (shortcut1img != null)
				ivSels[5].setBackgroundDrawable(shortcut1img);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			SqAdApplication.getInstance().lockSPUtil.delete("shortcut1");
		}

		// Same handling for the second shortcut, shown on slot 6.
		try {
			PackageManager pm = getActivity().getPackageManager();
			shortcut2pkg = SqAdApplication.getInstance().lockSPUtil
					.get("shortcut2");
			if (StringUtil.stringIsValid(shortcut2pkg)) {
				if (shortcut2pkg.equals("com.android.camera")) {
					shortcut2img = getResources().getDrawable(
							R.drawable.shortcut_camera);
				} else {
					ApplicationInfo info = pm.getApplicationInfo(shortcut2pkg,
							0);
					shortcut2img = info.loadIcon(pm);
				}
			}
			if (shortcut2img != null)
				ivSels[6].setBackgroundDrawable(shortcut2img);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			SqAdApplication.getInstance().lockSPUtil.delete("shortcut2");
		}

		// Same handling for the third shortcut, shown on slot 7.
		try {
			PackageManager pm = getActivity().getPackageManager();
			shortcut3pkg = SqAdApplication.getInstance().lockSPUtil
					.get("shortcut3");
			if (StringUtil.stringIsValid(shortcut3pkg)) {
				if (shortcut3pkg.equals("com.android.camera")) {
					shortcut3img = getResources().getDrawable(
							R.drawable.shortcut_camera);
				} else {
					ApplicationInfo info = pm.getApplicationInfo(shortcut3pkg,
							0);
					shortcut3img = info.loadIcon(pm);
				}
			}
			if (shortcut3img != null)
				ivSels[7].setBackgroundDrawable(shortcut3img);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			SqAdApplication.getInstance().lockSPUtil.delete("shortcut3");
		}
		// The listener fires on every layout pass, so lay_timeHight follows the clock block's
		// current height.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				lay_timeHight = lay_time.getHeight();
			}
		});
		viewPagerBg = (ViewPager) m_view
				.findViewById(R.id.jazzy_pager_bg);
		// Keeps two pages on each side of the current one alive.
		viewPagerBg.setOffscreenPageLimit(2);
		// The lists start empty here; onResume fills them and builds the adapter.
		views = new ArrayList<ImageView>();
		mJazzyImgList = new LinkedList<String>();
		mAdList = new LinkedList<ModelLockAd>();
		return m_view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Seeds the lockcolor preference with 1 when it is missing or empty, before any later path
		// reads it.
		String lockcolor = sharedPreferencesUtil.get("lockcolor");
		if (lockcolor == null || "".equals(lockcolor)) {
			Map<String, String> colorMap = new HashMap<String, String>();
			colorMap.put("lockcolor", "1");

			sharedPreferencesUtil.add(colorMap);
		}
		ivCenter.getBackground().setAlpha(180);
		switch (event.getAction()) {
		// A press swaps the knob to its dragging art, resizes it to bigiconHeight around the same
		// centre, and fades in the slots and labels.
		case MotionEvent.ACTION_DOWN:

			if (style == 1) {
				ivCenter.setBackgroundResource(0);
				ivCenter.setBackgroundResource(moving_pointBg[0]);
			} else {
				ivCenter.setBackgroundResource(0);
				ivCenter.setBackgroundResource(moving_pointBg[1]);
			}
			AbsoluteLayout.LayoutParams pp = new AbsoluteLayout.LayoutParams(
					bigiconHeight,
					bigiconHeight,// 宽和高
					centeroP.x + iconHeight / 2 - bigiconHeight / 2,
					centeroP.y + iconHeight / 2 - bigiconHeight / 2);// X和Y坐标

			ivCenter.setLayoutParams(pp);
			toggleSelIconsVisible(View.VISIBLE);

			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getRawX();
			int y = (int) event.getRawY() - getStatusBarHeight(); // 需要减去状态栏高度
			int nSel = -1;

			// The first box that contains the point wins, and the point snaps to that box's
			// centre: a finger at (300, 1700) in the example lies in rc[0] and is drawn at (200,
			// 1701).
			for (int i = 0; i < rc.length; i++) {
				Rect r = rc[i];
				if (r.contains(x, y)) {
					x = r.centerX(); // 快速吸附
					y = r.centerY();
					nSel = i;
					break;
				}
			}

			// Over a slot the knob hides and the slot shows its enlarged state; reaching a new
			// slot vibrates, while staying on the same slot does nothing more.
			if (nSel >= 0) {
				ivCenter.setVisibility(View.INVISIBLE);
				if (mSel < 0) {// 显示radio
					// The pattern {0, 10} with repeat -1 means no delay, one 10 ms pulse and no
					// repeat.
					mVib.vibrate(new long[] { 0, 10, }, -1);
					ivSels[nSel].setLayoutParams(opBigIcons[nSel]);// 将触摸这个按钮的状态显示成大图标
					if (style == 1) {
						// Slots 5 to 7 keep the user's shortcut icon when one was loaded;
						// otherwise the slot's big art from the style's array is used.
						if (nSel == 5 && shortcut1img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut1img);
						} else if (nSel == 6 && shortcut2img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut2img);
						} else if (nSel == 7 && shortcut3img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut3img);
						} else {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundResource(resBigIcons1[nSel]);
						}
					} else {
						if (nSel == 5 && shortcut1img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut1img);
						} else if (nSel == 6 && shortcut2img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut2img);
						} else if (nSel == 7 && shortcut3img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut3img);
						} else {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundResource(resBigIcons2[nSel]);
						}
					}
					ivSels[nSel].getBackground().setAlpha(180);
				} else if (mSel != nSel) {// 从一个按钮滑到另一个按钮
					mVib.vibrate(new long[] { 0, 10, }, -1);
					restoreSelIcons(View.VISIBLE);// 将各按钮的显示恢复成默认
					ivSels[nSel].setLayoutParams(opBigIcons[nSel]);
					if (style == 1) {
						if (nSel == 5 && shortcut1img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut1img);
						} else if (nSel == 6 && shortcut2img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut2img);
						} else if (nSel == 7 && shortcut3img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut3img);
						} else {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundResource(resIcon1[nSel]);
						}
					} else {
						if (nSel == 5 && shortcut1img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut1img);
						} else if (nSel == 6 && shortcut2img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut2img);
						} else if (nSel == 7 && shortcut3img != null) {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundDrawable(shortcut3img);
						} else {
							ivSels[nSel].setBackgroundResource(0);
							ivSels[nSel].setBackgroundResource(resIcon2[nSel]);
						}
					}
					ivSels[nSel].getBackground().setAlpha(180);
				}

				mSel = nSel;
			} else if (nSel == -1) {
				if (style == 1) {
					ivCenter.setBackgroundResource(0);
					ivCenter.setBackgroundResource(moving_pointBg[0]);
				} else {
					ivCenter.setBackgroundResource(0);
					ivCenter.setBackgroundResource(moving_pointBg[1]);
				}
				ivCenter.setVisibility(View.VISIBLE);
				restoreSelIcons(View.VISIBLE);// 将滑过的按钮显示的状态在此恢复成默认状态
				mSel = -1;// 设置为原来原始样式
			}
			// The knob follows the finger, or the snapped slot centre, shifted up and left by a
			// third of marlong.
			AbsoluteLayout.LayoutParams oP = new AbsoluteLayout.LayoutParams(
					bigiconHeight,
					bigiconHeight,// 宽和高
					x - bigiconHeight / 2 - marlong / 3, y - bigiconHeight / 2
							- marlong / 3);// X和Y坐标可调
			ivCenter.setLayoutParams(oP);

			break;
		// Release always returns the knob to its resting place; an action fires only if the finger
		// was over a slot at that moment.
		case MotionEvent.ACTION_UP:

			if (style == 1) {
				ivCenter.setBackgroundResource(0);
				ivCenter.setBackgroundResource(untouchIcons[0]);
			} else {
				ivCenter.setBackgroundResource(0);
				ivCenter.setBackgroundResource(untouchIcons[1]);
			}
			ivCenter.setLayoutParams(centeroP);
			ivCenter.setVisibility(View.VISIBLE);

			if (mSel >= 0) {// 选择了图标，重设该选中图标的背景

				// The chosen slot returns to its resting size and art before the action is
				// dispatched.
				ivSels[mSel].setLayoutParams(ops[mSel]);
				if (style == 1) {
					if (mSel == 5 && shortcut1img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut1img);
					} else if (mSel == 6 && shortcut2img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut2img);
					} else if (mSel == 7 && shortcut3img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut3img);
					} else {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundResource(resIcon1[mSel]);
					}
				} else {
					if (mSel == 5 && shortcut1img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut1img);
					} else if (mSel == 6 && shortcut2img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut2img);
					} else if (mSel == 7 && shortcut3img != null) {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundDrawable(shortcut3img);
					} else {
						ivSels[mSel].setBackgroundResource(0);
						ivSels[mSel].setBackgroundResource(resIcon2[mSel]);
					}
				}
				ivSels[mSel].getBackground().setAlpha(180);

				// Slots 0 and 3 show a notice when their rebate label is visible (0 is
				// View.VISIBLE). They also store the current ad's id under lock_index, which
				// getAd2ShowByJazzy reads to move that ad to the end of the next list.
				if (mSel == 0) {
					if (txtSels[0].getVisibility() == 0) {
						SqAdApplication
								.getInstance()
								.notificationController
								.showNormal(SqAdApplication.getInstance()
										.getResources()
										.getString(R.string.rebate_notice));
					}
					SqAdApplication.getInstance().gSPUtil.addPair("lock_index",
							SqAdApplication.getInstance().getModelAd()
									.getAdsid() + "");

					// A friend image maps slot 0 to code 99 and slot 3 to code 98; ads use codes 0
					// and 3.
					if (SqAdApplication.getInstance().getModelAd()
							.isFriendImg()) {
						nextToWhere(99);
					} else {
						nextToWhere(0);
					}
				}
				if (mSel == 1) {
					nextToWhere(1);
				}
				if (mSel == 2) {
					nextToWhere(2);
				}
				if (mSel == 3) {
					if (txtSels[3].getVisibility() == 0) {
						SqAdApplication
								.getInstance()
								.notificationController
								.showNormal(SqAdApplication.getInstance()
										.getResources()
										.getString(R.string.rebate_notice));
					}
					SqAdApplication.getInstance().gSPUtil.addPair("lock_index",
							SqAdApplication.getInstance().getModelAd()
									.getAdsid() + "");

					if (SqAdApplication.getInstance().getModelAd()
							.isFriendImg()) {
						nextToWhere(98);
					} else {
						nextToWhere(3);
					}
				}
				if (mSel == 4) {
					nextToWhere(4);
				}

				// Shortcut slots 5, 6 and 7 send codes 6, 7 and 8, so no slot sends code 5.
				if (mSel == 5) {
					nextToWhere(6);
				}
				if (mSel == 6) {
					nextToWhere(7);
				}
				if (mSel == 7) {
					nextToWhere(8);
				}
				// Clears the hover so the next gesture starts with no slot chosen.
				mSel = -1;// 手抬起来后还原一遍mSel的信息
			}

			// Fades out the visible slots and hides the half circle and the labels.
			toggleSelIconsVisible(View.INVISIBLE);// 手抬起来后将图标信息恢复成默认样式
			break;
		}
		ivCenter.postInvalidate();
		return true; // TRUE,不然无法触摸
	}

	/**
	 * Without a password lock, the code goes straight to the activity's finish handler. With one,
	 * gotoSecondLock receives 1 for the picture password or 0 for digits, then the code and the
	 * current page's default image id.
	 */
	private void nextToWhere(int where) {
		if (!m_bPswd) {
			parentActivity.onFragmentfinish(where);
		} else {
			// 1 为图片密码，0 为数字密码
			if (m_bImgLock)
				parentActivity.gotoSecondLock(1, where,
						defImgId);
			else
				parentActivity.gotoSecondLock(0,
						where, defImgId);
		}
	}

	/**
	 * Shows or hides the slot overlay as a whole: visible slots animate in or out, the half circle
	 * follows nVisible, and the rebate labels for slots 0 and 3 are refilled from the current ad
	 * on each call.
	 */
	void toggleSelIconsVisible(int nVisible) {
		ivSels[1].setVisibility(View.GONE);
		ivSels[2].setVisibility(View.GONE);

		for (int i = 0; i < ivSels.length; i++) {// 第二、三个图标始终隐藏，其余图标做渐显或渐隐动画
			if (!(i == 1 || i == 2)) {
				if (nVisible == View.VISIBLE) {
					anim(ivSels[i]);
				} else {
					animOut(ivSels[i]);
				}
				// Guards against slots whose background is unset before touching the alpha.
				if (ivSels[i].getBackground() != null)
					ivSels[i].getBackground().setAlpha(180);
			}
		}

		half_circle.setVisibility(nVisible);

		String lockcolor = sharedPreferencesUtil.get("lockcolor");
		// Maps the stored values 1 to 4 to a text colour; any other value leaves mLockColor at its
		// initial value.
		int mLockColor = R.color.lock_moneytxt_purple;
		if (lockcolor == null || "".equals(lockcolor)) {
			Map<String, String> colorMap = new HashMap<String, String>();
			colorMap.put("lockcolor", "1");

			sharedPreferencesUtil.add(colorMap);
		}
		if (lockcolor.equals("1")) {
			mLockColor = getResources().getColor(R.color.lock_moneytxt_purple);
		} else if (lockcolor.equals("2")) {
			mLockColor = getResources().getColor(R.color.lock_moneytxt_green);
		} else if (lockcolor.equals("3")) {
			mLockColor = getResources().getColor(R.color.lock_moneytxt_orange);
		} else if (lockcolor.equals("4")) {
			mLockColor = getResources().getColor(R.color.lock_moneytxt_blue);
		}
		// The browse label appears when browsing is allowed for an ad with a valid id, or whenever
		// the ad's from_type is 1, regardless of the flag.
		if ((showBrowsetxt && StringUtil.stringIsValid(SqAdApplication
				.getInstance().getModelAd().getAdsid()))
				|| SqAdApplication.getInstance().getModelAd().getFrom_type() == 1) { // 浏览
			try {
				// checkUserPerfect chooses between the bound and unbound rebate fields. An invalid
				// amount or the string 0 hides the label with GONE, and any exception while
				// reading also hides it.
				if (SqAdApplication.getInstance().userController
						.checkUserPerfect()) {
					if (StringUtil.stringIsValid(SqAdApplication.getInstance()
							.getModelAd().getClick_rebate())
							&& !SqAdApplication.getInstance().getModelAd()
									.getClick_rebate().equals("0")) {
						txtSels[0].setText("+"
								+ StringUtil.changeF2Y(SqAdApplication
										.getInstance().getModelAd()
										.getClick_rebate()) + "元");
						txtSels[0].setVisibility(nVisible);
					} else {
						txtSels[0].setVisibility(View.GONE);
					}
				} else {
					if (StringUtil.stringIsValid(SqAdApplication.getInstance()
							.getModelAd().getClick_rebate_nobind())
							&& !SqAdApplication.getInstance().getModelAd()
									.getClick_rebate_nobind().equals("0")) {
						txtSels[0].setText("+"
								+ StringUtil.changeF2Y(SqAdApplication
										.getInstance().getModelAd()
										.getClick_rebate_nobind()) + "元");
						txtSels[0].setVisibility(nVisible);
					} else {
						txtSels[0].setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				txtSels[0].setVisibility(View.GONE);
				e.printStackTrace();
			}

			txtSels[0].setLayoutParams(opPointsText[0]);
			// The label sits one text line above slot 0 and is as wide as the icon; the line
			// height is read from the view, so it follows the label's text size.
			opPointsText[0] = new AbsoluteLayout.LayoutParams(iconHeight,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ops[0].x,
					ops[0].y - txtSels[0].getLineHeight());
			txtSels[0].setLayoutParams(opPointsText[0]);

			txtSels[0].getBackground().setAlpha(220);
		}

		// unlock
		if (showUnlocktxt
				&& SqAdApplication.getInstance().getModelAd() != null) {
			try {
				if (SqAdApplication.getInstance().userController
						.checkUserPerfect()) {
					if (StringUtil.stringIsValid(SqAdApplication.getInstance()
							.getModelAd().getUnlock_rebate())
							&& !SqAdApplication.getInstance().getModelAd()
									.getUnlock_rebate().equals("0")) {
						txtSels[3].setText("+"
								+ StringUtil.changeF2Y(SqAdApplication
										.getInstance().getModelAd()
										.getUnlock_rebate()) + "元");
						txtSels[3].setVisibility(nVisible);
					} else {
						txtSels[3].setVisibility(View.GONE);
					}
				} else {
					if (StringUtil.stringIsValid(SqAdApplication.getInstance()
							.getModelAd().getUnlock_rebate_nobind())
							&& !SqAdApplication.getInstance().getModelAd()
									.getUnlock_rebate_nobind().equals("0")) {
						txtSels[3].setText("+"
								+ StringUtil.changeF2Y(SqAdApplication
										.getInstance().getModelAd()
										.getUnlock_rebate_nobind()) + "元");
						txtSels[3].setVisibility(nVisible);
					} else {
						txtSels[3].setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				txtSels[3].setVisibility(View.GONE);
				e.printStackTrace();
			}

			opPointsText[3] = new AbsoluteLayout.LayoutParams(iconHeight,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,// 宽和高
					ops[3].x, ops[3].y - txtSels[3].getLineHeight());
			txtSels[3].setLayoutParams(opPointsText[3]);
			txtSels[3].getBackground().setAlpha(220);

		}

		// The half circle fills the gap between the two corner slots and its bottom edge meets the
		// knob centre: in the example its side is 787 - 216 - 77 = 494, at x 293 and y 1663 - 494
		// = 1169.
		half_circle.setLayoutParams(new AbsoluteLayout.LayoutParams(ops[3].x
				- iconHeight - marlong, ops[3].x - iconHeight - marlong,// 宽和高
				ops[0].x + iconHeight, centeroP.y + iconHeight / 2
						- (ops[3].x - iconHeight - marlong)));

		if (style == 1) {
			half_circle.setBackgroundResource(0);
			half_circle.setBackgroundResource(half_circleBg[0]);
		} else {
			half_circle.setBackgroundResource(0);
			half_circle.setBackgroundResource(half_circleBg[1]);
		}
	}

	/**
	 * Resets every slot to its resting layout and art with the given visibility. Slots 5 to 7 use
	 * a loaded shortcut icon, and slots 1 and 2 are forced to GONE on each pass, so nVisible never
	 * applies to them.
	 */
	@SuppressLint("NewApi")
	void restoreSelIcons(int nVisible) {
		for (int i = 0; i < ivSels.length; i++) {
			ivSels[i].setLayoutParams(ops[i]);
			// Seeds the colour preference when missing; this loop does not read the value further.
			String lockcolor = sharedPreferencesUtil.get("lockcolor");
			if (lockcolor == null || "".equals(lockcolor)) {
				Map<String, String> colorMap = new HashMap<String, String>();
				colorMap.put("lockcolor", "1");

				sharedPreferencesUtil.add(colorMap);
			}
			if (style == 1) {
				if (i == 5 && shortcut1img != null) {

					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut1img);
				} else if (i == 6 && shortcut2img != null) {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut2img);
				} else if (i == 7 && shortcut3img != null) {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut3img);
				} else {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundResource(resIcon1[i]);
				}
			} else {
				if (i == 5 && shortcut1img != null) {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut1img);
				} else if (i == 6 && shortcut2img != null) {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut2img);
				} else if (i == 7 && shortcut3img != null) {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundDrawable(shortcut3img);
				} else {
					ivSels[i].setBackgroundResource(0);
					ivSels[i].setBackgroundResource(resIcon2[i]);
				}
			}
			ivSels[i].postInvalidate();
			ivSels[i].setVisibility(nVisible);
			ivSels[1].setVisibility(View.GONE);
			ivSels[2].setVisibility(View.GONE);
		}

	}

	/**
	 * Runs on every return to the lock screen: it seeds the colour preference, applies the icon
	 * style to the knob, then rebuilds the pager.
	 */
	@Override
	public void onResume() {
		super.onResume();

		String lockcolor = sharedPreferencesUtil.get("lockcolor");

		if (lockcolor == null || "".equals(lockcolor)) {
			Map<String, String> colorMap = new HashMap<String, String>();
			colorMap.put("lockcolor", "1");

			sharedPreferencesUtil.add(colorMap);
		}

		// style is only reassigned when the current ad has a valid id; otherwise it keeps its
		// previous value.
		if (StringUtil.stringIsValid(SqAdApplication.getInstance().getModelAd()
				.getAdsid())) {
			style = SqAdApplication.getInstance().getModelAd()
					.getLock_iconStyle();
			style = 2;
		}

		if (style == 1) {
			ivCenter.setBackgroundResource(0);
			ivCenter.setBackgroundResource(untouchIcons[0]);
		} else {
			ivCenter.setBackgroundResource(0);
			ivCenter.setBackgroundResource(untouchIcons[1]);
		}

		// getAd2ShowByJazzy must run first, since it fills the lists that initJazzyViewPager turns
		// into pages.
		getAd2ShowByJazzy();// 获取展示的广告
		initJazzyViewPager();// 初始化图片展示

	}

	// 初始化viewpager：
	private void initJazzyViewPager() {
		// 进行图片适应屏幕宽度计算
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the bounds are decoded, so the image size is read without loading pixels.
		opts.inJustDecodeBounds = true;
		int imgW, imgH;
		// With no ad and no friend image, three bundled backgrounds are used and the first becomes
		// the activity's current image path.
		if (mJazzyImgList.size() == 0) {
			mJazzyImgList.clear();
			// 使用drawable资源方法：drawable://drawable_id
			mJazzyImgList.add("drawable://" + R.drawable.newbg1);
			mJazzyImgList.add("drawable://" + R.drawable.newbg2);
			mJazzyImgList.add("drawable://" + R.drawable.newbg3);

			BitmapFactory.decodeResource(getResources(), R.drawable.newbg1, opts);
			imgW = opts.outWidth;
			imgH = opts.outHeight;
			// 当没有获得广告展示时mAdList中默认没有信息：mJazzyImgList中的图片设为了当前展示的广告：

			parentActivity.strBmpPath = mJazzyImgList.get(0);
		} else {
			// When the activity is showing the current ad's big image, that ad's id is recorded as
			// the last one shown.
			if (parentActivity.strBmpPath
					.equals("file://"
							+ SqAdApplication.getInstance().getModelAd()
									.getBigImagePath())) {
				SqAdApplication.getInstance()
						.gSPUtil
						.addLastADID((SqAdApplication.getInstance()
								.getModelAd().getId() + "").trim());
			}
			// 判断是否广告图片或者好友图片
			if (SqAdApplication.getInstance().getModelAd().isFriendImg()) {
				BitmapFactory.decodeFile(SqAdApplication.getInstance()
						.getModelAd().getFriendImgPath(), opts);
			} else {
				BitmapFactory.decodeFile(SqAdApplication.getInstance()
						.getModelAd().getBigImagePath(), opts);
			}
			imgW = opts.outWidth;
			imgH = opts.outHeight;
		}
		SharedPreferencesUtil sp = SqAdApplication.getInstance().gSPUtil;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String nowDate = df.format(new Date());

		hasNetworkImgFlag = false;
		// In manual download mode, until manual_date equals today's yyyy-MM-dd date, the tip image
		// goes first and its size drives the layout; getAd2ShowByJazzy puts a matching ad first in
		// mAdList under the same condition.
		if ("manual".equals(settingController.getDownLoadTypeStatus())
				&& !nowDate.equals(sp.get("manual_date"))) {
			// 手动下载模式且今天尚未下载时，在首位插入提示图片
			mJazzyImgList.addFirst("drawable://" + R.drawable.downtype);
			hasNetworkImgFlag = true;
			isNetworkImgFlag = true;

			BitmapFactory.decodeResource(getResources(), R.drawable.downtype,
					opts);
			imgW = opts.outWidth;
			imgH = opts.outHeight;
		}

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Builds one ImageView per image path, so views and mJazzyImgList have the same length.
		views.clear();
		for (int i = 0; i < mJazzyImgList.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			views.add(iv);
		}

		viewPagerAdapter = new ViewPagerBgAdapter(views, mJazzyImgList);
		viewPagerBg.setAdapter(viewPagerAdapter);
		viewPagerBg.setOnPageChangeListener(jazzyPageChangeListener);
		// 背景布局随着背景图片的大小变化而变化：
		timeLayoutFitScreen(lay_time, imgW, imgH);
		// 取得广告状态决定显示。
		showUnlocktxt = lockAdController.getShowStatus(SqAdApplication
				.getInstance().getModelAd().getAdsid(), 0);
		// Codes 0, 1 and 2 ask lockAdController about unlock, browse and share for the current ad;
		// onPageSelected refreshes these flags for each page.
		showBrowsetxt = lockAdController.getShowStatus(SqAdApplication
				.getInstance().getModelAd().getAdsid(), 1);
		showSharetxt = lockAdController.getShowStatus(SqAdApplication
				.getInstance().getModelAd().getAdsid(), 2);

	}

	/**
	 * viewpager改变监听事件：
	 */
	ViewPager.OnPageChangeListener jazzyPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// A page with no matching ad entry falls back to a bundled background id. With the tip
			// first and four images, position 0 is the tip and positions 1 to 3 the backgrounds,
			// so position 2 gives newbg2; otherwise positions 0 to 2 map to the three backgrounds.
			if (mAdList == null || mAdList.size() == 0 || position >= mAdList.size()) {// 当本地广告为空时，使用默认图片
				defImgId = -1;
				if( mJazzyImgList.size()==4 && mJazzyImgList.get(0).equals("drawable://" + R.drawable.downtype)){
					int[] bgs={R.drawable.downtype,R.drawable.newbg1,R.drawable.newbg2,R.drawable.newbg3};
					defImgId=bgs[position];
				}else{
					int[] bgs={R.drawable.newbg1,R.drawable.newbg2,R.drawable.newbg3};
					defImgId=bgs[position];
				}
			} else if (mAdList.get(position) != null) {
				// A page with an ad makes that ad the application's current ad, refreshes the
				// three label flags and asks the activity to check its bitmap.
				SqAdApplication.getInstance().setModeAd(mAdList.get(position));
				showUnlocktxt = lockAdController.getShowStatus(SqAdApplication
						.getInstance().getModelAd().getAdsid(), 0);
				showBrowsetxt = lockAdController.getShowStatus(SqAdApplication
						.getInstance().getModelAd().getAdsid(), 1);
				showSharetxt = lockAdController.getShowStatus(SqAdApplication
						.getInstance().getModelAd().getAdsid(), 2);
				parentActivity.checkBitmap();
			}
			// 判断当前页是否是锁屏提示连接网络的图片
			if (mJazzyImgList.get(position).equals("drawable://" + R.drawable.downtype)) {
				isNetworkImgFlag = true;
			} else {
				isNetworkImgFlag = false;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	};

	// 背景布局按图片高度比例缩放并水平居中：

	private void timeLayoutFitScreen(LinearLayout lay_time, int imgW, int imgH) {
		float bili = 1;
		float w,h, imgRealWidth;

		w = imgW;
		h = imgH;
		if (w <= 0 || h <= 0) {
			w = screenWidth;
			h = screenHeight;
		}
		// The image height is scaled to screenHeight and the width follows the aspect ratio,
		// centered horizontally. Example: 720x1280 on a 1080 wide screen with screenHeight 1800
		// gives bili ≈ 0.711, width ≈ 1012 and x = 34. A wider image gives a negative x, cropping
		// both sides equally. A zero or negative dimension falls back to the screen size: full width at x = 0.
		bili = h / screenHeight; // 高度比例：
		imgRealWidth = w / bili;
		int x = Math.round((screenWidth - imgRealWidth) / 2);
		AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams((int) imgRealWidth,
				AbsoluteLayout.LayoutParams.MATCH_PARENT, x, 0);
		imgvBG.setLayoutParams(layoutparams);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the clock thread's loop; the thread sends one last message after its current 500
		// ms sleep and then exits.
		ifchange = false;
		super.onDestroy();
	}

	// 负责锁屏页面时间变化显示：
	public void timeStartChange() {
		// Posts a message with what 0 every 500 ms while ifchange holds, so a new minute shows
		// within half a second; the handler does the view updates.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (ifchange) {
						Message msg = handler.obtainMessage();
						msg.what = 0;
						Thread.sleep(500);
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so messages from the clock
	 * thread are handled there and not on the worker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// Date, weekday from TimeUtil and 24-hour HH:mm time are each formatted from a
				// fresh Date on every tick.
				SimpleDateFormat datasdf = new SimpleDateFormat("yyyy年MM月dd日");
				String date = datasdf.format(new Date());
				datatv.setText(date);

				weektv.setText(TimeUtil.getWeekOfDate(new Date()));

				SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm");
				String time = timesdf.format(new Date());
				timetv.setText(time);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Reads the platform's status_bar_height dimension in pixels from system resources; being
	 * static, it needs no fragment state.
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		int resourceId = Resources.getSystem().getIdentifier(
				"status_bar_height", "dimen", "android");
		result = Resources.getSystem().getDimensionPixelSize(resourceId);
		return result;
	}

	// 负责获取所有展示用的广告信息，存入mAdList中
	public void getAd2ShowByJazzy() {
		// 获取当前时间内可展示的广告：
		ArrayList<String> inTimelist = lockAdController.getShowTimeAdsid();

		// Both lists are rebuilt from scratch on each call and kept parallel, with one ad per
		// image path.
		boolean cleanFlag = false;

		// When no ad is inside its time window, mAdList and mJazzyImgList start empty.
		if (!cleanFlag) {
			mJazzyImgList.clear();
			mAdList.clear();
		}
		if (inTimelist.size() > 0) {
			String s = SqAdApplication.getInstance().gSPUtil.get("lock_index");
			Integer index = null;
			// The last ad whose id matches the stored lock_index marks where the list is split.
			for (int i = 0; i < inTimelist.size(); i++) {
				ModelLockAd ad = lockAdController.getLockAdById(inTimelist
						.get(i));
				mAdList.add(ad);
				mJazzyImgList.add("file://" + ad.getBigImagePath());
				if (ad.getAdsid().equals(s)) {
					index = i;
				}
			}
			// 将上次使用的广告及其之前的广告移到末尾
			if (index != null && index < inTimelist.size()) {
				LinkedList<ModelLockAd> allAdList = new LinkedList<ModelLockAd>();
				LinkedList<ModelLockAd> tempAdList = new LinkedList<ModelLockAd>();
				LinkedList<String> allJazzyList = new LinkedList<String>();
				LinkedList<String> tempJazzyList = new LinkedList<String>();
				for (int i = 0; i < inTimelist.size(); i++) {
					if (i <= index) {
						tempAdList.add(mAdList.get(i));
						tempJazzyList.add(mJazzyImgList.get(i));
					} else {
						allAdList.add(mAdList.get(i));
						allJazzyList.add(mJazzyImgList.get(i));
					}

				}
				allAdList.addAll(tempAdList);
				allJazzyList.addAll(tempJazzyList);
				mJazzyImgList = allJazzyList;
				mAdList = allAdList;
				parentActivity.strBmpPath = mJazzyImgList.get(0);

			}

			// The first ad becomes the application's current ad whether or not the list was
			// rotated.
			SqAdApplication.getInstance().setModeAd(mAdList.get(0));
		}
		// 添加好友上传锁屏头像 到 mAdList
		// 判断登陆状态：mobile有效即为登陆成功：
		if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser
				.getMobile())) {
			List<ModelFriendImg> imgs = friendController
					.findFriendImgsShowLock();
			if (imgs.size() > 0) {
				// Walking the friend images backwards while adding each to the front keeps their
				// order: [F1, F2] ends up as F1, F2 ahead of the ads.
				for (int i = imgs.size() - 1; i >= 0; i--) {
					mJazzyImgList.addFirst("file://"
							+ imgs.get(i).getImgPath());
					// Each friend image gets its own ModelLockAd marked as a friend image, so page
					// positions still index mAdList.
					ModelLockAd m = new ModelLockAd();
					m.setFriendImg(true);
					m.setFriendImgPath(imgs.get(i).getImgPath());
					m.setFriendImgId(imgs.get(i).getImg_id());
					mAdList.addFirst(m);
				}

				SqAdApplication.getInstance().setModeAd(mAdList.get(0));
				parentActivity.strBmpPath = mJazzyImgList.get(0);
			}
		}

		SharedPreferencesUtil sp = SqAdApplication.getInstance().gSPUtil;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		String nowDate = df.format(new Date());
		if ("manual".equals(settingController.getDownLoadTypeStatus())
				&& !nowDate.equals(sp.get("manual_date"))) {
			// An ad with id 0 and description networkTypeImg goes first in mAdList, matching the
			// tip image that initJazzyViewPager puts first in mJazzyImgList.
			ModelLockAd m = new ModelLockAd();
			m.setAdsid("0");
			m.setDescription("networkTypeImg");
			mAdList.addFirst(m);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			parentActivity.strBmpPath = "drawable://" + R.drawable.downtype;
			SqAdApplication.getInstance().setModeAd(mAdList.get(0));
		}
	}

	/**
	 * Fades a slot in over 300 ms while growing it from 70 to 110 percent about its centre; the
	 * alpha keeps its end value, and the view is marked VISIBLE at once.
	 */
	public void anim(ImageView img) {
		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setDuration(300);
		alphaAnim.setFillAfter(true);
		animSet.addAnimation(alphaAnim);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.1f, 0.7f,
				1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		animSet.addAnimation(scaleAnimation);
		img.startAnimation(animSet);
		img.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse of anim: fades the slot out and shrinks it from 110 to 70 percent over 300 ms,
	 * marking the view INVISIBLE when the animation starts.
	 */
	public void animOut(ImageView img) {
		AnimationSet animSet = new AnimationSet(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(300);
		alphaAnim.setFillAfter(true);
		animSet.addAnimation(alphaAnim);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0.7f, 1.1f,
				0.7f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		animSet.addAnimation(scaleAnimation);
		img.startAnimation(animSet);
		img.setVisibility(View.INVISIBLE);
	}

}
