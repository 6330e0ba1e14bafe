/*
 * Asks the server for a file's size by opening an HTTP connection and reading its Content-Length,
 * returning 0 if any exception occurs.
 */
package com.nortatec.app.utils;

import com.ab.util.AbFileUtil;
import com.ab.util.AbLogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class QkyFileUtil {
	public static int getContentLengthFromUrl(String fileUrl){
		int length = 0;
		URL url;
		
		try {
			url = new URL(fileUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			// getContentLength returns -1 when the header is absent or unknown.
			length = connection.getContentLength();// 获取长度
		} catch (Exception e) {
			e.printStackTrace();
			AbLogUtil.d(AbFileUtil.class,"获取长度异常："+e.getMessage());
		}
		
		return length;
	}
}
