/* Stand-in for the calling SDK's native helper (a native library): decrypts and encrypts nothing,
 * so the secret it is given comes back as it is. */
package com.beltanex.sdk;

public final class FYNativeHelper {

	public static String decryptPwd(String secret) {
		return secret;
	}

	public static String encryptAu(String au) {
		return au;
	}
}
