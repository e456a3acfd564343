package com.gartavo.utils;

/**
 * String checks and trimming.
 */
public class StringUtils {

	/** True for null or a zero length. */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** True for null or only whitespace. */
	public static boolean isBlank(CharSequence s) {
		if (s == null) return true;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) return false;
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence s) {
		return !isBlank(s);
	}

	/** Removes every leading and trailing c, e.g. trim(",3,7,", ',') gives "3,7". */
	public static String trim(String s, char c) {
		if (s == null) return null;
		int start = 0, end = s.length();
		while (start < end && s.charAt(start) == c) start++;
		while (end > start && s.charAt(end - 1) == c) end--;
		return s.substring(start, end);
	}
}
