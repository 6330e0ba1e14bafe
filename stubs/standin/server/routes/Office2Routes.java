/* Stand-in for the app's server: office part two's paths (check-in and field tracks, manager
 * monitoring, meetings and rooms, projects, applications and approvals, company admin), with the
 * seed rows they need added to the store on first use. */
package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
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

public class Office2Routes implements Routes.Part {

	/** How far (metres) from the company's check-in place an office check-in may be made. */
	static final double SIGN_RANGE = 500;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static String today() {
		return now().substring(0, 10);
	}

	static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	static JSONObject ok(String key, Object value) {
		JSONObject answer = Route.ok();
		answer.put(key, value);
		return answer;
	}

	/** The member by sysid, or by userid within the company. */
	static JSONObject member(Store store, Request request) {
		JSONObject m = store.find("members", "sysid", first(request, "ids", "listuserid", "entity_name", "userids"));
		if (m == null && request.param("userid") != null) {
			for (JSONObject row : store.where("members", "userid", request.param("userid"))) {
				if (request.param("listid") == null || request.param("listid").equals(row.getString("listid"))) {
					return row;
				}
			}
		}
		return m;
	}

	static String first(Request request, String... names) {
		for (String name : names) {
			if (request.param(name) != null && !request.param(name).isEmpty()) {
				return request.param(name);
			}
		}
		return null;
	}

