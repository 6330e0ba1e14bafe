package com.nortatec.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制串
 */
public class MD5 {

	public String getMD5(String source) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A null source throws NullPointerException.
			byte[] bytes = digest.digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The mask drops sign extension: byte -1 (0xff) gives "f" then "f", never a
				// negative digit.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
