/*
 * Lists news items for one catalog, taken from the launching intent's "catalog" extra as sent by
 * the personal center's baoliao and invite rows. onViewCreated reads the catalog and titles the
 * custom action bar from it. It then binds a NewsListAdpater to the list and asks it to load that
 * catalog.
 */
package com.torrelix.xhsjphone.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.adapter.NewsListAdpater;

public class NewsFragment extends BaseFragment {
	private NewsListAdpater adapter;
	private String catalog;
	
	/**
	 * Maps "baoliao" to label_my_copy and "invite" to label_my_invite. Any other value, null
	 * included, yields 0, because equals is called on the literal.
	 */
	private int getCatalogString(String catalog){
		return "baoliao".equals(catalog)?R.string.label_my_copy:"invite".equals(catalog)?R.string.label_my_invite:0;
	}
	public void onBackClicked() {
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_news_list);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come before the title and load steps below, which both read catalog.
		this.catalog=getActivity().getIntent().getStringExtra("catalog");
		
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
		aq_title.id(R.id.tv_title).text(getCatalogString(catalog));
		aq_title.id(R.id.tv_right).invisible();
		aq_title.id(R.id.line_right).invisible();
		bar.setCustomView(actionBarView);
		
		//set list
		adapter=new NewsListAdpater(getActivity());
		$.id(R.id.lv_news).adapter(adapter);
		// Loads only once, when the view is created. Unlike MySubcribeFragment, nothing reloads
		// the list on resume.
		adapter.load(catalog);
	}
}
