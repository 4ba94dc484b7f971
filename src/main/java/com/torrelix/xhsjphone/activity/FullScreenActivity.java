/*
 * Shows one of three fragments full screen, chosen by matching the "class" intent extra against
 * each fragment's simple class name. The fragment sits under android.R.id.content with the tag
 * "fullScreenFragment". After the activity is recreated, a fragment restored under that tag is
 * reused instead of creating a new one.
 */
package com.torrelix.xhsjphone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torrelix.xhsjphone.fragment.PictureViewPagerFragment;
import com.torrelix.xhsjphone.fragment.TakePictureFragment;
import com.torrelix.xhsjphone.fragment.WireCopyViewPagerFragment;

public class FullScreenActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("fullScreenFragment");
		// Non-null only when the fragment manager restored the tagged fragment after recreation.
		if(fragment == null){
			String clz = getIntent().getStringExtra("class");
			if(TakePictureFragment.class.getSimpleName().equals(clz)){
				fragment = new TakePictureFragment();
			}else if(WireCopyViewPagerFragment.class.getSimpleName().equals(clz)){
				fragment = new WireCopyViewPagerFragment();
			}else if(PictureViewPagerFragment.class.getSimpleName().equals(clz)){
				fragment = new PictureViewPagerFragment();
			}
		}
		fragmentManager.beginTransaction().replace(android.R.id.content, fragment, "fullScreenFragment").commit();
	}
}
