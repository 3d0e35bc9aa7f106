/*
 * Mall screen with one MallFragment per product category in a ViewPager. The tab bars, tab texts
 * and category ids are parallel arrays indexed by page position. Page selection recolours the tab
 * texts, and page scrolling slides an underline whose width is one share of the screen per tab. A
 * "tixian" type extra opens the pager on the withdrawal tab.
 */
package net.sydavik.zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sydavik.zd.R;
import net.sydavik.zd.fragment.MallFragment;

/**
 * 商城：每个商品分类一个MallFragment
 */
public class MallActivity extends FragmentActivity {

	/** 分类栏，与sortIds一一对应：特价、话费、流量、精品、提现、中行特惠 */
	private int[] layIds = { R.id.lay_mall_tejia, R.id.lay_mall_huafei, R.id.lay_mall_liuliang,
			R.id.lay_mall_jingpin, R.id.lay_mall_tixian, R.id.lay_mall_zhonghang };
	/**
	 * Index i of layIds, tvIds and sortIds always refers to the same category and the same pager
	 * page.
	 */
	private int[] tvIds = { R.id.tv_mall_tejia, R.id.tv_mall_huafei, R.id.tv_mall_liuliang,
			R.id.tv_mall_jingpin, R.id.tv_mall_tixian, R.id.tv_mall_zhonghang };
	/**
	 * Each id is passed to MallFragment.newInstance in this order, so page i shows category
	 * sortIds[i].
	 */
	private String[] sortIds = { "13", "10", "11", "12", "14", "15" };
	/** 提现分类的位置 */
	private static final int TIXIAN = 4;

	private TextView[] tvSorts = new TextView[tvIds.length];
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private ImageView img_tabline;
	private int lineWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		for (String sortId : sortIds) {
			// The fragments must exist before initView, because the pager adapter set there reads
			// this list.
			fragments.add(MallFragment.newInstance(sortId));
		}
		initView();
		// initView must run first because it assigns viewPager. changeSort is also called
		// directly, because selecting page 0, where the pager already is, does not raise
		// onPageSelected.
		int index = "tixian".equals(getIntent().getStringExtra("type")) ? TIXIAN : 0;
		viewPager.setCurrentItem(index);
		changeSort(index);
	}

	private void initView() {
		for (int i = 0; i < layIds.length; i++) {
			final int position = i;
			tvSorts[i] = (TextView) findViewById(tvIds[i]);
			findViewById(layIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
		}
		// 兑换记录
		findViewById(R.id.iv_mall_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MallActivity.this, ExchangeActivity.class));
			}
		});

		// 分类下划线宽度为屏幕的六分之一
		lineWidth = getResources().getDisplayMetrics().widthPixels / layIds.length;
		img_tabline = (ImageView) findViewById(R.id.img_mall_tabline);
		img_tabline.setLayoutParams(new LinearLayout.LayoutParams(lineWidth,
				img_tabline.getLayoutParams().height));

		viewPager = (ViewPager) findViewById(R.id.vp_mall_viewpager);
		// A limit of five keeps all six category fragments alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(sortIds.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeSort(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// This follows the finger during a swipe. For example, position 2 with offset 0.5
				// on a 180-pixel line puts the underline at 450 pixels.
				img_tabline.setTranslationX((position + offset) * lineWidth);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/** 选中分类的文字变色，下划线移到该分类下 */
	private void changeSort(int position) {
		// Only the tab at position is deep orange; all others are reset to black. The underline is
		// then snapped to that tab.
		for (int i = 0; i < tvSorts.length; i++) {
			tvSorts[i].setTextColor(getResources().getColor(
					i == position ? R.color.deep_orange : R.color.black));
		}
		img_tabline.setTranslationX(position * lineWidth);
	}

	public void onTitleBack(View v) {
		finish();
	}
}
