/*
 * Shows a four-digit numeric keypad over an ad picture on the lock screen and checks the typed
 * code against a stored one. Key taps go through doClick to checkData, which fills the four
 * EditText slots left to right and appends each digit to lastPass, while delete empties them right
 * to left and trims lastPass to match. When the fourth digit lands, a message posted 300 ms later
 * makes the handler compare lastPass with the saved "numlockpass" value, calling the parent
 * activity's onFragmentfinish with towhere on a match, or vibrating, showing a toast and clearing
 * every slot otherwise. onResume picks the picture from the parent activity's image path or from
 * bundled defaults.
 */
package net.sydavik.zd.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.LockScreenActivity;
import net.sydavik.zd.utils.StringUtil;

/**
 * 锁屏数字密码解锁界面。
 * 
 */
public class LSNumUnlockFragment extends Fragment {
	View m_view;
	private LockScreenActivity parentActivity;
	private EditText passcode_1;
	private EditText passcode_2;
	private EditText passcode_3;
	private EditText passcode_4;

	/**
	 * Digits typed so far, in order; its length always equals the number of filled slots, which
	 * delete relies on when it trims with substring.
	 */
	private String lastPass = "";

	private TableLayout mainTable;
	private LinearLayout mainlayout;

	private ImageView iv;

	/**
	 * Key cells wired in initView; the space cell gets the listener too, but doClick has no branch
	 * for it, so tapping it does nothing.
	 */
	private int[] imgvs = { R.id.lock_num_0,// keys
			R.id.lock_num_1,// keys
			R.id.lock_num_2,// keys
			R.id.lock_num_3,// keys
			R.id.lock_num_4,// keys
			R.id.lock_num_5, R.id.lock_num_6, R.id.lock_num_7, R.id.lock_num_8, R.id.lock_num_9,// keys
			R.id.lock_num_del,// delete
			R.id.lock_num_space // space
	};

	/**
	 * Handed back to onFragmentfinish after a correct code; it stays -1 until onCreateView reads
	 * "TOWHERE".
	 */
	private int towhere = -1;
	// 默认广告
	int defImgId = -1;
	// 有活动中的广告（可能有一部分是网络数据）
	boolean isNetworkImg = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a LockScreenActivity; any other host throws
		// ClassCastException here.
		parentActivity = (LockScreenActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_view = inflater.inflate(R.layout.activity_lock_num, null);
		iv = (ImageView) m_view.findViewById(R.id.iv_lock_num);
		Bundle bun = getArguments();
		// getArguments must be non-null, so the fragment has to be created with a bundle holding
		// "TOWHERE", "defImgId" and "isNetworkImg".
		towhere = bun.getInt("TOWHERE");
		// 默认单图广告数据
		defImgId = bun.getInt("defImgId");
		isNetworkImg = bun.getBoolean("isNetworkImg");
		initView(m_view);
		return m_view;

	}

	public void initView(View view) {
		mainlayout = (LinearLayout) view.findViewById(R.id.lock_num_mainlayout);
		mainTable = (TableLayout) view
				.findViewById(R.id.lock_num_table_layout);
		// Alpha 100 out of 255 makes the keypad background partly see-through; the key cells get
		// the same value below.
		mainTable.getBackground().setAlpha(100);

		passcode_1 = (EditText) view.findViewById(R.id.lock_num_pwd1);
		passcode_2 = (EditText) view.findViewById(R.id.lock_num_pwd2);
		passcode_3 = (EditText) view.findViewById(R.id.lock_num_pwd3);
		passcode_4 = (EditText) view.findViewById(R.id.lock_num_pwd4);

		RelativeLayout imglay;
		for (int i = 0; i < imgvs.length; i++) {
			imglay = (RelativeLayout) view.findViewById(imgvs[i]);
			imglay.getBackground().setAlpha(100);
			imglay.setOnClickListener(doClick);
		}
	}

