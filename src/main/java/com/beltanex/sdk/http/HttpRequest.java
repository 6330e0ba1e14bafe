/*
 * Holds the URL, headers, form parameters, file fields and timeout of one call, read by
 * HttpClient, MultipartWriter and ApiCaller. Parameters and files live in TreeMaps, so every
 * iteration, encoding and signature visits keys in sorted order; headers keep insertion order.
 */
package com.beltanex.sdk.http;

import com.beltanex.sdk.FYClient;
import com.beltanex.sdk.FYLogger;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class HttpRequest {
	private final String url;
	private final Map<String, String> headers;
	/**
	 * Sorted by key; putParam and setIntParam overwrite an earlier value under the same key.
	 */
	private TreeMap<String, String> params;
	private TreeMap<String, File> files;
	private int timeout = 10000;

	public HttpRequest(String url) {
		this.url = url;
		params = new TreeMap<String, String>();
		files = new TreeMap<String, File>();

		headers = Collections.synchronizedMap(new LinkedHashMap<String, String>());
		// Every request starts with this User-Agent header; callers can replace it through
		// getHeaders.
		headers.put("User-Agent", "FySDK/android/" + FYClient.getVersion());
	}

	public final Map<String, String> getHeaders() {
		return headers;
	}

	public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

	public final void setHost(String host) {
        headers.put("Host", host);
    }

	public final void setIntParam(String key, int value) {
        params.put(key, Integer.toString(value));
    }

	public final void putFile(String field, File file) {
        files.put(field, file);
    }

	public final void putParam(String key, String value) {
        params.put(key, value);
    }

	/**
	 * A zero or negative timeout is reset to 10000 ms when read, so HttpClient never gets a
	 * non-positive value.
	 */
	public final int getTimeout() {
		if (timeout <= 0) {
			timeout = 10000;
		}
		return timeout;
	}

	public final String getParam(String key) {
        return params.get(key);
    }


	/**
	 * HttpClient switches a POST to multipart as soon as one file is present.
	 */
	public final boolean hasFiles() {
		return files.size() > 0;
	}

	public final String getUrl() {
        return url;
    }

	/**
	 * Returns the live entry view of the map, so later puts show up in it.
	 */
	public final Set<Map.Entry<String, String>> getParamEntries() {
        return params.entrySet();
    }

	public final Set<String> getParamKeys() {
        return params.keySet();
    }

	public final Set<Map.Entry<String, File>> getFileEntries() {
        return files.entrySet();
    }

	/**
	 * Builds "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8 in key order; a null value
	 * becomes empty, e.g. {a=null, b="x y"} gives "a=&b=x+y". An encoding failure is logged and
	 * yields "".
	 */
	public final String toEncodedString() {
		try {
			StringBuilder sb = new StringBuilder();

			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}

				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");

				String value = entry.getValue();
				if (value == null) {
					value = "";
				}
				sb.append(URLEncoder.encode(value, "UTF-8"));
			}
			return sb.toString();
		} catch (Exception e) {
			FYLogger.error("Request toEncodedString error", e);
		}
		return "";
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue() + ",");
		}
		return sb.toString();
	}
	
	/**
	 * HttpClient.execute accepts only these two codes.
	 */
	public final static int METHOD_GET = 0x0001;
	public final static int METHOD_POST = 0x0002;
}
