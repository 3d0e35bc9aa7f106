/*
 * Settings screen for the lock feature. It has toggles for the lock, a password lock layered on
 * it, a download network mode and a notification switch, plus entries for choosing the default
 * launcher and three lock-screen shortcuts. One shared listener handles every checkbox and radio
 * change and writes to the application-wide SettingController, NotificationController and a "lock"
 * preferences file. showUnlockMode and initCheckBox push stored state back into the widgets, and
 * the usercheck flag keeps those programmatic updates apart from user taps. onResume refreshes the
 * shortcut rows after the chooser screen returns.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.NotificationController;
import net.sydavik.zd.controller.SettingController;
import net.sydavik.zd.utils.SharedPreferencesUtil;
import net.sydavik.zd.utils.StringUtil;

public class LockSettingActivity extends Activity {

	TextView locktype, launchertype;
	CheckBox proCB, lockCB, downtypeCB, notificationCB;
	SharedPreferencesUtil shaPreferencesUtil;
	RadioGroup rg_network;
	RadioButton rb_wifi, rb_manual, rb_auto;
	/**
	 * Gate for the shared checked-change listener: 1 means a change came from the user and is
	 * acted on. showUnlockMode lowers it to 0 while it sets widgets from stored state, so those
	 * setChecked calls, which fire the listener at once, neither write settings back nor send
	 * events.
	 */
	int usercheck = 1;
	SettingController settingController;

	RelativeLayout setupLO, launchertypeLO, whyLO;
	RelativeLayout shortcut1LO, shortcut2LO, shortcut3LO;
	TextView shortcut1type, shortcut2type, shortcut3type;
	ImageView shortcut1img, shortcut2img, shortcut3img;

	NotificationController notificationController;// 通知栏开关
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setting);
		// initData must run first because initView reads settingController and shaPreferencesUtil,
		// both directly and through showUnlockMode.
		initData();
		initView();
	}

	public void initData() {
		shaPreferencesUtil = new SharedPreferencesUtil(this, "lock", 0);
		settingController = SqAdApplication.getInstance().settingController;
		notificationController = SqAdApplication.getInstance().notificationController;
	}

	public void initView() {

		rg_network = (RadioGroup) findViewById(R.id.rg_setting_network);
		rb_wifi = (RadioButton) findViewById(R.id.rb_setting_wifi);
		rb_manual = (RadioButton) findViewById(R.id.rb_setting_manual);
		rb_auto = (RadioButton) findViewById(R.id.rb_setting_auto);
		rb_manual.setOnCheckedChangeListener(listener);
		rb_auto.setOnCheckedChangeListener(listener);
		rb_wifi.setOnCheckedChangeListener(listener);

		locktype = (TextView) findViewById(R.id.setting_locksetup_type);
		proCB = (CheckBox) findViewById(R.id.setting_pro_checkbox);
		proCB.setOnCheckedChangeListener(listener);
		lockCB = (CheckBox) findViewById(R.id.setting_lock_checkbox);
		lockCB.setOnCheckedChangeListener(listener);
		downtypeCB = (CheckBox) findViewById(R.id.setting_downtype_checkbox);
		downtypeCB.setOnCheckedChangeListener(listener);

		notificationCB = (CheckBox) findViewById(R.id.setting_notification_checkbox);
		notificationCB.setOnCheckedChangeListener(listener);

		launchertype = (TextView) findViewById(R.id.setting_launcher_type);
		// A label that StringUtil judges invalid shows the "not set" text instead.
		if (!StringUtil.stringIsValid(settingController.getLauncherLable())) {
			launchertype.setText("未设置");
		} else {
			launchertype.setText(settingController.getLauncherLable());

		}

		// Fills the lock-type label and the lock, password, notification and download widgets from
		// stored state with the listener silenced; it runs after those widgets are found and
		// before the row click listeners are attached.
		showUnlockMode(0);

		setupLO = (RelativeLayout) findViewById(R.id.setting_locksetuptype_layout);
		setupLO.setOnClickListener(onclick);
		launchertypeLO = (RelativeLayout) findViewById(R.id.setting_launchertype_layout);
		launchertypeLO.setOnClickListener(onclick);
		whyLO = (RelativeLayout) findViewById(R.id.setting_why_layout);
		whyLO.setOnClickListener(onclick);

		shortcut1LO = (RelativeLayout) findViewById(R.id.setting_shortcutone_layout);
		shortcut1LO.setOnClickListener(onclick);
		shortcut1type = (TextView) findViewById(R.id.setting_shortcutone_type);
		shortcut1img = (ImageView) findViewById(R.id.setting_shortcutone_img);

		shortcut2LO = (RelativeLayout) findViewById(R.id.setting_shortcuttwo_layout);
		shortcut2LO.setOnClickListener(onclick);
		shortcut2type = (TextView) findViewById(R.id.setting_shortcuttwo_type);
		shortcut2img = (ImageView) findViewById(R.id.setting_shortcuttwo_img);

		shortcut3LO = (RelativeLayout) findViewById(R.id.setting_shortcutthree_layout);
		shortcut3LO.setOnClickListener(onclick);
		shortcut3type = (TextView) findViewById(R.id.setting_shortcutthree_type);
		shortcut3img = (ImageView) findViewById(R.id.setting_shortcutthree_img);
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_locksetuptype_layout:

				// The password setup screen opens only when both the lock and the password lock
				// are on; otherwise tapping the row does nothing. With request code 0, a "none"
				// result does not untick the password box in onActivityResult.
				if (lockCB.isChecked() && proCB.isChecked()) {
					// 设置进入二次锁
					Intent i = new Intent();
					i.setClass(LockSettingActivity.this, SetupLockActivity.class);
					startActivityForResult(i, 0);
				}

				break;
			case R.id.setting_launchertype_layout:
				// The label is read again after the launcher picker call; a null label shows the
				// "not set" text.
				settingController.selectDefaultLauncher(LockSettingActivity.this);
				if (settingController.getLauncherLable() == null) {
					launchertype.setText("未设置");
				} else {
					launchertype.setText(settingController.getLauncherLable());
				}
				break;
			case R.id.setting_shortcutone_layout:
				Intent shortcutone = new Intent(LockSettingActivity.this, ShortCutChooseActivity.class);
				// The slot number, 1 to 3, tells the chooser which shortcut to fill;
				// refreshShortCut in onResume shows the choice on return.
				shortcutone.putExtra("shortcutnum", 1);
				startActivity(shortcutone);
				break;
			case R.id.setting_shortcuttwo_layout:
				Intent shortcuttwo = new Intent(LockSettingActivity.this, ShortCutChooseActivity.class);
				shortcuttwo.putExtra("shortcutnum", 2);
				startActivity(shortcuttwo);
				break;
			case R.id.setting_shortcutthree_layout:
				Intent shortcutthree = new Intent(LockSettingActivity.this, ShortCutChooseActivity.class);
				shortcutthree.putExtra("shortcutnum", 3);
				startActivity(shortcutthree);
				break;
			case R.id.setting_why_layout:
				Intent i = new Intent();
				i.setClass(LockSettingActivity.this, TwiceLockHelpActivity.class);
				startActivity(i);
				break;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// Only user-driven changes reach the switch; while showUnlockMode runs, usercheck is 0
			// and every event is ignored.
			if (usercheck == 1) {
				switch (buttonView.getId()) {
				case R.id.setting_lock_checkbox:
					if (isChecked) {
						settingController.openLock();
						// The password checkbox is usable only while the main lock is on;
						// showUnlockMode applies the same rule when restoring state.
						proCB.setEnabled(true);
						// Each toggle reports an event with code 56 and a label naming the action.
						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56, "openLock", null);
					} else {
						settingController.closeLock();
						proCB.setEnabled(false);
						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56, "closeLock", null);
					}

					break;
				case R.id.setting_pro_checkbox:
					if (!isChecked) {
						settingController.closePswLock();

						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56, "closeEncrypt", null);

					} else {

						// Without a stored "num" or "img" mode there is no password yet, so the
						// setup screen opens with request code 1, and a "none" result unticks this
						// box again in onActivityResult. With a mode already stored, the lock is
						// switched on directly and the labels are refreshed.
						if (!"num".equals(settingController.getPswMode())&&!"img".equals(settingController.getPswMode())) {
							Intent i = new Intent();
							i.setClass(LockSettingActivity.this, SetupLockActivity.class);
							startActivityForResult(i, 1);

						} else {
							settingController.openPswLock();
							showUnlockMode(0);
						}

						// The event is sent from both branches and is labelled with the mode read
						// at this moment, which in the setup branch is still the mode from before
						// setup finishes.
						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56,
								"openEncrypt_" + settingController.getPswMode(), null);
					}
					break;
				case R.id.setting_downtype_checkbox:

					if (isChecked) {
						// 显示
						rg_network.setVisibility(View.VISIBLE);
						// initCheckBox reads the "downTypeOpen" flag to restore this checkbox; the
						// type mapping is auto 0, manual 1, Wi-Fi only 2.
						shaPreferencesUtil.addPair("downTypeOpen", "on");
						if (rb_auto.isChecked()) {
							settingController.setDownLoadType(0);
						} else if (rb_manual.isChecked()) {
							settingController.setDownLoadType(1);
						} else if (rb_wifi.isChecked()) {
							settingController.setDownLoadType(2);
						}
					} else {
						// 隐藏
						rg_network.setVisibility(View.GONE);
						shaPreferencesUtil.addPair("downTypeOpen", "off");
						// Turning the option off resets the download type to 0, the same value the
						// auto button writes.
						settingController.setDownLoadType(0);

					}

					break;
				case R.id.rb_setting_auto:
				case R.id.rb_setting_wifi:
				case R.id.rb_setting_manual:

					// Switching radios fires this listener for both the button losing the check
					// and the button gaining it. The type is always read from whichever button is
					// now checked, so both calls write the same value.
					if (rb_auto.isChecked()) {
						settingController.setDownLoadType(0);
					} else if (rb_manual.isChecked()) {
						settingController.setDownLoadType(1);
					} else if (rb_wifi.isChecked()) {
						settingController.setDownLoadType(2);
					}
					break;

				case R.id.setting_notification_checkbox:

					if (isChecked) {

						notificationController.openNotification();
						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56, "openNotification",
								null);

					} else {

						notificationController.closeNotification();
						SqAdApplication.getInstance().dobusiness(LockSettingActivity.this, 56, "closeNotification",
								null);

					}
					break;
				default:
					break;

				}
			}
		}
	};
	/**
	 * Result code that onActivityResult acts on; it is compared only with resultCode, so it is
	 * independent of the request codes 0 and 1.
	 */
	final int INIT_SETUP = 1;

	private void showUnlockMode(int ifusercheck) {
		// Stores 0, the only value passed here, so the listener ignores the setChecked calls
		// below; usercheck goes back to 1 at the end.
		usercheck = ifusercheck;
		if (settingController.getPswMode().equals("num")) {
			locktype.setText("数字加密(点击可修改)");
		} else if (settingController.getPswMode().equals("img")) {
			locktype.setText("图形加密(点击可修改)");
		} else {
			locktype.setText("未设置");
		}

		// When the lock is off, the lock checkbox is left untouched and the password box is only
		// disabled.
		if (settingController.getLockStatus()) {
			lockCB.setChecked(true);
			proCB.setEnabled(true);
			if (settingController.getPswLockStatus()) {
				proCB.setChecked(true);
			} else {
				proCB.setChecked(false);
			}
		} else {
			proCB.setEnabled(false);
		}
		// Restores the notification and download widgets under the same silenced listener.
		initCheckBox();
		usercheck = 1;

	}

	/**
	 * @Description: 初始化界面
	 */
	private void initCheckBox() {
		// 数据初始化结束后要恢复状态
		if (notificationController.getNotificationStatus()) {
			notificationCB.setChecked(true);
		} else {
			notificationCB.setChecked(false);
		}
		// Stored status strings map back to radios: "3gorwifi" and "" select auto, "onlywifi"
		// selects Wi-Fi only, and "manual" selects manual. Any other value leaves the group as the
		// layout set it.
		if ("on".equals(shaPreferencesUtil.get("downTypeOpen"))) {
			downtypeCB.setChecked(true);
			rg_network.setVisibility(View.VISIBLE);
			String downloadtype = settingController.getDownLoadTypeStatus();
			if ("3gorwifi".equals(downloadtype)) {
				rb_auto.setChecked(true);
			} else if ("onlywifi".equals(downloadtype)) {
				rb_wifi.setChecked(true);
			} else if ("manual".equals(downloadtype)) {
				rb_manual.setChecked(true);
			}
			
			else if ("".equals(downloadtype)) {
				rb_auto.setChecked(true);
			}
		} else {
			rg_network.setVisibility(View.GONE);
			downtypeCB.setChecked(false);
			// With the option off, the stored type is forced to 0 every time state is restored.
			settingController.setDownLoadType(0);
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on resultCode, not requestCode, and ignores results other than INIT_SETUP.
		// data is read without a null check, so a screen returning code 1 must send the
		// "locksetup" extra.
		switch (resultCode) {
		case INIT_SETUP:
			String resultString = data.getExtras().getString("locksetup");
			// "none" means setup was abandoned, and the box is unticked only when setup came from
			// the password checkbox (request 1). Since usercheck is 1 here, that setChecked also
			// runs the listener's off branch if the box is still ticked. Any other value re-reads
			// the stored mode to update the labels.
			if ("none".equals(resultString)) {
				if (requestCode == 1) {
					proCB.setChecked(false);
					settingController.closePswLock();
				}
			} else {

				showUnlockMode(0);
			}

			break;
		}
	}

	public void onTitleBack(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, including after ShortCutChooseActivity, so a newly
		// chosen shortcut appears without restarting the activity.
		refreshShortCut();
		super.onResume();
	}

	/**
	 * All three slots are handled the same way: the stored package name picks the icon and label.
	 * An empty or invalid value leaves the row as it is.
	 */
	private void refreshShortCut() {
		String shortcut1Name = SqAdApplication.getInstance().lockSPUtil.get("shortcut1");
		String shortcut2Name = SqAdApplication.getInstance().lockSPUtil.get("shortcut2");
		String shortcut3Name = SqAdApplication.getInstance().lockSPUtil.get("shortcut3");
		final PackageManager pm = getPackageManager();

		if (StringUtil.stringIsValid(shortcut1Name)) {
			// The camera entry uses a bundled icon and a fixed label instead of querying the
			// package manager.
			if (shortcut1Name.equals("com.android.camera")) {
				if (shortcut1img != null) {
					shortcut1img.setBackgroundResource(R.drawable.shortcut_camera);
				}
				if (shortcut1type != null) {
					shortcut1type.setText("照相机");
				}
			} else {
				try {
					ApplicationInfo info = pm.getApplicationInfo(shortcut1Name, 0);
					if (shortcut1img != null) {
						shortcut1img.setBackgroundDrawable(info.loadIcon(pm));
					}
					if (shortcut1type != null) {
						// The phone package gets a fixed label, but its icon still comes from the
						// package manager.
						if (shortcut1Name.equals("com.android.phone")) {
							shortcut1type.setText("拨号");
						} else {
							shortcut1type.setText(info.loadLabel(pm));
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// A package that is no longer installed is removed from the store, so later
					// refreshes skip this slot.
					SqAdApplication.getInstance().lockSPUtil.delete("shortcut1");
				}
			}
		}

		if (StringUtil.stringIsValid(shortcut2Name)) {
			if (shortcut2Name.equals("com.android.camera")) {
				if (shortcut2img != null) {
					shortcut2img.setBackgroundResource(R.drawable.shortcut_camera);
				}
				if (shortcut2type != null) {
					shortcut2type.setText("照相机");
				}
			} else {
				try {
					ApplicationInfo info = pm.getApplicationInfo(shortcut2Name, 0);
					if (shortcut2img != null) {
						shortcut2img.setBackgroundDrawable(info.loadIcon(pm));
					}
					if (shortcut2type != null) {
						if (shortcut2Name.equals("com.android.phone")) {
							shortcut2type.setText("拨号");
						} else {
							shortcut2type.setText(info.loadLabel(pm));
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					SqAdApplication.getInstance().lockSPUtil.delete("shortcut2");
				}
			}
		}

		if (StringUtil.stringIsValid(shortcut3Name)) {
			if (shortcut3Name.equals("com.android.camera")) {
				if (shortcut3img != null) {
					shortcut3img.setBackgroundResource(R.drawable.shortcut_camera);
				}
				if (shortcut3type != null) {
					shortcut3type.setText("照相机");
				}
			} else {
				try {
					ApplicationInfo info = pm.getApplicationInfo(shortcut3Name, 0);
					if (shortcut3img != null) {
						shortcut3img.setBackgroundDrawable(info.loadIcon(pm));
					}
					if (shortcut3type != null) {
						if (shortcut3Name.equals("com.android.phone")) {
							shortcut3type.setText("拨号");
						} else {
							shortcut3type.setText(info.loadLabel(pm));
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					SqAdApplication.getInstance().lockSPUtil.delete("shortcut3");
				}
			}
		}
	}

}
