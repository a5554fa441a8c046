/*
 * Supplies ViewPager pages from a list of InfoFragments given at construction. Each tab title
 * comes from a parallel list at the same position.
 */
package com.garmedor.translate.feature.appwall;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

	private List<InfoFragment> mFragmentArrays;
	private List<String> mTabTitles;

	public CategoryPagerAdapter(FragmentManager fm, List<InfoFragment> fragmentArrays, List<String> tabTitles) {
		super(fm);
		mFragmentArrays = fragmentArrays;
		mTabTitles = tabTitles;
	}

	@Override
	public int getCount() {
		// A null fragment list counts as zero pages rather than throwing.
		return mFragmentArrays == null ? 0 : mFragmentArrays.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title list must have at least as many entries as the fragment list, or this lookup
		// throws for the later positions.
		return mTabTitles.get(position);
	}

	@Override
	public InfoFragment getItem(int arg0) {
		return mFragmentArrays.get(arg0);
	}

}
