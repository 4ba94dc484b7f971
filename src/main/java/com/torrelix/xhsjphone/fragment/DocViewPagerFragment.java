/*
 * Shows a swipeable series of document details. It reads a Doc list and a start index from the
 * activity's intent, builds one DocDetailFragment per document, and hosts them in a ViewPager
 * through FragmentViewPagerAdapter. The action bar's share button and any activity results are
 * passed to the page that the adapter reports as primary. The position field follows the selected
 * page, starting from the intent's index.
 */
package com.torrelix.xhsjphone.fragment;

import android.app.ActionBar;
import android.content.Intent;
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
import com.torrelix.xhsjphone.model.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DocViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG_DIALOG_SHARE = "dialog_share";
    
    private FragmentViewPagerAdapter adapter;
    /**
     * Read from the activity's "docs" extra; it must be present, since its size drives page
     * creation.
     */
    private List<Doc> list;
    //此处用来纪录当前显示页面的索引
    private int position;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Results reach this parent fragment; only the page currently shown gets them, and other pages
     * never see them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        //pagerfragment的fragment引用
        Fragment fragment = adapter.getPrimaryItem();
        if(fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unused")
    public void onBackClicked() {
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_doc_viewpager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Not called for the first page, because the listener is attached after setCurrentItem; the
     * intent's index covers that case.
     */
    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    /**
     * The cast holds because each page that onViewCreated creates is a DocDetailFragment.
     */
    public void onShareClicked() {
        Fragment fragment = adapter.getPrimaryItem();
        if (fragment != null) {
            DocDetailFragment f = (DocDetailFragment) fragment;
            f.onShareClicked();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar bar = getActivity().getActionBar();
        View v;
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        // Unlike the list screen, the custom action bar is always shown here, with a fixed detail
        // title and a share image.
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightimage, null);
        AQuery actionbarAQ = new AQuery(v);
        actionbarAQ.id(R.id.iv_back).clicked(this, "onBackClicked");
        actionbarAQ.id(R.id.tv_title).text(R.string.actionbar_detail); 
        actionbarAQ.id(R.id.iv_right).image(R.drawable.btn_seletor_share).clicked(this, "onShareClicked");
        bar.setCustomView(v);
        
        list = (List<Doc>) (getActivity().getIntent().getSerializableExtra("docs"));
        
        // Defaults to the first document when the intent has no index.
        position = getActivity().getIntent().getIntExtra("position",0);
        String className = getActivity().getIntent().getStringExtra("listFragmentClass");
        ViewPager viewPager = (ViewPager) $.id(R.id.viewpager).getView();
        ArrayList<String> tags = new ArrayList<String>(list.size());
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(list.size());
        for (int i = 0; i < list.size(); i++) {
            // Tags run "fragment0", "fragment1" and so on. Looking them up first reuses child
            // fragments that the child FragmentManager already holds, for example after
            // recreation, instead of adding duplicates.
            String tag = "fragment" + i;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new DocDetailFragment();
                Bundle bundle = new Bundle();
                // Each new page gets its own document and index, plus the full list and the list
                // class name passed on from the intent.
                bundle.putBoolean("showActionbar", false);
                bundle.putSerializable("doc", list.get(i));
                bundle.putSerializable("docs", (Serializable)list);
                bundle.putInt("position", i);
                bundle.putString("listFragmentClass", className);
                fragment.setArguments(bundle);
            }
            fragments.add(fragment);
            tags.add(tag);
        }
        adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), viewPager, fragments, tags);
        viewPager.setAdapter(adapter);
        // false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(position,false);
        viewPager.setOnPageChangeListener(this);
    }
}
