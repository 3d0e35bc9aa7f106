/*
 * Builds a swipeable pager of ad-list pages, one page per tag, with a dot indicator and a title
 * label for the current tag. initData runs first: it maps tag codes to labels, adds a page for
 * each fixed tag that has ads in its show time, then appends empty pages for tags returned for the
 * last five days that have no page yet. initView attaches the adapter built there, sets the first
 * label, draws one dot per page, and hides the pager when there are no pages. viewPagerList,
 * tagList and fralist stay parallel by index, and page changes use that index to move the dot and
 * look up the label.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sydavik.zd.R;
import net.sydavik.zd.SqAdApplication;
import net.sydavik.zd.adpter.AdListPagerAdapter;
import net.sydavik.zd.controller.LockAdController;
import net.sydavik.zd.fragment.AdListFragment;
import net.sydavik.zd.model.ModelLockAd;
import net.sydavik.zd.widget.AdlistViewPager;

/**
 * 锁屏界面锁屏数据展示
 */
public class AdListActivity extends FragmentActivity {
	private AdlistViewPager viewPager;
	private AdListPagerAdapter adListPagerAdapter;
	private LinearLayout lay_points;
	private ImageView iv_find;
	private ArrayList<AdListFragment> fralist = new ArrayList<AdListFragment>();
	private TextView tv_tagdata,tv_tip;
	/**
	 * strsTagData and tagDatas are parallel arrays of 15 entries each, and initData labels code i
	 * with tagDatas[i], so both must keep the same length and order.
	 */
	private String[] strsTagData = 
			new String[]{"2001","1001","1002","1003","1004",
			"1005","1006","1007","1008","1009",
			"1010","1011","1012","2002","2003"};
	private String[] tagDatas = 
			new String[]{"广告","电影演出","音乐速递",
			"旅游摄影","休闲趣闻","创意设计",
			"运动健身","明星八卦","女性时尚",
			"男性魅力","科技信息","金融资讯",
			"星座运程","游戏","优惠资讯"};
	private Map<String,String> tagMap = new HashMap<String, String>();
	/**
	 * Entry i is the tag code of page i, and onPageSelected relies on this to find the label for a
	 * position.
	 */
	private List<String>  tagList;	
	private LockAdController adController;
	/**
	 * One entry per page; each page holds a single inner list of ads.
	 */
	private ArrayList<ArrayList<ArrayList<ModelLockAd>>> viewPagerList =
			new ArrayList<ArrayList<ArrayList<ModelLockAd>>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adlist);
		// initData must come first, because initView attaches the adapter it builds and reads
		// tagList and viewPagerList.
		initData();
		initView();
	}

	private void initData() {
		adController = SqAdApplication.getInstance().lockAdController;
		tagList = new ArrayList<String>();
		for (int i = 0; i < strsTagData.length; i++) {
			tagMap.put(strsTagData[i], tagDatas[i]);
			//获取需要展示时间内的Ad，再判断该类型下是否有值
			ArrayList<ModelLockAd> tagAdList = adController.getShowTimeAd(strsTagData[i]);
			// A tag gets a page only when it has at least one ad in its show time; pages follow
			// the order of strsTagData.
			if (tagAdList.size()>0) {
				ArrayList<ArrayList<ModelLockAd>> sList = new ArrayList<ArrayList<ModelLockAd>>();
				sList.add(tagAdList);
				viewPagerList.add(sList);
				tagList.add(strsTagData[i]);
			}
		}
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Holds today and the four previous days as yyyy-MM-dd. Calendar is lenient, so on the 2nd
		// of a month i=3 sets day -1, which rolls back to the second-to-last day of the previous
		// month.
		String [] time = new String[5];
		for (int i = 0; i < time.length; i++) {
			Calendar cal = Calendar.getInstance(); 
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-i);
			Date date =cal.getTime();
			time[i] = sdf.format(date);
		}
		// Only the tag code of each returned ad is read below.
		ArrayList<ModelLockAd> tagAdListByTime = adController.getShowTimeAdTagData(time);
		for (int i = 0; i < viewPagerList.size(); i++) {
			fralist.add(AdListFragment.newInstance(viewPagerList.get(i),tagList.get(i)));
		}
		ArrayList<ArrayList<ArrayList<ModelLockAd>>> tempViewPagerList = 
				new ArrayList<ArrayList<ArrayList<ModelLockAd>>>();
		List<String> tempTagList = new ArrayList<String>();
		// A tag seen in the last five days that has no showable ad gets an empty page. The check
		// looks only at tagList, as tagAdListByTime holds each tag once (SELECT distinct).
		for (int i = 0; i < tagAdListByTime.size(); i++) {
			if (!tagList.contains(tagAdListByTime.get(i).getTagdata())) {
				ArrayList<ArrayList<ModelLockAd>> sList = new ArrayList<ArrayList<ModelLockAd>>();
				sList.add(new ArrayList<ModelLockAd>());
				tempViewPagerList.add(sList);
				tempTagList.add(tagAdListByTime.get(i).getTagdata());
			}
		}
		// Empty-tag pages go after the pages with ads, and the page, tag and fragment lists are
		// extended in the same order to keep them aligned.
		viewPagerList.addAll(tempViewPagerList);
		tagList.addAll(tempTagList);
		for (int i = 0; i < tempTagList.size(); i++) {
			fralist.add(AdListFragment.newInstance(tempViewPagerList.get(i),tempTagList.get(i)));
		}
		adListPagerAdapter = new AdListPagerAdapter(getSupportFragmentManager(), fralist);
	}

	private void initView() {
		viewPager = (AdlistViewPager) findViewById(R.id.viewpager_adlist);
		viewPager.setAdapter(adListPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		iv_find = (ImageView) findViewById(R.id.iv_adlist_find);
		tv_tagdata = (TextView) findViewById(R.id.tv_adlist_tagdata);
		// With no pages the label is left unset; the block below hides it together with the pager.
		if (tagList.size()!=0) {
			tv_tagdata.setText(tagMap.get(tagList.get(0)));
		}
		iv_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdListActivity.this,FindActivity.class));
			}
		});
		
		lay_points = (LinearLayout) findViewById(R.id.lay_adlist_point);
		// One dot per page, with the first one selected.
		resetPointLayout(viewPagerList.size(), 0);
		if (viewPagerList.size()==0) {
			//显示提示，暂无数据
			viewPager.setVisibility(View.GONE);
			tv_tip = (TextView) findViewById(R.id.tv_adlist_tip);
			tv_tip.setVisibility(View.VISIBLE);
			tv_tagdata.setVisibility(View.GONE);
		}
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			changPoint(arg0);
			// A tag added from the five-day list that is not one of the 15 fixed codes has no
			// tagMap entry, so this lookup returns null for it.
			tv_tagdata.setText(tagMap.get(tagList.get(arg0)));
		}
	}
	
	/**
	 * 
	 * @param size 最新广告的张数
	 * @param point 选中的是第几张广告
	 */
	public void resetPointLayout(int size,int point){
		//移除所有视图
		lay_points.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			// Dot size and margins are in pixels, as LayoutParams takes raw pixel values.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(1, 1, 1, 5);
			lay_points.addView(img, lp);
		}
		changPoint(point);
	}
	
	/**
	 * 改变当前点
	 * @param point 选中的position
	 */
	private void changPoint(int point) {
		// 防止空指针异常，容错处理
		if (point >= lay_points.getChildCount()) {
			point = lay_points.getChildCount() - 1;
		}
		//父容器中子视图数量
		int pos = lay_points.getChildCount();
		for (int i = 0; i < pos; i++) {
			ImageView img = (ImageView) lay_points.getChildAt(i);
			//改变时显示点
			if (i == point) {
				img.setBackgroundResource(R.drawable.guide_indicator_focused);
			} else {
				img.setBackgroundResource(R.drawable.guide_indicator_unfocused);
			}
		}
	}
	
	/**
	 * 点击标题栏返回事件
	 * @param v
	 * 
	 */
	public void onTitleBack(View v){
		finish();
	}
}
