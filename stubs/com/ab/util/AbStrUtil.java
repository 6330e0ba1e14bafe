/* Stand-in for AndBase's AbStrUtil: string checks (e-mail, number, Chinese text), width-aware length and date-time padding. */
package com.ab.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AbStrUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
	private static final Pattern DATE_PART = Pattern.compile("\\d+");

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	/** True when the text is not empty and every character is Chinese. */
	public static boolean isChinese(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!isChineseChar(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** True when at least one character is Chinese. */
	public static boolean isContainChinese(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (isChineseChar(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Length where a Chinese character counts 2 and any other character 1. */
	public static int strLength(String str) {
		if (str == null) {
			return 0;
		}
		int n = 0;
		for (int i = 0; i < str.length(); i++) {
			n += isChineseChar(str.charAt(i)) ? 2 : 1;
		}
		return n;
	}

	/** Pads each number of a date-time such as "2016-3-7 9:0:00" to two digits: "2016-03-07 09:00:00". */
	public static String dateTimeFormat(String dateTime) {
		if (dateTime == null) {
			return null;
		}
		Matcher m = DATE_PART.matcher(dateTime);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String part = m.group();
			m.appendReplacement(sb, part.length() == 1 ? "0" + part : part);
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static boolean isChineseChar(char c) {
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
}
