/*
 * HTTP request that attaches Basic credentials from the cached login certificate when
 * XSecurityManager.isMyHost accepts the URL, and reports 403 answers to such requests on the event
 * bus. Each constructor calls security, which sets the Authorization header and the isMyHost flag
 * that code later reads. The static get and post hide the base factories, so callers get this
 * subclass.
 */
package com.torrelix.xhsjphone.extension;

import com.github.kevinsawicki.http.HttpRequest;
import com.torrelix.xhsjphone.event.AuthEvent;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;
import com.torrelix.xhsjphone.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class XHttpRequest extends HttpRequest{
	
	/**
	 * This is set only by security, and it makes code post an AuthEvent on a 403.
	 */
	private boolean isMyHost;
	
	public static HttpRequest get(CharSequence url) throws HttpRequestException {
		return createGet(url);
	}
	
	public static HttpRequest post(CharSequence url) throws HttpRequestException {
		return createPost(url);
	}
	
	public XHttpRequest(CharSequence url, String method) throws HttpRequestException {
		super(url, method);
		if(XSecurityManager.isMyHost(url)){
			UserCertificate cert = LoginHelper.getCertificate();
			// With no cached certificate the request is sent without credentials and isMyHost
			// stays false, so a 403 is not broadcast.
			if(cert != null)
				security(cert.getUsername(),cert.getPassword());
		}
	}

	public XHttpRequest(URL url, String method) throws HttpRequestException {
		super(url, method);
		if(XSecurityManager.isMyHost(url)){
			UserCertificate cert = LoginHelper.getCertificate();
			if(cert != null)
				security(cert.getUsername(),cert.getPassword());
		}
	}

	public static XHttpRequest createGet(CharSequence url) throws HttpRequestException {
		return new XHttpRequest(url, METHOD_GET);
	}
	
	public static XHttpRequest createPost(CharSequence url) throws HttpRequestException {
		return new XHttpRequest(url, METHOD_POST);
	}
	
	/**
	 * Get the status code of the response
	 *
	 * @return the response status code
	 * @throws HttpRequestException
	 */
	@Override
	public int code() throws HttpRequestException {
		try {
			// Any request body is finished before the status is read, and an IOException is
			// rethrown as HttpRequestException.
			closeOutput();
			int code = getConnection().getResponseCode();
			if(isMyHost && code == HttpURLConnection.HTTP_FORBIDDEN){
				// A sticky post keeps the latest AuthEvent on the bus, so subscribers that
				// register later still receive it.
				EventBus.getDefault().postSticky(new AuthEvent(code));
			}
			return code;
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}
	
	public XHttpRequest security(String username, String password){
		header(HEADER_AUTHORIZATION, "Basic " + StringUtil.base64Encode(username+":"+password));
		isMyHost = true;
		return this;
	}
}
