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