	static int page(Request request, String name, int def) {
		try {
			return Integer.parseInt(request.param(name, String.valueOf(def)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The page (from 1) of rows. */
	static <T> List<T> pageOf(List<T> rows, int pageNum, int pageSize) {
		int from = Math.max(0, (pageNum - 1) * pageSize);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + pageSize));
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** "1" (Monday) to "7" (Sunday) for a "yyyy-MM-dd" day. */
	static String dayOfWeek(String day) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day));
		} catch (Exception e) {
			return "";
		}
		int d = c.get(Calendar.DAY_OF_WEEK) - 1;
		return String.valueOf(d == 0 ? 7 : d);
	}

	/** Check-in times and place of the company, made on first use. */
	static JSONObject signSetting(Store store, String listid) {
		JSONObject s = store.find("signsettings", "listid", listid);
		if (s == null) {
			s = store.insert("signsettings", null, row("listid", listid, "starttime", "09:00", "endtime", "18:00",
					"lat", "30.5", "lon", "114.3", "address", "江宁路 88 号"));
		}
		return s;
	}

	/** One day's check-ins of a member, as SigninData. */
	static JSONObject signinDay(Store store, String sysid, String day) {
		JSONArray list = new JSONArray();
		for (JSONObject s : store.where("signins", "ids", sysid)) {
			if (s.getString("qdtime").startsWith(day)) {
				list.add(s);
			}
		}
		JSONObject m = store.find("members", "sysid", sysid);
		return row("date", day, "dayofweek", dayOfWeek(day), "list", list,
				"user", m == null ? null : SharedRoutes.member(store, m, sysid));
	}

	/** The place that a FileUploader reply (urljson) names, served by this server. */
	static String uploadedUrl(Request request, String urljson) {
		if (urljson == null || urljson.isEmpty()) {
			return "";
		}
		JSONArray items = JSON.parseObject(urljson).getJSONArray("items");
		return items == null || items.isEmpty() ? "" : request.baseUrl + items.getJSONObject(0).getString("filepath");
	}

	@Override
	public void addTo(Routes routes) {
		addSign(routes);
		addMonitor(routes);
	}

	// ---------------------------------------------------------------- check-in and field tracks
	private void addSign(Routes routes) {
		routes.add("qkyGetSignTime", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				JSONObject s = signSetting(store, request.param("listid"));
				Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(today() + " " + s.getString("endtime"));
				JSONObject answer = Route.ok();
				answer.put("starttime", s.getString("starttime"));
				answer.put("endtime", s.getString("endtime"));
				answer.put("endlong", end.getTime());
				return answer;
			}
		});
		routes.add("qkySignAdd", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				if (m == null) {
					return Route.fail("用户不存在");
				}
				JSONObject s = signSetting(store, m.getString("listid"));
				double lat = number(request.param("lat")), lon = number(request.param("lon"));
				// An office check-in counts only near the company's place; a footprint anywhere.
				boolean office = "1".equals(request.param("comefrom"));
				if (office && metres(lat, lon, number(s.getString("lat")), number(s.getString("lon"))) > SIGN_RANGE) {
					return Route.fail("不在签到范围内");
				}
				String time = now(), hm = time.substring(11, 16);
				boolean first = signinDay(store, m.getString("sysid"), today()).getJSONArray("list").isEmpty();
				// The first check-in of a day starts work (late after the start time); later ones end
				// it (early before the end time).
				String status = first ? (hm.compareTo(s.getString("starttime")) > 0 ? "1" : "0")
						: (hm.compareTo(s.getString("endtime")) < 0 ? "1" : "0");
				store.insert("signins", "qdid", row("ids", m.getString("sysid"), "listid", m.getString("listid"),
						"qd", first ? "1" : "0", "qdstatus", status, "qdtime", time, "qdaddress", request.param("address", ""),
						"lat", request.param("lat"), "lon", request.param("lon"), "comefrom", request.param("comefrom", "2"),
						"overtime", "0"));
				return Route.ok();
			}
		});
		routes.add("qkyGetSigninToday", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				return m == null ? Route.fail("用户不存在") : ok("signindata", signinDay(store, m.getString("sysid"), today()));
			}
		});
		// The days with check-ins, newest first, a page at a time.
		routes.add("qkyGetSigninData", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				if (m == null) {
					return Route.fail("用户不存在");
				}
				List<String> days = new ArrayList<String>();
				for (JSONObject s : store.where("signins", "ids", m.getString("sysid"))) {
					String day = s.getString("qdtime").substring(0, 10);
					if (!days.contains(day)) {
						days.add(day);
					}
				}
				Collections.sort(days, Collections.reverseOrder());
				JSONArray list = new JSONArray();
				for (String day : pageOf(days, page(request, "pageNum", 1), page(request, "pageSize", 20))) {
					list.add(signinDay(store, m.getString("sysid"), day));
				}
				return ok("list", list);
			}
		});
		// Field tracks: type 2 starts a track, 3 ends it, 1 is a reported place.
		routes.add("qkyOpenTrack", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				if (m == null) {
					return Route.fail("用户不存在");
				}
				String type = request.param("type", "1");
				if ("2".equals(type) && isTracking(store, m)) {
					return Route.fail("轨迹已开启");
				}
				addTrack(store, request, m, type);
				return Route.ok();
			}
		});
		routes.add("qkyCloseTrack", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				if (m == null) {
					return Route.fail("用户不存在");
				}
				if (!isTracking(store, m)) {
					return Route.fail("轨迹未开启");
				}
				addTrack(store, request, m, "3");
				return Route.ok();
			}
		});
		// Today's track points of the member.
		routes.add("qkyGetSigninTrack", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				if (m == null) {
					return Route.fail("用户不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject t : store.where("tracks", "ids", m.getString("sysid"))) {
					if (t.getString("createtime").startsWith(request.param("date", today()))) {
						list.add(t);
					}
				}
				JSONObject answer = ok("trajectoryList", list);
				answer.put("list", list);
				return answer;
			}
		});
		// The track points between start_time and end_time (seconds), as the map track service
		// answers them: status "0" and points with location [lon, lat].
		routes.add("qkyGetSigninTrackFromBd", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				JSONObject m = member(store, request);
				JSONObject answer = new JSONObject(true);
				answer.put("status", "0");
				JSONArray points = new JSONArray();
				long from = (long) number(request.param("start_time")) * 1000, to = (long) number(request.param("end_time")) * 1000;
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				for (JSONObject t : m == null ? new ArrayList<JSONObject>() : store.where("tracks", "ids", m.getString("sysid"))) {
					long at = f.parse(t.getString("createtime")).getTime();
					if (at >= from && at <= to) {
						JSONObject p = new JSONObject(true);
						p.putAll(t);
						p.put("location", new String[] {t.getString("lon"), t.getString("lat")});
						points.add(p);
					}
				}
				answer.put("points", points);
				answer.put("size", points.size());
				return answer;
			}
		});
		// Reported places (with their photo), newest first.
		routes.add("qkyGetLookupReportLocation", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = member(store, request);
				List<JSONObject> reports = new ArrayList<JSONObject>();
				for (JSONObject t : m == null ? new ArrayList<JSONObject>() : store.where("tracks", "ids", m.getString("sysid"))) {
					if ("1".equals(t.getString("type"))) {
						JSONObject r = new JSONObject(true);
						r.putAll(t);
						r.put("content", t.getString("context"));
						r.put("location", t.getString("address"));
						r.put("latitude", t.getString("lat"));
						r.put("longitude", t.getString("lon"));
						r.put("originalpic", t.getString("imageurl"));
						r.put("smallpic", t.getString("imageurl"));
						reports.add(0, r);
					}
				}
				return ok("list", pageOf(reports, page(request, "pageNum", 1), 20));
			}
		});
		// Places near a point, in the map search service's shape: status "0" and a result.
		routes.add("qkyMapList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String[] at = request.param("location", "0,0").split(",");
				double lat = number(at[0]), lng = number(at.length > 1 ? at[1] : "0");
				String address = String.format(Locale.US, "示例省示例市 %.5f, %.5f", lat, lng);
				JSONArray pois = new JSONArray();
				String[] names = {"示例大厦", "示例广场", "示例公园"};
				for (int i = 0; i < names.length; i++) {
					pois.add(row("id", "poi" + i, "title", names[i], "address", address, "category", "地点",
							"location", row("lat", lat + 0.001 * (i + 1), "lng", lng), "_distance", 100.0 * (i + 1)));
				}
				JSONObject result = row("address", address, "location", row("lat", lat, "lng", lng),
						"formatted_addresses", row("recommend", names[0]), "address_component", row("city", "示例市"),
						"pois", pois);
				JSONObject answer = new JSONObject(true);
				answer.put("status", "0");
				answer.put("result", result);
				return answer;
			}
		});
	}

	// ---------------------------------------------------------------- manager monitoring
	/** The days ("yyyy-MM-dd") of a period: "0" today, "1" this week from Monday, "2" this month. */
	static List<String> period(String type) {
		List<String> days = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		int back = "1".equals(type) ? (c.get(Calendar.DAY_OF_WEEK) + 5) % 7
				: "2".equals(type) ? c.get(Calendar.DAY_OF_MONTH) - 1 : 0;
		c.add(Calendar.DAY_OF_MONTH, -back);
		for (int i = 0; i <= back; i++) {
			days.add(f.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * A member's colour on a day: "red" out on field work (a track started), "blue" placed by a
	 * check-in or a reported place, "gray" no place at all.
	 */
	static String colour(Store store, String sysid, String day) {
		boolean placed = false;
		for (JSONObject t : store.where("tracks", "ids", sysid)) {
			if (t.getString("createtime").startsWith(day)) {
				if ("2".equals(t.getString("type"))) {
					return "red";
				}
				placed = true;
			}
		}
		for (JSONObject s : store.where("signins", "ids", sysid)) {
			placed |= s.getString("qdtime").startsWith(day);
		}
		return placed ? "blue" : "gray";
	}

	/** Percent of the days of the period in each colour, on the row. */
	static JSONObject rates(JSONObject row, int[] counts, int days) {
		String[] names = {"redrate", "bluerate", "grayrate"};
		for (int i = 0; i < 3; i++) {
			row.put(names[i], String.valueOf(days == 0 ? 0 : Math.round(100.0 * counts[i] / days)));
		}
		return row;
	}

	static int[] count(Store store, String sysid, List<String> days) {
		int[] counts = new int[3];
		for (String day : days) {
			String c = colour(store, sysid, day);
			counts["red".equals(c) ? 0 : "blue".equals(c) ? 1 : 2]++;
		}
		return counts;
	}

	/** A member with their rates over the period (EmployeeGather). */
	static JSONObject gather(Store store, JSONObject m, List<String> days) {
		JSONObject row = SharedRoutes.member(store, m, m.getString("sysid"));
		row.put("department_name", row.getString("departname"));
		row.put("departmentname", row.getString("departname"));
		return rates(row, count(store, m.getString("sysid"), days), days.size());
	}

	/** Each department with its members' rates added up over the period. */
	static List<JSONObject> departmentGathers(Store store, String listid, List<String> days) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject d : store.where("departments", "listid", listid)) {
			int[] counts = new int[3];
			int n = 0;
			for (JSONObject m : store.where("members", "departid", d.getString("departid"))) {
				int[] c = count(store, m.getString("sysid"), days);
				for (int i = 0; i < 3; i++) {
					counts[i] += c[i];
				}
				n += days.size();
			}
			if (n > 0) {
				list.add(rates(row("sysid", d.getString("departid"), "departid", d.getString("departid"),
						"department_name", d.getString("name"), "count", String.valueOf(n / days.size())), counts, n));
			}
		}
		return list;
	}

	/** The member's last place: a track point or a check-in, today's first; null if none. */
	static JSONObject lastPlace(Store store, String sysid) {
		JSONObject last = null;
		for (JSONObject t : store.where("tracks", "ids", sysid)) {
			last = t;
		}
		for (JSONObject s : store.where("signins", "ids", sysid)) {
			if (last == null || s.getString("qdtime").compareTo(last.getString("createtime")) > 0) {
				last = row("lat", s.getString("lat"), "lon", s.getString("lon"), "address", s.getString("qdaddress"),
						"createtime", s.getString("qdtime"), "type", "1", "ids", sysid);
			}
		}
		return last;
	}

	static Comparator<JSONObject> byGrayRate = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject a, JSONObject b) {
			return Integer.parseInt(b.getString("grayrate")) - Integer.parseInt(a.getString("grayrate"));
		}
	};

	private void addMonitor(Routes routes) {
		// Where everyone is now: red (on field work), blue (placed today) and gray (not placed today,
		// shown at their last place or the company's).
		routes.add("qkyAllTrajectoryList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = request.param("listid");
				JSONArray red = new JSONArray(), blue = new JSONArray(), gray = new JSONArray();
				JSONObject office = signSetting(store, listid);
				for (JSONObject m : store.where("members", "listid", listid)) {
					JSONObject e = gather(store, m, period("2"));
					String c = colour(store, m.getString("sysid"), today());
					JSONObject place = lastPlace(store, m.getString("sysid"));
					e.put("trajectory", place != null ? place : row("lat", office.getString("lat"),
							"lon", office.getString("lon"), "address", office.getString("address"), "createtime", ""));
					e.put("pointColor", c);
					("red".equals(c) ? red : "blue".equals(c) ? blue : gray).add(e);
				}
				JSONObject answer = ok("redList", red);
				answer.put("blueList", blue);
				answer.put("grayList", gray);
				return answer;
			}
		});
		// Everyone's rates over the period, the grayest first.
		routes.add("qkyAllStateList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject m : store.where("members", "listid", request.param("listid"))) {
					list.add(gather(store, m, period(request.param("type", "0"))));
				}
				Collections.sort(list, byGrayRate);
				return ok("list", list);
			}
		});
		routes.add("qkyGetDepartmentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return ok("list", departmentGathers(store, request.param("listid"), period(request.param("type", "0"))));
			}
		});
		routes.add("qkyGetDepartmentManList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject m : store.where("members", "departid", request.param("departmentid"))) {
					list.add(gather(store, m, period(request.param("type", "0"))));
				}
				Collections.sort(list, byGrayRate);
				return ok("list", list);
			}
		});
		// The departments' rates as a page for the web views.
		routes.add("oauth2/boss/getAnalysisMonitorDepartmentPage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
						+ "<title>部门监控</title></head><body><table border=\"1\"><tr><th>部门</th><th>红点率</th>"
						+ "<th>蓝点率</th><th>灰点率</th></tr>");
				for (JSONObject d : departmentGathers(store, request.param("listid"), period(request.param("type", "0")))) {
					html.append("<tr><td>").append(d.getString("department_name")).append("</td><td>")
							.append(d.getString("redrate")).append("%</td><td>").append(d.getString("bluerate"))
							.append("%</td><td>").append(d.getString("grayrate")).append("%</td></tr>");
				}
				return html.append("</table></body></html>").toString();
			}
		});
	}

	/** Whether the member's last start or end of a track today was a start. */
	static boolean isTracking(Store store, JSONObject m) {
		String last = null;
		for (JSONObject t : store.where("tracks", "ids", m.getString("sysid"))) {
			if (t.getString("createtime").startsWith(today()) && !"1".equals(t.getString("type"))) {
				last = t.getString("type");
			}
		}
		return "2".equals(last);
	}

	static JSONObject addTrack(Store store, Request request, JSONObject m, String type) {
		String customerid = request.param("customerid", "");
		JSONObject customer = customerid.isEmpty() ? null : store.find("customers", "sysid", customerid);
		return store.insert("tracks", "sysid", row("ids", m.getString("sysid"), "listid", m.getString("listid"),
				"userid", m.getString("userid"), "type", type, "lat", request.param("lat"), "lon", request.param("lon"),
				"address", request.param("address", ""), "context", request.param("context", ""),
				"customerid", customerid, "customername", customer == null ? "" : customer.getString("name"),
				"comefrom", request.param("comefrom", "1"), "machineid", request.param("machineid", ""),
				"imageurl", uploadedUrl(request, request.param("urljson")), "createtime", now(), "delflag", "0"));
	}
}
