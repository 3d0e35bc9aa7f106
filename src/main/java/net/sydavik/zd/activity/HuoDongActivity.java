/*
 * Switches between two fragments that share one container by hiding both and showing the chosen
 * one. The two radio buttons act as tabs, and the selected tab's text turns black. Fragments are
 * first looked up by tag, so instances the fragment manager restored after recreation are reused
 * rather than added a second time. activeCtrl is public, so the application's shared activity
 * controller can be reached through this activity.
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
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.controller.ActiveController;
import net.sydavik.zd.fragment.HuoDongYiCanjiaFragment;
import net.sydavik.zd.fragment.HuoDongZuijinFragment;

/** 活动页面 */
public class HuoDongActivity extends FragmentActivity {
	private RadioGroup rg;
	private RadioButton rb_zuijin,rb_yicanjia;
	private HuoDongZuijinFragment zuijinFragment;
	private HuoDongYiCanjiaFragment yicanjiaFragment;
	public ActiveController activeCtrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huodong);
        initData();
        initView();
    }
	private void initData() {
		activeCtrl = SqAdApplication.getInstance().activeController;
	}
	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg_huodong);
		rb_zuijin = (RadioButton) findViewById(R.id.rb_huodong_zuijin);
		rb_yicanjia = (RadioButton) findViewById(R.id.rb_huodong_yicanjia);
		
		rb_zuijin.setOnClickListener(onClick);
		rb_yicanjia.setOnClickListener(onClick);

		// These tags must match the ones passed to ft.add below, or restored fragments would be
		// missed and duplicates added.
		zuijinFragment = (HuoDongZuijinFragment) getSupportFragmentManager().findFragmentByTag("zuijin");
		yicanjiaFragment = (HuoDongYiCanjiaFragment) getSupportFragmentManager().findFragmentByTag("yicanjia");
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (zuijinFragment == null) {
			zuijinFragment = new HuoDongZuijinFragment();
			ft.add(R.id.frag_huodong, zuijinFragment, "zuijin");
		}
		if (yicanjiaFragment == null) {
			yicanjiaFragment = new HuoDongYiCanjiaFragment();
			ft.add(R.id.frag_huodong, yicanjiaFragment, "yicanjia");
		}
		// The add transaction is committed before setTab opens a second one that hides and shows
		// the fragments.
		ft.commit();
		
		// Starts on the first tab.
		setTab(R.id.rb_huodong_zuijin);
	}
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_huodong_zuijin:
			case R.id.rb_huodong_yicanjia:
				setTab(v.getId());
				break;
			default:
				break;
			}
		}
	};
	private void setTab(int id) {
        // Both fragments are hidden first, so exactly one is shown for a known id; any other id
        // leaves both hidden.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(zuijinFragment);
        ft.hide(yicanjiaFragment);
        switch (id) {
		case R.id.rb_huodong_zuijin:
			// The selected tab gets black text and the other gets white.
			rb_zuijin.setTextColor(Color.BLACK);
			rb_yicanjia.setTextColor(Color.WHITE);
			ft.show(zuijinFragment);
			break;
		case R.id.rb_huodong_yicanjia:
			rb_yicanjia.setTextColor(Color.BLACK);
			rb_zuijin.setTextColor(Color.WHITE);
			ft.show(yicanjiaFragment);
			break;
		default:
			break;
		}
        ft.commit();
	}
	/** 头部返回按钮监听 */
    public void onTitleBack(View v) {
    	finish();
    }
}
