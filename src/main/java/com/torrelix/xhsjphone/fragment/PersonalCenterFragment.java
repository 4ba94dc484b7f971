/*
 * Builds the personal center screen: a custom action bar, rows that open other screens, version
 * and rating rows, and a login or logout button. onViewCreated asks
 * XSecurityManager.isDefaultAccount whether to show the signed-in username and a change-password
 * row, and whether the bottom button logs in or out. Each row and button is wired through AQuery
 * clicked by method name, so every handler here must stay public, argument-free and named exactly
 * as in those strings. Screens other than login open in ActionbarActivity, which is given the
 * fragment's simple class name in the "class" extra.
 */
package com.torrelix.xhsjphone.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.LoginActivity;
import com.torrelix.xhsjphone.fragment.personnalcenter.MyFavoriteFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.task.CheckVersionTask;
import com.torrelix.xhsjphone.util.InflateUtil;
import com.torrelix.xhsjphone.util.LoginHelper;

public class PersonalCenterFragment extends BaseFragment {
	private static int versoin;
	
	public void checkVersoin() {
		CheckVersionTask checkVersionTask=new CheckVersionTask(getActivity());
		checkVersionTask.execute();
	}
	
	public void logout(){
		// 删除证书
		DBManager.setSchame(XSecurityManager.DEFAULTUSERCERTIFICATE.getUsername());
		LoginHelper.cleanCertificate();
		// 注销，跳转到登录页面
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("body", "");

		startActivity(intent);
		// Finishing after starting LoginActivity removes the personal center from the back stack,
		// so pressing back on the login screen does not return here. toLogin does the same.
		getActivity().finish();
		
	}
	
	public void onAppraiseClicked() {
		// Builds a market: URI from this app's own package name so a store app can open its
		// listing. FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Application.getInstance().getPackageName()));  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);  
	}

	public void onBackClicked() {
		getActivity().finish();
	}

	public void onBaoliaoClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		// The simple class name in "class" selects the hosted fragment. "catalog" is read back by
		// NewsFragment in onViewCreated.
		intent.putExtra("class", NewsFragment.class.getSimpleName());
		intent.putExtra("catalog", "baoliao");

		startActivity(intent);
	}

	public void onChangePasswordClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("class", ChangePasswordFragment.class.getSimpleName());

		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState, R.layout.fragment_personal_center);
	}

	public void onInviteClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("class", NewsFragment.class.getSimpleName());
		intent.putExtra("catalog", "invite");

		startActivity(intent);
	}

	public void onMyFavoriteClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("class", MyFavoriteFragment.class.getSimpleName());

		startActivity(intent);

	}
	
	public void onMySubcribeClicked() {
		Intent intent = new Intent(getActivity(), ActionbarActivity.class);
		intent.putExtra("class", MySubcribeFragment.class.getSimpleName());
		startActivity(intent);
	}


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
		aq_title.id(R.id.tv_title).text(R.string.actionbar_personal_center);
		
		aq_title.id(R.id.line_right).invisible();
		bar.setCustomView(actionBarView);
		
		
		// change view depend on ifdefaultuser
		boolean defaultAccount=XSecurityManager.isDefaultAccount();
		if (!defaultAccount) {
			UserCertificate certification = LoginHelper.getCertificate();
			// Only reached for a non-default account. getCertificate must return non-null here, or
			// getUsername throws. Unlike in the other fragments' bars, the right-hand text stays
			// visible.
			aq_title.id(R.id.tv_right).text(certification.getUsername() + "已登录");
			// The change-password row goes into container3 only for non-default accounts, so
			// default users see no password option.
			if (!defaultAccount) {
				InflateUtil.addChildView(getActivity(), $, R.id.container3, R.layout.layout_tv_label_arraw, R.string.label_passwd, "").id(R.id.layout).clicked(this, "onChangePasswordClicked");
			}
		}
		
		
		// The four rows are appended to container4 in this order, which is their on-screen order.
		// Each opens its screen through the named handler.
		InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_tv_label_arraw, R.string.label_my_copy, "").id(R.id.layout).clicked(this, "onBaoliaoClicked");
		InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_tv_label_arraw, R.string.label_my_favorite, "").id(R.id.layout).clicked(this, "onMyFavoriteClicked");
		InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_tv_label_arraw, R.string.label_my_invite, "").id(R.id.layout).clicked(this, "onInviteClicked");
		InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_tv_label_arraw, R.string.label_my_subcription, "").id(R.id.layout).clicked(this, "onMySubcribeClicked");
		// If the package lookup throws NameNotFoundException, the version and appraise rows are
		// skipped and the bottom button gets no click handler, since all of that sits inside this
		// try.
		try {
			PackageInfo info = Application.getInstance().getPackageManager().getPackageInfo(Application.getInstance().getPackageName(), 0);
			String versionInfo="当前版本:"+info.versionName;
			InflateUtil.addChildView(getActivity(), $, R.id.container5, R.layout.layout_tv_label_arraw, R.string.label_my_checkversion, versionInfo).id(R.id.layout).clicked(this, "checkVersoin");
			InflateUtil.addChildView(getActivity(), $, R.id.container5, R.layout.layout_tv_label_arraw, R.string.label_my_appraise, "").id(R.id.layout).clicked(this, "onAppraiseClicked");
		
			// A default account relabels the button to log in and routes it to toLogin. Otherwise
			// the button keeps its layout text and calls logout.
			if (defaultAccount) {
				$.id(R.id.btn_logout).text("登录").clicked(this, "toLogin");
			} else {
				$.id(R.id.btn_logout).clicked(this, "logout");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	
	public void toLogin(){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("body", "");

		startActivity(intent);
		getActivity().finish();
	}

}
