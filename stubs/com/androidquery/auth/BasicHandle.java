/*
 * Stand-in for an AQuery Basic-auth account handle (com.androidquery.auth.BasicHandle), which the
 * served AQuery 0.25.9 lacks; not a library's code: puts the user's Basic credentials on each request.
 */
package com.androidquery.auth;

import android.util.Base64;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.apache.http.HttpRequest;

import java.nio.charset.StandardCharsets;

public class BasicHandle extends AccountHandle {
	private final String user;
	private final String password;

	public BasicHandle(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	public boolean authenticated() {
		return true;
	}

	@Override
	protected void auth() {
	}

	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
		return false;
	}

	@Override
	public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request) {
		String cred = user + ":" + password;
		request.addHeader("Authorization", "Basic " + Base64.encodeToString(cred.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
	}
}
