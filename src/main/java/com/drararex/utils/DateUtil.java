/*
 * Formats epoch milliseconds in the default time zone, building a fresh SimpleDateFormat on every
 * call so no formatter is shared.
 */
package com.drararex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	// 毫秒时间戳按 pattern 格式化
	public static String getDateToString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
