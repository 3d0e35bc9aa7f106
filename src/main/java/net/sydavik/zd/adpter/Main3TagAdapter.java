/*
 * Pager adapter for the home screen tabs whose fragment set can be swapped at run time.
 * setFragments removes the old fragments from the FragmentManager, then installs the new list.
 * getItemPosition makes the pager drop every existing page and request all of them again.
 */
package net.sydavik.zd.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 首页标签栏适配器，每个标签一个TagFragment
 */
public class Main3TagAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private ArrayList<Fragment> fragments;

	public Main3TagAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	/**
	 * 更新标签页：先从FragmentManager中移除旧的fragment，再换上新的集合
	 */
	public void setFragments(ArrayList<Fragment> fragments, ArrayList<Fragment> oldFragments) {
		// The removal is executed synchronously before notifyDataSetChanged. FragmentPagerAdapter
		// otherwise reuses a fragment it still finds in the manager for a position, instead of
		// calling getItem for the new one. commitAllowingStateLoss lets this run even after the
		// activity state has been saved.
		if (oldFragments != null && oldFragments.size() > 0) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : oldFragments) {
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	// 旧的页面全部重建
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page forces a full rebuild after each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
