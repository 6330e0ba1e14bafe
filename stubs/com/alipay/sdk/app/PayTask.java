/* Stand-in for the Alipay SDK's PayTask: a billing stand-in. pay() answers "not paid" (6001, the
 * buyer left the cashier) unless a test has called answerPaid(true); then it answers 9000 and, as the
 * payment service would, posts the paid notice (out_trade_no, total_fee, trade_status) to the
 * order's notify_url. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean paid = false;

	/** For tests only: whether the next payments succeed. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Gives a fixed string here, where the real SDK gives its own version.
	 */
	public String getVersion() {
		return "stand-in";
	}

	/** Answers in the SDK's form: resultStatus={...};memo={...};result={...} */
	public String pay(String payInfo, boolean showLoading) {
		if (!paid) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		String tradeNo = field(payInfo, "out_trade_no");
		try {
			String body = "out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&total_fee="
					+ URLEncoder.encode(field(payInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS";
			HttpURLConnection connection = (HttpURLConnection) new URL(field(payInfo, "notify_url")).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			return "resultStatus={8000};memo={正在处理中};result={}";
		}
		return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
	}

	private static String field(String payInfo, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(payInfo);
		return m.find() ? m.group(1) : "";
	}
}
