/*
 * Restricts the inherited adapter to lists of AdListFragment2. All paging behaviour comes from
 * AdListPagerAdapter.
 */
package net.sydavik.zd.adpter;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import net.sydavik.zd.fragment.AdListFragment2;

/**
 * 广告列表页（二）的标签页适配器，每个标签一个AdListFragment2
 */
public class AdListPagerAdapter2 extends AdListPagerAdapter {

	public AdListPagerAdapter2(FragmentManager fm, ArrayList<AdListFragment2> fragments) {
		super(fm, fragments);
	}
}
