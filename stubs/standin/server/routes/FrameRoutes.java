/* Stand-in for the app's server: the main frame's and settings' paths (password change,
 * feedback, help articles and pages, the update package, the services' monitoring window; the honour wall is in StatisticsRoutes). */
package standin.server.routes;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class FrameRoutes implements Routes.Part {

	@Override
	public void addTo(Routes routes) {
		// 本月荣誉勋章：没有勋章
		routes.add("qkyChangePassword", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				JSONObject user = store.find("users", "userid", request.param("uid", ""));
				if (user == null || !LoginRoutes.passwordMatches(user, request.param("oldpass", ""))) {
					return Route.fail("原密码不正确");
				}
				if (request.param("newpass", "").isEmpty()) {
					return Route.fail("请输入新密码");
				}
				user.put("password", request.param("newpass"));
				return Route.ok();
			}
		});
		routes.add("qkyAddFeedback", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("feedcontent", "").isEmpty()) {
					return Route.fail("请输入反馈内容");
				}
				JSONObject row = new JSONObject(true);
				row.put("ids", request.param("ids", ""));
				row.put("feedcontent", request.param("feedcontent"));
				row.put("feedmail", request.param("feedmail", ""));
				store.insert("feedbacks", "sysid", row);
				return Route.ok();
			}
		});
		// The help articles: helptype 1 work, 2 product, 3 common issues.
		routes.add("qkyGetHelpList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String type = request.param("helptype", "");
				String search = request.param("searchname", "");
				JSONArray list = new JSONArray();
				for (JSONObject help : store.rows("helps")) {
					if ((type.isEmpty() || type.equals(help.getString("helptype")))
							&& (search.isEmpty() || help.getString("title").contains(search))) {
						JSONObject row = new JSONObject(true);
						row.put("sysid", help.getString("sysid"));
						row.put("title", help.getString("title"));
						row.put("helpdesc", help.getString("helpdesc"));
						list.add(row);
					}
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				return answer;
			}
		});
		// The background services' monitoring window today (NortatecService, QkyLocationService):
		// the company's working hours, state "1" while the company forces monitoring.
		routes.add("qkyGetTodayReg", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject member = LoginRoutes.caller(store, request);
				if (member == null) {
					return Route.fail("用户不存在");
				}
				JSONObject company = store.find("companies", "listid", member.getString("listid"));
				JSONObject hours = Office2Routes.signSetting(store, member.getString("listid"));
				JSONObject data = new JSONObject(true);
				data.put("starttime", hours.getString("starttime"));
				data.put("endtime", hours.getString("endtime"));
				data.put("state", "1".equals(company.getString("forcemonitor")) ? "1" : "0");
				JSONObject answer = Route.ok();
				answer.put("data", data);
				return answer;
			}
		});
		// HelpDetailActivity's page: help/mobile_helpdetail?helpid=<sysid>
		routes.add("help/mobile_helpdetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject help = store.find("helps", "sysid", request.param("helpid"));
				if (help == null) {
					return null;
				}
				return "<html><head><meta charset=\"UTF-8\"><title>" + help.getString("title") + "</title></head><body><h3>"
						+ help.getString("title") + "</h3><p>" + help.getString("helpdesc") + "</p></body></html>";
			}
		});
		// The package that qkyCheckVersionUpdate names, downloaded by UpdateService: a made-up
		// archive holding the version it installs.
		routes.add("download/", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				if (!"download/nortatec.apk".equals(request.path)) {
					return null;
				}
				// An APK is itself a zip archive, so this body opens as one. It has no
				// AndroidManifest.xml and no signature, though, so Android's package installer
				// would refuse it, unlike a real update package; it carries only the version text.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(store.setting("version").getBytes("UTF-8"));
				zip.close();
				return new Request.Upload("apk", "nortatec.apk", "application/vnd.android.package-archive", bytes.toByteArray());
			}
		});
	}
}
