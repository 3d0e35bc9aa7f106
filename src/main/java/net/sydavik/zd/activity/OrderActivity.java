/*
 * Shows an order summary for the product detail passed in the launching intent and, on confirm,
 * sends the saved link URL to BrowserActivity and closes. onCreate runs initData before initView,
 * because initView reads detail and relies on the empty fallback that initData installs. The
 * balance line is the current user's money, converted through StringUtil, minus the product's
 * money price.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.model.ModelMallProductDetail;
import net.sydavik.zd.utils.StringUtil;

public class OrderActivity extends Activity {

	private TextView tv_market_price;
	private TextView tv_money_price;
	private TextView tv_count;
	private TextView tv_totalmoney;
	private TextView tv_balance;
	
	private Button btn_save;
	
	private ModelMallProductDetail detail;
	private String linkUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initData();
		initView();
	}
	
	private void initData(){
		detail = (ModelMallProductDetail) getIntent().getSerializableExtra("modelMallProduct");
		linkUrl = getIntent().getStringExtra("linkurl");
		// A missing extra is replaced by an empty model so that initView can call its getters;
		// initView still null-checks each field before showing it.
		if (detail == null) {
			detail = new ModelMallProductDetail();
		}
	}
	
	private void initView(){
		tv_market_price = (TextView) findViewById(R.id.tv_order_market_price);
		tv_money_price = (TextView) findViewById(R.id.tv_order_money_price);
		tv_count = (TextView) findViewById(R.id.tv_order_count);
		tv_totalmoney = (TextView) findViewById(R.id.tv_order_totalmoney);
		tv_balance = (TextView) findViewById(R.id.tv_order_balance);
		
		btn_save = (Button) findViewById(R.id.btn_order_save);
		
		if(detail.getMarket_price() != null){
			tv_market_price.setText(new StringBuilder().append(detail.getMarket_price()).append("元").toString());
		}
		if(detail.getTotal_count() != null){
			tv_count.setText(detail.getTotal_count());
		}
		if(detail.getMoney_price() != null){
			tv_money_price.setText(new StringBuilder().append(detail.getMoney_price()).append("元").toString());
		}
		if(detail.getPrice() != null){
			tv_totalmoney.setText(new StringBuilder().append(detail.getPrice()).append("元").toString());
		}
		
		
		String userMoney = SqAdApplication.getInstance().modelUser.getMoney();
		// Worked case: if the converted user money is 50 and the money price is "20", the balance
		// is 30 and is formatted by decimalFloat. With "80" it would be -30, which is shown as 0元
		// instead. Any parse failure lands in the catch and leaves the balance text unchanged.
		try {
			double totalMoney = StringUtil.getDouble(StringUtil.changeF2Y(userMoney));
			double balance = totalMoney;
			// An empty or missing money price skips the subtraction, so the full converted amount
			// is shown.
			if(detail.getMoney_price() != null && !detail.getMoney_price().equals("")){
				balance = totalMoney - Double.valueOf(detail.getMoney_price());
			}
			if(balance < 0){
				tv_balance.setText("0元");
			}else{
				tv_balance.setText(new StringBuilder().append(StringUtil.decimalFloat(balance)).append("元").toString());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes type "exchange" and linkUrl, which is null when the launching intent had
				// no linkurl extra. finish drops this screen so that back skips it.
				Intent i = new Intent();
				i.setClass(OrderActivity.this, BrowserActivity.class);
				i.putExtra("type", "exchange");
				i.putExtra("linkurl", linkUrl);
				startActivity(i);
				finish();
			}
		});
	}
	
	/**
	 * Public with a single View parameter, the form a layout's android:onClick attribute needs; it
	 * just closes the screen.
	 */
	public void onTitleBack(View v) {
		finish();
	}
}
