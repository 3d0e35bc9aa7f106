/*
 * Screen listing delivery addresses: onCreate inflates the layout, runs initData, then initView
 * looks up the add row and the address list and registers a click listener on the add row.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.sydavik.zd.R;

public class DeliveryAddresActivity extends Activity {
	private RelativeLayout lay_add;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_addres);
		initData();
		initView();
	}
	private void initData() {
		
	}
	
	private void initView() {
		lay_add = (RelativeLayout) findViewById(R.id.lay_delivery_addres_add);
		listView = (ListView) findViewById(R.id.lv_delivery_addres);
		lay_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * Public with a View parameter so it can serve as a click handler; it only finishes this
	 * activity and starts no other screen.
	 */
	public void onTitleBack(View v) {
		finish();
	}
}
