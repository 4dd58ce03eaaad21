/*
 * Keeps a ViewPager and a row of radio buttons in step: clicking button i shows page i, and
 * selecting a page checks its button. Pages are fragments added with addTab. The class list and
 * the argument list grow together, so index i in each belongs to one page. The constructor
 * attaches this adapter and its page listener to the pager itself.
 */
package com.dravevel.android.quanyu.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单:每个 RadioButton 对应一页,页面与按钮互相跟随
 */
public class MineViewpagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private FragmentActivity activity;
	private List<RadioButton> buttons;
	private List<Class<?>> classes = new ArrayList<>();
	private List<Bundle> args = new ArrayList<>();

	public MineViewpagerAdapter(FragmentActivity activity, final ViewPager viewPager, List<RadioButton> buttons) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.buttons = buttons;
		for (int i = 0; i < buttons.size(); i++) {
			// The index is copied into a final local so each listener keeps its own position.
			final int index = i;
			buttons.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		viewPager.setAdapter(this);
		viewPager.addOnPageChangeListener(this);
	}

	public void addTab(Class<?> cls, Bundle bundle) {
		classes.add(cls);
		args.add(bundle);
		// Tells the pager the page count grew; tabs should be added in button order so that page i
		// matches button i.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for a position whose fragment it does not already
		// hold, and the fragment is built from the class name with that page's Bundle.
		return Fragment.instantiate(activity, classes.get(position).getName(), args.get(position));
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public void onPageSelected(int position) {
		// Pages beyond the last button have no button to check.
		if (position < buttons.size()) {
			buttons.get(position).setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
