/*
 * Logs a user in on a background thread and routes the app afterwards. doInBackground requests the
 * user-info URL with the given credentials. On success it switches the database schema to that
 * user, caches the parsed certificate and refreshes the index categories. onPostExecute then opens
 * either the full-screen reader, using the document state held in WireCopyFragment, or
 * MainActivity, and finishes the current Activity; on failure it shows a toast.
 */
package com.torrelix.xhsjphone.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.fragment.main.WireCopyFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.IndexPageManager;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;
import com.torrelix.xhsjphone.util.Util;

import java.io.Serializable;

public class LoginTask extends BaseAsyncTask<String, Void, Message> {
	/**
	 * Written in doInBackground and read in onPostExecute to choose the next screen.
	 */
	private String source = " ";
	public LoginTask(Context context) {
		super(context);
		setShowDialog(true);
	}

	@Override
	protected Message doInBackground(String[] params) {
		Message msg = new Message();
		msg.what = -1;
		
		// Expects username, password and source tag in that order; fewer than three params throw
		// outside the try block.
		String username = params[0];
		String password = params[1];
		source = params[2];
		try {
			// Sends a statistics request with code "142" and the app id and ignores its status; an
			// exception here still skips the login.
			XHttpRequest.createGet(Config.getStatisticsMeterialURL("142",Config.getAppId())).code();
			XHttpRequest request = XHttpRequest.createGet(Config.getUserInfoURL())
											   .security(username, password);
			if( request.ok() ){
				DBManager.setSchame(username);
				
			    UserCertificate userCertificate = Util.parseSData(request.body(), UserCertificate.class);
			    userCertificate.setUsername(username);
			    userCertificate.setPassword(password);
				LoginHelper.cacheCertificate(userCertificate);
				// Success is recorded before the category refresh, so a failed refresh is only
				// logged and does not fail the login.
				msg.what = 0;
				try {
					IndexPageManager.requestIndexGroupedCategoryJSON();
				} catch (Exception e) {
					Log.e("LoginTask", "categories error:", e);
				}
			}
			else{
				Log.e("LoginTask", "login error:" + request.body());
			}
		} catch (Exception e) {
			Log.e("LoginTask", "login error:" ,e);
		}

		return msg;
	}

	@Override
	protected String getDialogMessage() {
		return context.getString(R.string.login_logining);
	}

	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		if (msg.what == 0) {

			// Only the exact tag "wriecopy" leads back to the reader; any other value, including
			// null, goes to MainActivity.
			if(source!=null && source.equals("wriecopy")){
				Intent intent = new Intent(context,FullScreenActivity.class);
				intent.putExtra("class", WireCopyFragment.clas);
				intent.putExtra("docs", (Serializable)WireCopyFragment.docs);
				intent.putExtra("position", WireCopyFragment.position);
				context.startActivity(intent);
				((Activity)context).finish();
			}else{
				context.startActivity(new Intent(context, MainActivity.class));
				((Activity)context).finish();
			}

		} else {
			Toaster.showShort((Activity)context,  R.string.login_failed);
		}
	}

}
