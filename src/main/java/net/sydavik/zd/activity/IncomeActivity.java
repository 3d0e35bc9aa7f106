/*
 * Shows the user's money or points income in one list, picked by the "type" intent extra and
 * switched later with two radio buttons. initData takes the held money and point models from the
 * application's income controller and issues two dobusiness calls with codes 58 and 59. initView
 * then builds one IncomeAdapter over both models. When the selection changes, only the adapter's
 * income type changes. changeUpdateTime reads the same models for the update-time label, and
 * onTitleBack leaves adapter type 2 before finishing.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.IncomeAdapter;
import net.sydavik.zd.controller.IncomeController;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.utils.StringUtil;

public class IncomeActivity extends Activity{

	TextView tv_upateTime;
	ListView detaillist;
	RadioGroup radioGroup;
	RadioButton moneyBT;
	RadioButton pointsBT;
	
	IncomeController incomeController;
	IncomeAdapter incomeAdapter;
	
	ModelMoney mMoney;
	ModelPoint mPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		// initData has to run first, because initView builds the adapter and calls
		// changeUpdateTime from mMoney and mPoint, which are set there.
		initData();
		initView();
		
	}

	private void initData() {
		incomeController = SqAdApplication.getInstance().incomeController;
		// The adapter and the update-time label are built from these two objects as they are held
		// when the screen opens.
		mMoney = incomeController.getLocalMoney();
		mPoint = incomeController.getLocalPoint();
		SqAdApplication.getInstance().dobusiness(this, 58, null, null);
		SqAdApplication.getInstance().dobusiness(this, 59, null, null);
	}

	private void initView() {
		tv_upateTime = (TextView) findViewById(R.id.income_detail_time);
		detaillist = (ListView) findViewById(R.id.income_detail_lv);
		radioGroup = (RadioGroup) findViewById(R.id.income_detail_rg);
		moneyBT = (RadioButton) findViewById(R.id.income_detail_rbt_money);
		pointsBT = (RadioButton) findViewById(R.id.income_detail_rbt_points);
		// income type: 0 = money, 1 = points
		if (getIntent().getStringExtra("type").equals("money")) {
			changeUpdateTime(0);
			// The button is checked before the listener is registered at the end of initView, so
			// onCheckedChanged does not fire here; the label and the adapter type are set directly
			// instead.
			moneyBT.setChecked(true);
			incomeAdapter = new IncomeAdapter(this,0,mMoney,mPoint);
		}else {
			changeUpdateTime(1);
			pointsBT.setChecked(true);
			incomeAdapter = new IncomeAdapter(this,1,mMoney,mPoint);
		}
		
		detaillist.setAdapter(incomeAdapter);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This reads the group's current selection, which for this callback is the same id
				// as checkedId.
				int i = group.getCheckedRadioButtonId();
				switch (i) {
				case R.id.income_detail_rbt_money:
					changeUpdateTime(0);
					incomeAdapter.setIncomeType(0);
					incomeAdapter.notifyDataSetChanged();
					break;
				case R.id.income_detail_rbt_points:
					changeUpdateTime(1);
					incomeAdapter.setIncomeType(1);
					incomeAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * Type 0 uses the money model's update time and any other type uses the point model's. A value
	 * rejected by StringUtil.stringIsValid shows the fixed placeholder text instead. Nothing
	 * happens while the TextView is still null.
	 */
	private void changeUpdateTime(int type){
		
		if(tv_upateTime != null){
			if(type == 0){
				if(StringUtil.stringIsValid(mMoney.getUpdate_time())){
					tv_upateTime.setText(mMoney.getUpdate_time());
				}
				else{
					tv_upateTime.setText("暂无最新收入消息");
				}
			}
			else{
				if(StringUtil.stringIsValid(mPoint.getUpdate_time())){
					tv_upateTime.setText(mPoint.getUpdate_time());
				}
				else{
					tv_upateTime.setText("暂无最新收入消息");
				}
			}
		}
	}
	
	public void onTitleBack(View v){
		// type 2 is a nested view of the adapter; go back to the money list first
		if(incomeAdapter.getIncomeType() == 2){
			incomeAdapter.setIncomeType(0);
			incomeAdapter.notifyDataSetChanged();
		}else {
			// Types 0 and 1 close the screen, so from type 2 going back takes two presses.
			IncomeActivity.this.finish();
		}
	}
}
