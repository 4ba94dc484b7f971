/*
 * AQuery variant whose two image-loading overloads add a fixed Basic Authorization header to the
 * bitmap request before handing the callback to image(callback). Both overloads configure the
 * callback the same way: target width, fallback resource, URL and cache flags. The cached fallback
 * image is preset to show while the image loads.
 */
package com.torrelix.xhsjphone.extension;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.kevinsawicki.http.HttpRequest;
import com.torrelix.xhsjphone.util.StringUtil;

public class XQuery extends AQuery {

	public XQuery(Activity act) {
		super(act);
	}

	public XQuery(Activity act, View root) {
		super(act, root);
	}

	public XQuery(Context context) {
		super(context);
	}

	public XQuery(View root) {
		super(root);
	}

	@Override
	public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId) {

		BitmapAjaxCallback cb = new BitmapAjaxCallback();
		cb.targetWidth(targetWidth).fallback(fallbackId).url(url).memCache(memCache).fileCache(fileCache)
		.preset(getCachedImage(fallbackId))
		.header(HttpRequest.HEADER_AUTHORIZATION, "Basic " + StringUtil.base64Encode("user@example.com" + ":" + "PASSWORD_PLACEHOLDER"));
		return image(cb);
	}
	
	@Override
	public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapAjaxCallback callback) {
		// The caller's callback is changed in place, so any values it already held for these
		// settings are replaced.
		callback.targetWidth(targetWidth).fallback(fallbackId).url(url).memCache(memCache).fileCache(fileCache)
				.preset(getCachedImage(fallbackId))
				.header(HttpRequest.HEADER_AUTHORIZATION, "Basic " + StringUtil.base64Encode("user@example.com" + ":" + "PASSWORD_PLACEHOLDER"));
		return image(callback);
	}
}
