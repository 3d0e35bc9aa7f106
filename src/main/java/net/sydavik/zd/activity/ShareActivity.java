/*
 * Shows ShareFragment or ShareRecordFragment in one container, switched by two radio buttons.
 * initView reuses fragments the fragment manager already holds under the tags "share" and
 * "share_record", and adds any that are missing. setTab then hides both, shows the chosen one and
 * colours its button's text black and the other's white. The share tab is shown first.
 */
package net.sydavik.zd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.ShareFragment;
import net.sydavik.zd.fragment.ShareRecordFragment;

public class ShareActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initData();
		initView();
	}
	
	private RadioGroup rg;
	private	RadioButton rb_share,rb_record;
	private ShareFragment shareFragment;
	private ShareRecordFragment recordFragment;
	private void initData() {

	}

	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg_share);
		rb_share = (RadioButton) findViewById(R.id.rb_share_share);
		rb_record = (RadioButton) findViewById(R.id.rb_share_record);
		
		rb_share.setOnClickListener(onClick);
		rb_record.setOnClickListener(onClick);

		// Looking the fragments up by tag finds ones the manager restored after the activity was
		// recreated, so they are not added a second time.
		shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("share");
		recordFragment = (ShareRecordFragment) getSupportFragmentManager().findFragmentByTag("share_record");

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shareFragment == null) {
			shareFragment = new ShareFragment();
			ft.add(R.id.frag_share, shareFragment, "share");
		}
		if (recordFragment == null) {
			recordFragment = new ShareRecordFragment();
			ft.add(R.id.frag_share, recordFragment, "share_record");
		}
		ft.commit();

		setTab(R.id.rb_share_share);

	}
	
	/**
	 * Both buttons pass their own id to setTab.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_share_share:
			case R.id.rb_share_record:
				setTab(v.getId());
				break;
			}
		}
	};

	/**
	 * Hides both fragments before showing the chosen one, so only one is visible; an id other than
	 * the two tabs leaves both hidden. This transaction is committed after the one in initView
	 * that adds the fragments.
	 */
	private void setTab(int id) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(shareFragment);
		ft.hide(recordFragment);
		switch (id) {
		case R.id.rb_share_share:
			rb_share.setTextColor(Color.BLACK);
			rb_record.setTextColor(Color.WHITE);
			ft.show(shareFragment);
			break;
		case R.id.rb_share_record:
			rb_share.setTextColor(Color.WHITE);
			rb_record.setTextColor(Color.BLACK);
			
			ft.show(recordFragment);
			
			break;
		}
		ft.commit();
	}
	
	/**
	 * Closes the screen; the View argument is not used.
	 */
	public void onTitleBack(View v){
		finish();
	}

}
