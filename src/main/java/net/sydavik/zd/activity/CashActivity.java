/*
 * Cash centre screen with two tabs, a detail fragment and a record fragment, placed in the same
 * container. The tabs switch by hiding one fragment and showing the other, so neither is
 * re-created. initView adds or reuses both fragments and then selects the detail tab. The two
 * radio buttons go through setTab, which also swaps their text colours.
 */
package net.sydavik.zd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.CashDetailFragment;
import net.sydavik.zd.fragment.CashRecordFragment;

/**
 *现金中心
 *
 */
public class CashActivity extends FragmentActivity {

	private CashRecordFragment recordFragment;
	private CashDetailFragment detailFragment;

	private RadioButton rb_detail,rb_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		initData();
		initView();
	}

	private void initData(){

	}

	private void initView(){
		rb_detail = (RadioButton) findViewById(R.id.rb_cash_detail);
		rb_record = (RadioButton) findViewById(R.id.rb_cash_record);
		rb_detail.setOnClickListener(onClick);
		rb_record.setOnClickListener(onClick);

		detailFragment = (CashDetailFragment) this.getSupportFragmentManager().findFragmentByTag("cash_detail");
		recordFragment = (CashRecordFragment) this.getSupportFragmentManager().findFragmentByTag("cash_record");

		// Both fragments are added once (restored ones are reused), and setTab then decides which one is visible.
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		if (detailFragment == null) {
			detailFragment = new CashDetailFragment();
			transaction.add(R.id.frag_cash, detailFragment, "cash_detail");
		}
		if (recordFragment == null) {
			recordFragment = new CashRecordFragment();
			transaction.add(R.id.frag_cash, recordFragment, "cash_record");
		}
		transaction.commit();
		
		// The detail tab is selected on every creation, including when fragments were restored.
		setTab(R.id.rb_cash_detail);
	}

	/**
	 * Shared by both radio buttons; any other id is ignored.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.rb_cash_detail:
			case R.id.rb_cash_record:
				setTab(v.getId());
				break;
			}
		}
	};
	
	/**
	 * Both fragments are hidden first and the chosen one shown, so exactly one is visible for the
	 * two known ids; any other id leaves both hidden. The selected tab's text turns black and the
	 * other's white.
	 */
	private void setTab(int viewId){
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.hide(detailFragment);
		transaction.hide(recordFragment);

		switch (viewId) {
		case R.id.rb_cash_detail:
			rb_detail.setTextColor(Color.BLACK);
			rb_record.setTextColor(Color.WHITE);
			transaction.show(detailFragment);
			break;

		case R.id.rb_cash_record:
			rb_detail.setTextColor(Color.WHITE);
			rb_record.setTextColor(Color.BLACK);
			transaction.show(recordFragment);
			break;
		}
		transaction.commit();
	}

	public void onTitleBack(View v){
		finish();
	}
}
