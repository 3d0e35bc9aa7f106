/*
 * Runs the home screen, which shows a swipeable page of ad fragments for each of the user's tags,
 * a pull-up side panel of feature shortcuts and a sign-in calendar dialog. onCreate must call
 * firstStart, initData and initView in that order: the first sets the preferences helper the rest
 * read, and initData fills mDatas before initViwePager wraps it in the adapter. Ad and tag
 * requests go out through the application object. A broadcast receiver, registered only between
 * onResume and onPause, rebuilds the pages when fresh ads arrive. The list mDatas is shared by the
 * page builder, the adapter and the arrow and title indicator, so all three must agree on its
 * order.
 */
package net.sydavik.zd.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.AppConst;
import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.Main3TagAdapter;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.fragment.TagFragment;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.model.ModelSign;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.myinterface.MqttAction;
import net.sydavik.zd.receiver.RestartBootBroadcastReceiver;
import net.sydavik.zd.service.MyLockScreenService;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.NetWorkUtils;
import net.sydavik.zd.utils.ShareUtil;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;
import net.sydavik.zd.widget.EnableChildSlideFrameLayout;
import net.sydavik.zd.widget.KCalendar;
import net.sydavik.zd.widget.KCalendar.OnCalendarClickListener;
import net.sydavik.zd.widget.KCalendar.OnCalendarDateChangedListener;
import net.sydavik.zd.widget.Panel;
import net.sydavik.zd.widget.Panel.OnPanelListener;
import net.sydavik.zd.widget.pullRefreshLayout.PullRefreshLayout.OnRefreshListener;

/**
 * Passing this activity as the listener routes request responses to onComplete, which picks the
 * handling by request index; errors and cancels are ignored here.
 */
public class MainHomeActivity3 extends FragmentActivity implements HttpEventListener {

	private ResAdListReceiver resAdListReceiver;
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Assigned on every resume by initMqttMsg, not in onCreate, so it is null until the first
	 * resume.
	 */
	private MqttAction mqttAction;
	private LockAdController adController;
	private DbOperate dbOperate;

	private UserController userController;

	private EnableChildSlideFrameLayout layout_main; // 用作触摸时屏蔽侧边栏
	private LinearLayout lay_tag;
	private ImageView iv_left, iv_right;
	private TextView tv_tag;
	private LinearLayout lay_tips;
	private Button btn_refresh;

	private ImageButton ib_panel;
	private Panel panel;

	private ImageView iv_setting;
	// 侧边栏
	private LinearLayout lay_share, lay_hongbao, lay_income, lay_shop;
	private LinearLayout lay_sign, lay_qiangua, lay_wode, lay_tuijian, lay_more;
	private LinearLayout lay_task;

	private ViewPager mViewPager;
	private Main3TagAdapter mAdapter;

	/**
	 * Set after the tip dialog is shown once, so repeated user-info responses in this activity
	 * instance never stack a second copy.
	 */
	private boolean liantongTipFlag = false;
	/**
	 * Holds only TagFragment instances; the receiver, changeTagLR and the adapter all cast or
	 * index into it by page position.
	 */
	private ArrayList<Fragment> mDatas = new ArrayList<Fragment>();
	/**
	 * Parallel to tagName: a tag id's position here picks its display name, so both arrays must
	 * keep the same 15 entries in the same order.
	 */
	private String[] tagIndex = { "2001", "1001", "1002", "1003", "1004",
			"1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012",
			"2002", "2003" };
	private String[] tagName = { "广告", "电影", "音乐", "旅游", "趣闻", "创意", "运动",
			"明星", "女性", "男性", "科技", "金融", "运程", "游戏", "优惠" };

	/**
	 * Tag display name of the page that asked for a pull-to-refresh; null when no jump back is
	 * pending after the next ad-list broadcast.
	 */
	private String fragmentIndex = null;

	/**
	 * 加载广告列表更新广播接收器
	 */
	class ResAdListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the pages first so the search below sees the new fragment list, whose
			// positions may have shifted.
			refreshViewPager();

