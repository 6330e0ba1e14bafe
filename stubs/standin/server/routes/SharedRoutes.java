/* Stand-in for the app's server: the shared layer's paths (contacts, departments, one's own
 * information, push binding, file upload and the uploaded files) and the member and company
 * shapes that other parts answer with. */
package standin.server.routes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class SharedRoutes implements Routes.Part {

	/** qkyUpdateUser's type codes and the member field each one sets (type 1, the avatar, sets the three heads). */
	private static final Map<String, String> UPDATE_FIELDS = new HashMap<String, String>();
	static {
		UPDATE_FIELDS.put("2", "user_name");
		UPDATE_FIELDS.put("3", "depart_rolename");
		UPDATE_FIELDS.put("4", "sex");
		UPDATE_FIELDS.put("5", "telphone");
		UPDATE_FIELDS.put("6", "userqq");
		UPDATE_FIELDS.put("7", "labels");
		UPDATE_FIELDS.put("8", "remark");
		UPDATE_FIELDS.put("9", "leaderid");
	}

	/** The member (Member / Identity fields) as the client reads it; viewer decides isfollow. */
	public static JSONObject member(Store store, JSONObject row, String viewer) {
		JSONObject m = new JSONObject(true);
		m.put("user_status", "1");
		CeoRoutes.seed(store);
		JSONObject ceo = store.find("ceomembers", "userid", row.getString("userid"));
		m.put("ceo_memberid", ceo == null ? "0" : ceo.getString("sysid"));
		m.putAll(row);
		JSONObject company = store.find("companies", "listid", row.getString("listid"));
		m.put("isExpired", company == null ? "0" : company.getString("isExpired"));
		JSONObject user = store.find("users", "userid", row.getString("userid"));
		if (user != null) {
			m.put("mobile", user.getString("mobile"));
			m.put("email", user.getString("email"));
		}
		JSONObject depart = store.find("departments", "departid", row.getString("departid"));
		m.put("departname", depart == null ? "" : depart.getString("name"));
		JSONObject leader = store.find("members", "sysid", row.getString("leaderid"));
		if (leader != null) {
			m.put("leader", leader);
			m.put("leadername", leader.getString("user_name"));
		}
		m.put("imtoken", "im-" + row.getString("sysid"));
		boolean followed = false;
		for (JSONObject f : store.where("follows", "ids", viewer)) {
			followed |= row.getString("sysid").equals(f.getString("followid"));
		}
		m.put("isfollow", followed ? "1" : "0");
		return m;
	}

	/** The company (Community fields) as the client reads it. */
	public static JSONObject social(Store store, String listid) {
		JSONObject company = store.find("companies", "listid", listid);
		if (company == null) {
			return null;
		}
		JSONObject s = new JSONObject(true);
		s.putAll(company);
		s.put("usercount", String.valueOf(store.where("members", "listid", listid).size()));
		return s;
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyGetUserList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = request.param("listid");
				String viewer = request.param("ids");
				JSONArray list = new JSONArray();
				if ("1".equals(request.param("pageNo", "1"))) {
					for (JSONObject row : store.where("members", "listid", listid)) {
						JSONObject m = member(store, row, viewer);
						if (!"1".equals(request.param("followed")) || "1".equals(m.getString("isfollow"))) {
							list.add(m);
						}
					}
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				answer.put("totalnum", String.valueOf(list.size()));
				return answer;
			}
		});
		routes.add("qkyGetDepartList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject answer = Route.ok();
				answer.put("list", store.where("departments", "listid", request.param("listid")));
				return answer;
			}
		});
		Route departmentMembers = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = request.param("listid");
				String viewer = request.param("listuserid");
				JSONArray list = new JSONArray();
				for (JSONObject depart : store.where("departments", "listid", listid)) {
					JSONArray users = new JSONArray();
					for (JSONObject row : store.where("members", "departid", depart.getString("departid"))) {
						if (listid.equals(row.getString("listid"))) {
							users.add(member(store, row, viewer));
						}
					}
					JSONObject d = new JSONObject(true);
					d.put("departmentid", depart.getString("departid"));
					d.put("departmentname", depart.getString("name"));
					d.put("userlist", users);
					list.add(d);
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				return answer;
			}
		};
		routes.add("qkyGetDepartmentUserList", departmentMembers);
		routes.add("qkyGetDepartmentMemberList", departmentMembers);
		routes.add("qkyGetMyInformation", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("members", "sysid", request.param("ids"));
				if (row == null) {
					return Route.fail("用户不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("user", member(store, row, row.getString("sysid")));
				return answer;
			}
		});
		routes.add("qkyUpdateUser", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("members", "sysid", request.param("ids"));
				if (row == null) {
					return Route.fail("用户不存在");
				}
				String type = request.param("type", "");
				String value = request.param("typeinfo", "");
				if ("1".equals(type)) {
					String url = value.startsWith("http") ? value : request.baseUrl + value;
					row.put("userhead_20", url);
					row.put("userhead_50", url);
					row.put("userhead_160", url);
				} else if ("9".equals(type)) {
					JSONObject leader = store.find("members", "sysid", value);
					if (leader == null || value.equals(row.getString("sysid"))
							|| !leader.getString("listid").equals(row.getString("listid"))) {
						return Route.fail("上级不存在");
					}
					row.put("leaderid", value);
				} else if (UPDATE_FIELDS.containsKey(type)) {
					row.put(UPDATE_FIELDS.get(type), value);
				} else {
					return Route.fail("不支持的修改类型");
				}
				return Route.ok();
			}
		});
		routes.add("qkyBindUser", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject user = store.find("users", "userid", request.param("userid"));
				if (user == null) {
					return Route.fail("用户不存在");
				}
				user.put("bindid", request.param("bindid", ""));
				return Route.ok();
			}
		});
		routes.add("qkyUnbindUser", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject user = store.find("users", "userid", request.param("userid"));
				if (user == null) {
					return Route.fail("用户不存在");
				}
				user.remove("bindid");
				return Route.ok();
			}
		});
		// FileUploader posts files here; the answer's items hold the path each file is served at.
		routes.add("manyresources", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				if (request.files.isEmpty()) {
					JSONObject answer = Route.fail("没有文件");
					answer.put("msg", "0");
					return answer;
				}
				List<JSONObject> items = new ArrayList<JSONObject>();
				for (Request.Upload file : request.files) {
					String path = store.saveFile(file);
					JSONObject item = new JSONObject(true);
					item.put("filename", file.filename);
					item.put("filesize", file.data.length);
					item.put("filepath", path);
					item.put("newfilename", path.substring(path.lastIndexOf('/') + 1));
					item.put("issuccess", "1");
					BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
					item.put("width", image == null ? "0" : String.valueOf(image.getWidth()));
					item.put("height", image == null ? "0" : String.valueOf(image.getHeight()));
					items.add(item);
				}
				JSONObject answer = Route.ok();
				answer.put("msg", "1");
				answer.put("items", items);
				return answer;
			}
		});
		routes.add("upload/", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return store.file(request.path);
			}
		});
		// Image links: <host>/imageView/mode/0/w/160/h/160?path=<filepath>
		routes.add("imageView/", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return store.file(request.param("path", ""));
			}
		});
	}
}
