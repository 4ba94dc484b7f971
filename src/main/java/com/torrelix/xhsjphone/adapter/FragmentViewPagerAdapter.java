/*
 * Pages a fixed list of Fragments in a ViewPager without giving them a container. Each fragment is
 * added headless to the FragmentManager once, and its view is attached to and detached from the
 * pager by hand. Fragments are never removed, so paging away only drops the view and coming back
 * reattaches it. The adapter registers itself as a page listener and relays the three page events
 * to an optional OnExtraPageChangeListener.
 */
package com.torrelix.xhsjphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定Fragment列表的PagerAdapter。Fragment在第一次显示时经FragmentManager添加，
 * 其View放入ViewPager；翻页事件转给OnExtraPageChangeListener。
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	// 第i个Fragment的tag，列表不够长时不加tag
	private List<String> tags;
	/**
	 * The last object ViewPager passed to setPrimaryItem; it is null until the pager first lays
	 * out a page.
	 */
	private Fragment primaryItem;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this(fragmentManager, viewPager, fragments, null);
	}

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments,
			List<String> tags) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.tags = tags;
		// add而非set，调用方之后的setOnPageChangeListener不会替换掉它
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			// A null tags list, or one shorter than position+1, gives no tag; for example, two
			// tags with three fragments leave page 2 untagged.
			String tag = tags != null && position < tags.size() ? tags.get(position) : null;
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, tag);
			ft.commit();
			// Runs the add now so that onCreateView has run before getView() below; if the commit
			// stayed asynchronous, the view would still be null here.
			fragmentManager.executePendingTransactions();
		}
		// The view may still be attached from an earlier call, and addView on a child that already
		// has a parent throws.
		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added, so the next instantiateItem
		// for this position skips the transaction.
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		primaryItem = (Fragment) object;
	}

	/**
	 * 当前显示的Fragment
	 */
	public Fragment getPrimaryItem() {
		return primaryItem;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}

	/**
	 * ViewPager翻页事件的额外监听
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onExtraPageSelected(int position);

		void onExtraPageScrollStateChanged(int state);
	}
}
