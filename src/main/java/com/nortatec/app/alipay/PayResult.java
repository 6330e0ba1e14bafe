package com.nortatec.app.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：从 "resultStatus={9000};memo={...};result={...}" 取出状态和结果
 */
class PayResult {
	private String resultStatus;
	private String result;

	PayResult(String rawResult) {
		// Null or empty input leaves both fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// This test must come first, because "resultStatus" also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}". For example, "resultStatus={9000}"
		// gives "9000".
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getResult() {
		return result;
	}
}
