/*
 * Writes text to the Android log at error level under a fixed tag.
 */
package com.torrelix.xhsjphone.util;

import android.util.Log;

public class Logger {

	public static void pLog(String text)
	{
	   Log.e("TOBEPRO", text);
	}
	
}
