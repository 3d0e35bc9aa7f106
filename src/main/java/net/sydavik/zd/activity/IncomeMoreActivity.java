/*
 * Lists the income records of one period and one source, with their total, taken from the money or
 * point model passed in the intent. initData reads the belongtype and incometype extras and both
 * serialized models. initView attaches an IncomeMoreAdapter, then changeShowList filters and sums
 * the records and changeType sets the labels. The radio group changes only unlockType and reruns
 * both methods, so belongType and incomeType stay fixed while the screen is open.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.adpter.IncomeMoreAdapter;
import net.sydavik.zd.model.ModelIncomeDetail;
import net.sydavik.zd.model.ModelMoney;
import net.sydavik.zd.model.ModelPoint;
import net.sydavik.zd.utils.StringUtil;

public class IncomeMoreActivity extends Activity {

	 TextView tv_titile,tv_incomeType,tv_total,tv_unit,tv_listType,tv_typeFront;
	 ListView incomeList;
	 RadioGroup radioGroup;
	 
	 // belong type: 1 = day, 2 = week, otherwise month
	 int belongType = 1;
	 // unlock type: 1 = unlock, 2 = share, otherwise link
	 int unlockType = 1;
	 // income type: 0 = money, otherwise points
	 int incomeType = 0;
	 
	 IncomeMoreAdapter incomeMoreAdapter;
	 
	 ModelMoney mMoney;
	 ModelPoint mPoint;
	 
	 /**
	  * This buffer is reused: changeShowList refills it and passes this same list object to the
	  * adapter on every change.
	  */
	 ArrayList<ModelIncomeDetail> showList;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_more);
		initData();
		initView();
	}

	private void initData() {
		incomeMoreAdapter = new IncomeMoreAdapter(this);
		// A missing extra gives 1 (day), and a missing incometype gives 0 (money).
		belongType = getIntent().getIntExtra("belongtype", 1);
		incomeType = getIntent().getIntExtra("incometype", 0);
		
		// Both models are read, but changeShowList uses only the one that matches incomeType.
		mMoney = (ModelMoney)getIntent().getSerializableExtra("money");
		mPoint = (ModelPoint)getIntent().getSerializableExtra("point");
		showList = new ArrayList<ModelIncomeDetail>();
	}
	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.income_more_rg);
		tv_titile = (TextView) findViewById(R.id.income_more_title);
		tv_incomeType = (TextView) findViewById(R.id.income_more_type);
		tv_total = (TextView) findViewById(R.id.income_more_total);
		tv_unit = (TextView) findViewById(R.id.income_more_unit);
		tv_listType = (TextView) findViewById(R.id.income_more_lvtype);
		tv_typeFront = (TextView) findViewById(R.id.income_more_type_front);
		incomeList = (ListView) findViewById(R.id.income_more_lv);
		
		incomeList.setAdapter(incomeMoreAdapter);
		// The first build uses the default unlockType 1 (unlock); no radio callback is needed for
		// it.
		changeShowList();
		changeType();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int i = group.getCheckedRadioButtonId();
				switch (i)
				{
				case R.id.income_more_rbt_unlock:
					unlockType = 1;
					changeType();
					changeShowList();
					break;
				case R.id.income_more_rbt_share:
					unlockType = 2;
					changeType();
					changeShowList();
					break;
				case R.id.income_more_rbt_link:
					// changeType and changeShowList treat 3 as the link case, because it is
					// neither 1 nor 2.
					unlockType = 3;
					changeType();
					changeShowList();
					break;
				default:
					break;
				}
			}
		});

	}
	/**
	 * The labels come only from the three type fields. incomeType picks between two unit labels,
	 * and belongType picks the title and prefix. unlockType picks the income and column labels.
	 * Any belongType other than 1 or 2, for example 0 or 5, gets the month labels, and any
	 * unlockType other than 1 or 2 gets the link labels.
	 */
	private void changeType(){
		
		if(incomeType == 0)
		tv_unit.setText("元");
		else
			tv_unit.setText("分");
		
		if(belongType == 1){
			tv_titile.setText("今日收入");
			tv_typeFront.setText("本日");
		}
		else if(belongType == 2){
			tv_titile.setText("本周收入");
			tv_typeFront.setText("本周");
		}
		else {
			tv_titile.setText("本月收入");
			tv_typeFront.setText("本月");
		}
		
		if(unlockType == 1){
			tv_incomeType.setText("解锁收入");
			tv_listType.setText("解锁时间");
		}
		else if(unlockType == 2){
			tv_incomeType.setText("分享收入");
			tv_listType.setText("分享时间");
		}
		else {
			tv_incomeType.setText("链接收入");
			tv_listType.setText("链接时间");
		}
		
		
		
	}
	/**
	 * Records are kept only when both belong_type equals belongType and unlock_type equals
	 * unlockType. They come from the money list when incomeType is 0 and from the point list
	 * otherwise. The adapter and the total label are then refreshed.
	 */
	private void changeShowList(){
		
		// Clearing first stops records of the previous unlock type from staying in the list.
		showList.clear();
		
		if(incomeType == 0){
			ArrayList<ModelIncomeDetail> list = mMoney.getDetailList();
			for(ModelIncomeDetail i : list){
				if(i.getBelong_type() == belongType && i.getUnlock_type() == unlockType){
					showList.add(i);
				}
			}
		}
		else{
			ArrayList<ModelIncomeDetail> list = mPoint.getDetailList();
			for(ModelIncomeDetail i : list){
				if(i.getBelong_type() == belongType && i.getUnlock_type() == unlockType){
					showList.add(i);
				}
			}
		}
	
		incomeMoreAdapter.setShowList(showList);
		incomeMoreAdapter.notifyDataSetChanged();
		
		// Each record's income string is parsed with StringUtil.getDouble; for example, "150" and
		// "50" add up to 200.0.
		double totalnum = 0;
		for(ModelIncomeDetail i : showList){
			String num = i.getIncome();
			totalnum += StringUtil.getDouble(num);
		}
		
		if(incomeType == 0){
			try {
				// A money total is passed to StringUtil.changeF2Y as a string such as "200.0", and
				// any exception falls back to "0.00".
				tv_total.setText(StringUtil.changeF2Y(String.valueOf(totalnum)));
			} catch (Exception e) {
				tv_total.setText("0.00");
				e.printStackTrace();
			}
		}else {
			// A points total is cut to an integer, so 200.0 shows "200" and 12.9 shows "12".
			tv_total.setText((int)totalnum + "");
		}
		
	}
	public void onTitleBack(View v){
		IncomeMoreActivity.this.finish();
	}
}
