/*
 * Shows a three-page image guide in a ViewPager with one indicator dot per page, left and right
 * arrow buttons, and a start button that opens MainHomeActivity3 and finishes this screen.
 * onCreate must run initView before initData, because initData attaches listeners and the adapter
 * to views and objects created there. Page changes go to MyOnPageChangeListener, which moves the
 * focused dot and hides an arrow at either end.
 */
package net.sydavik.zd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.adpter.ViewPagerAdapter;
import net.sydavik.zd.utils.SharedPreferencesUtil;

public class GuideActivity extends Activity {
	private int currIndex = 0;//当前页卡编号
	private ViewPager viewPager;//页卡内容
	private ViewPagerAdapter vpAdapter;
	private ArrayList<Integer> viewsID;//滑动页资源列表
	private ImageButton rightBt;
	private ImageButton leftBt;
	private Button startBt;
	private LinearLayout pointLayout; 
	private SharedPreferencesUtil sharedPreferencesUtil;
	/**
	 * Page count copied from viewsID; it sets how many dots are made and which page counts as last
	 * for the right arrow.
	 */
	private int page = 0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		initView();
		initData();
	}
	private void initView(){
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointLayout = (LinearLayout) findViewById(R.id.guideview_point_layout);
		viewsID = new ArrayList<Integer>();
		viewsID.add(R.drawable.profile_1);
		viewsID.add(R.drawable.profile_2);
		viewsID.add(R.drawable.profile_3);
		page = viewsID.size();
		initPointLayout();
		vpAdapter = new ViewPagerAdapter(viewsID, this);
		startBt = (Button) findViewById(R.id.startBt);
		rightBt = (ImageButton)findViewById(R.id.turn_right);
		leftBt = (ImageButton)findViewById(R.id.turn_left);
		
	}
	
	/**
	 * Starts UpdateDialogActivity with the extra "type" set to "2".
	 */
	private void showTipDig() {
		Intent defaultUpdate = new Intent(GuideActivity.this,
				UpdateDialogActivity.class);
		defaultUpdate.putExtra("type", "2");
		GuideActivity.this.startActivity(defaultUpdate);
	}

	private void initData(){
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(vpAdapter);		
		startBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startbutton();
			}
		});
		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				turnRight();
			}
		});
		leftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				turnLeft();
			}
		});
	
	}
	
	private void startbutton() {
		Intent intent = new Intent();
		intent.setClass(GuideActivity.this, MainHomeActivity3.class);
		startActivity(intent);
		// Finishing takes the guide off the back stack, so going back from the home screen does
		// not return to it.
		finish();
	}

	/**
	 * Moves one page; ViewPager keeps the index within its pages, so at either end nothing
	 * changes.
	 */
	private void turnRight() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private void turnLeft() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
	}

        private void initPointLayout() {
		for (int i = 0; i < page; i++) {
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			pointLayout.addView(img, lp); 
		}
		// Dots are added first so changPoint(0) has children to mark, and the first page starts
		// with its dot focused.
		changPoint(0);
	}

        /**
         * Focuses the dot at index point and unfocuses the rest; a point outside 0 to page-1
         * leaves every dot unfocused.
         */
        private void changPoint(int point) {
		int pos = pointLayout.getChildCount();
		ImageView img;
		for (int i = 0; i < pos; i++) {
			img = (ImageView)pointLayout.getChildAt(i);
		       if (i == point) {
			       img.setBackgroundResource(R.drawable.guide_indicator_focused);
			} else {
				img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			}
		}
		
	}
        public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			changPoint(position);
			// Arrow visibility only changes on these pages. With three pages, 0 hides left, 1
			// shows both because 1 is also page-2, and 2 hides right.
			if (position == 0) {
				leftBt.setVisibility(View.GONE);
			}
			if (position == 1) {
				leftBt.setVisibility(View.VISIBLE);
			}

			if (position == page - 1) {
				rightBt.setVisibility(View.GONE);
			}
			if (position == page - 2) {
				rightBt.setVisibility(View.VISIBLE);
			}
		
		}
	}

	
	
	
}
