/*
 * Stand-in for the Share SDK's entry class (cn.sharesdk.framework.ShareSDK), not the real SDK:
 * hands out Platform stand-ins by name; nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
