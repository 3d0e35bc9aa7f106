/*
 * Inflates the share-income layout and keeps references to its link count, number and money text
 * views. The HttpEventListener callbacks and initData take no action, so the views keep whatever
 * the layout defines.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.business.HttpEventListener;

public class ShareIncomeActivity extends Activity implements HttpEventListener{

	private TextView tv_count,tv_num,tv_money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_income);
		// initData runs before initView, so anything it loaded could not yet reach the views.
		initData();
		initView();
	}
	
	private void initData() {
		
	}

	private void initView() {
		tv_count=(TextView)findViewById(R.id.tv_share_income_link_count);
		tv_num=(TextView)findViewById(R.id.tv_share_income_num);
		tv_money=(TextView)findViewById(R.id.tv_share_income_money);
	}
	
	
	public void onTitleBack(View view) {
		finish();
	}

	@Override
	public void onComplete(String reponse, int reqindex) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void onCancel() {
		
	}

}
