/*
 * Hosts a single fragment under android.R.id.content with the tag "actionbarFragment". The
 * fragment is chosen by matching the "class" intent extra against the simple class names of the
 * known fragments. The document list and document detail fragments get arguments copied from the
 * intent, and the rest are created bare. Back presses go first to the hosted fragment when it
 * implements OnBackPressed, and the action bar's home button goes through the same path.
 */
package com.torrelix.xhsjphone.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.fragment.BaoliaoFragment;
import com.torrelix.xhsjphone.fragment.ChangePasswordFragment;
import com.torrelix.xhsjphone.fragment.DocDetailFragment;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.fragment.DocViewPagerFragment;
import com.torrelix.xhsjphone.fragment.MySubcribeFragment;
import com.torrelix.xhsjphone.fragment.NewsDetailFragment;
import com.torrelix.xhsjphone.fragment.NewsFragment;
import com.torrelix.xhsjphone.fragment.PersonalCenterFragment;
import com.torrelix.xhsjphone.fragment.RegisterFragment;
import com.torrelix.xhsjphone.fragment.ResetPasswordFragment;
import com.torrelix.xhsjphone.fragment.personnalcenter.MyFavoriteFragment;
import com.torrelix.xhsjphone.myinterface.OnBackPressed;

public class ActionbarActivity extends BaseActivity {

	/**
	 * Set in onCreate, either to a fragment the manager restored or to a new one. onBackPressed
	 * looks the fragment up again by tag rather than using this field.
	 */
	Fragment fragment;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Looked up by tag so that a fragment restored after the activity was recreated is still
		// found.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("actionbarFragment");
		if(fragment != null && fragment instanceof OnBackPressed){
			boolean isHandled = ((OnBackPressed)fragment).onBackPressed();
			// A fragment returns true when it has consumed the press. Otherwise the default
			// handling runs.
			if(!isHandled){
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title));
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager brings back the tagged fragment, so a new one is
		// built only when none is found.
		fragment = fragmentManager.findFragmentByTag("actionbarFragment");
		if(fragment == null){
			// The extra must equal the simple name of one of the fragment classes tested below for
			// a fragment to be created.
			String clz = getIntent().getStringExtra("class");
			if(DocListFragment.class.getSimpleName().equals(clz)){
				fragment = new DocListFragment();
				Bundle bundle = new Bundle();
				// The category is passed through as given. showActionbar defaults to true when the
				// caller leaves it out.
				bundle.putSerializable("groupedCategory", getIntent().getSerializableExtra("groupedCategory"));
				bundle.putBoolean("showActionbar", getIntent().getBooleanExtra("showActionbar", true));
				fragment.setArguments(bundle);
			}else if(BaoliaoFragment.class.getSimpleName().equals(clz)){
				fragment = new BaoliaoFragment();
			}else if(PersonalCenterFragment.class.getSimpleName().equals(clz)){
				fragment = new PersonalCenterFragment();
			}else if(DocDetailFragment.class.getSimpleName().equals(clz)){
				fragment = new DocDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("doc", getIntent().getSerializableExtra("doc"));
				bundle.putBoolean("showActionbar", getIntent().getBooleanExtra("showActionbar", true));
				fragment.setArguments(bundle);
			}else if(MyFavoriteFragment.class.getSimpleName().equals(clz)){
				fragment = new MyFavoriteFragment();
			}else if(DocViewPagerFragment.class.getSimpleName().equals(clz)){
				fragment = new DocViewPagerFragment();
			}else if(MySubcribeFragment.class.getSimpleName().equals(clz)){
				fragment = new MySubcribeFragment();
			}else if(ChangePasswordFragment.class.getSimpleName().equals(clz)){
				fragment = new ChangePasswordFragment();
			}else if(RegisterFragment.class.getSimpleName().equals(clz)){
				fragment = new RegisterFragment();
			}else if(NewsFragment.class.getSimpleName().equals(clz)){
				fragment = new NewsFragment();
			}else if(NewsDetailFragment.class.getSimpleName().equals(clz)){
				fragment = new NewsDetailFragment();
			}else if(ResetPasswordFragment.class.getSimpleName().equals(clz)){
				fragment = new ResetPasswordFragment();
			}
		}
		// The fixed tag is the key that onBackPressed and later recreations use to find this
		// fragment.
		fragmentManager.beginTransaction().replace(android.R.id.content, fragment, "actionbarFragment").commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass, and through it the fragments' menu handlers, gets the first chance. Only
		// an item nobody handled is checked for the home button.
		boolean isHandled = super.onOptionsItemSelected(item);
		if(!isHandled){
			switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation behaves exactly like the back key, including the fragment's chance
				// to intercept it.
				onBackPressed();
				isHandled = true;
				break;
			default:
				isHandled = false;
			}
		}
		return isHandled;
	}
}
