package com.melvodor.view.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Tells whether a text is a real date in a given SimpleDateFormat pattern.
 */
public class JudgeDate {

	/**
	 * True when the whole text parses strictly with the pattern, e.g. "2017-02-28" with
	 * "yyyy-MM-dd"; "2017-02-30" or "" are not dates.
	 */
	public static boolean isDate(String text, String pattern) {
		if (text == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(text, position) != null && position.getIndex() == text.length();
	}
}
