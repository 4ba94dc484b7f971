/*
 * Login screen. When a certificate exists and the account is not the default one, it sets the
 * database schema for that user and goes straight to MainActivity. Otherwise it builds a custom
 * action bar with a register link, adds the email and password inputs, and fills them from the
 * "userInfo" preferences if a username was saved. login starts LoginTask on the shared pool, then
 * saves or clears the stored credentials depending on the checkbox. The register and
 * reset-password actions open ActionbarActivity with the matching fragment name.
 */
package com.torrelix.xhsjphone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.androidquery.AQuery;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.fragment.RegisterFragment;
import com.torrelix.xhsjphone.fragment.ResetPasswordFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.task.LoginTask;
import com.torrelix.xhsjphone.util.InflateUtil;
import com.torrelix.xhsjphone.util.LoginHelper;

public class LoginActivity extends Activity {
	private AQuery $,aqEmail,aqPassword;
	/**
	 * Overwritten in onCreate with the "body" extra, which is null when the intent does not carry
	 * it.
	 */
	private String source = " ";
	private SharedPreferences sp;
	private CheckBox mRememberPasswad ;
	
	public void login() {
		String email = aqEmail.id(R.id.edit).getText().toString();
		String password = aqPassword.id(R.id.edit_password).getText().toString();
		// The task runs asynchronously. The preferences below are written as soon as it starts,
		// whatever the login result turns out to be.
		new LoginTask(this).executeOnExecutor(Application.getThreadPool(), email, password,source);
		if (mRememberPasswad.isChecked()) {  
			SharedPreferences.Editor editor = sp.edit();  
            editor.putString("USER_NAME", email);  
            // The password is stored as LoginHelper.encryptPassword returns it, and onCreate
            // reverses that with decryptPassword when filling the field.
            editor.putString("PASSWORD", LoginHelper.encryptPassword(password));  
            editor.commit();  
        }else {
        	// Clearing wipes every key in "userInfo", not only the two written above.
        	sp.edit().clear().commit();
		}	  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserCertificate certificate = LoginHelper.getCertificate();
		if(certificate!= null && !XSecurityManager.isDefaultAccount()){
			String username = certificate.getUsername();
			DBManager.setSchame(username);
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
			// Returning here skips all of the layout setup below, because the activity is already
			// finishing.
			return;
		}
		sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE); 
		source = getIntent().getStringExtra("body");
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		View titleView = getLayoutInflater().inflate(R.layout.actionbar_title_rightbtn, null);
		AQuery aqTitleView = new AQuery(titleView);
		aqTitleView.id(R.id.tv_title).text(R.string.actionbar_login);
		aqTitleView.id(R.id.tv_right).text(R.string.actionbar_register).clicked(this,"onRegisterClicked");
		mActionBar.setCustomView(titleView);
		setContentView(R.layout.activiy_login);
		$ = new AQuery(this);
		aqEmail = InflateUtil.addChildView(this, $, R.layout.layout_edit);
		aqEmail.id(R.id.iv_label).image(R.drawable.img_email);
		aqPassword = InflateUtil.addChildView(this, $, R.layout.layout_edit_password);
		aqPassword.id(R.id.iv_label).image(R.drawable.img_password);
		// AQuery's clicked calls the named public no-argument method on this activity by name.
		// login, resetPassword and onBackPressed must therefore stay public and keep these exact
		// names.
		$.id(R.id.btn_login).clicked(this,"login");
		$.id(R.id.reset_password).clicked(this,"resetPassword");
		$.id(R.id.iv_back).clicked(this,"onBackPressed");
		mRememberPasswad = (CheckBox) findViewById(R.id.remember_passwd);  
		sp.getString("USER_NAME", "");
		// The null default is used to test whether the key exists. Any stored username, even an
		// empty one, checks the box and fills both fields.
		if (sp.getString("USER_NAME", null)!=null) {
			mRememberPasswad.setChecked(true);
			aqEmail.id(R.id.edit).text(sp.getString("USER_NAME", ""));
			aqPassword.id(R.id.edit_password).text(LoginHelper.decryptPassword(sp.getString("PASSWORD", "")));
		}	
	}
	public void onRegisterClicked() {
		Intent intent = new Intent(this, ActionbarActivity.class);
		intent.putExtra("class", RegisterFragment.class.getSimpleName());
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly, so this screen closes without the default back handling.
		finish();
	}
	
	public void resetPassword() {
		Intent intent = new Intent(this, ActionbarActivity.class);
		intent.putExtra("class", ResetPasswordFragment.class.getSimpleName());
		startActivity(intent);
	}
}
