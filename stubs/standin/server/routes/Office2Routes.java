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
		addMeetings(routes);
		addProjects(routes);
		addApplies(routes);
		addBackstage(routes);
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
				answer.put("wifi", s.getString("wifi"));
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
		// Places near a point, in the map search service's shape: status "0" and a result. The places
		// are the ones stored: each company's check-in place and the CRM customers, nearest first.
		routes.add("qkyMapList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String[] at = request.param("location", "0,0").split(",");
				double lat = number(at[0]), lng = number(at.length > 1 ? at[1] : "0");
				CrmRoutes.seed(store);
				List<JSONObject> pois = new ArrayList<JSONObject>();
				for (JSONObject c : store.rows("companies")) {
					JSONObject s = signSetting(store, c.getString("listid"));
					pois.add(poi(c.getString("listname"), "公司", s.getString("address"), s.getString("lat"), s.getString("lon"),
							lat, lng));
				}
				for (JSONObject c : store.rows("crm_customers")) {
					if (CrmRoutes.live(c) && c.getString("latitude") != null) {
						pois.add(poi(c.getString("customername"), c.getString("industry"), c.getString("address"),
								c.getString("latitude"), c.getString("longitude"), lat, lng));
					}
				}
				Collections.sort(pois, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(a.getDoubleValue("_distance"), b.getDoubleValue("_distance"));
					}
				});
				// The nearest place stands for the point itself; the others are listed around it.
				JSONObject nearest = pois.isEmpty() ? row("title", "", "address", "") : pois.remove(0);
				JSONObject result = row("address", nearest.getString("address"), "location", row("lat", lat, "lng", lng),
						"formatted_addresses", row("recommend", nearest.getString("title")), "address_component", row("city", ""),
						"pois", pois.subList(0, Math.min(10, pois.size())));
				JSONObject answer = new JSONObject(true);
				answer.put("status", "0");
				answer.put("result", result);
				return answer;
			}
		});
	}

	/** A stored place as the map search service lists it, with its distance (metres) from the point. */
	static JSONObject poi(String title, String category, String address, String lat, String lng, double fromLat,
			double fromLng) {
		return row("id", title, "title", title, "address", address, "category", category, "location",
				row("lat", number(lat), "lng", number(lng)), "_distance", metres(fromLat, fromLng, number(lat), number(lng)));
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

	// ---------------------------------------------------------------- meetings and rooms
	static List<String> ids(String csv) {
		List<String> list = new ArrayList<String>();
		for (String id : (csv == null ? "" : csv).split(",")) {
			if (!id.trim().isEmpty() && !list.contains(id.trim())) {
				list.add(id.trim());
			}
		}
		return list;
	}

	/** The company's meeting rooms, two made on first use (one of them for video meetings). */
	static List<JSONObject> rooms(Store store, String listid) {
		List<JSONObject> rooms = store.where("meetingrooms", "listid", listid);
		if (rooms.isEmpty() && store.find("companies", "listid", listid) != null) {
			store.insert("meetingrooms", "sysid", row("listid", listid, "name", "第一会议室", "address", "三楼东侧",
					"capacity", "12", "meetingtype", "0", "room_img", "", "del_flag", "0", "createtime", now()));
			store.insert("meetingrooms", "sysid", row("listid", listid, "name", "视频会议室", "address", "三楼西侧",
					"capacity", "8", "meetingtype", "1", "room_img", "", "del_flag", "0", "createtime", now()));
			rooms = store.where("meetingrooms", "listid", listid);
		}
		return rooms;
	}

	static String minute(String time) {
		return time == null ? "" : time.length() > 16 ? time.substring(0, 16) : time;
	}

	/** "0" not begun, "1" going on, "2" over, "3" called off. */
	static String status(JSONObject meeting) {
		if ("3".equals(meeting.getString("status"))) {
			return "3";
		}
		String now = minute(now());
		return now.compareTo(minute(meeting.getString("begintime"))) < 0 ? "0"
				: now.compareTo(minute(meeting.getString("endtime"))) <= 0 ? "1" : "2";
	}

	/** The room's meetings (not called off) that overlap the time span, or all of them. */
	static List<JSONObject> roomMeetings(Store store, String roomId, String begin, String end) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : store.where("meetings", "room_id", roomId)) {
			if (!"3".equals(m.getString("status")) && (begin == null
					|| (minute(m.getString("begintime")).compareTo(minute(end)) < 0
					&& minute(begin).compareTo(minute(m.getString("endtime"))) < 0))) {
				JSONObject copy = new JSONObject(true);
				copy.putAll(m);
				copy.put("status", status(m));
				list.add(copy);
			}
		}
		return list;
	}

	static JSONObject room(Store store, JSONObject r, String begin, String end) {
		JSONObject room = new JSONObject(true);
		room.putAll(r);
		String now = now();
		room.put("inuse", roomMeetings(store, r.getString("sysid"), begin == null ? now : begin, end == null ? now : end)
				.isEmpty() ? "0" : "1");
		room.put("meetinglist", roomMeetings(store, r.getString("sysid"), begin, end));
		return room;
	}

	static JSONObject person(Store store, String sysid, String viewer) {
		JSONObject m = store.find("members", "sysid", sysid);
		return m == null ? null : SharedRoutes.member(store, m, viewer);
	}

	static boolean takesPart(JSONObject meeting, String sysid) {
		for (String field : new String[] {"organizer_ids", "host_ids", "recorder_ids", "participant_ids", "user_ids"}) {
			if (ids(meeting.getString(field)).contains(sysid)) {
				return true;
			}
		}
		return false;
	}

	/** The meeting as the detail screen reads it, seen by viewer. */
	static JSONObject meeting(Store store, JSONObject row, String viewer) {
		JSONObject m = new JSONObject(true);
		m.putAll(row);
		m.put("status", status(row));
		String first = ids(row.getString("organizer_ids")).isEmpty() ? null : ids(row.getString("organizer_ids")).get(0);
		m.put("organizer", first == null ? null : person(store, first, viewer));
		m.put("user", person(store, row.getString("creator_ids"), viewer));
		m.put("createuser", m.get("user"));
		List<String> hosts = ids(row.getString("host_ids")), recorders = ids(row.getString("recorder_ids"));
		m.put("host", hosts.isEmpty() ? null : person(store, hosts.get(0), viewer));
		m.put("recorder", recorders.isEmpty() ? null : person(store, recorders.get(0), viewer));
		JSONArray users = new JSONArray();
		for (String id : ids(row.getString("user_ids"))) {
			users.add(person(store, id, viewer));
		}
		m.put("users", users);
		JSONObject room = store.find("meetingrooms", "sysid", row.getString("room_id"));
		m.put("meetingRoom", room);
		if (room != null && !"0".equals(room.getString("meetingtype"))) {
			m.put("videomeetingRoom", row("sysid", room.getString("sysid"), "name", room.getString("name"),
					"zoomid", "room-" + room.getString("sysid"), "token", "token-" + room.getString("sysid"),
					"listid", room.getString("listid")));
		}
		m.put("videomeeting", store.find("videomeetings", "dreammeetingid", row.getString("sysid")));
		JSONObject mine = null;
		for (JSONObject j : store.where("meetingjoins", "meetingid", row.getString("sysid"))) {
			if (j.getString("ids").equals(viewer)) {
				mine = j;
			}
		}
		m.put("join", mine == null ? "" : mine.getString("join"));
		m.put("reason", mine == null ? "" : mine.getString("reason"));
		return m;
	}

	private void addMeetings(Routes routes) {
		routes.add("qkyCreateMeeting", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String theme = request.param("theme", "").trim();
				if (theme.isEmpty()) {
					return Route.fail("请填写会议主题");
				}
				String begin = request.param("begintime"), end = request.param("endtime");
				if (begin == null || end == null || minute(end).compareTo(minute(begin)) <= 0) {
					return Route.fail("结束时间必须晚于开始时间");
				}
				String roomId = request.param("room_id", "");
				if (!roomId.isEmpty() && !roomMeetings(store, roomId, begin, end).isEmpty()) {
					return Route.fail("会议室在这段时间已被预约");
				}
				String creator = request.param("ids");
				// Those invited: the participants, the members of the chosen departments, the recorder
				// and the host; the organizer has accepted already.
				List<String> users = ids(request.param("participant_ids"));
				for (String depart : ids(request.param("depart_ids"))) {
					for (JSONObject member : store.where("members", "departid", depart)) {
						if (!users.contains(member.getString("sysid"))) {
							users.add(member.getString("sysid"));
						}
					}
				}
				JSONObject meeting = store.insert("meetings", "sysid", row("listid", request.param("listid"), "theme", theme,
						"summary", request.param("summary", ""), "begintime", begin, "endtime", end, "room_id", roomId,
						"isopen", request.param("isopen", "0"), "isvideo", request.param("isvideo", "0"), "status", "0",
						"creator_ids", creator, "organizer_ids", request.param("organizer_ids", creator),
						"host_ids", request.param("host_ids", creator), "recorder_ids", request.param("recorder_ids", ""),
						"participant_ids", request.param("participant_ids", ""), "department_id", request.param("depart_ids", ""),
						"user_ids", join(users), "createtime", now(), "del_flag", "0"));
				List<String> invited = new ArrayList<String>(users);
				for (String id : ids(meeting.getString("recorder_ids") + "," + meeting.getString("host_ids")
						+ "," + meeting.getString("organizer_ids"))) {
					if (!invited.contains(id)) {
						invited.add(id);
					}
				}
				for (String id : invited) {
					store.insert("meetingjoins", null, row("meetingid", meeting.getString("sysid"), "ids", id,
							"join", ids(meeting.getString("organizer_ids")).contains(id) ? "2" : "0", "reason", ""));
				}
				return ok("meetingid", meeting.getString("sysid"));
			}
		});
		// The viewer's meetings (or open ones) of one kind: type 0 not begun, 1 over, 2 going on,
		// 3 called off; a keyword matches the theme.
		routes.add("qkyGetMeetingList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids"), keyword = request.param("keyword", "");
				String wanted = new String[] {"0", "2", "1", "3"}[Math.max(0, Math.min(3, page(request, "type", 0)))];
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject m : store.where("meetings", "listid", request.param("listid"))) {
					if ((takesPart(m, viewer) || "1".equals(m.getString("isopen"))) && wanted.equals(status(m))
							&& m.getString("theme").contains(keyword)) {
						list.add(meeting(store, m, viewer));
					}
				}
				return ok("meetinglist", pageOf(list, page(request, "pageNum", 1), 20));
			}
		});
		routes.add("qkyGetMeetingDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("meetings", "sysid", request.param("meetingid"));
				if (row == null) {
					return Route.fail("会议不存在");
				}
				String viewer = request.param("ids");
				JSONArray joins = new JSONArray();
				for (JSONObject j : store.where("meetingjoins", "meetingid", row.getString("sysid"))) {
					joins.add(row("user", person(store, j.getString("ids"), viewer), "join", j.getString("join"),
							"reason", j.getString("reason")));
				}
				JSONObject answer = ok("meeting", meeting(store, row, viewer));
				answer.put("joinlist", joins);
				return answer;
			}
		});
		// An answer to the invitation: 2 takes part, 1 does not (with a reason).
		routes.add("qkyJoinMeeting", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject meeting = store.find("meetings", "sysid", request.param("meetingid"));
				if (meeting == null) {
					return Route.fail("会议不存在");
				}
				if (!"0".equals(status(meeting))) {
					return Route.fail("会议已开始或已结束");
				}
				JSONObject mine = null;
				for (JSONObject j : store.where("meetingjoins", "meetingid", meeting.getString("sysid"))) {
					if (j.getString("ids").equals(request.param("ids"))) {
						mine = j;
					}
				}
				if (mine == null) {
					return Route.fail("您不在邀请之列");
				}
				mine.put("join", request.param("join", "2"));
				mine.put("reason", "1".equals(request.param("join")) ? request.param("reason", "") : "");
				return Route.ok();
			}
		});
		routes.add("qkyMeetingTaskList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONArray dutys = new JSONArray();
				for (JSONObject t : store.where("tasks", "meetingid", request.param("meetingid"))) {
					JSONObject task = new JSONObject(true);
					task.putAll(t);
					if (task.get("dutypartner") == null) {
						task.put("dutypartner", new JSONArray());
					}
					dutys.add(task);
				}
				return ok("dutys", page(request, "pageNum", 1) == 1 ? dutys : new JSONArray());
			}
		});
		// The host starts the room's video meeting; the others then join it by its number.
		routes.add("qkyCreateVideoMeeting", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject meeting = store.find("meetings", "sysid", request.param("dreammeetingid"));
				if (meeting == null) {
					return Route.fail("会议不存在");
				}
				if (!ids(meeting.getString("host_ids")).contains(request.param("ids"))) {
					return Route.fail("只有主持人可以发起视频会议");
				}
				store.delete("videomeetings", "dreammeetingid", meeting.getString("sysid"));
				String number = String.valueOf(800000000L + Long.parseLong(store.newId()));
				store.insert("videomeetings", "sysid", row("dreammeetingid", meeting.getString("sysid"),
						"ids", request.param("ids"), "listid", meeting.getString("listid"), "zoommeetingid", number,
						"zoomuuid", "uuid-" + number, "status", "1", "isover", "0", "type", "1",
						"join_url", request.baseUrl + "j/" + number, "start_url", request.baseUrl + "s/" + number, "password", ""));
				return ok("zoommeetingid", number);
			}
		});
		routes.add("qkyGetMeetingRoomList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject r : rooms(store, request.param("listid"))) {
					list.add(room(store, r, null, null));
				}
				return ok("list", pageOf(list, page(request, "pageNum", 1), 20));
			}
		});
		// Every room, with inuse "1" and the clashing meetings when it is booked in the span.
		routes.add("qkyGetAvailableMeetingRoom", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String begin = request.param("begintime"), end = request.param("endtime");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject r : rooms(store, request.param("listid"))) {
					list.add(room(store, r, begin, end));
				}
				return ok("list", list);
			}
		});
		routes.add("qkyCreateMeetingRoom", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("name", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写会议室名称");
				}
				for (JSONObject r : rooms(store, request.param("listid"))) {
					if (name.equals(r.getString("name"))) {
						return Route.fail("会议室名称已存在");
					}
				}
				JSONObject room = store.insert("meetingrooms", "sysid", row("listid", request.param("listid"), "name", name,
						"address", request.param("address", ""), "capacity", request.param("capacity", ""),
						"meetingtype", request.param("meetingtype", "0"), "room_img", uploadedUrl(request, request.param("room_img")),
						"ids", request.param("ids"), "del_flag", "0", "createtime", now()));
				return ok("data", room);
			}
		});
	}

	static String join(List<String> ids) {
		StringBuilder s = new StringBuilder();
		for (String id : ids) {
			s.append(s.length() == 0 ? "" : ",").append(id);
		}
		return s.toString();
	}

	// ---------------------------------------------------------------- projects
	static JSONArray people(Store store, String csv, String viewer) {
		JSONArray list = new JSONArray();
		for (String id : ids(csv)) {
			JSONObject m = person(store, id, viewer);
			if (m != null) {
				list.add(m);
			}
		}
		return list;
	}

	static JSONObject project(Store store, JSONObject row, String viewer) {
		JSONObject p = new JSONObject(true);
		p.putAll(row);
		JSONObject creator = person(store, row.getString("ids"), viewer);
		p.put("idsname", creator == null ? "" : creator.getString("user_name"));
		p.put("idshead", creator == null ? "" : creator.getString("userhead_160"));
		p.put("responsibilitylist", people(store, row.getString("responsibility_ids"), viewer));
		p.put("partnerslist", people(store, row.getString("partners"), viewer));
		return p;
	}

	static List<JSONObject> taskTypes(Store store, String projectid) {
		List<JSONObject> types = store.where("projecttasktypes", "projectid", projectid);
		Collections.sort(types, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return (int) (number(a.getString("num")) - number(b.getString("num")));
			}
		});
		return types;
	}

	private void addProjects(Routes routes) {
		// The viewer's projects (made, led or joined), unfinished (isfinish 0) or finished (1); the
		// pinned (level 1) first, then the newest.
		routes.add("qkyGetProjectList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids"), keyword = request.param("keyword", "");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject p : store.where("projects", "listid", request.param("listid"))) {
					boolean mine = viewer.equals(p.getString("ids")) || ids(p.getString("responsibility_ids")).contains(viewer)
							|| ids(p.getString("partners")).contains(viewer);
					if (mine && request.param("isfinish", "0").equals(p.getString("isfinish"))
							&& p.getString("project_title").contains(keyword)) {
						list.add(0, project(store, p, viewer));
					}
				}
				Collections.sort(list, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return (int) (number(b.getString("level")) - number(a.getString("level")));
					}
				});
				return ok("list", pageOf(list, page(request, "pageNum", 1), 20));
			}
		});
		Route save = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String title = request.param("project_title", "").trim();
				if (title.isEmpty()) {
					return Route.fail("请填写项目名称");
				}
				if (request.param("responsibility_ids", "").isEmpty()) {
					return Route.fail("请选择项目负责人");
				}
				JSONObject p = request.param("sysid") == null ? null : store.find("projects", "sysid", request.param("sysid"));
				if (request.param("sysid") != null && p == null) {
					return Route.fail("项目不存在");
				}
				if (p == null) {
					p = store.insert("projects", "sysid", row("listid", request.param("listid"), "ids", request.param("ids"),
							"userid", request.param("userid", ""), "isfinish", "0", "level", "0", "progress", "0",
							"createtime", now()));
				}
				for (String key : new String[] {"project_title", "projectdesc", "starttime", "endtime", "responsibility_ids", "partners"}) {
					p.put(key, request.param(key, ""));
				}
				p.put("updatetime", now());
				return ok("project", project(store, p, request.param("ids")));
			}
		};
		routes.add("qkyAddProject", save);
		routes.add("qkyEditProject", save);
		routes.add("qkyDeleteProject", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("projectid");
				if (store.delete("projects", "sysid", id) == 0) {
					return Route.fail("项目不存在");
				}
				store.delete("tasks", "apptypeid", id);
				store.delete("projecttasktypes", "projectid", id);
				store.delete("projectfiles", "projectid", id);
				return Route.ok();
			}
		});
		routes.add("qkyUpdateProjectOverState", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject p = store.find("projects", "sysid", request.param("projectid"));
				if (p == null) {
					return Route.fail("项目不存在");
				}
				p.put("isfinish", "1".equals(request.param("over")) ? "1" : "0");
				p.put("finishtime", "1".equals(request.param("over")) ? now() : null);
				return Route.ok();
			}
		});
		routes.add("qkyUpdateProjectLevel", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject p = store.find("projects", "sysid", request.param("projectid"));
				if (p == null) {
					return Route.fail("项目不存在");
				}
				p.put("level", "1".equals(request.param("level")) ? "1" : "0");
				return Route.ok();
			}
		});
		routes.add("qkyGetProjectTaskTypeList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return ok("dutytypelist", taskTypes(store, request.param("projectid")));
			}
		});
		// The project's groups as listed, in that order: new ones (no sysid) are added, left-out
		// ones go with their tasks.
		routes.add("qkyUpdateProjectTaskType", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String projectid = request.param("projectid");
				if (store.find("projects", "sysid", projectid) == null) {
					return Route.fail("项目不存在");
				}
				JSONArray sent = JSON.parseArray(request.param("dutytypelist", "[]"));
				List<String> kept = new ArrayList<String>();
				int num = 0;
				for (Object o : sent) {
					JSONObject t = (JSONObject) o;
					if (t.getString("typename") == null || t.getString("typename").trim().isEmpty()) {
						return Route.fail("请填写分组名称");
					}
					JSONObject row = t.getString("sysid") == null || t.getString("sysid").isEmpty() ? null
							: store.find("projecttasktypes", "sysid", t.getString("sysid"));
					if (row == null) {
						row = store.insert("projecttasktypes", "sysid", row("projectid", projectid, "listid",
								request.param("listid"), "ids", request.param("ids"), "createtime", now()));
					}
					row.put("typename", t.getString("typename").trim());
					row.put("num", String.valueOf(num++));
					kept.add(row.getString("sysid"));
				}
				for (JSONObject type : store.where("projecttasktypes", "projectid", projectid)) {
					if (!kept.contains(type.getString("sysid"))) {
						store.delete("tasks", "typeid", type.getString("sysid"));
						store.delete("projecttasktypes", "sysid", type.getString("sysid"));
					}
				}
				return ok("dutytypelist", taskTypes(store, projectid));
			}
		});
		// The project's tasks (apptypeid) of the tab's group (dutytypeid: "0" the default group, "-1"
		// all groups), unfinished and finished (isfinish "2").
		routes.add("qkyGetProjectTaskList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids"), group = request.param("dutytypeid", "-1");
				JSONArray unfinished = new JSONArray(), finished = new JSONArray();
				for (JSONObject t : store.where("tasks", "apptypeid", request.param("projectid"))) {
					if (!"-1".equals(group) && !group.equals(t.getString("typeid"))) {
						continue;
					}
					JSONObject task = new JSONObject(true);
					task.putAll(t);
					task.put("user", person(store, t.getString("ids"), viewer));
					task.put("responseuser", person(store, t.getString("responsibility_ids"), viewer));
					task.put("dutypartner", people(store, t.getString("duty_partner"), viewer));
					task.put("dutytype", store.find("projecttasktypes", "sysid", t.getString("typeid")));
					("2".equals(t.getString("isfinish")) ? finished : unfinished).add(task);
				}
				JSONObject answer = ok("unfinishdutylist", unfinished);
				answer.put("finishdutylist", finished);
				return answer;
			}
		});
		routes.add("qkyGetProjectFileList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				// The screen reads the files under "dutytypelist".
				return ok("dutytypelist", store.where("projectfiles", "projectid", request.param("projectid")));
			}
		});
		// Files uploaded for the project: "files" holds the upload reply (its items).
		routes.add("qkyAddProjectFile", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String projectid = request.param("projectid");
				if (store.find("projects", "sysid", projectid) == null) {
					return Route.fail("项目不存在");
				}
				JSONObject reply = JSON.parseObject(request.param("files", "{}"));
				JSONArray items = reply.getJSONArray("items");
				if (items == null || items.isEmpty()) {
					return Route.fail("没有文件");
				}
				for (Object o : items) {
					JSONObject item = (JSONObject) o;
					store.insert("projectfiles", "sysid", row("projectid", projectid, "ids", request.param("ids"),
							"name", item.getString("filename"), "filesize", item.getString("filesize"),
							"filepath", request.baseUrl + item.getString("filepath"), "isfile", "1", "createtime", now()));
				}
				return Route.ok();
			}
		});
	}

	// ---------------------------------------------------------------- applications and approvals
	/** The application as the screens read it (Apply / Approval), with its answers so far. */
	static JSONObject apply(Store store, JSONObject row, String viewer) {
		JSONObject a = new JSONObject(true);
		a.putAll(row);
		a.put("user", person(store, row.getString("ids"), viewer));
		a.put("approvaluser", person(store, row.getString("approver"), viewer));
		JSONArray records = new JSONArray();
		for (JSONObject r : store.where("approvalrecords", "applyid", row.getString("sysid"))) {
			JSONObject record = new JSONObject(true);
			record.putAll(r);
			record.put("approvaluser", person(store, r.getString("ids"), viewer));
			records.add(record);
		}
		a.put("approvallist", records);
		return a;
	}

	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> list = new ArrayList<JSONObject>(rows);
		Collections.reverse(list);
		return list;
	}

	/** The application, if viewer is the approver it waits for; else the reason it is not theirs. */
	static Object waitingFor(Store store, Request request) {
		JSONObject row = store.find("applies", "sysid", request.param("applyid"));
		if (row == null) {
			return Route.fail("申请不存在");
		}
		if (!"0".equals(row.getString("state"))) {
			return Route.fail("申请已审批");
		}
		if (!row.getString("approver").equals(request.param("ids"))) {
			return Route.fail("您不是当前审批人");
		}
		return row;
	}

	/**
	 * The application's feed event and the type-18 notice to its approver, as a new task has its
	 * event and notice.
	 */
	static void announce(Store store, Request request, JSONObject apply) {
		OfficeRoutes.addEvent(store, request, "18", apply.getString("sysid"), apply.getString("apply_content"));
		OfficeRoutes.addNotice(store, apply.getString("ids"), apply.getString("approver"), "18", apply.getString("apply_content"),
				apply.getString("sysid")).put("approuser", person(store, apply.getString("approver"), apply.getString("approver")));
	}

	private void addApplies(Routes routes) {
		// An application goes to the chosen approver, or along its process's approvers by level.
		routes.add("qkyCreateApply", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("apply_content", "").trim().isEmpty()) {
					return Route.fail("请填写申请内容");
				}
				List<String> approvers = new ArrayList<String>();
				if ("1".equals(request.param("Isprocess"))) {
					JSONObject process = store.find("approvalprocesses", "sysid", request.param("Approval_processid"));
					if (process == null) {
						return Route.fail("审批流程不存在");
					}
					for (JSONObject step : processSteps(store, process)) {
						approvers.add(step.getString("ids"));
					}
				} else if (!request.param("approvaluser", "").isEmpty()) {
					approvers.add(request.param("approvaluser"));
				}
				if (approvers.isEmpty()) {
					return Route.fail("请选择审批人");
				}
				if (approvers.contains(request.param("ids")) && approvers.size() == 1) {
					return Route.fail("不能自己审批自己的申请");
				}
				String start = request.param("startdate", ""), end = request.param("enddate", "");
				JSONObject row = store.insert("applies", "sysid", row("listid", request.param("listid"),
						"ids", request.param("ids"), "departid", request.param("departid", ""), "type", request.param("type", "3"),
						"apply_content", request.param("apply_content").trim(),
						"startdate", start.length() >= 10 ? start.substring(0, 10) : start,
						"starttime", start.length() > 11 ? start.substring(11, Math.min(16, start.length())) : "",
						"enddate", end.length() >= 10 ? end.substring(0, 10) : end,
						"endtime", end.length() > 11 ? end.substring(11, Math.min(16, end.length())) : "",
						"money", request.param("money", ""), "customerid", request.param("customerid", ""),
						"isemail", request.param("isemail", "0"), "ismessage", request.param("ismessage", "0"),
						"isprocess", request.param("Isprocess", "0"), "approval_processid", request.param("Approval_processid", ""),
						"vdeparts", request.param("vdeparts", ""), "comfrom", request.param("comfrom", "1"),
						"state", "0", "approver", approvers.get(0), "approverqueue", join(approvers.subList(1, approvers.size())),
						"apply_code", "SQ" + store.newId(), "createtime", now(), "delflag", "0"));
				announce(store, request, row);
				return ok("applyid", row.getString("sysid"));
			}
		});
		// The user's own applications, newest first.
		routes.add("qkyGetApplyList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject row : newestFirst(store.where("applies", "ids", viewer))) {
					list.add(apply(store, row, viewer));
				}
				return ok("list", pageOf(list, page(request, "pageNo", 1), 20));
			}
		});
		// type 1: waiting for the user's answer; type 2: answered by the user.
		routes.add("qkyGetApprovalList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids");
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject row : newestFirst(store.where("applies", "listid", request.param("listid")))) {
					boolean answered = false;
					for (JSONObject r : store.where("approvalrecords", "applyid", row.getString("sysid"))) {
						answered |= r.getString("ids").equals(viewer);
					}
					boolean waiting = "0".equals(row.getString("state")) && viewer.equals(row.getString("approver"));
					if ("2".equals(request.param("type")) ? answered : waiting) {
						list.add(apply(store, row, viewer));
					}
				}
				return ok("approvallist", pageOf(list, page(request, "pageNo", 1), 20));
			}
		});
		routes.add("qkyGetApplyDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("applies", "sysid", request.param("applyid"));
				return row == null ? Route.fail("申请不存在") : ok("data", apply(store, row, request.param("ids")));
			}
		});
		// 1 agrees (the next approver of the process gets it, or it is agreed), 2 refuses.
		routes.add("qkyApprovalApply", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				Object found = waitingFor(store, request);
				if (!(found instanceof JSONObject) || ((JSONObject) found).containsKey("code")) {
					return found;
				}
				JSONObject row = (JSONObject) found;
				String result = request.param("approval_result");
				if (!"1".equals(result) && !"2".equals(result)) {
					return Route.fail("请选择审批结果");
				}
				store.insert("approvalrecords", "sysid", row("applyid", row.getString("sysid"), "ids", request.param("ids"),
						"listid", row.getString("listid"), "approval_result", result,
						"approval_content", request.param("approval_content", ""),
						"statusstr", "1".equals(result) ? "同意" : "拒绝", "createtime", now()));
				List<String> queue = ids(row.getString("approverqueue"));
				if ("2".equals(result)) {
					row.put("state", "2");
				} else if (queue.isEmpty()) {
					row.put("state", "1");
				} else {
					row.put("approver", queue.remove(0));
					row.put("approverqueue", join(queue));
				}
				row.put("updatetime", now());
				return Route.ok();
			}
		});
		routes.add("qkyForwardApproval", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				Object found = waitingFor(store, request);
				if (!(found instanceof JSONObject) || ((JSONObject) found).containsKey("code")) {
					return found;
				}
				JSONObject row = (JSONObject) found;
				String to = request.param("approvaluser", "");
				if (store.find("members", "sysid", to) == null) {
					return Route.fail("请选择审批人");
				}
				if (to.equals(request.param("ids")) || to.equals(row.getString("ids"))) {
					return Route.fail("不能转交给自己或申请人");
				}
				JSONObject target = store.find("members", "sysid", to);
				store.insert("approvalrecords", "sysid", row("applyid", row.getString("sysid"), "ids", request.param("ids"),
						"listid", row.getString("listid"), "approval_result", "3",
						"approval_content", request.param("approval_content", ""),
						"statusstr", "转交给" + target.getString("user_name"), "createtime", now()));
				row.put("approver", to);
				announce(store, request, row);
				return Route.ok();
			}
		});
		routes.add("qkyDeleteApply", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("applies", "sysid", request.param("applyid"));
				if (row == null) {
					return Route.fail("申请不存在");
				}
				if (!row.getString("ids").equals(request.param("ids"))) {
					return Route.fail("只能删除自己的申请");
				}
				store.delete("applies", "sysid", row.getString("sysid"));
				store.delete("approvalrecords", "applyid", row.getString("sysid"));
				return Route.ok();
			}
		});
	}

	/** A process's approval steps in level order. */
	static List<JSONObject> processSteps(Store store, JSONObject process) {
		List<JSONObject> steps = new ArrayList<JSONObject>();
		JSONArray details = process.getJSONArray("processdetaillist");
		for (int i = 0; details != null && i < details.size(); i++) {
			steps.add(details.getJSONObject(i));
		}
		Collections.sort(steps, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.getIntValue("level") - b.getIntValue("level");
			}
		});
		return steps;
	}

	// ---------------------------------------------------------------- company admin
	static boolean disabled(JSONObject member) {
		return "1".equals(member.getString("forbidden"));
	}

	/** The members of the company that are (or are not) disabled. */
	static JSONArray members(Store store, String listid, boolean disabledOnes, String viewer) {
		JSONArray list = new JSONArray();
		for (JSONObject m : store.where("members", "listid", listid)) {
			if (disabled(m) == disabledOnes) {
				list.add(SharedRoutes.member(store, m, viewer));
			}
		}
		return list;
	}

	private void addBackstage(Routes routes) {
		routes.add("qkyGetBackCommunityMessage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject social = SharedRoutes.social(store, request.param("listid"));
				if (social == null) {
					return Route.fail("公司不存在");
				}
				JSONObject answer = ok("social", social);
				int active = members(store, request.param("listid"), false, null).size();
				answer.put("otherinfo", new Object[] {
						row("info", "成员 " + active + " 人", "scale", String.valueOf(Math.min(100, active))),
						row("info", "部门 " + store.where("departments", "listid", request.param("listid")).size() + " 个", "scale", "0")});
				return answer;
			}
		});
		routes.add("qkyEditCompanyMessage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject company = store.find("companies", "listid", request.param("listid"));
				if (company == null) {
					return Route.fail("公司不存在");
				}
				if (request.param("listname", "").trim().isEmpty()) {
					return Route.fail("请填写公司名称");
				}
				for (String key : new String[] {"listname", "address", "remark", "setleader"}) {
					if (request.param(key) != null) {
						company.put(key, request.param(key).trim());
					}
				}
				String logo = uploadedUrl(request, request.param("urljson"));
				if (!logo.isEmpty()) {
					company.put("icon", logo);
				}
				return ok("social", SharedRoutes.social(store, request.param("listid")));
			}
		});
		// The departments under departid (0: the top ones), with their people and managers.
		routes.add("qkyGetBackDepartmentlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String listid = request.param("listid"), parent = request.param("departid", "0");
				List<JSONObject> all = store.where("departments", "listid", listid);
				String top = "0";
				for (JSONObject d : all) {
					if ("0".equals(d.getString("parent_id"))) {
						top = d.getString("departid");
					}
				}
				String under = "0".equals(parent) ? top : parent;
				JSONArray departs = new JSONArray();
				for (JSONObject d : all) {
					if (under.equals(d.getString("parent_id"))) {
						boolean hasSon = false;
						for (JSONObject e : all) {
							hasSon |= d.getString("departid").equals(e.getString("parent_id"));
						}
						JSONObject parentRow = store.find("departments", "departid", d.getString("parent_id"));
						departs.add(row("sysid", d.getString("departid"), "department_name", d.getString("name"),
								"parent_id", d.getString("parent_id"), "listid", listid, "hasson", hasSon ? "1" : "0",
								"parent_department_name", parentRow == null ? "" : parentRow.getString("name"),
								"user_num", String.valueOf(store.where("members", "departid", d.getString("departid")).size())));
					}
				}
				JSONArray users = new JSONArray(), bosses = new JSONArray();
				for (JSONObject m : store.where("members", "departid", under)) {
					if (!disabled(m)) {
						users.add(SharedRoutes.member(store, m, request.param("ids")));
						if ("1".equals(m.getString("user_role"))) {
							bosses.add(SharedRoutes.member(store, m, request.param("ids")));
						}
					}
				}
				JSONObject answer = ok("departs", departs);
				answer.put("users", users);
				answer.put("bosses", bosses);
				return answer;
			}
		});
		// departid 0 adds a department under parentid; another renames or moves it.
		routes.add("qkySaveDepartmentByBack", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("departmentname", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请输入部门名称");
				}
				String listid = request.param("listid"), parent = request.param("parentid", "0");
				if ("0".equals(parent)) {
					for (JSONObject d : store.where("departments", "listid", listid)) {
						if ("0".equals(d.getString("parent_id"))) {
							parent = d.getString("departid");
						}
					}
				}
				String id = request.param("departid", "0");
				if (parent.equals(id)) {
					return Route.fail("不能选择自己作为上级部门");
				}
				JSONObject depart = "0".equals(id) ? store.insert("departments", "departid", row("listid", listid))
						: store.find("departments", "departid", id);
				if (depart == null) {
					return Route.fail("部门不存在");
				}
				depart.put("name", name);
				depart.put("parent_id", parent);
				return Route.ok();
			}
		});
		routes.add("qkyBackDeleteDepart", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("departid");
				if (!store.where("members", "departid", id).isEmpty() || !store.where("departments", "parent_id", id).isEmpty()) {
					return Route.fail("部门下还有成员或子部门，不能删除");
				}
				return store.delete("departments", "departid", id) == 0 ? Route.fail("部门不存在") : Route.ok();
			}
		});
		// type 1 disables the colleague (who can then not sign in), type 0 enables them again.
		routes.add("qkyGetRenewUser", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = store.find("members", "sysid", request.param("curuserid"));
				if (m == null) {
					return Route.fail("用户不存在");
				}
				if ("1".equals(request.param("type")) && m.getString("sysid").equals(request.param("ids"))) {
					return Route.fail("不能禁用自己");
				}
				m.put("forbidden", "1".equals(request.param("type")) ? "1" : "0");
				return Route.ok();
			}
		});
		routes.add("qkyBackGetDisableUsers", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return ok("list", members(store, request.param("listid"), true, request.param("ids")));
			}
		});
		Route password = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject user = store.find("users", "userid", request.param("userid"));
				if (user == null) {
					return Route.fail("用户不存在");
				}
				if (request.param("password", "").length() < 6) {
					return Route.fail("密码至少6位");
				}
				user.put("password", request.param("password"));
				return Route.ok();
			}
		};
		routes.add("qkyBackRestoreThePassword", password);
		// Restores a member's password, named by the member's sysid, to the default that the detail screen's restore sends.
		routes.add("qkySetVisitedUserPassword", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject m = store.find("members", "sysid", request.param("userid"));
				JSONObject user = m == null ? null : store.find("users", "userid", m.getString("userid"));
				if (user == null) {
					return Route.fail("用户不存在");
				}
				user.put("password", "123456");
				return Route.ok();
			}
		});
		// A new colleague (userid "0") with a login of their own, or changes to the member whose sysid userid names.
		routes.add("qkySaveUserByBack", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("username", "").trim(), mobile = request.param("mobile", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写姓名");
				}
				JSONObject m = store.find("members", "sysid", request.param("userid"));
				JSONObject holder = mobile.isEmpty() ? null : store.find("users", "mobile", mobile);
				if (holder != null && (m == null || !holder.getString("userid").equals(m.getString("userid")))) {
					return Route.fail("手机号已被使用");
				}
				if (m == null) {
					if (mobile.isEmpty() && request.param("email", "").isEmpty()) {
						return Route.fail("请填写手机号或邮箱");
					}
					JSONObject user = store.insert("users", "userid", row("mobile", mobile,
							"email", request.param("email", ""), "password", "123456"));
					m = store.insert("members", "sysid", row("userid", user.getString("userid"), "listid", request.param("listid"),
							"user_role", "0", "bossPrivilege", "0", "managerPrivilege", "0", "monitorPrivilege", "0"));
				}
				JSONObject user = store.find("users", "userid", m.getString("userid"));
				for (String k : new String[] {"mobile", "email"}) {
					if (user != null && request.param(k) != null) {
						user.put(k, request.param(k).trim());
					}
				}
				m.put("user_name", name);
				for (String[] k : new String[][] {{"sex", "sex"}, {"departid", "departid"}, {"rolename", "depart_rolename"},
						{"leader", "leaderid"}, {"user_role", "user_role"}}) {
					if (request.param(k[0]) != null) {
						m.put(k[1], request.param(k[0]));
					}
				}
				return ok("user", SharedRoutes.member(store, m, request.param("ids")));
			}
		});
		routes.add("qkyBackGetManagers", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONArray list = new JSONArray();
				for (JSONObject m : store.where("members", "listid", request.param("listid"))) {
					if ("1".equals(m.getString("user_role")) && !disabled(m)) {
						list.add(SharedRoutes.member(store, m, null));
					}
				}
				return ok("list", list);
			}
		});
		routes.add("qkyBackGetProxyMembers", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject company = store.find("companies", "listid", request.param("listid"));
				return ok("list", company == null ? new JSONArray() : people(store, company.getString("proxyids"), null));
			}
		});
		routes.add("qkyBackSetProxyMembers", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject company = store.find("companies", "listid", request.param("listid"));
				if (company == null) {
					return Route.fail("公司不存在");
				}
				List<String> proxies = ids(request.param("proxyids"));
				for (String id : proxies) {
					JSONObject m = store.find("members", "sysid", id);
					if (m == null || !company.getString("listid").equals(m.getString("listid"))) {
						return Route.fail("代理人不是公司成员");
					}
				}
				company.put("proxyids", join(proxies));
				return Route.ok();
			}
		});
		// Customer-type kinds share the CRM dictionary rows (crm_dics, by sontype).
		routes.add("qkyBackAddCustomType", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("sontypename", "").trim(), kind = request.param("sontype");
				if (name.isEmpty()) {
					return Route.fail("请填写名称");
				}
				for (JSONObject d : store.where("crm_dics", "sontype", kind)) {
					if (name.equals(d.getString("dic_show"))) {
						return Route.fail("名称已存在");
					}
				}
				JSONObject d = store.insert("crm_dics", "sysid", row("sontype", kind, "dic_show", name,
						"sontypename", name, "listid", request.param("listid"), "createtime", now()));
				d.put("dic_value", d.getString("sysid"));
				d.put("sortinfo", d.getString("sysid"));
				return ok("data", d);
			}
		});
		routes.add("qkyBackDeleteCustomType", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return store.delete("crm_dics", "sysid", request.param("autotypeid")) == 0 ? Route.fail("类型不存在") : Route.ok();
			}
		});
		routes.add("qkyGetApprovalProcessList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return ok("list", store.where("approvalprocesses", "listid", request.param("listid")));
			}
		});
		// A process (processid 0: a new one) and its approvers by level.
		routes.add("qkyAddOrUpdateProcess", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("processname", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写流程名称");
				}
				JSONArray steps = JSON.parseArray(request.param("processdetaillist", "[]"));
				if (steps.isEmpty()) {
					return Route.fail("请添加审批人");
				}
				String id = request.param("processid", "0");
				JSONObject process = "0".equals(id) || id.isEmpty()
						? store.insert("approvalprocesses", "sysid", row("listid", request.param("listid"), "ids",
								request.param("ids"), "createtime", now(), "delflag", "0"))
						: store.find("approvalprocesses", "sysid", id);
				if (process == null) {
					return Route.fail("审批流程不存在");
				}
				JSONArray details = new JSONArray();
				for (int i = 0; i < steps.size(); i++) {
					JSONObject step = steps.getJSONObject(i);
					JSONObject m = store.find("members", "sysid", step.getString("ids"));
					if (m == null) {
						return Route.fail("审批人不存在");
					}
					JSONObject detail = new JSONObject(true);
					detail.putAll(step);
					detail.put("processid", process.getString("sysid"));
					detail.put("level", i + 1);
					detail.put("identity", SharedRoutes.member(store, m, null));
					details.add(detail);
				}
				process.put("process_name", name);
				process.put("type", request.param("approvaltypeid", ""));
				process.put("approvaluser", ((JSONObject) details.get(0)).getString("ids"));
				process.put("processdetaillist", details);
				return Route.ok();
			}
		});
		routes.add("qkyDeleteProcess", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = first(request, "processid", "sysid");
				return store.delete("approvalprocesses", "sysid", id) == 0 ? Route.fail("审批流程不存在") : Route.ok();
			}
		});
		// A stage's tasks (crm_stage_tasks); the answer is the stage with its tasks ("salechance").
		routes.add("qkySaveStageTask", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("dutyname", "").trim(), stage = request.param("chancestateid", "");
				if (name.isEmpty()) {
					return Route.fail("请填写任务名称");
				}
				JSONObject task = request.param("sysid") == null ? store.insert("crm_stage_tasks", "sysid",
						row("stageid", stage, "chancestateid", stage, "isfinish", "1", "listid", request.param("listid"),
								"ids", request.param("ids"), "createtime", now()))
						: store.find("crm_stage_tasks", "sysid", request.param("sysid"));
				if (task == null) {
					return Route.fail("任务不存在");
				}
				task.put("dutyname", name);
				task.put("duty_title", name);
				task.put("finishindays", request.param("finishindays", ""));
				task.put("updatetime", now());
				return ok("salechance", stage(store, task.getString("chancestateid")));
			}
		});
		routes.add("qkyDeleteStageTask", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject task = store.find("crm_stage_tasks", "sysid", request.param("sysid"));
				if (task == null) {
					return Route.fail("任务不存在");
				}
				store.delete("crm_stage_tasks", "sysid", task.getString("sysid"));
				return ok("salechance", stage(store, task.getString("chancestateid")));
			}
		});
	}

	/** The sale stage (the CRM's crm_stages row when there is one) with its tasks. */
	static JSONObject stage(Store store, String id) {
		JSONObject stage = new JSONObject(true);
		JSONObject row = store.find("crm_stages", "sysid", id);
		if (row != null) {
			stage.putAll(row);
		}
		stage.put("sysid", id);
		stage.put("dutylist", store.where("crm_stage_tasks", "stageid", id));
		return stage;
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
