/*
 * Supplies the pages of a guide screen to a ViewPager. Each page is a guide_view layout whose
 * background is one resource ID from viewsID. Pages are inflated when the pager asks for them and
 * removed when it destroys them, and the inflated view itself serves as each page's key. Only the
 * last page gets a click listener.
 */
package net.sydavik.zd.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.sydavik.zd.R;

/**
 * ViewPager 适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private ArrayList<Integer> viewsID;
	private Context mContext;

	// 构造方法，参数是页卡
	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	// 构造方法，参数是各页背景图片的资源ID
	public ViewPagerAdapter(ArrayList<Integer> viewsID,Context context) {
		this.viewsID = viewsID;
		this.mContext = context;
	}

	// 返回页卡数
	@Override
	public int getCount() {
		// Only viewsID is counted, so an adapter built with the views constructor reports no
		// pages.
		return viewsID!=null?viewsID.size():0;
	}

	// 返回是否为同一个页卡
	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		// Matches because instantiateItem returns the page view itself as its key.
		return view == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Needs mContext, which only the resource-ID constructor sets.
		View view = LayoutInflater.from(mContext).inflate(R.layout.guide_view, null);
		view.setBackgroundResource(viewsID.get(position)); //引导页设置背景图片

		container.addView(view, 0);

		// Example: with three IDs, only position 2 gets the listener.
		if(position==viewsID.size()-1){ //引导页最后一页
			view.setOnClickListener(onClickListener);
		}
		return view;
	}

	// 引导页最后一页点击事件
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}
