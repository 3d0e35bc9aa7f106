/*
 * Shows the user's ad lists as swipeable pages, one page per saved interest tag that has ads shown
 * within the last five days, with a row of dots marking the current page. initData reads the
 * stored tag list, queries the shared LockAdController for each tag, and builds the fragment list
 * and adapter. initView must run after it, because it attaches that adapter and sizes the dots
 * from the same list. The page-change listener and resetPointLayout both call changPoint, which
 * keeps exactly one dot highlighted.
 */
package net.sydavik.zd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.AdListPagerAdapter2;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.fragment.AdListFragment2;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.widget.AdlistViewPager;

public class AdListActivity2 extends FragmentActivity {

	private TextView tv_tip, tv_tagdata;
	private LinearLayout lay_points;
	private ImageView iv_find;

	/**
	 * One fragment per tag that returned ads, in the stored tag order; the adapter and the dot row
	 * both follow this order and size.
	 */
	private ArrayList<AdListFragment2> fralist = new ArrayList<AdListFragment2>();
	private AdListPagerAdapter2 adListPagerAdapter;
	private LockAdController adController;
	private AdlistViewPager viewPager;

	private LinearLayout lay_share, lay_income, lay_makemoney, lay_find, lay_shop;

	// 标签编号
	private String[] strsTagData = { "2001", "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1012", "2002", "2003" };
	// 标签图片
	private int[] resId = new int[] { R.drawable.tagdata_guanggao, R.drawable.tagdata_dingying, R.drawable.tagdata_yinyue, R.drawable.tagdata_lvyou, R.drawable.tagdata_xiuxian, R.drawable.tagdata_chuangyi, R.drawable.tagdata_yundong, R.drawable.tagdata_mingxing, R.drawable.tagdata_nvxing, R.drawable.tagdata_nanxing, R.drawable.tagdata_keji, R.drawable.tagdata_jinrong, R.drawable.tagdata_xingzuo,
			R.drawable.tagdata_youxi, R.drawable.tagdata_youhui };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adlist);

		initData();
		initView();
	}

	private void initData() {

		adController = SqAdApplication.getInstance().lockAdController;

		// 前5天的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Holds five "yyyy-MM-dd" strings, where index i is the date i days before today and index
		// 0 is today.
		String[] time = new String[5];
		for (int i = 0; i < 5; i++) {
			Calendar cal = Calendar.getInstance();
			// Setting YEAR and MONTH to their own values changes nothing; only the DATE step moves
			// the date. Lenient Calendar rolls a zero or negative day back into the previous
			// month, so the first of a month minus 2 lands on that month's second-to-last day
			// before.
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			cal.set(Calendar.DATE, cal.get(Calendar.DATE) - i);
			Date date = cal.getTime();
			time[i] = sdf.format(date);
		}

		String tagInfo = SqAdApplication.getInstance().gSPUtil.get("tagInfo");
		// 我的标签编号
		List<String> tagList = new ArrayList<String>();
		// Splits the comma-separated tag numbers and drops blank entries, so "1001,,1003" gives
		// two tags; entries are kept untrimmed.
		for (String str : tagInfo.split(",")) {
			if (str != null && !"".equals(str.trim())) {
				tagList.add(str);
			}
		}

		for (int i = 0; i < tagList.size(); i++) {
			ArrayList<ModelLockAd> tagAdList = adController.getShowTimeMainAd(tagList.get(i), time);
			// Tags with no ads in the five-day window get no page at all.
			if (tagAdList.size() > 0) {
				// The tag's image is found by its position in strsTagData, since resId is parallel
				// to it; for example "1002" is at index 2 and maps to tagdata_yinyue.
				fralist.add(AdListFragment2.newInstance(tagAdList, resId[Arrays.asList(strsTagData).indexOf(tagList.get(i))]));
			}
		}

		adListPagerAdapter = new AdListPagerAdapter2(getSupportFragmentManager(), fralist);

	}

	private void initView() {
		// 主页面
		viewPager = (AdlistViewPager) findViewById(R.id.viewpager_adlist);
		viewPager.setAdapter(adListPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		iv_find = (ImageView) findViewById(R.id.iv_adlist_find);
		tv_tagdata = (TextView) findViewById(R.id.tv_adlist_tagdata);

		tv_tagdata.setVisibility(View.GONE);

		iv_find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdListActivity2.this, FindActivity.class));
			}
		});

		// 图片指示点
		lay_points = (LinearLayout) findViewById(R.id.lay_adlist_point);
		// Builds one dot per page and highlights the first.
		resetPointLayout(fralist.size(), 0);

		// 提示图片设置
		if (fralist.size() == 0) {
			viewPager.setVisibility(View.GONE);
			tv_tip = (TextView) findViewById(R.id.tv_adlist_tip);
			tv_tip.setVisibility(View.VISIBLE);
			tv_tagdata.setVisibility(View.GONE);
		}
	}

	/**
	 * 重设图片点容器
	 */
	public void resetPointLayout(int size, int point) {
		// Clearing first means repeated calls replace the dots rather than adding more.
		lay_points.removeAllViews();

		// These values go straight into LayoutParams, so they are raw pixels, not dp.
		int width = 18;
		int height = 18;
		int margin = 5;
		for (int i = 0; i < size; i++) {
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			lp.setMargins(margin, margin, margin, margin);
			lay_points.addView(img, lp);
		}
		changPoint(point);
	}

	/**
	 * 滑动的时候切换图片点
	 */
	private void changPoint(int point) {
		// Clamps an out-of-range index to the last dot; with no dots it becomes -1, and the loop
		// below does nothing.
		if (point >= lay_points.getChildCount())
			point = lay_points.getChildCount() - 1;

		int pos = lay_points.getChildCount();
		for (int i = 0; i < pos; i++) {
			ImageView img = (ImageView) lay_points.getChildAt(i);
			if (i == point) {
				img.setBackgroundResource(R.drawable.guide_indicator_focused);
			} else {
				img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			}
		}
	}

	/**
	 * 返回事件
	 *
	 * @param v
	 */
	public void onTitleBack(View v) {
		finish();
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the highlighted dot in step with the page the user swiped to.
			changPoint(position);
		}

	}

}
