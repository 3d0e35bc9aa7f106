package net.sydavik.zd.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.sydavik.zd.fragment.AdListFragment;

/**
 * 广告列表页的标签页适配器，每个标签一个AdListFragment
 */
public class AdListPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<AdListFragment> fragments;

	public AdListPagerAdapter(FragmentManager fm, ArrayList<AdListFragment> fragments) {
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
