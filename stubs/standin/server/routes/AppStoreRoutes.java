/* Stand-in for the app's server: the app store's paths (catalogue, detail, add to one's home apps)
 * and the app orders: free orders, Alipay orders (signed here, paid when the payment service posts
 * its notice to notify.htm). The catalogue ("storeapps") holds the company's apps plus made-up store apps,
 * free and charged; a company's purchases live in "appbuys" with their end day, and an app whose
 * purchase has ended is marked expired (deadtime "1") wherever it is listed. */
package standin.server.routes;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class AppStoreRoutes implements Routes.Part {

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The catalogue, once a store: the company's apps (free) and three store apps. */
	static synchronized void seed(Store store) {
		if (!store.rows("storeapps").isEmpty()) {
			return;
		}
		for (JSONObject app : store.rows("apps")) {
			JSONObject copy = new JSONObject(true);
			copy.putAll(app);
			copy.put("ischarge", "0");
			copy.put("appprice", "0");
			copy.put("appdescription", app.getString("appname"));
			store.insert("storeapps", null, copy);
		}
		store.insert("storeapps", null, row("sysid", "41", "appname", "考勤机", "appename", "Attendance", "systemapp", "0",
				"ischarge", "0", "appprice", "0", "appdescription", "连接考勤机，汇总打卡记录", "appdesc", "<p>免费使用。</p>"));
		store.insert("storeapps", null, row("sysid", "42", "appname", "电子合同", "appename", "E-contract", "systemapp", "0",
				"ischarge", "1", "appprice", "199", "appdescription", "在线签署合同", "appdesc", "<p>按年付费。</p>"));
		store.insert("storeapps", null, row("sysid", "43", "appname", "企业邮箱", "appename", "Mail", "systemapp", "0",
				"ischarge", "1", "appprice", "99", "appdescription", "公司域名邮箱", "appdesc", "<p>按年付费。</p>"));
		// The company bought the mail app once; that year is over.
		store.insert("appbuys", null, row("listid", "101", "appid", "43", "endtime", "2024-01-31"));
	}

	/** The company's purchase of the app, or null. */
	static JSONObject purchase(Store store, String listid, String appid) {
		for (JSONObject buy : store.where("appbuys", "appid", appid)) {
			if (buy.getString("listid").equals(listid)) {
				return buy;
			}
		}
		return null;
	}

	static boolean onHome(Store store, String member, String appid) {
		JSONObject m = store.find("members", "sysid", member);
		if (m != null) {
			LoginRoutes.myApps(store, m);
		}
		for (JSONObject mine : store.where("myapps", "ids", member)) {
			if (mine.getString("appid").equals(appid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 0 charged and not bought, 1 may be added, 2 on one's home apps, 3 bought and ended.
	 */
	static String iscontain(Store store, JSONObject app, String member, String listid) {
		if ("1".equals(app.getString("ischarge"))) {
			JSONObject buy = purchase(store, listid, app.getString("sysid"));
			if (buy == null) {
				return "0";
			}
			if (buy.getString("endtime").compareTo(today()) < 0) {
				return "3";
			}
		}
		return onHome(store, member, app.getString("sysid")) ? "2" : "1";
	}

	/** Marks the company's installed apps expired or not, by their purchases' end days. */
	static void markExpiry(Store store, String listid) {
		for (JSONObject app : store.rows("apps")) {
			JSONObject buy = purchase(store, listid, app.getString("sysid"));
			app.put("deadtime", buy != null && buy.getString("endtime").compareTo(today()) < 0 ? "1" : "0");
		}
	}

	static JSONObject shown(Store store, JSONObject app, Request request) {
		JSONObject out = new JSONObject(true);
		out.putAll(app);
		out.put("iscontain", iscontain(store, app, request.param("ids", request.param("listuserid")), request.param("listid")));
		return out;
	}

	/** The price of so many years of the app, as the client sends it ("398", "99.5"). */
	static boolean priceMatches(JSONObject app, String years, String totalFee) {
		try {
			double expected = Double.parseDouble(app.getString("appprice")) * Integer.parseInt(years);
			return Integer.parseInt(years) > 0 && Math.abs(expected - Double.parseDouble(totalFee)) < 0.005;
		} catch (Exception e) {
			return false;
		}
	}

	/** Extends the company's purchase by the years, from its end day or from today if it has ended. */
	static void extend(Store store, String listid, String appid, int years) {
		JSONObject buy = purchase(store, listid, appid);
		if (buy == null) {
			buy = store.insert("appbuys", null, row("listid", listid, "appid", appid, "endtime", today()));
		}
		String from = buy.getString("endtime").compareTo(today()) < 0 ? today() : buy.getString("endtime");
		Calendar end = Calendar.getInstance();
		try {
			end.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(from));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		end.add(Calendar.YEAR, years);
		buy.put("endtime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()));
		markExpiry(store, listid);
	}

	/**
	 * A SHA-1 hex digest of the content under a fixed key, which Alipay would not accept; Alipay
	 * checks an RSA signature made with the merchant's private key.
	 */
	static String sign(String content) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(("stand-in key:" + content).getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyGetAllAppList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				markExpiry(store, request.param("listid"));
				JSONArray list = new JSONArray();
				for (JSONObject app : store.rows("storeapps")) {
					list.add(shown(store, app, request));
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				return answer;
			}
		});
		routes.add("qkyGetAppDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject app = store.find("storeapps", "sysid", request.param("appid"));
				if (app == null) {
					return Route.fail("应用不存在");
				}
				JSONObject detail = shown(store, app, request);
				detail.put("imagefile", new JSONArray());
				JSONObject answer = Route.ok();
				answer.put("app", detail);
				return answer;
			}
		});
		// Puts an app on the member's home apps: a charged one only while its purchase runs.
		routes.add("qkyAddApp", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String member = request.param("ids", request.param("listuserid"));
				JSONObject m = store.find("members", "sysid", member);
				JSONObject app = store.find("storeapps", "sysid", request.param("appid"));
				if (m == null || app == null) {
					return Route.fail("应用不存在");
				}
				String state = iscontain(store, app, member, m.getString("listid"));
				if ("0".equals(state)) {
					return Route.fail("请先购买该应用");
				}
				if ("3".equals(state)) {
					return Route.fail("该应用已过期，请续费");
				}
				if ("2".equals(state)) {
					return Route.fail("已添加");
				}
				LoginRoutes.myApps(store, m);
				if (store.find("apps", "sysid", app.getString("sysid")) == null) {
					JSONObject installed = row("sysid", app.getString("sysid"), "appname", app.getString("appname"), "appename",
							app.getString("appename"), "apporder", String.valueOf(store.rows("apps").size() + 1), "systemapp", "0",
							"ischarge", app.getString("ischarge"), "deadtime", "0");
					store.insert("apps", null, installed);
				}
				int last = 0;
				for (JSONObject mine : store.where("myapps", "ids", member)) {
					last = Math.max(last, mine.getIntValue("ordernum"));
				}
				store.insert("myapps", null, row("ids", member, "appid", app.getString("sysid"), "systemapp", "0", "ordernum",
						String.valueOf(last + 1)));
				return Route.ok();
			}
		});
		// An order that costs nothing: only for a free app.
		routes.add("qkyCreateFreeOrder", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject app = store.find("storeapps", "sysid", request.param("appid"));
				if (app == null) {
					return Route.fail("应用不存在");
				}
				if (!priceMatches(app, request.param("year"), "0") || !priceMatches(app, request.param("year"), request.param("total_fee", "0"))) {
					return Route.fail("该应用需要付费");
				}
				store.insert("apporders", null, row("orderid", request.param("orderid"), "listid", request.param("listid"),
						"appid", app.getString("sysid"), "year", request.param("year"), "total_fee", "0", "status", "paid"));
				extend(store, request.param("listid"), app.getString("sysid"), Integer.parseInt(request.param("year")));
				return Route.ok();
			}
		});
		// A charged order: kept unpaid, and its content signed for the payment service.
		routes.add("qkyCreateAliOrder", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				seed(store);
				JSONObject app = store.find("storeapps", "sysid", request.param("appid"));
				if (app == null) {
					return Route.fail("应用不存在");
				}
				if (!priceMatches(app, request.param("year"), request.param("total_fee"))) {
					return Route.fail("订单金额有误");
				}
				store.insert("apporders", null, row("orderid", request.param("orderid"), "listid", request.param("listid"),
						"appid", app.getString("sysid"), "year", request.param("year"), "total_fee", request.param("total_fee"),
						"status", "unpaid"));
				JSONObject answer = Route.ok();
				answer.put("sign", sign(request.param("content", "")));
				return answer;
			}
		});
		// The payment service's notice: a paid order extends the company's purchase once.
		routes.add("notify.htm", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject order = store.find("apporders", "orderid", request.param("out_trade_no"));
				if (order == null || !"TRADE_SUCCESS".equals(request.param("trade_status"))) {
					return "fail";
				}
				if ("unpaid".equals(order.getString("status"))) {
					order.put("status", "paid");
					extend(store, order.getString("listid"), order.getString("appid"), order.getIntValue("year"));
				}
				return "success";
			}
		});
	}
}
