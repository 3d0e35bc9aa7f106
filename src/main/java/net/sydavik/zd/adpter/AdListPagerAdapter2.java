package net.sydavik.zd.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.sydavik.zd.fragment.AdListFragment2;

/**
 * 广告列表页的标签页适配器，每个标签一个AdListFragment2
 */
public class AdListPagerAdapter2 extends FragmentPagerAdapter {

	private ArrayList<AdListFragment2> fragments;

	public AdListPagerAdapter2(FragmentManager fm, ArrayList<AdListFragment2> fragments) {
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
