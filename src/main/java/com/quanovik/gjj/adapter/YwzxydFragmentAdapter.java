/*
 * Pages a guide by step. Each page is a YwzxydFragment built from the whole step list and its own
 * position, and every indicator tab uses the same step icon.
 */
package com.quanovik.gjj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quanovik.gjj.bean.gjj.YwzxydBean;
import com.quanovik.gjj.ui.gjj.YwzxydFragment;
import com.hxyd.nbgjj.R;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

/**
 * 办理引导：每个步骤一页，指示器每页一个图标
 */
public class YwzxydFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private List<YwzxydBean> mList;

	public YwzxydFragmentAdapter(FragmentManager fm, List<YwzxydBean> list) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a fragment only when none exists yet for the position. The
		// full list goes along with the index rather than a single step.
		return YwzxydFragment.newInstance(mList, position);
	}

	@Override
	public int getCount() {
		// The page count is the list size, so the list must be non-null.
		return mList.size();
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.indicator_step;
	}
}
