/* Stand-in for the app's server: the in-memory data, tables of JSON rows seeded from seed.json
 * (its "settings" object and one array a table), plus the uploaded files. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final JSONObject settings;
	private final Map<String, Request.Upload> files = new HashMap<String, Request.Upload>();
	private long lastId = 10000;

	public Store(JSONObject seed) {
		JSONObject s = seed.getJSONObject("settings");
		settings = s == null ? new JSONObject() : s;
		for (String name : seed.keySet()) {
			Object value = seed.get(name);
			if (value instanceof JSONArray) {
				List<JSONObject> rows = rows(name);
				for (Object row : (JSONArray) value) {
					rows.add((JSONObject) row);
				}
			}
		}
	}

	/** A store holding seed.json. */
	public static Store seeded() {
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("standin/server/seed.json is not on the class path");
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new Store(JSON.parseObject(out.toString("UTF-8"), Feature.OrderedField));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String setting(String name) {
		return settings.getString(name);
	}

	/** The table's rows themselves (made on first use). */
	public synchronized List<JSONObject> rows(String table) {
		List<JSONObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** The rows whose field equals value. */
	public synchronized List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table)) {
			if (value != null && value.equals(row.getString(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose field equals value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		List<JSONObject> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the row, giving it a new id in idField when it has none. */
	public synchronized JSONObject insert(String table, String idField, JSONObject row) {
		if (idField != null && (row.getString(idField) == null || row.getString(idField).isEmpty())) {
			row.put(idField, newId());
		}
		rows(table).add(row);
		return row;
	}

	/** Removes the rows whose field equals value; answers how many went. */
	public synchronized int delete(String table, String field, String value) {
		List<JSONObject> gone = where(table, field, value);
		rows(table).removeAll(gone);
		return gone.size();
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Keeps an uploaded file; answers the path it is served at ("upload/<id>/<name>"). */
	public synchronized String saveFile(Request.Upload upload) {
		String name = upload.filename == null || upload.filename.isEmpty() ? "file" : upload.filename;
		name = name.replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "upload/" + newId() + "/" + name;
		files.put(path, upload);
		return path;
	}

	/** The file kept at path, or null. */
	public synchronized Request.Upload file(String path) {
		return files.get(path);
	}
}
