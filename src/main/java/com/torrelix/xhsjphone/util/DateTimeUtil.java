/*
 * Formats a Date as relative text for recent past times and as a full Chinese date-time string
 * otherwise.
 */
package com.torrelix.xhsjphone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

	public static String prettyTime(Date d) {
		long time = d.getTime();
		long now = System.currentTimeMillis();
		long span = now - time;
		// Integer division truncates: 5h59m gives 5 ("5小时前"), while 5 min to 1 hour gives 0 and
		// shows the full date.
		int hours = (int) (span / (3600l * 1000l));
		// 3 * 100 * 1000 is 300000 ms, which is five minutes. Any age in (0, 5 min] gives "5分钟前",
		// and future dates fall through to the full format.
		if (span <= 3 * 100 * 1000 && span > 0) {
			return "5分钟前";
		} else if (hours <= 5 && hours > 0) {
			return hours + "小时前";
		} else {
			return dateTimeFormat.format(d);
		}
	}
}
