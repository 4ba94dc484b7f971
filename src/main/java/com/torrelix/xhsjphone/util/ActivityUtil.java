/*
 * Opens ActionbarActivity with extras that name a fragment and carry the data it needs. The
 * "class" extra is always the fragment's simple class name. One Doc goes with DocDetailFragment
 * and sets the showActionbar flag. A list of docs plus a start position goes with
 * DocViewPagerFragment, optionally also naming a list fragment. A GroupedCategory goes with
 * DocListFragment.
 */
package com.torrelix.xhsjphone.util;

import android.app.Activity;
import android.content.Intent;

import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.fragment.DocDetailFragment;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.fragment.DocViewPagerFragment;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;

import java.io.Serializable;
import java.util.List;

public class ActivityUtil {

	public static void goDocDetial(Activity ac, Doc doc) {
		Intent it = new Intent(ac, ActionbarActivity.class);
		it.putExtra("class", DocDetailFragment.class.getSimpleName());
		it.putExtra("doc", doc);
		it.putExtra("showActionbar", true);
		ac.startActivity(it);
	}

	public static void goDocDetial(Activity ac, List<Doc> docs, Integer index) {
		Intent intent = new Intent(ac, ActionbarActivity.class);
		intent.putExtra("class", DocViewPagerFragment.class.getSimpleName());
		// The cast means the list passed in must really be Serializable at runtime, or a
		// ClassCastException is thrown here.
		intent.putExtra("docs", (Serializable) docs);
		// An Integer selects putExtra(String, Serializable) with no unboxing, so a null index is
		// stored as null instead of failing.
		intent.putExtra("position", index);
		ac.startActivity(intent);
	}

	/**
	 * Same as the overload above, plus "listFragmentClass" carrying listFragmentClass unchanged. A
	 * null listFragmentClass is stored as null.
	 */
	public static void goDocDetial(String listFragmentClass, Activity ac, List<Doc> docs, Integer index) {
		Intent intent = new Intent(ac, ActionbarActivity.class);
		intent.putExtra("class", DocViewPagerFragment.class.getSimpleName());
		intent.putExtra("docs", (Serializable) docs);
		intent.putExtra("position", index);
		intent.putExtra("listFragmentClass", listFragmentClass);
		ac.startActivity(intent);
	}

	public static void goGroupedCategory(Activity ac, GroupedCategory cate) {
		Intent intent = new Intent(ac, ActionbarActivity.class);
		intent.putExtra("class", DocListFragment.class.getSimpleName());
		intent.putExtra("groupedCategory", cate);
		ac.startActivity(intent);
	}

}
