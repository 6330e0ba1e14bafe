/* Stand-in for the app's server: the login and main frame's paths (log in, register with a text
 * code, create a company, forgotten password, trial login, the home grid's apps). Codes are not
 * texted: every code "sent" is the seed's settings.smsCode, printed on the server's output. */
package standin.server.routes;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class LoginRoutes implements Routes.Part {

	/** The account whose mobile or e-mail is name, or null. */
	static JSONObject account(Store store, String name) {
		for (JSONObject user : store.rows("users")) {
			if (name != null && (name.equals(user.getString("mobile")) || name.equalsIgnoreCase(user.getString("email")))) {
				return user;
			}
		}
		return null;
	}

	/** The password as typed, or its MD5 in hex. */
	static boolean passwordMatches(JSONObject user, String passwd) throws Exception {
		String stored = user.getString("password");
		byte[] md5 = MessageDigest.getInstance("MD5").digest(stored.getBytes("UTF-8"));
		return stored.equals(passwd) || String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(passwd);
	}

	/** "Sends" a code for purpose to mobile. */
	static void sendCode(Store store, String mobile, String purpose) {
		dropCode(store, mobile, purpose);
		JSONObject code = new JSONObject();
		code.put("mobile", mobile);
		code.put("purpose", purpose);
		code.put("code", store.setting("smsCode"));
		store.insert("codes", null, code);
		System.out.println("stand-in server: " + purpose + " code " + code.getString("code") + " sent to " + mobile);
	}

	/** The code row of mobile for purpose, or null. */
	static JSONObject code(Store store, String mobile, String purpose) {
		for (JSONObject code : store.where("codes", "mobile", mobile)) {
			if (purpose.equals(code.getString("purpose"))) {
				return code;
			}
		}
		return null;
	}

	static void dropCode(Store store, String mobile, String purpose) {
		JSONObject code = code(store, mobile, purpose);
		if (code != null) {
			store.rows("codes").remove(code);
		}
	}

	/** Checks a typed code; a right one is marked verified. */
	static boolean checkCode(Store store, String mobile, String purpose, String typed) {
		JSONObject code = code(store, mobile, purpose);
		if (code == null || typed == null || !typed.equals(code.getString("code"))) {
			return false;
		}
		code.put("verified", "1");
		return true;
	}

	static boolean verified(Store store, String mobile, String purpose) {
		JSONObject code = code(store, mobile, purpose);
		return code != null && "1".equals(code.getString("verified"));
	}

	/** The member's home apps (the company's apps in their order until the member saves a list). */
	static List<JSONObject> myApps(Store store, JSONObject member) {
		String ids = member.getString("sysid");
		if (member.getString("appsaved") == null) {
			for (JSONObject app : store.rows("apps")) {
				JSONObject mine = new JSONObject();
				mine.put("ids", ids);
				mine.put("appid", app.getString("sysid"));
				mine.put("systemapp", app.getString("systemapp"));
				mine.put("ordernum", app.getString("apporder"));
				store.insert("myapps", null, mine);
			}
			member.put("appsaved", "1");
		}
		List<JSONObject> mine = store.where("myapps", "ids", ids);
		Collections.sort(mine, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("ordernum") - b.getIntValue("ordernum");
			}
		});
		return mine;
	}

	/** Member id as the callers send it: ids, or listuserid. */
	static JSONObject caller(Store store, Request request) {
		return store.find("members", "sysid", request.param("ids", request.param("listuserid")));
	}

	abstract static class SendCode implements Route {
		final String purpose;

		SendCode(String purpose) {
			this.purpose = purpose;
		}

		/** null when the mobile may have a code, else why not. */
		abstract String refuse(Store store, String mobile);

		@Override
		public Object handle(Request request, Store store) {
			String mobile = request.param("mobile", "");
			if (mobile.isEmpty()) {
				return Route.fail("请输入手机号");
			}
			String refused = refuse(store, mobile);
			if (refused != null) {
				return Route.fail(refused);
			}
			sendCode(store, mobile, purpose);
			return Route.ok();
		}
	}

	static class CheckCode implements Route {
		final String purpose;

		CheckCode(String purpose) {
			this.purpose = purpose;
		}

		@Override
		public Object handle(Request request, Store store) {
			return checkCode(store, request.param("mobile"), purpose, request.param("code"))
					? Route.ok() : Route.fail("验证码错误");
		}
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyLogin", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				JSONObject user = account(store, request.param("account"));
				if (user == null) {
					return Route.fail("账号不存在");
				}
				if (!passwordMatches(user, request.param("passwd", ""))) {
					return Route.fail("密码错误");
				}
				JSONArray listusers = new JSONArray();
				for (JSONObject row : store.where("members", "userid", user.getString("userid"))) {
					JSONObject one = new JSONObject(true);
					one.put("identity", SharedRoutes.member(store, row, row.getString("sysid")));
					one.put("social", SharedRoutes.social(store, row.getString("listid")));
					listusers.add(one);
				}
				JSONObject answer = Route.ok();
				answer.put("listusers", listusers);
				return answer;
			}
		});

		SendCode register = new SendCode("register") {
			@Override
			String refuse(Store store, String mobile) {
				return account(store, mobile) != null ? "该手机号已注册" : null;
			}
		};
		routes.add("qkyRegister", register);
		routes.add("qkyGetVerifyVoice", register);
		routes.add("qkyVerifyCode", new CheckCode("register"));
		routes.add("qkyVerifyCompanyName", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("companyname", "");
				if (name.isEmpty()) {
					return Route.fail("请输入公司名称");
				}
				return store.find("companies", "listname", name) == null ? Route.ok() : Route.fail("该公司名称已存在");
			}
		});
		routes.add("qkyCreateCompany", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String mobile = request.param("mobile", "");
				String listname = request.param("listname", "");
				String uname = request.param("uname", "");
				String password = request.param("password", "");
				if (!verified(store, mobile, "register")) {
					return Route.fail("请先验证手机号");
				}
				if (account(store, mobile) != null) {
					return Route.fail("该手机号已注册");
				}
				if (listname.isEmpty() || uname.isEmpty() || password.isEmpty()) {
					return Route.fail("请填写完整信息");
				}
				if (store.find("companies", "listname", listname) != null) {
					return Route.fail("该公司名称已存在");
				}
				JSONObject user = new JSONObject(true);
				user.put("mobile", mobile);
				user.put("email", "");
				user.put("password", password);
				store.insert("users", "userid", user);

				JSONObject company = new JSONObject(true);
				company.putAll(store.rows("companies").get(0));
				company.put("listid", store.newId());
				company.put("sysid", company.getString("listid"));
				company.put("listname", listname);
				company.put("space_company", listname);
				company.put("listcode", "C" + company.getString("listid"));
				company.put("domain", "");
				company.put("address", "");
				company.put("telphone", mobile);
				store.insert("companies", null, company);

				JSONObject root = new JSONObject(true);
				root.put("listid", company.getString("listid"));
				root.put("name", listname);
				root.put("parent_id", "0");
				store.insert("departments", "departid", root);

				JSONObject member = new JSONObject(true);
				member.put("userid", user.getString("userid"));
				member.put("listid", company.getString("listid"));
				member.put("user_name", uname);
				member.put("departid", root.getString("departid"));
				member.put("user_role", "1");
				member.put("bossPrivilege", "1");
				member.put("managerPrivilege", "1");
				member.put("monitorPrivilege", "1");
				member.put("crm_puisne_aouth", "9");
				member.put("leaderid", "");
				store.insert("members", "sysid", member);
				dropCode(store, mobile, "register");
				return Route.ok();
			}
		});

		routes.add("qkyGetForgetPassCode", new SendCode("forget") {
			@Override
			String refuse(Store store, String mobile) {
				return account(store, mobile) == null ? "该手机号未注册" : null;
			}
		});
		routes.add("qkyCheckForgetPassCode", new CheckCode("forget"));
		routes.add("qkyResetPassword", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String mobile = request.param("mobile", "");
				JSONObject user = account(store, mobile);
				if (user == null || !verified(store, mobile, "forget")) {
					return Route.fail("请先验证手机号");
				}
				if (request.param("password", "").isEmpty()) {
					return Route.fail("请输入新密码");
				}
				user.put("password", request.param("password"));
				dropCode(store, mobile, "forget");
				return Route.ok();
			}
		});

		SendCode trial = new SendCode("trial") {
			@Override
			String refuse(Store store, String mobile) {
				return null;
			}
		};
		routes.add("qkyGetExperience", trial);
		routes.add("qkyGetCodeVoice", trial);
		routes.add("qkyVerifyExperienceCode", new CheckCode("trial"));

		routes.add("qkyGetMyAppList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject member = caller(store, request);
				if (member == null) {
					return Route.fail("用户不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject mine : myApps(store, member)) {
					JSONObject app = new JSONObject(true);
					app.put("deadtime", "0");
					app.put("isweb", "0");
					app.put("ischarge", "0");
					app.put("logo", "");
					app.putAll(store.find("apps", "sysid", mine.getString("appid")));
					JSONObject item = new JSONObject(true);
					item.put("appid", mine.getString("appid"));
					item.put("systemapp", mine.getString("systemapp"));
					item.put("ordernum", mine.getString("ordernum"));
					item.put("deadtime", app.getString("deadtime"));
					item.put("app", app);
					list.add(item);
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				return answer;
			}
		});
		// EditAppActivity's save: appinfo is the whole list in its new order.
		routes.add("qkyOperateMyAppList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject member = caller(store, request);
				if (member == null) {
					return Route.fail("用户不存在");
				}
				myApps(store, member);
				List<JSONObject> saved = new ArrayList<JSONObject>();
				JSONArray appinfo = JSON.parseArray(request.param("appinfo", "[]"));
				for (int i = 0; i < appinfo.size(); i++) {
					JSONObject given = appinfo.getJSONObject(i);
					JSONObject app = store.find("apps", "sysid", given.getString("appid"));
					if (app == null) {
						return Route.fail("应用不存在");
					}
					JSONObject mine = new JSONObject();
					mine.put("ids", member.getString("sysid"));
					mine.put("appid", app.getString("sysid"));
					mine.put("systemapp", app.getString("systemapp"));
					mine.put("ordernum", given.getString("ordernum"));
					saved.add(mine);
				}
				store.delete("myapps", "ids", member.getString("sysid"));
				for (JSONObject mine : saved) {
					store.insert("myapps", null, mine);
				}
				return Route.ok();
			}
		});
	}
}
