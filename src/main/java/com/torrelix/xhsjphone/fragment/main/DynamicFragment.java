/*
 * Hosts a pager with three dynamic document lists: subscribed, newest and hot. Each page is a
 * DocDynamicListFragment set up with its catalog, and its tag is recorded so the adapter can match
 * pages to fragments.
 */
package com.torrelix.xhsjphone.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;
import com.torrelix.xhsjphone.fragment.AbstractViewPagerFragment;
import com.torrelix.xhsjphone.fragment.DocDynamicListFragment;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;

import java.util.ArrayList;

public class DynamicFragment extends AbstractViewPagerFragment {
	/**
	 * Builds a tag from catalog, class name and position, for example position 1 gives the newest
	 * catalog + "DocDynamicListFragment1". It reuses a fragment already held under that tag, else
	 * creates one without an action bar. The tag is added to tags in both cases, so tags must be
	 * created before this is called.
	 */
	public Fragment getItem(int position, String catalog) {
		FragmentManager fm = getChildFragmentManager();
		String tag = catalog + DocDynamicListFragment.class.getSimpleName() + position;
		tags.add(tag);
		Fragment f = fm.findFragmentByTag(tag);
		if (f == null) {
			f = new DocDynamicListFragment();
			Bundle data = new Bundle();
			data.putBoolean("showActionbar", false); 
			data.putString("catalog", catalog);
			f.setArguments(data);
		}
		return f;
	}

	private ArrayList<Fragment> fragments;
	private ArrayList<String> tags;

	@Override
	protected FragmentViewPagerAdapter initPagerAdapter(Fragment parentFragment) {
		// The lists are rebuilt on each call; positions 0 to 2 line up the fragment list with the
		// tag list that getItem fills in the same order.
		fragments = new ArrayList<Fragment>();
		tags = new ArrayList<String>();
		fragments.add(getItem(0, GroupedCategoryManager.DYNAMIC_CATALOG_SUBSCIBE));
		fragments.add(getItem(1, GroupedCategoryManager.DYNAMIC_CATALOG_NEWEST));
		fragments.add(getItem(2, GroupedCategoryManager.DYNAMIC_CATALOG_HOT));
		adapter = new FragmentViewPagerAdapter(parentFragment.getChildFragmentManager(), vpContent, fragments, tags);
		return adapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_dynamic);
	}
}
