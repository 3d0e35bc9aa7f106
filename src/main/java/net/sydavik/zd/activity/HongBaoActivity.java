/*
 * Hosts three tabs, QiangHongBaoFragment, FaHongBaoFragment and RenWuHongBaoFragment, in the
 * frag_hongbao container. Three radio buttons switch them through setTabSelection, and a record
 * button opens HongBaoRecordActivity. initView attaches or reuses the fragments and then selects
 * the qiang tab. setTabSelection reads the fragment and button fields, so it must run only after
 * initView has set them.
 */
package net.sydavik.zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.FaHongBaoFragment;
import net.sydavik.zd.fragment.QiangHongBaoFragment;
import net.sydavik.zd.fragment.RenWuHongBaoFragment;
import net.sydavik.zd.utils.NetWorkUtils;

public class HongBaoActivity extends FragmentActivity {
	private QiangHongBaoFragment qiangFragment;//抢红包
	private RenWuHongBaoFragment renwuFragment;//任务红包
	private FaHongBaoFragment  faFragment;	//发红包
	private RadioButton rb_qiang, rb_renwu, rb_fa;
	private ImageButton ib_record; //记录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
		initData();
		initView();
	}
	
	private void initData() {
		// A missing connection only shows a toast; the screen still opens.
		if(!NetWorkUtils.isNetworkConnected(this)){
			Toast.makeText(this, "请确认网络连接是否正常！", Toast.LENGTH_SHORT).show();
		}
		
	}

	private void initView() {
		rb_qiang = (RadioButton) findViewById(R.id.rb_hongbao_qiang);
		rb_fa = (RadioButton) findViewById(R.id.rb_hongbao_fa);
		rb_renwu = (RadioButton) findViewById(R.id.rb_hongbao_renwu);
		ib_record = (ImageButton) findViewById(R.id.ib_hongbao_record);
		ib_record.setOnClickListener(onClick);
		rb_qiang.setOnClickListener(onClick);
		rb_fa.setOnClickListener(onClick);
		rb_renwu.setOnClickListener(onClick);
		
		// Fragments are looked up by tag first because the manager restores added fragments when
		// the activity is recreated. Creating them again would put duplicates in the container.
		FragmentManager manger = getSupportFragmentManager();
		qiangFragment = (QiangHongBaoFragment) manger.findFragmentByTag("qiang");
		faFragment = (FaHongBaoFragment) manger.findFragmentByTag("fa");
		renwuFragment = (RenWuHongBaoFragment) manger.findFragmentByTag("renwu");
		FragmentTransaction transaction = manger.beginTransaction();
		// The three fragments share one container and are added once. Tabs then switch by hiding
		// and showing, so each fragment keeps its state.
		if (qiangFragment == null) {
			qiangFragment = new QiangHongBaoFragment();
			transaction.add(R.id.frag_hongbao, qiangFragment, "qiang");
		}
		if (faFragment == null) {
			faFragment = new FaHongBaoFragment();
			transaction.add(R.id.frag_hongbao, faFragment, "fa");
		}
		if (renwuFragment == null) {
			renwuFragment = new RenWuHongBaoFragment();
			transaction.add(R.id.frag_hongbao, renwuFragment, "renwu");
		}
		// Fragments are attached in this transaction, and the tab is chosen in a second
		// transaction committed right after.
		transaction.commit();
		setTabSelection(R.id.rb_hongbao_qiang);
	}
	
	View.OnClickListener onClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The three tab ids share one branch; setTabSelection tells them apart by the id.
			switch(v.getId()){
			case R.id.ib_hongbao_record:
				startActivity(new Intent(HongBaoActivity.this,HongBaoRecordActivity.class));
				break;
			case R.id.rb_hongbao_qiang:
			case R.id.rb_hongbao_renwu:
			case R.id.rb_hongbao_fa:
				setTabSelection(v.getId());
				break;
			}
			
		}
		
	};
	/**
	 * Hides the fragments and whitens the labels, then shows and blackens the chosen one. Any
	 * other id leaves all hidden.
	 */
	private void setTabSelection(int id){
		// The hides and the one show go into a single transaction, so the switch is applied as one
		// change on commit.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.hide(qiangFragment);
		transaction.hide(faFragment);
		transaction.hide(renwuFragment);
		rb_qiang.setTextColor(0xffffffff);
		rb_fa.setTextColor(0xffffffff);
		rb_renwu.setTextColor(0xffffffff);
		switch(id){
		case R.id.rb_hongbao_qiang:
			rb_qiang.setTextColor(0xff000000);
			transaction.show(qiangFragment);
			break;
		case R.id.rb_hongbao_fa:
			rb_fa.setTextColor(0xff000000);
			transaction.show(faFragment);
			break;
		case R.id.rb_hongbao_renwu:
			rb_renwu.setTextColor(0xff000000);
			transaction.show(renwuFragment);
			break;
		}
		transaction.commit();
	}
	public void onTitleBack(View v) {
		finish();
	}
}
