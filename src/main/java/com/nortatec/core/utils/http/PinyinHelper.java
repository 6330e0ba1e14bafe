package com.nortatec.core.utils.http;

import com.nortatec.core.utils.PinyinUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音的单例，结果同 PinyinUtils.formatToPinYin，但不抛出格式异常
 */
public class PinyinHelper {

	private static PinyinHelper instance;

	private PinyinHelper() {
	}

	/**
	 * Synchronized so two threads asking for the first instance at the same time still get one
	 * shared object.
	 */
	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/** 文字的拼音，例如 "张三a" 得 "zhangsana" */
	public String getSelling(String text) {
		try {
			return PinyinUtils.formatToPinYin(text);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// PinyinUtils uses a valid format, so this is not reached
			return text;
		}
	}
}
