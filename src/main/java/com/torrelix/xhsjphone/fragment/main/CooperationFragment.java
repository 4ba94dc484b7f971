/*
 * Lists three cooperation options as cards, each with a colored title, text and image. Tapping a
 * card opens ActionbarActivity hosting BaoliaoFragment, with a "target" string that names the
 * chosen option.
 */
package com.torrelix.xhsjphone.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.fragment.BaoliaoFragment;
import com.torrelix.xhsjphone.fragment.BaseFragment;

public class CooperationFragment extends BaseFragment {

	/**
	 * Inflates one card, fills it and appends it to the R.id.container of the fragment's own
	 * layout through the inherited $. It returns a new AQuery scoped to that card, so later id()
	 * calls reach only that card's views.
	 */
	private AQuery addView(int titleId, int titleColorId, int contentId, int imageId) {
		LinearLayout linearLayout = (LinearLayout) ($.id(R.id.container).getView());
		// Inflated with a null parent so the card can be added to the container by hand on the
		// next steps.
		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_item_cooperation, null);
		AQuery $ = new AQuery(view);

		$.id(R.id.tv_title).text(titleId).textColor(getResources().getColor(titleColorId));
		$.id(R.id.tv_content).text(contentId);
		$.id(R.id.image).image(imageId);
		linearLayout.addView(view);
		return $;
	}
	
	private void go(String target) {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		// ActionbarActivity gets the class name as a string plus the "target" extra, so the target
		// strings must match what the hosted fragment expects.
		intent.putExtra("class", BaoliaoFragment.class.getSimpleName());
		intent.putExtra("target", target);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		return createView(inflater, container, savedInstanceState, R.layout.fragment_cooperation);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AQuery $baoliao = addView(R.string.label_baoliao, R.color.tv_red, R.string.content_baoliao,
				R.drawable.btn_seletor_bl);
		// The first card hides its top divider line and the last card hides its bottom one, so the
		// list has no dangling lines at its edges.
		$baoliao.id(R.id.line_head_top).invisible();
		$baoliao.id(R.id.container).clicked(this, "toBaoliaoDetail");

		addView(R.string.label_zhengji, R.color.tv_blue, R.string.content_zhengji, R.drawable.btn_seletor_zj)
				.id(R.id.container).clicked(this, "toCollect");
		AQuery $yaoqing = addView(R.string.label_yaoqing, R.color.tv_green, R.string.content_yaoqing,
				R.drawable.btn_seletor_yq);
		$yaoqing.id(R.id.container).clicked(this, "toInvite");
		$yaoqing.id(R.id.line_head_bottom).invisible();
	}

	// goTo
	public void toBaoliaoDetail() {
		go("baoliao");
	}
	public void toCollect() {
		go("collect");

	}
	public void toInvite() {
		go("invite");

	}

}
