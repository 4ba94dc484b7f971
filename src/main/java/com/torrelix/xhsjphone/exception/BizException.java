/*
 * Checked exception that carries only a detail message.
 */
package com.torrelix.xhsjphone.exception;

public class BizException extends Exception {

	public BizException(String detailMessage) {
		super(detailMessage);
	}
}
