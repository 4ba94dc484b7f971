/*
 * Builds a swipeable pager with one WireCopyDetailFragment per Doc in the hosting activity's
 * intent, and opens it at the requested position. Each page is looked up in the child
 * FragmentManager by the tag "fragment" plus its index, so a page that already exists there is
 * reused. A new page gets its Doc and showActionbar=false as arguments.
 */
package com.torrelix.xhsjphone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;
import com.torrelix.xhsjphone.model.Doc;

import java.util.ArrayList;
import java.util.List;

public class WireCopyViewPagerFragment extends BaseFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_doc_viewpager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<Doc> docs = (List<Doc>) getActivity().getIntent().getSerializableExtra("docs");
        // Defaults to the first page when the intent carries no "position".
        int position = getActivity().getIntent().getIntExtra("position", 0);

        ViewPager vpContainer = (ViewPager) $.id(R.id.viewpager).getView();
        // Sized to the number of docs, one page per Doc, in the same order.
        ArrayList<Fragment> fragments = new ArrayList<>(docs.size());
        ArrayList<String> tags = new ArrayList<>(docs.size());
        for (int i = 0; i < docs.size(); i++) {
            // Index-based tags, e.g. "fragment2" for the third doc, tie each page to its position
            // in the list.
            String tag = "fragment" + i;
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new WireCopyDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showActionbar", false);
                bundle.putSerializable("doc", docs.get(i));
                fragment.setArguments(bundle);
            }
            fragments.add(fragment);
        }
        vpContainer.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), vpContainer, fragments, tags));
        // false jumps straight to the chosen page with no scroll animation.
        vpContainer.setCurrentItem(position, false);
    }
}
