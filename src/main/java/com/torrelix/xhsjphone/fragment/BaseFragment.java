/*
 * Fragment base that inflates a layout and keeps an AQuery bound to it in $. Subclasses can use $
 * only after createView has run.
 */
package com.torrelix.xhsjphone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;

public class BaseFragment extends Fragment {
	
	protected AQuery $;
	
	protected View createView(LayoutInflater inflater,
			ViewGroup container, Bundle saveInstanceState, int id) {

		View content = inflater.inflate(id, container, false);
		$ = new AQuery(content);
		return content;
	}
}
