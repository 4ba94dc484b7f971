/*
 * Reads the screen size from the context's display metrics and converts dp values to pixels.
 */
package com.torrelix.xhsjphone.util;

import android.content.Context;

public class DisplayUtil {

	public static int getScreenWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp转px，四舍五入
	 */
	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5, plus 0.5 is 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
