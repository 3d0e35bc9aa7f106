/*
 * Hosts a money fragment and a points fragment in one container and switches between them with two
 * radio buttons. initData makes the same two dobusiness calls with codes 58 and 59 as the
 * list-based income screen. initView finds the fragments by tag and adds only the ones not already
 * present, then opens the money tab. setTab hides one fragment and shows the other in a new
 * transaction, and swaps black and white text on the two buttons.
 */
package net.sydavik.zd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.fragment.IncomeMoneyFragment;
import net.sydavik.zd.fragment.IncomePointFragment;

/**
 * 
 * 类说明：收入界面
 */
public class IncomeNewActivity extends FragmentActivity {
	
	private IncomeMoneyFragment moneyFragment;
	private IncomePointFragment pointFragment;
	
	private RadioButton rb_money;
	private RadioButton rb_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_new);
		initData();
		initView();
	}
	
	private void initData(){
		SqAdApplication.getInstance().dobusiness(IncomeNewActivity.this, 58, null, null);
		SqAdApplication.getInstance().dobusiness(IncomeNewActivity.this, 59, null, null);
	}
	
	private void initView(){
		
		rb_money = (RadioButton) findViewById(R.id.rb_income_money);
		rb_point = (RadioButton) findViewById(R.id.rb_income_point);
		rb_money.setOnClickListener(onClick);
		rb_point.setOnClickListener(onClick);
	
		// Fragments the fragment manager restores after the activity is recreated are found by
		// these tags. They are reused, not added a second time into the same container.
		moneyFragment = (IncomeMoneyFragment) getSupportFragmentManager().findFragmentByTag("income_money");
		pointFragment = (IncomePointFragment) getSupportFragmentManager().findFragmentByTag("income_point");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (moneyFragment == null) {
			moneyFragment = new IncomeMoneyFragment();
			ft.add(R.id.frag_income, moneyFragment, "income_money");
		}
		if (pointFragment == null) {
			pointFragment = new IncomePointFragment();
			ft.add(R.id.frag_income, pointFragment, "income_point");
		}
		ft.commit();
		// Transactions run in the order they are committed, so the hide and show in setTab apply
		// after the adds above.
		setTab(R.id.rb_income_money);
		
	}
	
	/**
	 * 描述：设置tab的状态
	 */
	private void setTab(int id){
		// An id other than the two buttons commits an empty transaction.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (id) {
		case R.id.rb_income_money:
			rb_money.setTextColor(Color.BLACK);
			rb_point.setTextColor(Color.WHITE);
			ft.hide(pointFragment);
			ft.show(moneyFragment);
			break;
		case R.id.rb_income_point:
			rb_money.setTextColor(Color.WHITE);
			rb_point.setTextColor(Color.BLACK);
			ft.hide(moneyFragment);
			ft.show(pointFragment);
			break;
		}
		ft.commit();
	}
	
	/**
	 * Click listeners run setTab on every tap, including a tap on the tab that is already shown.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_income_money:
				setTab(R.id.rb_income_money);
				break;
			case R.id.rb_income_point:
				setTab(R.id.rb_income_point);
			default:
				break;
			}
		}
	};
	
	/**
	 * 描述：标题栏返回键
	 */
	public void onTitleBack(View v){
		// Both fragments are left to the fragment manager when the activity finishes.
		IncomeNewActivity.this.finish();
	}

}
