package com.garbedor.zgtxmall.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, page i showing fragments.get(i). The list is held by
 * reference, so the caller's later changes show after notifyDataSetChanged.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when the FragmentManager holds no fragment for
		// that position yet. An index should keep the same fragment.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
