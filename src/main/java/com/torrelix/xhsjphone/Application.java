/*
 * Holds process-wide state for the app: onCreate registers this object as the static instance,
 * creates a cached thread pool and sets AQuery's connection and bitmap cache limits along with its
 * picture cache directory. Other code reaches the app through getInstance and runs background work
 * on getThreadPool. It also reads the device id, the Wi-Fi IP and the MAC address from system
 * services, and it clears the bitmap cache on low memory.
 */
package com.torrelix.xhsjphone;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.torrelix.xhsjphone.util.Util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Application extends android.app.Application {
	
	private static ExecutorService threadPool;
	private static Application instance;
	
	/**
	 * The icon cache holds 20 entries and the general cache twice that, 40. Images are limited to
	 * 1000 pixels, with a hard maximum of 2000.
	 */
	private void configAQuery() {
		int networkMaxConn = 16;
		int iconCacheLimit = 20;
		int cacheLimit = iconCacheLimit*2;
		int iconPixelLimit = 1000;
		int pixelLimit = iconPixelLimit*2;
		AjaxCallback.setNetworkLimit(networkMaxConn);
		BitmapAjaxCallback.setIconCacheLimit(iconCacheLimit);
		BitmapAjaxCallback.setCacheLimit(cacheLimit);
		BitmapAjaxCallback.setPixelLimit(iconPixelLimit);//限制了图片的大小，这样不容易出现oom错误
		BitmapAjaxCallback.setMaxPixelLimit(pixelLimit);
		AQUtility.setCacheDir(new File(Util.getPicCacheDir()));
	}
	
	/**
	 * Throws until onCreate has stored the instance.
	 */
	public static Application getInstance() {
		if(instance == null) {
			throw new IllegalStateException();
		}
		return instance;
	}
	
	/**
	 * Must only be called after onCreate has assigned threadPool. If the pool has been shut down,
	 * a new cached pool replaces it, so callers should fetch it each time instead of keeping a
	 * reference.
	 */
	public static ExecutorService getThreadPool() {
		if(threadPool.isTerminated() || threadPool.isShutdown() ) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}
	/**
	 * The int holds the address with its lowest byte first, so that byte is printed first. For
	 * example, 0x0100A8C0 becomes 192.168.0.1.
	 */
	private String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService (TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	public String getIpAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}
	
	public String getMacAddress() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}
	
	@Override
	public void onCreate() {
		// Assigned before anything else, so getInstance works for any code that runs during
		// start-up.
		instance = this;
		super.onCreate();
		threadPool = Executors.newCachedThreadPool();
		configAQuery();
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BitmapAjaxCallback.clearCache();
	}
}
