/* Stand-in for the calling SDK's SIP core: its settings file, kept in memory (sections of keys). */
package com.beltanex.core;

import java.util.HashMap;
import java.util.Map;

public class LpConfig {
	private final Map<String, String> values = new HashMap<String, String>();

	public synchronized void setBool(String section, String key, boolean value) {
		values.put(section + "/" + key, value ? "1" : "0");
	}

	public synchronized boolean getBool(String section, String key, boolean def) {
		String value = values.get(section + "/" + key);
		return value == null ? def : "1".equals(value);
	}

	public synchronized void setString(String section, String key, String value) {
		values.put(section + "/" + key, value);
	}

	public synchronized String getString(String section, String key, String def) {
		String value = values.get(section + "/" + key);
		return value == null ? def : value;
	}
}