	View.OnClickListener doClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.lock_num_0) {
				checkData("0");
			} else if (id == R.id.lock_num_1) {
				checkData("1");
			} else if (id == R.id.lock_num_2) {
				checkData("2");
			} else if (id == R.id.lock_num_3) {
				checkData("3");
			} else if (id == R.id.lock_num_4) {
				checkData("4");
			} else if (id == R.id.lock_num_5) {
				checkData("5");
			} else if (id == R.id.lock_num_6) {
				checkData("6");
			} else if (id == R.id.lock_num_7) {
				checkData("7");
			} else if (id == R.id.lock_num_8) {
				checkData("8");
			} else if (id == R.id.lock_num_9) {
				checkData("9");
			} else if (id == R.id.lock_num_del) {
				delete();
			}
		}
	};

	/**
	 * Clears only the rightmost filled slot per call and cuts lastPass to the digits left, e.g.
	 * with "123" typed slot 3 is emptied and lastPass becomes "12"; returns false when nothing is
	 * typed.
	 */
	private boolean delete() {
		if (passcode_1.getText().length() > 0) {// 第一位有数据才能删除
			if (passcode_4.getText().length() > 0) {
				passcode_4.setText("");
				lastPass = lastPass.substring(0, 3);
				passcode_4.setVisibility(View.INVISIBLE);
				return true;
			}
			if (passcode_3.getText().length() > 0) {
				passcode_3.setText("");
				lastPass = lastPass.substring(0, 2);
				passcode_3.setVisibility(View.INVISIBLE);
				return true;
			}
			if (passcode_2.getText().length() > 0) {
				passcode_2.setText("");
				lastPass = lastPass.substring(0, 1);
				passcode_2.setVisibility(View.INVISIBLE);
				return true;
			}
			if (passcode_1.getText().length() > 0) {
				passcode_1.setText("");
				lastPass = "";
				passcode_1.setVisibility(View.INVISIBLE);
				return true;
			}
		}
		return false;

	}

	/**
	 * Puts the digit in the first empty slot; once slot 4 is filled it returns false, so taps
	 * during the 300 ms wait cannot change the code being checked.
	 */
	private boolean checkData(String n) {
		if (passcode_4.getText().length() > 0) {
			return false;
		} else {
			if (passcode_1.getText().length() <= 0) {
				passcode_1.setText(n);
				lastPass += n;
				passcode_1.setVisibility(View.VISIBLE);
				return true;
			}
			if (passcode_2.getText().length() <= 0) {
				passcode_2.setText(n);
				lastPass += n;
				passcode_2.setVisibility(View.VISIBLE);
				return true;
			}
			if (passcode_3.getText().length() <= 0) {
				passcode_3.setText(n);
				lastPass += n;
				passcode_3.setVisibility(View.VISIBLE);
				return true;
			}
			if (passcode_4.getText().length() <= 0) {
				passcode_4.setText(n);
				lastPass += n;
				passcode_4.setVisibility(View.VISIBLE);

				// The delay lets the fourth digit appear before the check runs; onDestroy removes
				// a pending message of this type.
				handler.sendEmptyMessageDelayed(1, 300);
				return true;
			}
		}
		return false;
	}

	android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String pass = SqAdApplication.getInstance().lockSPUtil
						.get("numlockpass");
				// With no stored code nothing happens, so the slots stay full and checkData
				// refuses digits until delete empties them.
				if (pass != null) {
					if (lastPass.equals(pass)) {
						parentActivity.onFragmentfinish(towhere);
					} else {
						// lastPass is reset together with the four slots so the next attempt
						// starts from an empty code.
						lastPass = "";
						Vibrator vibrator = (Vibrator) getActivity()
								.getSystemService(getActivity().VIBRATOR_SERVICE);
						vibrator.vibrate(400);
						Toast.makeText(getActivity(), "密码错误", 1).show();
						passcode_1.setVisibility(View.INVISIBLE);
						passcode_2.setVisibility(View.INVISIBLE);
						passcode_3.setVisibility(View.INVISIBLE);
						passcode_4.setVisibility(View.INVISIBLE);

						passcode_1.setText("");
						passcode_2.setText("");
						passcode_3.setText("");
						passcode_4.setText("");
					}
				}

				break;

			default:
				break;
			}

		};
	};

	/**
	 * Four calls are enough to empty the entry, because each delete removes exactly one digit.
	 */
	void forDelete() {
		for (int i = 0; i < 4; i++) {
			delete();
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
									"drawable://" + R.drawable.downtype,
									iv,
									SqAdApplication.getInstance().getOptions());
				} else {
					SqAdApplication.getInstance().getImageLoader()
							.displayImage(
									"drawable://" + R.drawable.newbg1, iv,
									SqAdApplication.getInstance().getOptions());
				}

			} else if (defImgId != -1) {
				SqAdApplication.getInstance().getImageLoader()
						.displayImage("drawable://" + defImgId, iv,
								SqAdApplication.getInstance().getOptions());
			}
			// Records the current ad's id as the last one shown, but only when it carries a valid
			// ads id.
			if (StringUtil.stringIsValid(SqAdApplication.getInstance()
					.getModelAd().getAdsid())) {
				SqAdApplication.getInstance().gSPUtil
						.addLastADID((SqAdApplication.getInstance()
								.getModelAd().getId() + "").trim());
			}
		} else {
			// Only when the path is the current ad's big image file is that ad's id recorded; any
			// other path is just displayed.
			if (parentActivity.strBmpPath.equals("file://"
					+ SqAdApplication.getInstance().getModelAd()
							.getBigImagePath())) {
				SqAdApplication
						.getInstance()
						.getImageLoader()
						.displayImage(parentActivity.strBmpPath, iv,
								SqAdApplication.getInstance().getOptions());
				SqAdApplication.getInstance().gSPUtil
						.addLastADID((SqAdApplication.getInstance()
								.getModelAd().getId() + "").trim());
			} else {
				SqAdApplication.getInstance().getImageLoader()
						.displayImage(parentActivity.strBmpPath, iv,
								SqAdApplication.getInstance().getOptions());
			}

		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Drops a pending code check so the handler does not run against this fragment after it is
		// destroyed.
		handler.removeMessages(1);
		m_view.setBackgroundResource(0);

		super.onDestroy();
	}
}
