/*
 * Supplies the credentials sent with requests and decides whether a URL belongs to the app's own
 * site. Credentials come from the certificate stored by LoginHelper, and fall back to a built-in
 * default account when none is stored. isDefaultAccount uses the same fallback to tell whether a
 * real account is signed in. Host checks accept the bare domain and any subdomain, ignoring case
 * and a trailing dot.
 */
package com.torrelix.xhsjphone.manager;

import android.text.TextUtils;

import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class XSecurityManager {
	private static final String DEFAULT_ACCOUNT = "mobile@account.example";
	private static final String DEFAULT_ACCOUNT_PASSWORD = "YOUR_DEFAULT_PASSWORD";

    private static UserCertificate localUserCertificate;
	/**
	 * Public certificate filled with the default account by the static block below.
	 */
	public static final UserCertificate DEFAULTUSERCERTIFICATE = new UserCertificate();
	static {
		DEFAULTUSERCERTIFICATE.setUsername(DEFAULT_ACCOUNT);
		DEFAULTUSERCERTIFICATE.setPassword(DEFAULT_ACCOUNT_PASSWORD);
	}

	public static Map<String, String> getSecurityData() {
		UserCertificate certification = LoginHelper.getCertificate();
		if (certification != null) {
			return getSecurityData(certification.getUsername(),
					certification.getPassword());
		}

		return getSecurityData(DEFAULT_ACCOUNT, DEFAULT_ACCOUNT_PASSWORD);
	}

	public static Map<String, String> getSecurityData(String username,
			String password) {
		// A new map on each call, with exactly two keys; null values are stored as given, since
		// HashMap accepts them.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		return map;
	}

	public static boolean isDefaultAccount() {
		UserCertificate certification = LoginHelper.getCertificate();
		// A missing certificate counts as the default account, matching the fallback in
		// getSecurityData().
		if (certification == null || DEFAULT_ACCOUNT.equals(certification.getUsername()))
			return true;
		return false;
	}

	public static boolean isMyHost(CharSequence url) {
		// Only text starting with http, in any case, is parsed, so relative paths and other
		// schemes return false. A malformed URL is logged and also yields false.
		if (!TextUtils.isEmpty(url)
				&& url.toString().toLowerCase().startsWith("http")) {
			try {
				return isMyHost(new URL(url.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static boolean isMyHost(URL url) {
		String host = url.getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		if (host.endsWith(".")) {
			host = host.substring(0, host.length() - 1);
		}
		// Requiring the leading dot keeps names such as "othernewssite.example" from matching,
		// while "m.newssite.example" matches.
		return host.equals("newssite.example") || host.endsWith(".newssite.example");
	}

}
