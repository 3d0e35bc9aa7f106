/*
 * Runs a pattern-lock screen inside LockScreenActivity: each drawn pattern is compared with the
 * one stored in the "lock" preferences, and a match hands the towhere argument back to the
 * activity. Wrong patterns are counted, and the fifth starts a 30-second lockout, run by a
 * CountDownTimer, that disables the pattern view. A background thread posts a message every 500 ms
 * to a Handler that refreshes the date, weekday and time labels, until onDestroy clears ifchange.
 * onResume picks the background image from the activity's image path, the fragment arguments or
 * the current ad.
 */
package net.sydavik.zd.fragment;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.utils.StringUtil;
import net.sydavik.zd.utils.TimeUtil;
import net.sydavik.zd.widget.LockPatternView;

public class LSImgUnLockFragment extends Fragment implements
		LockPatternView.OnPatternListener {
	private ImageView iv;
	private List<LockPatternView.Cell> lockPattern;
	LockPatternView lockPatternView;
	LinearLayout bglayout;
	LinearLayout lock_middle_layout;
	TextView setTime;
	/**
	 * Seconds left in the current lockout; updated on each tick and reset to 0 when the lockout
	 * ends.
	 */
	private long time = 0;
	private MyCount mc;
	int errorCount = 0;
	TextView timetv, datatv, weektv;
	/**
	 * Loop flag for the clock thread; set in onCreateView and cleared in onDestroy.
	 */
	boolean ifchange = false;
	int towhere = -1;
	/**
	 * Drawable resource id from the arguments. -1 means none was given, which makes onResume fall
	 * back to a built-in image.
	 */
	int defImgId = -1;
	boolean isNetworkImg = false;
	LockScreenActivity parentActivity;
	View m_view;

	/**
	 * Lockout timer: each tick updates the countdown label, and finishing clears errorCount, hides
	 * the overlay and re-enables pattern input.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			time = 0;
			errorCount = 0;
			lock_middle_layout.setVisibility(View.GONE);
			lockPatternView.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 29,600 ms left shows as 29.
			time = millisUntilFinished / 1000;
			setTime.setText(time + "秒后重试");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.activity_lock_img, null);
		iv = (ImageView) m_view.findViewById(R.id.iv_lock_img);
		Bundle bundle = getArguments();
		towhere = bundle.getInt("TOWHERE");
		defImgId = bundle.getInt("defImgId");
		isNetworkImg = bundle.getBoolean("isNetworkImg");
		// ifchange must be set before initView starts the clock thread, or the thread's loop would
		// exit at once.
		ifchange = true;
		parentActivity = (LockScreenActivity) getActivity();
		initView(m_view);
		return m_view;
	}

	public void initView(View view) {
		/* 获取解锁密码 */
		SharedPreferences sp = getActivity().getSharedPreferences("lock", 0);
		String patternString = sp.getString("imglockpass", null);

		/* 转化成List<LockPatternView.Cell> */
		if (patternString == null) {
			// Without a stored pattern the host activity is finished and no views are bound, so
			// the view fields stay null.
			getActivity().finish();
		} else {
			lockPattern = LockPatternView.stringToPattern(patternString);
			lockPatternView = (LockPatternView) view.findViewById((R.id.lock_pattern));
			((LinearLayout) lockPatternView.getParent()).getBackground()
					.setAlpha(60);
			lock_middle_layout = (LinearLayout) view.findViewById(R.id.lock_middle_layout);
			lock_middle_layout.setVisibility(View.GONE);
			setTime = (TextView) view.findViewById(R.id.settime);
			lockPatternView.setOnPatternListener(this);
			
			timetv = (TextView) view.findViewById(R.id.lock_timeview_time);
			datatv = (TextView) view.findViewById(R.id.lock_timeview_data);
			weektv = (TextView) view.findViewById(R.id.lock_timeview_week);
			((RelativeLayout) timetv.getParent()).getBackground().setAlpha(200);

			DisplayMetrics metric = new DisplayMetrics();
			// 时间监听线程开启
			timeStartChange();

		}
	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the fragment, so the labels
	 * are updated on that thread rather than on the clock thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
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
	 * 时间监听线程
	 */
	public void timeStartChange() {
		new Thread(new Runnable() {
			public void run() {
				try {
					while (ifchange) {
						Message msg = handler.obtainMessage();
						msg.what = 0;
						// Sleeping before sending means the first clock update appears about 500
						// ms after start. ifchange is checked once per cycle.
						Thread.sleep(500);
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// List equality compares the drawn cells element by element, in order, against the stored
		// ones.
		if (pattern.equals(lockPattern)) {
			parentActivity.onFragmentfinish(towhere);
		} else {
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(
					Service.VIBRATOR_SERVICE);
			vibrator.vibrate(400);
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

			Toast.makeText(getActivity(), R.string.lockpattern_error,
					Toast.LENGTH_LONG).show();

			errorCount++;
			// The fifth wrong attempt starts a 30-second lockout. errorCount is reset when the
			// dialog's confirm button is tapped or when the lockout ends.
			if (errorCount == 5) {
				// 30,000 ms in total, with a tick every 1,000 ms.
				mc = new MyCount(30 * 1000, 1000);
				mc.start();

				lockPatternView.clearPattern();
				lockPatternView.enableInput();

				lock_middle_layout.setVisibility(View.VISIBLE);
				lockPatternView.setEnabled(false);
				new AlertDialog.Builder(getActivity())
						.setMessage("您绘制解锁的错误次数已经达到5次，请30秒后重试")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										errorCount = 0;

									}
								}).show();
			}

		}
	}

	@Override
	public void onResume() {
		if (!StringUtil.stringIsValid(parentActivity.strBmpPath)) {
			m_view.setBackgroundResource(0);
			if (defImgId == -1) {
				if (isNetworkImg) {
					SqAdApplication
							.getInstance()
							.getImageLoader()
							.displayImage(
									"drawable://" + R.drawable.downtype, iv,
									SqAdApplication.getInstance().getOptions());
				} else {
					SqAdApplication
							.getInstance()
							.getImageLoader()
							.displayImage(
									"drawable://" + R.drawable.newbg1, iv,
									SqAdApplication.getInstance().getOptions());
				}
			} else {
				if (defImgId != -1) {
					SqAdApplication
							.getInstance()
							.getImageLoader()
							.displayImage(
									"drawable://" + defImgId, iv,
									SqAdApplication.getInstance().getOptions());
				}
			}
			if (StringUtil.stringIsValid(SqAdApplication.getInstance()
					.getModelAd().getAdsid())) {
				String adid = String.valueOf(SqAdApplication.getInstance()
						.getModelAd().getId()).trim();
				SqAdApplication.getInstance().gSPUtil.addLastADID(adid);
			}
		} else {
			// Only when the path is the current ad's big image is that ad's id recorded as the
			// last shown ad; any other path is just displayed.
			if (parentActivity.strBmpPath.equals("file://"
					+ SqAdApplication.getInstance().getModelAd()
							.getBigImagePath())) {
				SqAdApplication
						.getInstance()
						.getImageLoader()
						.displayImage(parentActivity.strBmpPath, iv,
								SqAdApplication.getInstance().getOptions());
				String adid = String.valueOf(SqAdApplication.getInstance()
						.getModelAd().getId()).trim();
				SqAdApplication.getInstance().gSPUtil.addLastADID(adid);
			} else {
				SqAdApplication
						.getInstance()
						.getImageLoader()
						.displayImage(parentActivity.strBmpPath, iv,
								SqAdApplication.getInstance().getOptions());
			}
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops the clock thread once its current sleep ends.
		ifchange = false;
		m_view.setBackgroundResource(0);
		super.onDestroy();
	}
}
