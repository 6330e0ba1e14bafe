/* Stand-in for AndBase's AbRequestParams: the string and file parameters of one request, in the order they were put. */
package com.ab.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AbRequestParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	/** A null key or value is not kept. */
	public synchronized void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** A file param makes a POST go as multipart. */
	public synchronized void put(String key, File file) {
		if (key != null && file != null) {
			fileParams.put(key, file);
		}
	}

	public synchronized void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	public synchronized Map<String, String> getUrlParams() {
		return urlParams;
	}

	public synchronized Map<String, File> getFileParams() {
		return fileParams;
	}

	public synchronized Set<Map.Entry<String, String>> entrySet() {
		return urlParams.entrySet();
	}

	/** The string params as "k1=v1&k2=v2", URL-encoded as UTF-8. */
	public String getParamString() {
		return getParamString("UTF-8");
	}

	synchronized String getParamString(String encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(e.getKey(), encode)).append('=').append(encode(e.getValue(), encode));
		}
		return sb.toString();
	}

	/** A copy taken when a request starts, so later puts don't change a request in flight. */
	synchronized AbRequestParams copy() {
		AbRequestParams p = new AbRequestParams();
		p.urlParams.putAll(urlParams);
		p.fileParams.putAll(fileParams);
		return p;
	}

	private static String encode(String s, String encode) {
		try {
			return URLEncoder.encode(s, encode);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
