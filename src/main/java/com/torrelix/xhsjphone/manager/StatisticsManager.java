/*
 * Sends fire-and-forget usage statistics to the server, each an action code plus an id.
 * tryStatistics queues the request on the application thread pool and only logs failures, while
 * doStatistics does the HTTP call and throws on a bad response.
 */
package com.torrelix.xhsjphone.manager;

import android.util.Log;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.config.Config;
import com.torrelix.xhsjphone.extension.XHttpRequest;

import org.json.JSONObject;

public class StatisticsManager {
	/**
	 * Action codes placed in the statistics URL; DocManager sends "164" through the same URL
	 * builder.
	 */
	public static final String ACTION_CLICK_DOC = "161";
	public static final String ACTION_CLICK_GROUPEDCATEGORY = "160";

	private static void doStatistics(String action, Long id) throws Exception {
		XHttpRequest request = XHttpRequest.createGet(Config.getStatisticsMeterialURL(
				action, id));
		int code = request.code();
		// A non-200 response throws a plain Exception with the code and body.
		if (code != 200) {
			String body = request.body();
			throw new Exception("doStatistics error:code=" + code + ";body="
					+ body);
		}
		String json = request.body();
		JSONObject result = new JSONObject(json);
		// The body must be a JSON object with a boolean "success" or org.json throws; the value
		// itself is discarded.
		result.getBoolean("success");
	}

	public static void tryStatistics(final String action) {
		// With no id given, the app id from Config is used.
		tryStatistics(action, Config.getAppId());
	}

	public static void tryStatistics(final String action, final Long id) {
		Application.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					doStatistics(action, id);
				} catch (Exception e) {
					Log.e("StatisticsManager", "tryStatistics error", e);
				}
			}
		});
	}

}
