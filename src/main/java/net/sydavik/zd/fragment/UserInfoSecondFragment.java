/*
 * Lets the user edit a second page of profile details (industry, job position, education, monthly
 * income, location, car and marriage) and send them to the server. initView fills the views and
 * the backing String fields from the application's shared modelUser. Picks made in list dialogs
 * overwrite those fields; location goes through a chain of province, city and district dialogs fed
 * from DbOperate. updataInfo sends the fields through UserController with this fragment as
 * listener, and onComplete then re-fetches the user, updates local storage, stops the loading
 * dialog and finishes the host activity.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.activity.UserInfoSettingActivity;
import net.sydavik.zd.business.HttpEventListener;
import net.sydavik.zd.controller.UserController;
import net.sydavik.zd.model.ModelSpinnerItem;
import net.sydavik.zd.model.ModelUser;
import net.sydavik.zd.utils.DbOperate;
import net.sydavik.zd.utils.Loading;
import net.sydavik.zd.utils.StringUtil;

public class UserInfoSecondFragment extends Fragment implements HttpEventListener{
	UserInfoSettingActivity parent;
	UserController userController;

	TextView tv_hangye;
	/**
	 * Chosen job position, shown in tv_zhiwei and sent as job_position; it stays empty until a
	 * stored value or a pick fills it.
	 */
	String workstr="";
	TextView tv_zhiwei;
	/**
	 * Chosen industry, shown in tv_hangye and sent as profession.
	 */
	String prostr="";
	TextView tv_jiaoyu;
	String edustr="";
	TextView tv_suozaidi;
	/**
	 * Committed region parts: they change only when a district is picked or when initView loads
	 * stored values.
	 */
	String provincestr="";
	String citystr="";
	String districtstr="";
	String pickprovince="";//选择中的省份、城市，选定地区后才算数
	String pickcity="";
	TextView tv_shouru;
	String incomestr="";

	RadioButton rbtn_havecar;//是否有车
	RadioButton rbtn_nohavecar;//是否没有车
	RadioButton rbtn_ismarry;//是否已婚
	RadioButton rbtn_isnomarry;//是否未婚
	Loading load;
	
	private int status = -1;
	private DbOperate dbOperate = null;
	/**
	 * Shared by the five clickable text views and dispatched by view id; the numbers passed to
	 * showSelectDialog pick which list and backing field it uses.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 选择行业
			case R.id.tv_userinfo_second_hangye:
				showSelectDialog(0);
				break;
			// 选择职位
			case R.id.tv_userinfo_second_zhiwei:
				showSelectDialog(1);
				break;
			// 选择教育
			case R.id.tv_userinfo_second_jiaoyue:
				showSelectDialog(2);
				break;
			//选择所在地
			case R.id.tv_userinfo_second_suozaidi:
				showShenfenDialog();
				break;
			//选择收入
			case R.id.tv_userinfo_second_shouru:
				showSelectDialog(3);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_userinfo_second,
				container, false);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		// These objects must exist before any click, since the dialogs read dbOperate and
		// updataInfo and the callbacks use userController and load.
		load = new Loading(getActivity());
		parent=(UserInfoSettingActivity)getActivity();
		userController=SqAdApplication.getInstance().userController;
		dbOperate = new DbOperate(getActivity(), 0);
	}

	private void initView(View view) {
		rbtn_havecar=(RadioButton)view.findViewById(R.id.rbtn_userinfo_second_ishavecar);
		rbtn_nohavecar=(RadioButton)view.findViewById(R.id.rbtn_userinfo_second_isnohavecar);
		rbtn_ismarry=(RadioButton)view.findViewById(R.id.rbtn_userinfo_second_ismarry);
		rbtn_isnomarry=(RadioButton)view.findViewById(R.id.rbtn_userinfo_second_isnomarry);
		
		tv_hangye = (TextView) view.findViewById(R.id.tv_userinfo_second_hangye);
		tv_zhiwei = (TextView) view.findViewById(R.id.tv_userinfo_second_zhiwei);
		tv_jiaoyu = (TextView) view.findViewById(R.id.tv_userinfo_second_jiaoyue);
		
		tv_suozaidi = (TextView) view.findViewById(R.id.tv_userinfo_second_suozaidi);
		tv_shouru = (TextView) view.findViewById(R.id.tv_userinfo_second_shouru);
		
		tv_hangye.setOnClickListener(onClick);
		tv_zhiwei.setOnClickListener(onClick);
		tv_jiaoyu.setOnClickListener(onClick);
		tv_suozaidi.setOnClickListener(onClick);
		tv_shouru.setOnClickListener(onClick);
		// Each field is filled only when the stored value passes StringUtil.stringIsValid;
		// otherwise the view shows a placeholder and the backing string stays empty, so updataInfo
		// refuses to save until the user picks one.
		if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getEdu())){
			tv_jiaoyu.setText(SqAdApplication.getInstance().modelUser.getEdu());
			edustr=SqAdApplication.getInstance().modelUser.getEdu();
		}else{
			tv_jiaoyu.setText( "点击选择");
		}
		
		if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getJob())){
			tv_zhiwei.setText(SqAdApplication.getInstance().modelUser.getJob());
			workstr=SqAdApplication.getInstance().modelUser.getJob();
		}else{
			tv_zhiwei.setText("点击选择");
		}
		
		if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getProfession())){
			tv_hangye.setText(SqAdApplication.getInstance().modelUser.getProfession());
			prostr=SqAdApplication.getInstance().modelUser.getProfession();
		}else{
			tv_hangye.setText("点击选择");
		}
		
		if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getIncome())){
			tv_shouru.setText(SqAdApplication.getInstance().modelUser.getIncome());
			incomestr=SqAdApplication.getInstance().modelUser.getIncome();
		}else{
			tv_shouru.setText("点击选择");
		}
		
		// Only the province is checked; the city and district are copied as they are and shown
		// joined by commas, so "A", "B", "C" displays as "A,B,C".
		if(StringUtil.stringIsValid(SqAdApplication.getInstance().modelUser.getProvince())){
			tv_suozaidi.setText(SqAdApplication.getInstance().modelUser.getProvince()+
					","+SqAdApplication.getInstance().modelUser.getCity()+
					","+SqAdApplication.getInstance().modelUser.getDistrict());
			provincestr=SqAdApplication.getInstance().modelUser.getProvince();
			citystr=SqAdApplication.getInstance().modelUser.getCity();
			districtstr=SqAdApplication.getInstance().modelUser.getDistrict();
		}else{
			tv_suozaidi.setText("点击选择");
		}
		// One button of each pair is always checked here; updataInfo reads only rbtn_ismarry and
		// rbtn_havecar, and anything else is sent as 0.
		if(SqAdApplication.getInstance().modelUser.isIsmarriage()){
			rbtn_ismarry.setChecked(true);
		}else{
			rbtn_isnomarry.setChecked(true);
		}
		if(SqAdApplication.getInstance().modelUser.isCar()){
			rbtn_havecar.setChecked(true);
		}else{
			rbtn_nohavecar.setChecked(true);
		}
	}

	/**
	 * 选择器
	 * 
	 * @param type 0 行业，1 职位，2 教育程度，3 月收入
	 */
	private void showSelectDialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		switch (type) {
		case 0:
			builder.setTitle("选择您的行业");
			builder.setItems(R.array.profession,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The same array resource fills the list, so which indexes it
							// directly: which = 2 takes the third entry.
							String[] datas = getResources().getStringArray(
									R.array.profession);
							prostr = datas[which];
							tv_hangye.setText(prostr);
						}
					});
			break;
		case 1:
			builder.setTitle("选择您的职位");
			builder.setItems(R.array.work,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String[] datas = getResources().getStringArray(
									R.array.work);
							workstr = datas[which];
							tv_zhiwei.setText(workstr);
						}
					});
			break;
		case 2:
			builder.setTitle("选择您教育程度");
			builder.setItems(R.array.degrees,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String[] datas = getResources().getStringArray(
									R.array.degrees);
							edustr = datas[which];
							tv_jiaoyu.setText(edustr);
						}
					});
			break;
		case 3:
			builder.setTitle("选择您月收入");
			builder.setItems(R.array.income,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String[] datas = getResources().getStringArray(
									R.array.income);
							incomestr = datas[which];
							tv_shouru.setText(incomestr);
						}
					});
			break;

		default:
			break;
		}
		builder.show();
	}
	/**
	 * 选择省份弹出框
	 */
	private void showShenfenDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The names array keeps the list's order, so a clicked index matches the province with the
		// same position.
		final List<ModelSpinnerItem> list = dbOperate.findAllProvince();
		final String[] straryProvince = new String[list.size()];
		for (int i = 0; i < straryProvince.length; i++) {
			straryProvince[i] = list.get(i).getName();
		}
		builder.setTitle("选择您的省份");
		builder.setItems(straryProvince,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickprovince=straryProvince[which];
						// The code is found by matching the picked name and is passed on to load
						// that province's cities.
						for (ModelSpinnerItem item : list) {
							if (item.getName().equals(pickprovince)) {
								showChengshiDialog(item.getCode());
							}
						}
					}
				});
		builder.show();
	}

	/**
	 * 城市弹出框
	 */

	private void showChengshiDialog(String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Cities are loaded by the province code that showShenfenDialog passed in.
		final List<ModelSpinnerItem> list = dbOperate.findAllCity(code);
		final String[] straryCity = new String[list.size()];
		for (int i = 0; i < straryCity.length; i++) {
			straryCity[i] = list.get(i).getName();
		}
		builder.setTitle("选择您的城市");
		builder.setItems(straryCity,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling a later step leaves the saved region and tv_suozaidi as they
						// were. Both only change once a district is picked.
						pickcity=straryCity[which];
						for (ModelSpinnerItem item : list) {
							if (item.getName().equals(pickcity)) {
								showDiquDialog(item.getCode());
							}
						}
					}
				});
		builder.show();
	}

	/**
	 * 地区城市弹出框
	 * @param code
	 */
	private void showDiquDialog(String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Districts are loaded by the city code that showChengshiDialog passed in.
		final List<ModelSpinnerItem> list = dbOperate.findAllDistrict(code);
		final String[] straryDistrict = new String[list.size()];
		for (int i = 0; i < straryDistrict.length; i++) {
			straryDistrict[i] = list.get(i).getName();
		}
		builder.setTitle("选择您的地区");
		builder.setItems(straryDistrict,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This is the only place the pending province and city become the
						// committed values, together with the district just picked.
						provincestr=pickprovince;
						citystr=pickcity;
						districtstr=straryDistrict[which];
						tv_suozaidi.setText(provincestr+","+citystr+","+districtstr);
					}
				});
		builder.show();
	}
	
	/**
	 * 上传用户详细信息
	 */
	public void updataInfo() {
		// Only these four fields are required. The province, city and district go out as they
		// stand: the stored ones, or empty strings if there are none and no region was chosen.
		if(StringUtil.stringIsValid(prostr)&&StringUtil.stringIsValid(workstr)&&
				StringUtil.stringIsValid(edustr)&&StringUtil.stringIsValid(incomestr)){
			// Keys are the request parameter names; all values are strings, including the 1/0
			// flags below.
			Map<String, String> info = new HashMap<String, String>();
			info.put("profession", prostr);
			info.put("job_position", workstr);
			info.put("exp_edu", edustr);
			info.put("province", provincestr);
			info.put("city", citystr);
			info.put("district", districtstr);
			info.put("income", incomestr);
			if(rbtn_havecar.isChecked()){
				info.put("car", "1");
			}else{
				info.put("car", "0");
			}
			if(rbtn_ismarry.isChecked()){
				info.put("marriage", "1");
			}else{
				info.put("marriage", "0");
			}
			// The boolean says only whether the request was started; the server's answer comes
			// later through onComplete or onError, so the loading dialog stays open until one of
			// them stops it.
			boolean requestResult = userController.pushUserInfoRequest(this, info, 3);
			if(requestResult){
				load.start("保存信息中...", "请等待...", 8);
			}else{
				Toast.makeText(getActivity(), "请检查您的网络！", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getActivity(), "请完善信息再保存！", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onComplete(String reponse, int reqindex) {
		// Two request indexes are handled here: 52 is parsed as the result of the push, and 35 as
		// a returned user record.
		switch(reqindex){
		case 35:
			Log.d("BussinessService-->onComplete-->SQGetUserInfo",reponse);
			// A record counts as valid only if it has a valid UUID; only then is the local user
			// updated.
			ModelUser updataUser = userController.parseModelUser(reponse);
			if(StringUtil.stringIsValid(updataUser.getUUID())){
				//获取用户实体后更新本地信息
				userController.updateUserInfoInLocak(SqAdApplication.getInstance().dbOperate, updataUser);
				Toast.makeText(getActivity(), "详细资料保存成功", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getActivity(), "保存失败，请检查网络状况", Toast.LENGTH_LONG).show();
			}
			// This branch stops the loading dialog and closes the host activity whether the save
			// succeeded or not.
			load.stop();
			UserInfoSecondFragment.this.getActivity().finish();
			break;
		case 52:
			// When the push succeeds, the fresh user record is fetched with this fragment as
			// listener and the loading dialog stays open; on failure it is stopped at once.
			boolean result=userController.parsePushInfoResult(reponse);
			if(result){
				userController.getUserInfoJson(this);
			}else{
				Toast.makeText(getActivity(), "保存失败，请检查网络状况", Toast.LENGTH_LONG).show();
				load.stop();
			}
			break;
		}
	}
	@Override
	public void onError(Exception e) {
		// The toast uses the application context instead of getActivity().
		Toast.makeText(SqAdApplication.getInstance(), "连接超时，请检查您的网络！", Toast.LENGTH_SHORT).show();
		load.stop();
	}
	@Override
	public void onCancel() {
		
	}
}
