/*
 * Shows the user's subscribed grouped categories in a list under a custom action bar with a back
 * button. onViewCreated builds the bar, creates the adapter, binds it to the list and loads it.
 * onResume loads it again each time the screen comes back to the foreground. Tapping a row hands
 * that row's GroupedCategory to ActivityUtil for navigation.
 */
package com.torrelix.xhsjphone.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.MySubcriptionAdpater;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.util.ActivityUtil;

public class MySubcribeFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private MySubcriptionAdpater adapter;

	/**
	 * Public and argument-free because AQuery's clicked(this, "onBackClicked") looks it up and
	 * calls it by name through reflection, so renaming it breaks the back button without a compile
	 * error.
	 */
	public void onBackClicked() {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.fragment_mysubcribe);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // getItemAtPosition returns the adapter's item, so this cast holds only while
		 // MySubcriptionAdpater stores GroupedCategory objects.
		 GroupedCategory groupedCategory=(GroupedCategory)parent.getItemAtPosition(position);
		 ActivityUtil.goGroupedCategory(getActivity(), groupedCategory);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Relies on adapter having been created in onViewCreated, which the fragment lifecycle
		// runs before onResume.
		adapter.load();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// set actionbar
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);

		// set custom views
		View actionBarView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.actionbar_title_rightbtn, null);
		AQuery aq_title = new AQuery(actionBarView);
		aq_title.id(R.id.iv_back).clicked(this, "onBackClicked");
		aq_title.id(R.id.tv_title).text(R.string.label_my_subcription);
		aq_title.id(R.id.tv_right).invisible();
		aq_title.id(R.id.line_right).invisible();
		bar.setCustomView(actionBarView);

		adapter=new MySubcriptionAdpater(getActivity());
		$.id(R.id.lv_subcribelist).itemClicked(this).adapter(adapter);
		adapter.load();

	}
}
