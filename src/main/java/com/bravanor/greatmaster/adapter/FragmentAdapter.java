/*
 * Serves fragments straight from the array, so page count is the array length and array order is
 * page order.
 */
package com.bravanor.greatmaster.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Pager adapter over a fixed array of fragments. */
public class FragmentAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public FragmentAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
