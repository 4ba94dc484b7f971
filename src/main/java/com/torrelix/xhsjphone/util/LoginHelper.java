/*
 * Saves and restores the login certificate in the private preferences file "xhjx". Username,
 * password and phone number are written as JSON, passed through Encrypter with the seed, and
 * stored under "certificate". getCertificate reverses this and returns
 * XSecurityManager.DEFAULTUSERCERTIFICATE when nothing is stored. It returns the same default
 * after deleting a value it cannot decrypt or parse. The password helpers use the same Encrypter
 * and seed and return an empty string when a step throws.
 */
package com.torrelix.xhsjphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.UserCertificate;

import org.json.JSONObject;

public class LoginHelper {

	private static final String seed = "ENCRYPTION_SEED_PLACEHOLDER";

	/**
	 * 缓存证书
	 */
	public static void cacheCertificate(UserCertificate cert) {
		SharedPreferences sp = getSharedPreferences();
		JSONObject json = new JSONObject();
		try {
			json.put("username", cert.getUsername());
			json.put("password", cert.getPassword());
			json.put("phoneNum", cert.getPhoneNum());
			String value = Encrypter.encrypt(json.toString(), seed);
			SharedPreferences.Editor e = sp.edit();
			e.putString("certificate", value);
			// commit writes synchronously; its boolean result is ignored.
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cleanCertificate() {
		SharedPreferences sp = getSharedPreferences();
		SharedPreferences.Editor e = sp.edit();
		e.remove("certificate");
		e.commit();
	}

	/**
	 * 获取证书
	 */
	public static UserCertificate getCertificate() {
		SharedPreferences sp = getSharedPreferences();
		String value = sp.getString("certificate", null);
		if (value != null) {
			try {
				JSONObject json = new JSONObject(Encrypter.decrypt(value, seed));
				UserCertificate cert = new UserCertificate();
				// getString throws when a key is missing; the catch then deletes the entry and
				// falls back to the default.
				cert.setPassword(json.getString("password"));
				cert.setUsername(json.getString("username"));
				// phoneNum is optional: an entry without it still loads, with a null phone number.
				cert.setPhoneNum(json.optString("phoneNum", null));
				return cert;
			} catch (Exception e) {
				e.printStackTrace();
				cleanCertificate();
			}
		}
		return XSecurityManager.DEFAULTUSERCERTIFICATE;
	}

	/**
	 * 记住的密码只以密文保存
	 */
	public static String encryptPassword(String password) {
		try {
			return Encrypter.encrypt(password, seed);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 读不出的密文（如旧版存的明文）给出空密码
	 */
	public static String decryptPassword(String value) {
		try {
			return Encrypter.decrypt(value, seed);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取偏好配置
	 */
	public static SharedPreferences getSharedPreferences() {
		// Needs Application.getInstance() to be set before any method here runs.
		return Application.getInstance().getSharedPreferences("xhjx", Context.MODE_PRIVATE);
	}

}
