/*
 * Carries an int code as an XEvent, and the code is fixed at construction.
 */
package com.torrelix.xhsjphone.event;

public class AuthEvent extends XEvent {
	
	public AuthEvent(int code){
		this.code = code;
	}
	
	private int code;

	public int getCode() {
		return code;
	}
	
}
