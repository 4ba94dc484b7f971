/*
 * Pages through a list of images, one MaxImageFragment per image address, with an "n/total"
 * counter. onViewCreated reads the address list and the start position from intent extras, builds
 * or reuses one tagged child fragment per image, hands fragments and tags to
 * FragmentViewPagerAdapter, and jumps to the start page. After that, onExtraPageSelected keeps the
 * counter in step.
 */
package com.torrelix.xhsjphone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureViewPagerFragment extends BaseFragment implements
		FragmentViewPagerAdapter.OnExtraPageChangeListener {

	private List<String> imageUrls;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_doc_viewpager);

	}

	@Override
	public void onExtraPageScrollStateChanged(int state) {

	}

	@Override
	public void onExtraPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onExtraPageSelected(int position) {
		// Pages are zero-based, so the second of five images shows 2/5.
		$.id(R.id.tv_number).text((position+1)+"/"+imageUrls.size());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imageUrls = (List<String>) getActivity().getIntent().getSerializableExtra("images");
		// The start position arrives as a string extra, so a missing or non-numeric value throws
		// NumberFormatException here.
		int position=Integer.valueOf(getActivity().getIntent().getStringExtra("position"));
		ViewPager pager = (ViewPager) $.id(R.id.viewpager).getView();
		List<Fragment> fragments = new ArrayList<Fragment>(imageUrls.size());
		List<String> tags = new ArrayList<String>(imageUrls.size());
		for (int i = 0; i < imageUrls.size(); i++) {
			String tag = "fragment" + i;
			// After re-creation the child FragmentManager may already hold a fragment under this
			// tag. It is reused with its original arguments rather than a second one being added.
			Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new MaxImageFragment();
				Bundle bundle = new Bundle();
				bundle.putString("imageurl", imageUrls.get(i));
				fragment.setArguments(bundle);
			}
			fragments.add(fragment);
			tags.add(tag);
		}

		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getChildFragmentManager(), pager, fragments, tags);
		adapter.setOnExtraPageChangeListener(this);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position, false);
		// Set directly so the counter is correct on the start page without depending on a
		// selection callback.
		$.id(R.id.tv_number).text((position+1)+"/"+imageUrls.size());

	}
}
