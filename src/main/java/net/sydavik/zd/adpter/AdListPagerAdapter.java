/*
 * Pager adapter that serves a fixed, caller-owned list of fragments, one page per element in list
 * order.
 */
package net.sydavik.zd.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 广告列表页的标签页适配器，每个标签一个AdListFragment（AdListPagerAdapter2 为 AdListFragment2）
 */
public class AdListPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The wildcard type lets subclasses pass a list of a narrower fragment type. This adapter only
	 * reads it.
	 */
	private ArrayList<? extends Fragment> fragments;

	public AdListPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
