package com.nortatec.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.nortatec.core.utils.DensityUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字代码（如 "[ee_1]"）与同名图片（R.drawable.ee_1）之间的转换。
 * 表情面板按名称 "ee_1".."ee_99" 反射读取这里的公共静态字段，所以字段名不能改。
 */
public class SmileUtils {

	public static final String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]", ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]";
	public static final String ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]", ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]";
	public static final String ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]", ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]";
	public static final String ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]", ee_36 = "[ee_36]", ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]";
	public static final String ee_41 = "[ee_41]", ee_42 = "[ee_42]", ee_43 = "[ee_43]", ee_44 = "[ee_44]", ee_45 = "[ee_45]", ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]", ee_49 = "[ee_49]", ee_50 = "[ee_50]";
	public static final String ee_51 = "[ee_51]", ee_52 = "[ee_52]", ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]", ee_56 = "[ee_56]", ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]";
	public static final String ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]", ee_64 = "[ee_64]", ee_65 = "[ee_65]", ee_66 = "[ee_66]", ee_67 = "[ee_67]", ee_68 = "[ee_68]", ee_69 = "[ee_69]", ee_70 = "[ee_70]";
	public static final String ee_71 = "[ee_71]", ee_72 = "[ee_72]", ee_73 = "[ee_73]", ee_74 = "[ee_74]", ee_75 = "[ee_75]", ee_76 = "[ee_76]", ee_77 = "[ee_77]", ee_78 = "[ee_78]", ee_79 = "[ee_79]", ee_80 = "[ee_80]";
	public static final String ee_81 = "[ee_81]", ee_82 = "[ee_82]", ee_83 = "[ee_83]", ee_84 = "[ee_84]", ee_85 = "[ee_85]", ee_86 = "[ee_86]", ee_87 = "[ee_87]", ee_88 = "[ee_88]", ee_89 = "[ee_89]", ee_90 = "[ee_90]";
	public static final String ee_91 = "[ee_91]", ee_92 = "[ee_92]", ee_93 = "[ee_93]", ee_94 = "[ee_94]", ee_95 = "[ee_95]", ee_96 = "[ee_96]", ee_97 = "[ee_97]", ee_98 = "[ee_98]", ee_99 = "[ee_99]";

	/** 表情代码 -> 图片资源名 */
	private static final Map<String, String> emoticons = new HashMap<String, String>();
	/**
	 * This matches any "[ee_<digits>]". Codes with no field, like "[ee_100]", stay as plain text.
	 */
	private static final Pattern CODE = Pattern.compile("\\[ee_\\d+\\]");
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	static {
		// getFields returns public fields only, so each code must stay public static to be
		// registered. Each entry maps code to name, e.g. "[ee_1]" to "ee_1", which is also the
		// drawable name.
		for (Field field : SmileUtils.class.getFields()) {
			if (field.getType() == String.class && Modifier.isStatic(field.getModifiers())
					&& field.getName().startsWith("ee_")) {
				try {
					// Static fields are read with a null instance.
					emoticons.put((String) field.get(null), field.getName());
				} catch (IllegalAccessException e) {
					// public fields are always readable
				}
			}
		}
	}

	/** 把文字中的表情代码替换为表情图片 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Null text becomes an empty spannable rather than failing.
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		// Each image is 20dp square, converted to pixels for this screen.
		int size = DensityUtils.dip2px(context, 20);
		Matcher matcher = CODE.matcher(spannable);
		while (matcher.find()) {
			String name = emoticons.get(matcher.group());
			if (name == null) {
				continue;
			}
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			// A value of 0 means there is no drawable of that name, so the code is left as text.
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			// The span is exclusive on both ends, so text typed next to the image is not pulled
			// into it.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/** 是否为已知的表情代码 */
	public static boolean containsKey(String key) {
		// This takes the full code with brackets, e.g. "[ee_5]", not the field name.
		return emoticons.containsKey(key);
	}
}
