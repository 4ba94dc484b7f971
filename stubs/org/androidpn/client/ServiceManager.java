/*
 * Stand-in for the push client's ServiceManager (org.androidpn.client), not the real client:
 * starting it registers as the client does, by storing a generated XMPP_USERNAME in the
 * "client_preferences" preferences when none is there yet. No push connection is made.
 */
package org.androidpn.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ServiceManager {
	private final Context context;
	private int notificationIcon;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int iconId) {
		this.notificationIcon = iconId;
	}

	public void startService() {
		SharedPreferences sp = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		if (!sp.contains("XMPP_USERNAME")) {
			sp.edit().putString("XMPP_USERNAME", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}
}
