/* Stand-in for the app's server: one request's path, string params (query string, form-urlencoded
 * or multipart body) and posted files. */
package standin.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset BYTES = Charset.forName("ISO-8859-1");

	/** A posted file. */
	public static class Upload {
		public final String field;
		public final String filename;
		public final String contentType;
		public final byte[] data;

		public Upload(String field, String filename, String contentType, byte[] data) {
			this.field = field;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	public final String method;
	public final String path;
	/** "http://host:port/", as the client reached this server. */
	public final String baseUrl;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final List<Upload> files = new ArrayList<Upload>();

	Request(String method, String path, String baseUrl) {
		this.method = method;
		this.path = path;
		this.baseUrl = baseUrl;
	}

	/** The param's value, or null. */
	public String param(String name) {
		return params.get(name);
	}

	/** The param's value, or def when missing or empty. */
	public String param(String name, String def) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? def : value;
	}

	void readQuery(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	void readBody(String contentType, byte[] body) {
		if (body.length == 0) {
			return;
		}
		String type = contentType == null ? "" : contentType.toLowerCase();
		if (type.startsWith("multipart/")) {
			readMultipart(contentType, body);
		} else {
			readQuery(new String(body, UTF8));
		}
	}

	private void readMultipart(String contentType, byte[] body) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		// ISO-8859-1 maps each byte to one char, so the text splits and maps back to the same bytes.
		String text = new String(body, BYTES);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			readPart(text.substring(start, next));
			at = next + 2;
		}
	}

	private void readPart(String part) {
		int headersEnd = part.indexOf("\r\n\r\n");
		if (headersEnd < 0) {
			return;
		}
		String name = null;
		String filename = null;
		String type = "application/octet-stream";
		for (String header : part.substring(0, headersEnd).split("\r\n")) {
			String lower = header.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = attribute(header, "name");
				filename = attribute(header, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = header.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		byte[] data = part.substring(headersEnd + 4).getBytes(BYTES);
		if (filename != null) {
			filename = new String(filename.getBytes(BYTES), UTF8);
			files.add(new Upload(name, filename, type, data));
		} else {
			params.put(new String(name.getBytes(BYTES), UTF8), new String(data, UTF8));
		}
	}

	private static String attribute(String header, String name) {
		for (String item : header.split(";")) {
			item = item.trim();
			if (item.startsWith(name + "=")) {
				return item.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
