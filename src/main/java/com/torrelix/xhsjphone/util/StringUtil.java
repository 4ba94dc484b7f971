/*
 * Validates email and mobile-number formats against precompiled patterns and Base64-encodes UTF-8
 * text.
 */
package com.torrelix.xhsjphone.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Must match in full: word, dot, plus or minus characters, then an @, then a domain with at
	 * least one more dot-separated part.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Exactly eleven digits beginning with 1, so spaces or a country prefix fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * UTF-8编码后Base64，不换行
	 */
	public static String base64Encode(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}

	public static boolean isEmail(String s) {
		return EMAIL.matcher(s).matches();
	}

	/**
	 * 11位大陆手机号，以1开头
	 */
	public static boolean isValidMobile(String s) {
		return MOBILE.matcher(s).matches();
	}
}
