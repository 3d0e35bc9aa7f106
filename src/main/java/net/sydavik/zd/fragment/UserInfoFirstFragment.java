/*
 * Edits the user's nickname, sex, age and hobbies, prefilled from the application's modelUser, and
 * sends them to the server when the host activity calls updataInfo. Saving is a chain: the push
 * response arrives in onComplete with index 52, and on success a fresh user-info request follows.
 * Its response, with index 35, is written to the local database through DbOperate before the host
 * switches to tab 1. The Loading dialog started in updataInfo is stopped when that chain ends in
 * onComplete, or by onError. The host must be a UserInfoSettingActivity, since initData casts to
 * it.
 */
package net.sydavik.zd.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.UserInfoSettingActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.ParseJsonUtil;
import net.sydavik.zd.utils.StringUtil;

/**
 * 用户基本信息设置界面（包括昵称、性别、爱好、年龄）
 */
public class UserInfoFirstFragment extends Fragment implements
		HttpEventListener {

	/**
	 * Host activity, cast in initData; a host of any other class throws ClassCastException there.
	 */
	UserInfoSettingActivity parent;
	RadioGroup rg_sex;
	TextView tv_aihao, tv_age, tv_nick_name;
	RadioButton rbtn_nan, rbtn_nv;
	/**
	 * nick_name is set only from modelUser or the nickname dialog; while it stays null, updataInfo
	 * leaves the nick_name key out of the request.
	 */
	String nick_name, sexstr, hobbystr = "", agestr;
	Loading load;
	UserController userController;
	private int status = -1;
	private DbOperate dbOperate = null;

	/**
	 * One listener serves the three editable text views and dispatches on the clicked view's id.
	 */
	private View.OnClickListener OnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_userinfo_first_nick_name:
				showNick_nameDialog();
				break;
			case R.id.tv_userinfo_first_age:
				showAgeDialog();
				break;
			case R.id.tv_userinfo_first_aihao:
				showHobbyDialog();
				break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo_first,
				container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		load = new Loading(getActivity());
		parent = (UserInfoSettingActivity) getActivity();
		userController = SqAdApplication.getInstance().userController;
		dbOperate = new DbOperate(getActivity());
	}

	private void initView(View view) {
		rg_sex = (RadioGroup) view.findViewById(R.id.rg_userinfo_frist_sex);
		tv_aihao = (TextView) view.findViewById(R.id.tv_userinfo_first_aihao);
		tv_age = (TextView) view.findViewById(R.id.tv_userinfo_first_age);
		tv_nick_name = (TextView) view
				.findViewById(R.id.tv_userinfo_first_nick_name);
		tv_age.setOnClickListener(OnClick);
		tv_aihao.setOnClickListener(OnClick);
		tv_nick_name.setOnClickListener(OnClick);

		rbtn_nan = (RadioButton) view.findViewById(R.id.rbtn_userinfo_frist_nan);
		rbtn_nv = (RadioButton) view.findViewById(R.id.rbtn_userinfo_frist_nv);
		// The literal "点击选择" text marks an unset field; updataInfo checks for the same string, so
		// both places must keep it identical.
		if (StringUtil
				.stringIsValid(SqAdApplication.getInstance().modelUser
						.getNick_name())) {
			tv_nick_name.setText(SqAdApplication.getInstance().modelUser
					.getNick_name());
			nick_name = SqAdApplication.getInstance().modelUser.getNick_name();
		}
		if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser
				.getSex())) {
			// A stored sex of 0 checks rbtn_nan, and any other value checks rbtn_nv; with no
			// stored sex, rbtn_nan is checked. This matches the "0"/"1" that updataInfo sends.
			int intSex = StringUtil
					.getInt(SqAdApplication.getInstance().modelUser.getSex());
			if (intSex == 0) {
				rbtn_nan.setChecked(true);
			} else {
				rbtn_nv.setChecked(true);
			}
		} else {
			rbtn_nan.setChecked(true);
		}

		if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser
				.getAge())) {
			// A stored age of "0" is treated as unset and shows the placeholder.
			if ((SqAdApplication.getInstance().modelUser.getAge())
					.equals("0")) {
				tv_age.setText("点击选择");
			} else {
				tv_age.setText(SqAdApplication.getInstance().modelUser.getAge());
			}
		} else {
			tv_age.setText("点击选择");
		}

		if (StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser
				.getHobby())) {
			tv_aihao.setText(SqAdApplication.getInstance().modelUser.getHobby());
		} else {
			tv_aihao.setText("点击选择");
		}

	}

	public void updataInfo() {

		// Saving is refused while hobby or age still shows the placeholder; the nickname is
		// optional.
		if ("点击选择".equals(tv_aihao.getText().toString())
				|| "点击选择".equals(tv_age.getText().toString())) {
			Toast.makeText(getActivity(), "请完善信息再保存！", Toast.LENGTH_LONG)
					.show();
		} else {
			Map<String, String> info = new HashMap<String, String>();

			hobbystr = "";
			hobbystr = tv_aihao.getText().toString();
			if (rbtn_nan.isChecked()) {
				info.put("sex", "0");
			} else {
				info.put("sex", "1");
			}
			info.put("age", tv_age.getText().toString());
			info.put("interest_hobby", hobbystr);
			if (nick_name != null) {
				info.put("nick_name", nick_name);
			}

			// The boolean result decides between showing the loading dialog and a network toast.
			// The response is handled later in onComplete.
			if (userController.pushUserInfoRequest(this, info, 1)) {
				load.start("保存信息中...", "请等待...", 8);
			} else {
				Toast.makeText(getActivity(), "请检查您的网络！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void showAgeDialog() {

		ArrayList<String> agesList = new ArrayList<String>();
		// Builds the labels "10" to "99": i runs from 0 to 89 and 10 is added.
		for (int i = 0; i < 90; i++) {
			agesList.add((i + 10) + "");
		}
		CharSequence[] agesChar = agesList.toArray(new CharSequence[agesList
				.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请选择您的年龄");
		builder.setAdapter(new ArrayAdapter<CharSequence>(getActivity(),
				R.layout.item_simple_spinner, agesChar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Maps the row position back to an age by adding 10; for example, the
						// fifth row (arg1 = 4) gives "14".
						tv_age.setText((arg1 + 10) + "");
						agestr = (arg1 + 10) + "";
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Resizes the dialog after show() to 3/4 of the screen width and 4/5 of its height,
		// dividing first. For example, 1080 wide gives 270 * 3 = 810, and 1920 high gives 384 * 4
		// = 1536.
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		WindowManager wm = getActivity().getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int dialogwidth = screenWidth/4*3;
		int dialogheight = screenHeight/5*4;
		params.width = dialogwidth;
		params.height = dialogheight;
		dialog.getWindow().setAttributes(params);
	}

	private void showHobbyDialog() {
		// Holds the indices of the checked hobbies in click order. Every hobby starts unchecked,
		// so the current hobby text is never preselected.
		final ArrayList<Integer> selectid = new ArrayList<Integer>();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final String[] hobbylist = getActivity().getResources()
				.getStringArray(R.array.hobby);
		boolean[] defaultselect = new boolean[hobbylist.length];
		for (int i = 0; i < defaultselect.length; i++) {
			defaultselect[i] = false;
		}
		selectid.clear();
		builder.setTitle("请选择爱好");
		builder.setMultiChoiceItems(R.array.hobby, defaultselect,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						if (isChecked) {
							selectid.add(which);
						} else {
							// remove(i) takes an int, so it removes by position; the comparison
							// unboxes each stored Integer.
							for (int i = 0; i < selectid.size(); i++) {
								if (which == selectid.get(i)) {
									selectid.remove(i);
								}
							}
						}
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			String str = "";

			public void onClick(DialogInterface dialog, int which) {
				// Joins the chosen names with commas in click order, then strips the trailing
				// comma, so picks 2 then 0 give "name2,name0".
				for (int i = 0; i < selectid.size(); i++) {
					str += hobbylist[selectid.get(i)] + ",";
				}
				// nothing selected: keep the current text
				if (str.length() > 0) {
					str = str.substring(0, str.length() - 1);
					tv_aihao.setText(str);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	private void showNick_nameDialog() {
		final AlertDialog dig = new AlertDialog.Builder(getActivity())
				.create();
		View textEntryView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_edittext, null);
		dig.setView(textEntryView);
		dig.requestWindowFeature(8);

		TextView tv_title = (TextView) textEntryView
				.findViewById(R.id.tv_dialog_edittext_title);
		final EditText et_info = (EditText) textEntryView
				.findViewById(R.id.et_dialog_edittext_info);
		Button btn_yes = (Button) textEntryView
				.findViewById(R.id.btn_dialog_edittext_yes);
		Button btn_cancel = (Button) textEntryView
				.findViewById(R.id.btn_dialog_edittext_cancel);

		// Prefills the edit box with the current nickname, if any.
		if (nick_name != null) {
			et_info.setText(nick_name);
		}
		tv_title.setText("请输入昵称");
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed. Empty input is ignored with the dialog left open. More than 15
				// characters shows a toast and also keeps the dialog open.
				String nn = et_info.getText().toString().trim();
				if (nn.length() > 0) {
					if (nn.length() > 15) {
						Toast.makeText(getActivity(), "昵称不能大于15个字！",
								Toast.LENGTH_SHORT).show();
					} else {
						nick_name = nn;
						tv_nick_name.setText(nick_name);
						dig.dismiss();
					}
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dig.dismiss();
			}
		});
		dig.show();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		switch (reqindex) {
		// A parserPre result of 2012 means the nickname is taken, and the chain stops here.
		// Otherwise a successful push fetches the user again, leaving the loading dialog running
		// until case 35.
		case 52:
			if (ParseJsonUtil.parserPre(reponse) == 2012) {
				Toast.makeText(getActivity(), "昵称已经被占用！", Toast.LENGTH_LONG)
						.show();
				load.stop();
			} else {
				if (userController.parsePushInfoResult(reponse)) {
					userController.getUserInfoJson(this);
				} else {
					Toast.makeText(getActivity(), "保存失败，请检查网络状况",
							Toast.LENGTH_LONG).show();
					load.stop();
				}
			}
			break;
		// A valid UUID in the reloaded user means parsing succeeded, and only then is it stored
		// locally. The loading dialog stops and tab 1 is selected in both outcomes.
		case 35:
			Log.d("BussinessService-->onComplete-->SQGetUserInfo", reponse);
			ModelUser updataUser = userController.parseModelUser(reponse);
			if (StringUtil.stringIsValid(updataUser.getUUID())) {
				userController.updateUserInfoInLocak(dbOperate, updataUser);
				Toast.makeText(getActivity(), "基本资料保存成功",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "保存失败，请检查网络状况",
						Toast.LENGTH_LONG).show();
			}
			load.stop();
			parent.setTabSelection(1);
			break;
		}
	}

	@Override
	public void onError(Exception e) {
		// Any request error shows a timeout toast through the application context and stops the
		// loading dialog.
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！",
				Toast.LENGTH_SHORT).show();
		load.stop();
	}

	@Override
	public void onCancel() {

	}

}