			// 如果更新广告结束后需要跳转到另一个fragment
			if (fragmentIndex != null) {
				// A refresh can add or drop tags, so the old position is not reused; the page is
				// found again by name, and if the tag vanished the current position is kept and
				// only the arrows and title are updated.
				int index = -1;
				for (int i = 0; i < mDatas.size(); i++) {
					if (((TagFragment) mDatas.get(i)).getTagName().equals(
							fragmentIndex)) {
						index = i;
						break;
					}
				}
				if (index != -1) {
					mViewPager.setCurrentItem(index);
					changeTagLR(index);
				} else {
					changeTagLR(mViewPager.getCurrentItem());
				}
			}

			// Cleared on every broadcast, so a later update not started by a pull-to-refresh never
			// jumps pages.
			fragmentIndex = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home3);

		firstStart();
		initData();
		initView();

		resAdListReceiver = new ResAdListReceiver();

		// A missing count counts as 1, so the wizard opens on stored values 1 through 5: five
		// launches in all, after which 6 stops it.
		int noviceCount = 1;
		String noviceCountStr = sharedPreferencesUtil.get("novice_count");
		if (StringUtil.stringIsValid(noviceCountStr)) {
			noviceCount = Integer.valueOf(noviceCountStr);
		}
		if (noviceCount < 6) {
			startActivity(new Intent(MainHomeActivity3.this,
					NoviceWizardActivity.class));
			sharedPreferencesUtil.addPair("novice_count",
					"" + (++noviceCount));
		}
	}

	/**
	 * Binds views and wires listeners; it must run after initData so the adapter created in
	 * initViwePager wraps an already filled mDatas.
	 */
	private void initView() {
		layout_main = (EnableChildSlideFrameLayout) findViewById(R.id.lay_main3);

		lay_tag = (LinearLayout) findViewById(R.id.lay_main3_tag);
		iv_left = (ImageView) findViewById(R.id.iv_main3_left);
		iv_right = (ImageView) findViewById(R.id.iv_main3_right);
		tv_tag = (TextView) findViewById(R.id.tv_main3_tag);

		lay_tips = (LinearLayout) findViewById(R.id.lay_main3_tips);
		btn_refresh = (Button) findViewById(R.id.btn_main3_refresh);

		ib_panel = (ImageButton) findViewById(R.id.panelHandle);
		iv_setting = (ImageView) findViewById(R.id.iv_main3_setting);
		lay_income = (LinearLayout) findViewById(R.id.lay_main_income);
		lay_shop = (LinearLayout) findViewById(R.id.lay_main_shop);
		lay_hongbao = (LinearLayout) findViewById(R.id.lay_main_hongbao);
		lay_share = (LinearLayout) findViewById(R.id.lay_main_share);
		lay_sign = (LinearLayout) findViewById(R.id.lay_main_sign);
		lay_qiangua = (LinearLayout) findViewById(R.id.lay_main_qiangua);
		lay_wode = (LinearLayout) findViewById(R.id.lay_main_wode);
		lay_tuijian = (LinearLayout) findViewById(R.id.lay_main_tuijian);
		lay_more = (LinearLayout) findViewById(R.id.lay_main_more);
		lay_task = (LinearLayout) findViewById(R.id.lay_main_task);

		lay_income.setOnClickListener(onclick);
		lay_shop.setOnClickListener(onclick);
		lay_hongbao.setOnClickListener(onclick);
		lay_share.setOnClickListener(onclick);
		lay_sign.setOnClickListener(onclick);
		lay_wode.setOnClickListener(onclick);
		lay_qiangua.setOnClickListener(onclick);
		lay_tuijian.setOnClickListener(onclick);
		lay_task.setOnClickListener(onclick);
		lay_more.setOnClickListener(onclick);
		iv_setting.setOnClickListener(onclick);

		// Sends the same ad-list request as initData, with this activity as listener; the pages
		// are rebuilt later when the ad-list broadcast arrives, not here.
		btn_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtils.isNetworkConnected(MainHomeActivity3.this)) {
					SqAdApplication.getInstance().dobusiness(
							MainHomeActivity3.this, 50,
							null, null);
				} else {
					Toast.makeText(MainHomeActivity3.this, "请检查网络是否正常！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		panel = (Panel) findViewById(R.id.panel_main3);
		panel.setOnPanelListener(new OnPanelListener() {
			@Override
			public void onPanelOpened(Panel panel) {
				ib_panel.setImageResource(R.drawable.main_menu_down);
			}

			@Override
			public void onPanelClosed(Panel panel) {
				ib_panel.setImageResource(R.drawable.main_menu_up);
			}
		});

		// Sets the pager's initial page and arrows, so it needs tv_tag and both arrow views found
		// above.
		initViwePager();

		// Any touch on the main area closes the side panel.
		layout_main
				.setmTouchListener(new EnableChildSlideFrameLayout.MyTouchListener() {

					@Override
					public void onMyTouchListener() {
						panel.setOpen(false, false);
					}
				});
	}

	// 给侧边栏的控件设置监听
	private OnClickListener onclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every branch, including the default one, falls through to closing the panel below,
			// so a menu tap never leaves it open behind the new screen.
			switch (v.getId()) {
			case R.id.lay_main_income:// 我的收益
				startActivity(new Intent(MainHomeActivity3.this,
						IncomeNewActivity.class));
				break;

			case R.id.lay_main_shop:// 商城
				startActivity(new Intent(MainHomeActivity3.this,
						MallActivity.class));
				break;

			case R.id.lay_main_hongbao:// 抢红包
				// Sent before the phone check, so it goes out even when the user is then sent to
				// bind a phone.
				SqAdApplication.getInstance().doMqttWork(
						1004, null);
				// Both this feature and the one below need a bound phone; with no valid mobile the
				// user gets a toast and the bind screen instead.
				if (StringUtil.stringIsValid(SqAdApplication.modelUser
						.getMobile())) {
					startActivity(new Intent(MainHomeActivity3.this,
							HongBaoActivity.class));
				} else {
					Toast.makeText(MainHomeActivity3.this, "要先绑定手机使用红包功能！",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent();
					i.setClass(MainHomeActivity3.this, BindMoblieActivity.class);
					startActivity(i);
				}

				break;

			case R.id.lay_main_share:// 趣味活动
				startActivity(new Intent(MainHomeActivity3.this,
						HuoDongActivity.class));
				break;

			case R.id.lay_main_task:// 应用任务
				startActivity(new Intent(MainHomeActivity3.this,
						AppTasksActivity.class));
				break;

			case R.id.lay_main_sign:// 签到
				showCalendarDialog();
				break;

			case R.id.lay_main_qiangua:// 牵挂
				if (StringUtil.stringIsValid(SqAdApplication.modelUser
						.getMobile())) {
					startActivity(new Intent(MainHomeActivity3.this,
							DrawActivity.class));
				} else {
					Toast.makeText(MainHomeActivity3.this, "要先绑定手机使用牵挂功能！",
							Toast.LENGTH_LONG).show();
					Intent i = new Intent();
					i.setClass(MainHomeActivity3.this, BindMoblieActivity.class);
					startActivity(i);
				}

				break;

			case R.id.lay_main_wode:// 我的
				startActivity(new Intent(MainHomeActivity3.this,
						WoDeActivity.class));
				break;

			case R.id.lay_main_tuijian:// 推荐
				ShareUtil.doShare(MainHomeActivity3.this);
				break;

			case R.id.lay_main_more: // 设置
				startActivity(new Intent(MainHomeActivity3.this,
						SettingActivity.class));
				break;

			case R.id.iv_main3_setting:// 主页设置
				startActivity(new Intent(MainHomeActivity3.this,
						FindActivity.class));
				break;

			default:
				break;
			}

			panel.setOpen(false, false);
		}
	};

	@Override
	public void onComplete(String reponse, int reqindex) {
		LogUtil.recordLog(">>>> >>>>Test TestHomeTwoActivity onComplete  on");
		// The user-info branch runs only if onResume found the user registered; the tag branch
		// follows the tag-info request made on every resume.
		switch (reqindex) {
		case 35:// 获取用户信息
			Log.d("MainHomeActivity2-->onComplete-->SQGetUserInfo", reponse);
			ModelUser updataUser;
			updataUser = userController.parseModelUser(reponse); // 解析下载的用户信息
			// The parsed user is written to local storage only when it has a valid UUID, which
			// keeps a failed or empty response from overwriting stored data.
			if (StringUtil.stringIsValid(updataUser.getUUID())) {
				userController.updateUserInfoInLocak(dbOperate, updataUser); // 更新用户信息到本地
			}
			// The tip needs both fields to match, the user not to have opted out via the dialog's
			// second button, and no earlier showing in this activity instance.
			if (updataUser.getMobile_type() == 2 && updataUser.getUniPack() == 1) {
				if (!"1".equals(SqAdApplication.getInstance().gSPUtil
						.get("litntong_tip_no"))
						&& !liantongTipFlag) {
					showLtTipDialog();
					liantongTipFlag = true;
				}
			}
			break;
		case 64:// 回调，用户分类标签ID数据
			// Joins the tag ids into one comma list for initTagFragmentData to split later: ids
			// 1001 and 2001 become "1001,2001", and an empty list stores an empty string.
			List<String> tagList = SqAdApplication.getInstance().userController
					.parseGetTagInfo(reponse);
			Map<String, String> map = new HashMap<String, String>();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tagList.size(); i++) {
				sb.append(tagList.get(i) + ",");
			}
			// 去掉末尾的逗号
			map.put("tagInfo",
					sb.length() > 0 ? sb.substring(0, sb.length() - 1).toString() : "");
			SqAdApplication.getInstance().gSPUtil.add(map);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Opens the sign-in calendar, marks days from local storage, loads the shown month's sign data
	 * from the server, and sends today's sign-in; all server callbacks add marks to the same
	 * calendar view.
	 */
	private void showCalendarDialog() {
		// Indexed by month minus one, so the calendar's months run from 1 to 12.
		final String[] MonStrs = { "Jan", "Feb", "Mar", "Apr", "May", "June",
				"July", "Aug", "Sep", "Oct", "Nov", "Dec" };
		// 签到日历
		final AlertDialog dig = new AlertDialog.Builder(this).create();
		// Content can only be set on the window after show(), so the layout is installed after the
		// dialog appears.
		dig.setCanceledOnTouchOutside(false);
		dig.show();
		final Window win = dig.getWindow();
		WindowManager.LayoutParams winParams;
		win.setContentView(R.layout.popupwindow_calendar);
		winParams = win.getAttributes();
		winParams.gravity = Gravity.CENTER;
		win.setAttributes(winParams);

		ImageButton imgb = (ImageButton) win
				.findViewById(R.id.mbtn_calendar_close);
		imgb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dig.dismiss();
			}
		});

		final TextView popupwindow_calendar_month = (TextView) win
				.findViewById(R.id.tv_popupwindow_calendar_month);
		final TextView popupwindow_calendar_monthenglish = (TextView) win
				.findViewById(R.id.tv_popupwindow_calendar_monthenglish);
		final KCalendar calendar = (KCalendar) win
				.findViewById(R.id.popupwindow_calendar);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		popupwindow_calendar_monthenglish.setText(MonStrs[calendar
				.getCalendarMonth() - 1]);
		// Kept as a local list so the sign-in callback can add today to it and redraw every mark
		// at once.
		final ArrayList<String> markList = userController.dbFindSignData();
		calendar.addMarks(markList, R.drawable.quanquan);

		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {

			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Reads the month between the first and last dash of a yyyy-MM-dd string. Tapping
				// a greyed day of the next or previous month pages there: shown month 1 with
				// tapped 12 gives 1 - 12 = -11, so lastMonth; shown 12 with tapped 1 gives 1 - 12
				// = -11 on the other test, so nextMonth. A same-month tap does nothing.
				int month = Integer.parseInt(dateFormat.substring(dateFormat
						.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				if ((calendar.getCalendarMonth() - month == 1)
						|| (calendar.getCalendarMonth() - month == -11)) {
					calendar.lastMonth();

				} else if ((month - calendar.getCalendarMonth() == 1)
						|| (month - calendar.getCalendarMonth() == -11)) {
					calendar.nextMonth();

				}

			}
		});

		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {

			@Override
			public void onCalendarDateChanged(int year, final int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");
				popupwindow_calendar_monthenglish.setText(MonStrs[calendar
						.getCalendarMonth() - 1]);

				// Each month change fetches that month's sign data, marks it and stores it
				// locally, so the calendar fills as the user pages through months.
				SqAdApplication.getInstance().userController.getSignData(
						new HttpEventListener() {

							@Override
							public void onError(Exception e) {

							}

							@Override
							public void onComplete(String reponse, int reqindex) {
								// Server sign data is marked and stored in the local table that
								// dbFindSignData reads, so the next opening starts from it.
								ArrayList<String> signData = userController
										.parseGetSignData(reponse);
								calendar.addMarks(signData,
										R.drawable.quanquan);
								userController.dbInsertSignData(signData);
							}

							@Override
							public void onCancel() {

							}
						},
						calendar.getCalendarYear()
								+ "-"
								+ TimeUtil.formatMon(month));

			}

		});

		// 获取签到日期
		SqAdApplication.getInstance().userController
				.getSignData(
						new HttpEventListener() {
							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onComplete(String reponse, int reqindex) {
								ArrayList<String> signData = userController
										.parseGetSignData(reponse);
								calendar.addMarks(signData,
										R.drawable.quanquan);
								userController.dbInsertSignData(signData);
							}

							@Override
							public void onCancel() {
							}
						},
						calendar.getCalendarYear()
								+ "-"
								+ TimeUtil.formatMon(calendar
										.getCalendarMonth()));

		SqAdApplication.getInstance().userController
				.getSignData(
						new HttpEventListener() {
							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onComplete(String reponse, int reqindex) {
								ArrayList<String> signData = userController
										.parseGetSignData(reponse);
								calendar.addMarks(signData,
										R.drawable.quanquan);
								userController.dbInsertSignData(signData);
							}

							@Override
							public void onCancel() {
							}
						},
						calendar.getCalendarYear()
								+ "-"
								+ TimeUtil.formatMon(calendar
										.getCalendarMonth()));

		SqAdApplication.getInstance().userController.pushSign(
				new HttpEventListener() {

					@Override
					public void onError(Exception e) {
						Toast.makeText(SqAdApplication.getInstance(), "签到失败请重试！",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onComplete(String reponse, int reqindex) {
						// Today is marked only when parsing yields a sign result; the extra dialog
						// depends on the user's mobile type.
						ModelSign sign = userController.parsePushSign(reponse);
						if (sign != null) {
							markList.add(TimeUtil.getNowDate());
							calendar.addMarks(markList, R.drawable.quanquan);
							// 联通用户，签到提示流量。
							if (SqAdApplication.modelUser.getMobile_type() == 2) {
								showSignWoDialog(sign);
							}
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	@SuppressLint("NewApi")
	private void showSignWoDialog(ModelSign sign) {
		final AlertDialog dig = new Builder(this).create();
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.dialog_liantong_sign, null);
		dig.setView(textEntryView);
		dig.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		Button btn_ok = (Button) textEntryView
				.findViewById(R.id.btn_dialog_liantong_sign_ok);
		final TextView tv_lose = (TextView) textEntryView
				.findViewById(R.id.tv_dialog_liantong_sign_lose);
		final TextView tv_url = (TextView) textEntryView
				.findViewById(R.id.tv_dialog_liantong_sign_url);
		TextView tv_flow = (TextView) textEntryView
				.findViewById(R.id.tv_dialog_liantong_sign_flow);
		LinearLayout lay_success = (LinearLayout) textEntryView
				.findViewById(R.id.lay_dialog_liantong_sign_success);

		// A value of 1 shows the success layout with the total and a clickable link; anything else
		// shows only the failure text.
		if (sign.getSendflow() == 1) {
			tv_lose.setVisibility(View.GONE);
			lay_success.setVisibility(View.VISIBLE);
			tv_flow.setText("已经成功为你的联通手机号码存入20MB奖励流量，你现在在联通一起沃有"
					+ sign.getTotalflow() + "MB可兑换流量，请登录联通一起沃网站");
			tv_url.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					// The link opens whatever URL text the layout holds, through the system's view
					// action.
					Uri content_url = Uri.parse(tv_url.getText().toString());
					intent.setData(content_url);
					startActivity(intent);
				}
			});
		} else {
			tv_lose.setVisibility(View.VISIBLE);
			lay_success.setVisibility(View.GONE);
		}
		dig.show();
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dig.dismiss();
			}
		});
	}

	/**
	 * Must run first in onCreate: it sets the preferences field that onCreate reads next, and
	 * stores first as "false".
	 */
	private void firstStart() {
		sharedPreferencesUtil = SqAdApplication.getInstance().gSPUtil;
		Map<String, String> map = new HashMap<String, String>();
		map.put("first", String.valueOf(false));
		sharedPreferencesUtil.add(map);

	}

	private void initData() {
		// Alarms are scheduled before anything else, on every creation of this activity;
		// FLAG_CANCEL_CURRENT in both alarm methods replaces earlier alarms with the same action.
		setAllAlarm();
		SqAdApplication.getInstance().dobusiness(54, "no",
				null);
		// 初始化数据库操作类和用户,锁屏广告控制类
		userController = SqAdApplication.getInstance().userController;
		adController = SqAdApplication.getInstance().lockAdController;
		dbOperate = SqAdApplication.getInstance().dbOperate;

		// 获得服务器广告列表
		SqAdApplication.getInstance().dobusiness(this,
				50, null, null);
		SqAdApplication.getInstance().dobusiness(this, 88,
				String.valueOf(10), null);

		// 启动锁屏服务
		Intent intent1 = new Intent(this, MyLockScreenService.class);
		ComponentName cn = startService(intent1);
		if (cn == null) {
			LogUtil.recordLog(">>> >>>CREATED NEW SERVICE MyLockScreenService  in MainPage OnCreate ");
		} else {
			LogUtil.recordLog(">>> >>>FOUND SERVICE MyLockScreenService in MainPage OnCreate  - "
					+ cn);
		}

		String bindFlag = SqAdApplication.getInstance().gSPUtil
				.get("bindFlag");
		// The toast shows only when the stored flag is exactly "0".
		if (bindFlag != null && !bindFlag.trim().equals("")
				&& bindFlag.equals("0")) {
			Toast.makeText(this, "请先绑定手机获取广告图片", Toast.LENGTH_SHORT).show();
		}

		// On the first call from onCreate, mAdapter is still null, so this only fills mDatas for
		// the adapter built later in initView.
		initTagFragmentData();
	}

	/**
	 * Rebuilds mDatas from the stored tag list, one page per known tag that has ads in the last
	 * five days, then hands old and new lists to the adapter when it exists.
	 */
	private void initTagFragmentData() {

		// 获取包括今天在内最近五天的日期数组，格式为“yyyy-MM-dd”
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String[] time = new String[5];
		for (int i = 0; i < time.length; i++) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			// Calendar is lenient, so a day below 1 rolls into the previous month: day 2 minus 4
			// gives the last days of the month before. time[0] is today and time[4] is four days
			// ago.
			cal.set(Calendar.DATE, cal.get(Calendar.DATE) - i);
			Date date = cal.getTime();
			time[i] = sdf.format(date);
		}

		// 获取当前用户有效标签信息
		String tagInfo = SqAdApplication.getInstance().gSPUtil
				.get("tagInfo");
		String[] tagInfoArray = tagInfo.split(",");
		List<String> tagList = new ArrayList<String>();
		// Skips blank entries so an empty stored value builds no pages.
		for (String s : tagInfoArray) {
			if (s != null && !"".equals(s.trim()))
				tagList.add(s);
		}

		ArrayList<Fragment> tempDatas = new ArrayList<Fragment>();// 临时标签fragment集合，用于更新adapter
		// The old fragments are kept so the adapter can drop them while adding the new ones;
		// mDatas is then cleared and refilled in the stored tag order, not in tagIndex order.
		tempDatas.addAll(mDatas);
		mDatas.clear();
		for (int i = 0; i < tagList.size(); i++) {
			// 获取该标签下当前要显示的广告集合
			ArrayList<ModelLockAd> tagAdList = adController
					.getShowTimeMain3Ad(tagList.get(i), time);
			// A tag id maps to its name by position: id 1003 is at index 3, so its page title is
			// tagName[3].
			int nameIndex = Arrays.asList(tagIndex).indexOf(tagList.get(i));
			// A tag with no ads, or with an id not in tagIndex, gets no page.
			if (tagAdList.size() > 0 && nameIndex != -1) {
				String tagStr = tagName[nameIndex];
				TagFragment tagFragment = TagFragment.newInstance(tagAdList);
				tagFragment
						.setRefreshListener(new OnTagRefreshListener(tagStr));
				mDatas.add(tagFragment);
				tagFragment.setTagName(tagStr);
			}
		}
		if (mAdapter != null)
			mAdapter.setFragments(mDatas, tempDatas);
		tempDatas.clear();
	}

	/**
	 * Pull-to-refresh on a tag page reloads the whole ad list and records which tag asked, so the
	 * receiver can return to that page once the rebuilt list arrives.
	 */
	class OnTagRefreshListener implements OnRefreshListener {

		private String tagName;

		public OnTagRefreshListener(String tagName) {
			this.tagName = tagName;
		}

		@Override
		public void onRefresh() {
			fragmentIndex = tagName;// 记录更新操作，以便更新完成后跳到相应分类栏目
			SqAdApplication.getInstance().dobusiness(MainHomeActivity3.this,
					50, null, null);
		}
	}

	private void initViwePager() {
		mViewPager = (ViewPager) findViewById(R.id.vp_main3_vPager);
		mAdapter = new Main3TagAdapter(getSupportFragmentManager(), mDatas);
		mViewPager.setAdapter(mAdapter);
		// With mDatas filled by initData, page 0 gets its title and arrows before any swipe.
		changeTagLR(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				changeTagLR(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Shows the page's tag name and hides the arrow at each end. One page hides both; on page 0 of
	 * three only the left hides, on page 2 only the right. With no pages both tests fail, so only
	 * the left hides, but refreshViewPager hides the whole tag bar then.
	 */
	private void changeTagLR(int page) {
		if (mDatas.size() > 0) {
			tv_tag.setText(((TagFragment) mDatas.get(page)).getTagName());
		}

		if (mDatas.size() == 1) {
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			if (page == 0) {
				iv_left.setVisibility(View.INVISIBLE);
			}
			if (page == mDatas.size() - 1) {
				iv_right.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Rebuilds pages from local ad data; with none, the tips view and refresh button take the
	 * place of the pager and tag bar.
	 */
	private void refreshViewPager() {
		initTagFragmentData();

		if (mDatas.size() == 0) {
			lay_tips.setVisibility(View.VISIBLE);
			layout_main.setVisibility(View.GONE);
			lay_tag.setVisibility(View.GONE);
		} else {
			lay_tips.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			lay_tag.setVisibility(View.VISIBLE);
			changeTagLR(mViewPager.getCurrentItem());
		}
	}

	/**
	 * 设置轮询定时器
	 */
	private void setAllAlarm() {
		// 设置检测广告的定时器
		RestartBootBroadcastReceiver.setCheckAdAlarmTime(this);
		// 启动定时器按广告更新时间获取新广告
		setLockAlarmTime();
		// 设置轮询定时下载广告资源
		setDownLoadAlarmTime();
	}

	/**
	 * 设置广告刷新的定时器
	 */
	private void setLockAlarmTime() {
		// Default period is ten minutes. A stored value is multiplied by 10000 ms, so "60" gives
		// 600000 ms; the first broadcast fires 10 seconds from now.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.shuaqianlock");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		String time = SqAdApplication.getInstance().gSPUtil
				.get("adDownInTime");
		int triggerAtTime = 10 * 60 * 1000;
		if (StringUtil.stringIsValid(time)) {
			triggerAtTime = StringUtil.toInt(time);
			triggerAtTime *= 1000 * 10;
		}
		am.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + 10 * 1000, triggerAtTime, sender);
	}

	/**
	 * 设置下载广告资源的定时器
	 */
	private void setDownLoadAlarmTime() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("android.alarm.shuaqiandownload");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Default period is one hour. A stored value counts minutes, so "30" gives 1800000 ms;
		// "0", a blank or a value that converts to 0 keeps the default. Both branches first fire
		// one full period from now.
		String downTime = SqAdApplication.getInstance().gSPUtil
				.get("adDownTiming");
		int triggerAtTime = 60 * 60 * 1000;
		if (StringUtil.stringIsValid(downTime) && !downTime.equals("0")) {
			int time = StringUtil.toInt(downTime);
			if (time != 0)
				triggerAtTime = time * 60 * 1000;
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + triggerAtTime, triggerAtTime,
					sender);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + triggerAtTime, triggerAtTime,
					sender);// 默认周期1小时
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 处理SSO授权回调 */
		UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 初始化mqtt，发送fetch消息
	 */
	private void initMqttMsg() {
		// Runs on every resume, publishing a fetch message on the "zdfetchmsg" topic.
		mqttAction = SqAdApplication.getInstance().getMqttAction();
		mqttAction.publishAction("zdfetchmsg",
				mqttAction.getSqfetchmsg("1"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so ad-list broadcasts only rebuild pages while
		// the activity is in the foreground.
		registerReceiver(resAdListReceiver, new IntentFilter(
				AppConst.RESAD_ACTION));
		initMqttMsg();
		// 获得用户信息
		if (SqAdApplication.modelUser.isIs_register())
			userController.getUserInfoJson(this);

		SqAdApplication.getInstance().userController.getTagInfo(this);

		// Rebuilds from local data on every resume, so pages reflect ads stored while the activity
		// was away.
		refreshViewPager();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(resAdListReceiver);
	}

	/**
	 * Counts how often the tip was shown in "liantong_count". The opt-out button stays hidden
	 * while the count is below 3, so it first appears on the fourth showing; tapping it stores "1"
	 * under the key onComplete checks, ending all later showings.
	 */
	@SuppressLint("NewApi")
	private void showLtTipDialog() {
		final SharedPreferencesUtil sp = SqAdApplication.getInstance().gSPUtil;
		int count = 0;
		if (StringUtil.stringIsValid(sp.get("liantong_count"))) {
			count = Integer.parseInt(sp.get("liantong_count"));
		}
		final AlertDialog dig = new Builder(this).create();
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.dialog_liantong_tip, null);
		dig.setView(textEntryView);
		dig.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		Button btn_ok = (Button) textEntryView
				.findViewById(R.id.btn_dialog_liantong_ok);
		Button btn_nose = (Button) textEntryView
				.findViewById(R.id.btn_dialog_liantong_nose);
		if (count < 3) {
			btn_nose.setVisibility(View.GONE);
		}
		dig.show();
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dig.dismiss();
			}
		});
		btn_nose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sp.addPair("litntong_tip_no", "1");
				dig.dismiss();
			}
		});
		// The count goes up whenever the dialog is shown, whichever button is tapped later.
		sp.addPair("liantong_count", "" + (++count));
	}

}
