package com.nortatec.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：每个汉字换成不带声调的小写拼音，其余字符原样保留
 */
public class PinyinUtils {

	/**
	 * Shared, and configured once in the static block.
	 */
	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as "v", e.g. "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 文字的拼音，例如 "张三a" 得 "zhangsana"；多音字取第一个读音 */
	public static String formatToPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// Characters without a reading, such as letters and digits, come back null and are
			// kept as they are.
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
