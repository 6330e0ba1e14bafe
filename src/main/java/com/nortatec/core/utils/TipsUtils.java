package com.nortatec.core.utils;

import android.content.Context;
import android.widget.Toast;

import com.nortatec.core.utils.network.TipsToast;

/**
 * 带图标的提示：全程共用一个 TipsToast，之后只换图标和文字
 */
public class TipsUtils {

	private static TipsToast tipsToast;

	public static void showTips(int iconResId, String msg, Context context) {
		if (tipsToast == null) {
			// Uses the application context because the one toast is kept for the whole process;
			// later calls reuse it and ignore their own context.
			tipsToast = TipsToast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msg);
		tipsToast.show();
	}
}
