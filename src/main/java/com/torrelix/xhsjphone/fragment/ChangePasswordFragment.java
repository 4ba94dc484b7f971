/*
 * Screen for changing the logged-in user's password. onViewCreated puts a back button and a finish
 * button in a custom action bar, and the finish button calls onSubmitClicked. onSubmitClicked
 * checks the three fields against each other and against the cached certificate's password, then
 * runs ChangePasswordTask on the shared pool with the new password. On success the cached
 * certificate gets the new password and the activity closes.
 */
package com.torrelix.xhsjphone.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.task.ChangePasswordTask;
import com.torrelix.xhsjphone.util.LoginHelper;

public class ChangePasswordFragment extends BaseFragment{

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
		return createView(inflater, container, savedInstanceState, R.layout.fragment_change_password);
	}

	public void onSubmitClicked() {
		String newPwd = $.id(R.id.edit_password).getText().toString();
		String confirmPwd = $.id(R.id.edit_confirm_password).getText().toString();
		String oldPwd = $.id(R.id.edit_old_password).getText().toString();
		// The checks run in order and only the first failure is reported. For example, empty new
		// and confirm fields show only the empty-password message.
		if(TextUtils.isEmpty(newPwd)){
			Toaster.showShort(getActivity(), R.string.msg_password_empty);
		} else if(TextUtils.isEmpty(confirmPwd)){
			Toaster.showShort(getActivity(), R.string.msg_confirm_password_empty);
		} else if(!newPwd.equals(confirmPwd)){
			Toaster.showShort(getActivity(), R.string.msg_input_not_equal);
		} else if(!oldPwd.equals(LoginHelper.getCertificate().getPassword())){
			Toaster.showShort(getActivity(), R.string.msg_input_old_password_wrong);
		} else {
			ChangePasswordTask changePwdTask = new ChangePasswordTask(getActivity());
			changePwdTask.setListener(changePwdTask.new AsyncTaskListener(changePwdTask){

				@Override
				public void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if(result) {
						UserCertificate cert = LoginHelper.getCertificate();
						// XHttpRequest builds its Authorization header from this cached
						// certificate, so it must hold the new password or later requests would
						// send the old one.
						cert.setPassword(newPwd);
						LoginHelper.cacheCertificate(cert);
						Toaster.showShort(ChangePasswordFragment.this.getActivity(), R.string.msg_change_password_success);
						ChangePasswordFragment.this.getActivity().finish();
					} else{
						Toaster.showShort(ChangePasswordFragment.this.getActivity(), R.string.msg_change_password_failed);
					}
				}
			}).executeOnExecutor(Application.getThreadPool(), newPwd);
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		View actionBarView = getLayoutInflater(savedInstanceState).inflate(
				R.layout.actionbar_title_rightbtn, null);
		AQuery query = new AQuery(actionBarView);
		query.id(R.id.iv_back).clicked(this, "onBackClicked");
		query.id(R.id.tv_title).text(R.string.actionbar_change_password);
		// The finish text is the submit trigger, bound by method name through reflection.
		query.id(R.id.tv_right).text(R.string.label_finish).clicked(this, "onSubmitClicked");
		query.id(R.id.line_right).gone();
		actionBar.setCustomView(actionBarView);
	}

}
