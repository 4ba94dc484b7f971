/*
 * Holds a user's account fields as plain strings. Each field has one getter and one setter that
 * store and return the value unchanged, with no defaults, so an unset field reads as null.
 */
package com.torrelix.xhsjphone.model;

public class UserCertificate {
	private String username;
	private String password;
	private String avatar;
	/**
	 * The nikename spelling carries into getNikename and setNikename, so callers must use that
	 * exact name.
	 */
	private String nikename;
	private String phoneNum;
	private String addr;
	private String email;

	public String getAddr() {
		return this.addr;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public String getEmail() {
		return this.email;
	}

	public String getNikename() {
		return this.nikename;
	}

	public String getPassword() {
		return this.password;
	}

	public String getPhoneNum() {
		return this.phoneNum;
	}

	public String getUsername() {
		return this.username;
	}

	public void setAddr(String value) {
		this.addr = value;
	}

	public void setAvatar(String value) {
		this.avatar = value;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public void setNikename(String value) {
		this.nikename = value;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	public void setPhoneNum(String value) {
		this.phoneNum = value;
	}

	public void setUsername(String value) {
		this.username = value;
	}
}
