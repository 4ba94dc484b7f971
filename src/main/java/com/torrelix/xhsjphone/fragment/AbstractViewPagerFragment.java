/*
 * Base for fragments that pair a ViewPager with a RadioGroup of tabs and keep the two in step.
 * onViewCreated finds both views and restores the saved position. onActivityCreated then asks the
 * subclass for the adapter, attaches it, listens for page changes and checks the first tab.
 * Checking a tab shows the page at the same child index and recolors every button, and selecting a
 * page checks the tab at that index. The layout must contain rg_container and tabpager, and every
 * child of the group must be a RadioButton.
 */
package com.torrelix.xhsjphone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;

/**
 * 带有ViewPager的Fragment,切换页时RadioButton有相应的反应
 * 
 */
public abstract class AbstractViewPagerFragment extends BaseFragment implements
        FragmentViewPagerAdapter.OnExtraPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private static final String KEY_SELECTED_ITEM = "select_position";
    protected ViewPager vpContent;
    protected RadioGroup rgContainer;
    protected FragmentViewPagerAdapter adapter;
    // 当前选中页的位置
    private int selectedPosition;

    // 滑动时带颜色的RadioButton文本颜色，默认为蓝色
    protected int getDefaultCheckedColor() {
        return R.color.tv_blue;
    }

    // 滑动时普通的RadioButton文本颜色，默认为黑色
    protected int getDefaultUnCheckedColor() {
        return android.R.color.black;
    }

    
    // 当前页面的位置
    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected abstract FragmentViewPagerAdapter initPagerAdapter(Fragment parent);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = initPagerAdapter(this);
        vpContent.setAdapter(adapter);
        adapter.setOnExtraPageChangeListener(this);
        // This normally fires onCheckedChanged, which colors the buttons and moves the pager to
        // page 0. It throws if the group has no children.
        rgContainer.check(rgContainer.getChildAt(0).getId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index of the matching child is used as the page index, so tab order must match page
        // order.
        for (int i = 0; i < group.getChildCount(); i++) {
            final RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.getId() == checkedId) {
                rb.setChecked(true);
                rb.setTextColor(getActivity().getResources().getColor(getDefaultCheckedColor()));
                vpContent.setCurrentItem(i);
            } else {
                rb.setChecked(false);
                rb.setTextColor(getActivity().getResources().getColor(getDefaultUnCheckedColor()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onExtraPageScrollStateChanged(int state) {

    }

    @Override
    public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onExtraPageSelected(int position) {
        // A page index beyond the number of tabs leaves the tabs and selectedPosition unchanged.
        // Checking the tab calls back into onCheckedChanged, whose setCurrentItem targets the page
        // already shown.
        if (rgContainer.getChildCount() > position) {
            rgContainer.check(rgContainer.getChildAt(position).getId());
            selectedPosition = position;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_ITEM, selectedPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rgContainer = (RadioGroup) view.findViewById(R.id.rg_container);
        rgContainer.setOnCheckedChangeListener(this);

        vpContent = (ViewPager) view.findViewById(R.id.tabpager);
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(KEY_SELECTED_ITEM);
        } else {
            selectedPosition = 0;
        }
    }
    
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    
}
