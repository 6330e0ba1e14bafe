/* Stand-in for the app's server: the network disk's paths (folder list, new folder, rename, delete,
 * files recorded after their upload). Rows of "netdisk": a company's folders (type "0") and files
 * (type "1") under a parent ("0" is the top); a file's filepath is where this server serves it. */
package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class NetDiskRoutes implements Routes.Part {

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The rows of the company under the parent. */
	static List<JSONObject> children(Store store, String listid, String parent) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("netdisk", "parentforderid", parent)) {
			if (row.getString("listid").equals(listid)) {
				found.add(row);
			}
		}
		return found;
	}

	static boolean nameTaken(Store store, String listid, String parent, String name, String except) {
		for (JSONObject row : children(store, listid, parent)) {
			if (row.getString("name").equals(name) && !row.getString("sysid").equals(except)) {
				return true;
			}
		}
		return false;
	}

	/** Removes the row and, for a folder, everything under it. */
	static void remove(Store store, JSONObject row) {
		for (JSONObject child : children(store, row.getString("listid"), row.getString("sysid"))) {
			remove(store, child);
		}
		store.rows("netdisk").remove(row);
	}

	static String listid(Store store, Request request) {
		if (request.param("listid") != null) {
			return request.param("listid");
		}
		JSONObject m = store.find("members", "sysid", request.param("ids", request.param("listuserid")));
		return m == null ? null : m.getString("listid");
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyGetFolderList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = listid(store, request);
				if (listid == null) {
					return Route.fail("用户不存在");
				}
				JSONArray list = new JSONArray();
				// Folders first, then files, each by name.
				for (String type : new String[] { "0", "1" }) {
					List<JSONObject> rows = new ArrayList<JSONObject>();
					for (JSONObject row : children(store, listid, request.param("parentid", "0"))) {
						if (type.equals(row.getString("type"))) {
							rows.add(row);
						}
					}
					rows.sort((a, b) -> a.getString("name").compareTo(b.getString("name")));
					list.addAll(rows);
				}
				JSONObject answer = Route.ok();
				answer.put("filelist", list);
				return answer;
			}
		});
		routes.add("qkyCreateFolder", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = listid(store, request);
				String parent = request.param("parent_id", "0");
				String name = request.param("name", "");
				if (listid == null || name.isEmpty()) {
					return Route.fail("请输入名称");
				}
				if (!"0".equals(parent) && store.find("netdisk", "sysid", parent) == null) {
					return Route.fail("文件夹不存在");
				}
				if (nameTaken(store, listid, parent, name, "")) {
					return Route.fail("已有同名文件夹");
				}
				JSONObject folder = new JSONObject(true);
				folder.put("listid", listid);
				folder.put("name", name);
				folder.put("type", "0");
				folder.put("parentforderid", parent);
				folder.put("createtime", now());
				folder.put("updatetime", now());
				store.insert("netdisk", "sysid", folder);
				folder.put("forderid", folder.getString("sysid"));
				JSONObject answer = Route.ok();
				answer.put("folder", folder);
				return answer;
			}
		});
		routes.add("qkyRenameFolder", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("netdisk", "sysid", request.param("folderid", request.param("fileid")));
				String name = request.param("name", "");
				if (row == null) {
					return Route.fail("文件不存在");
				}
				if (name.isEmpty()) {
					return Route.fail("请输入名称");
				}
				if (nameTaken(store, row.getString("listid"), row.getString("parentforderid"), name, row.getString("sysid"))) {
					return Route.fail("已有同名文件");
				}
				row.put("name", name);
				row.put("updatetime", now());
				return Route.ok();
			}
		});
		routes.add("qkyDeleteFolder", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("netdisk", "sysid", request.param("folderid", request.param("fileid")));
				if (row == null) {
					// a project's file (ProjectFileActivity) goes by the same path
					return store.delete("projectfiles", "sysid", request.param("fileid")) == 0 ? Route.fail("文件不存在") : Route.ok();
				}
				remove(store, row);
				return Route.ok();
			}
		});
		// Records the files that FileUploader put on this server (its reply, as "files") in the folder.
		routes.add("qkyUploadFile", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = listid(store, request);
				String parent = request.param("folderid", "0");
				if (listid == null) {
					return Route.fail("用户不存在");
				}
				JSONArray items = JSON.parseObject(request.param("files", "{}")).getJSONArray("items");
				if (items == null || items.isEmpty()) {
					return Route.fail("没有文件");
				}
				for (int i = 0; i < items.size(); i++) {
					JSONObject item = items.getJSONObject(i);
					String name = item.getString("filename");
					JSONObject file = new JSONObject(true);
					file.put("listid", listid);
					file.put("name", name);
					file.put("type", "1");
					file.put("filetype", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
					file.put("filesize", item.getString("filesize"));
					file.put("filepath", request.baseUrl + item.getString("filepath"));
					file.put("parentforderid", parent);
					file.put("createtime", now());
					file.put("updatetime", now());
					store.insert("netdisk", "sysid", file);
					file.put("fileid", file.getString("sysid"));
				}
				return Route.ok();
			}
		});
	}
}
