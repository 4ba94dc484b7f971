/*
 * Starts the push notification service and registers the device for push with the server. The
 * token is the XMPP user name kept in the "client_preferences" preferences, and registration is
 * sent on the thread pool only when a token exists. A successful registration sets the "enablePN"
 * flag in LoginHelper's preferences.
 */
package com.torrelix.xhsjphone.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.exception.BizException;
import com.torrelix.xhsjphone.extension.XHttpRequest;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;

import org.androidpn.client.ServiceManager;

public class PNManager {

	private static String getToken() {
		Application application = Application.getInstance();
		SharedPreferences sharedPreferences = application
				.getSharedPreferences("client_preferences",
						Context.MODE_PRIVATE);
		// Falls back to an empty string when the key is absent, which tryEnablePN treats as not
		// yet registered.
		String result = sharedPreferences.getString("XMPP_USERNAME", "");
		return result;
	}

	/**
	 * Posts the logged-in user name, the push token and status "1" as form parts; only an OK
	 * response records enablePN, otherwise BizException is thrown.
	 */
	private static void requesetEnablePN() throws Exception {
		UserCertificate certificate=LoginHelper.getCertificate();
		XHttpRequest request = XHttpRequest.createPost(Config.getEnablePNURL());
		SharedPreferences sp = LoginHelper.getSharedPreferences();
		request.part("userName", certificate.getUsername());
		request.part("token", getToken());
		request.part("status", "1");
		if (request.ok()) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("enablePN", true);
			editor.commit();
			String body = request.body();
			Log.d("PNManager", "requesetEnablePN->json:" + body);
		} else {
			String body = request.body();
			Log.d("PNManager", "requesetEnablePN->json error:" + body);
			throw new BizException("requesetEnablePN error");
		}
	}

	/**
	 * Starts the service before trying to enable push, since the token read there is stored under
	 * the service's preferences.
	 */
	public static void startService(Context context) {
		ServiceManager serviceManager = new ServiceManager(
				context);
		serviceManager.setNotificationIcon(R.drawable.ic_launcher);
		serviceManager.startService();
		tryEnablePN();
	}

	public static void tryEnablePN() {
		SharedPreferences sp = LoginHelper.getSharedPreferences();
		sp.getBoolean("enablePN", false);
		// Registration is skipped while the token is empty; when it runs, errors are only printed.
		if (!TextUtils.isEmpty(getToken())) {
			Application.getThreadPool().execute(new Runnable() {

				@Override
				public void run() {
					try {
						requesetEnablePN();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

}
