/* Stand-in for the app's server: the calendar's paths (schedules and memos with repeat, alert,
 * customer and pictures; group calendars). Rows live in the tables "duties" and "calendargroups". */
package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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

public class CalendarRoutes implements Routes.Part {

	/** Fields a save may set, as the create screens send them. */
	private static final List<String> FIELDS = Arrays.asList("repeat", "alerttype", "duty_title", "starttime", "endtime",
			"typeid", "isfinish", "dutydesc", "comfrom", "type", "address", "isvisible", "wholeday", "dutytime", "customerid",
			"customername", "agreementid", "agreementname", "appid", "apptypeid", "extradata");

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static int number(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	static Calendar day(String date) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10)));
		} catch (Exception e) {
			return null;
		}
		return c;
	}

	/**
	 * Whether the schedule falls on the day: between its first and last day when it does not
	 * repeat; from its first day on, every day (1), week (2), month (3) or year (4) when it does.
	 */
	static boolean fallsOn(JSONObject duty, String date) {
		String start = duty.getString("starttime");
		if (start == null || start.length() < 10 || date.compareTo(start.substring(0, 10)) < 0) {
			return false;
		}
		Calendar first = day(start), on = day(date);
		if (first == null || on == null) {
			return false;
		}
		switch (number(duty.getString("repeat"), 0)) {
		case 1:
			return true;
		case 2:
			return first.get(Calendar.DAY_OF_WEEK) == on.get(Calendar.DAY_OF_WEEK);
		case 3:
			return first.get(Calendar.DAY_OF_MONTH) == on.get(Calendar.DAY_OF_MONTH);
		case 4:
			return first.get(Calendar.DAY_OF_MONTH) == on.get(Calendar.DAY_OF_MONTH)
					&& first.get(Calendar.MONTH) == on.get(Calendar.MONTH);
		default:
			String end = duty.getString("endtime");
			return end == null || end.length() < 10 || date.compareTo(end.substring(0, 10)) <= 0;
		}
	}

	/** The row as the client reads it, with its owner. */
	static JSONObject shown(Store store, JSONObject duty, String viewer) {
		JSONObject out = new JSONObject(true);
		out.putAll(duty);
		JSONObject owner = store.find("members", "sysid", duty.getString("userid"));
		if (owner != null) {
			out.put("user", SharedRoutes.member(store, owner, viewer));
		}
		out.put("title", duty.getString("starttime"));
		out.put("isoutofdate", duty.getString("endtime") != null && duty.getString("endtime").compareTo(now()) < 0 ? "1" : "0");
		return out;
	}

	/** The filter shared by the lists: finish state (0 all, 1 open, 2 done), keyword, day. */
	static boolean matches(JSONObject duty, Request request) {
		String isfinish = request.param("isfinish", "0");
		if (!"0".equals(isfinish) && !isfinish.isEmpty() && !isfinish.equals(duty.getString("isfinish"))) {
			return false;
		}
		String keyword = request.param("keyword");
		if (keyword != null && !keyword.isEmpty() && !"null".equals(keyword)) {
			String text = duty.getString("duty_title") + " " + duty.getString("dutydesc");
			if (!text.contains(keyword)) {
				return false;
			}
		}
		String date = request.param("date");
		return date == null || date.isEmpty() || fallsOn(duty, date);
	}

	/** A page of the duties, sorted by start time. */
	static JSONObject page(Store store, List<JSONObject> duties, Request request, String viewer) {
		Collections.sort(duties, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return String.valueOf(a.getString("starttime")).compareTo(String.valueOf(b.getString("starttime")));
			}
		});
		int pageNum = number(request.param("pageNum"), 1), pageSize = number(request.param("pageSize"), 20);
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, (pageNum - 1) * pageSize); i < duties.size() && i < pageNum * pageSize; i++) {
			list.add(shown(store, duties.get(i), viewer));
		}
		JSONObject answer = Route.ok();
		answer.put("list", list);
		answer.put("totalnum", duties.size());
		return answer;
	}

	/** Whether the member owns or takes part in the duty. */
	static boolean concerns(JSONObject duty, String member) {
		if (member == null) {
			return false;
		}
		if (member.equals(duty.getString("userid"))) {
			return true;
		}
		String ids = duty.getString("responsibility_ids");
		return ids != null && Arrays.asList(ids.split(",")).contains(member);
	}

	/** The pictures of a FileUploader reply, as CrmAttachment rows. */
	static JSONArray pictures(Request request, Store store, String reply) {
		JSONArray out = new JSONArray();
		if (reply == null || reply.isEmpty()) {
			return out;
		}
		JSONArray items = JSON.parseObject(reply).getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject picture = new JSONObject(true);
			picture.put("sysid", store.newId());
			picture.put("filename", item.getString("filename"));
			picture.put("filepath", item.getString("filepath"));
			picture.put("path", item.getString("filepath"));
			picture.put("filesize", item.getLongValue("filesize"));
			picture.put("downloadurl", request.baseUrl + item.getString("filepath"));
			out.add(picture);
		}
		return out;
	}

	static JSONObject group(Store store, JSONObject row, String viewer) {
		JSONObject out = new JSONObject(true);
		out.putAll(row);
		JSONArray users = new JSONArray();
		for (String id : row.getString("userids").split(",")) {
			JSONObject m = store.find("members", "sysid", id);
			if (m != null) {
				users.add(SharedRoutes.member(store, m, viewer));
			}
		}
		out.put("userlist", users);
		out.put("usernum", String.valueOf(users.size()));
		JSONObject owner = store.find("members", "sysid", row.getString("userid"));
		if (owner != null) {
			out.put("user", SharedRoutes.member(store, owner, viewer));
		}
		return out;
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyAddorUpdateCalendar", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String user = request.param("listuserid");
				if (store.find("members", "sysid", user) == null) {
					return Route.fail("用户不存在");
				}
				String dutyId = request.param("dutyid", "0");
				JSONObject duty = "0".equals(dutyId) || dutyId.isEmpty() ? null : store.find("duties", "sysid", dutyId);
				if (duty == null && !("0".equals(dutyId) || dutyId.isEmpty())) {
					return Route.fail("日程不存在");
				}
				if (duty == null) {
					if (request.param("duty_title", "").isEmpty() && request.param("dutydesc", "").isEmpty()) {
						return Route.fail("请输入主题");
					}
					duty = new JSONObject(true);
					duty.put("userid", user);
					duty.put("listid", request.param("listid"));
					duty.put("ismyself", "1");
					duty.put("createtime", now());
					duty.put("customerid", "0");
					duty.put("isfinish", "1");
					duty.put("responsibility_ids", request.param("ids", user));
					duty.put("pictures", new JSONArray());
					store.insert("duties", "sysid", duty);
				}
				for (String field : FIELDS) {
					String value = request.param(field);
					if (value != null) {
						duty.put(field, value);
					}
				}
				if (request.param("pictures") != null) {
					duty.getJSONArray("pictures").addAll(pictures(request, store, request.param("pictures")));
				}
				if ("2".equals(duty.getString("isfinish")) && duty.getString("finishtime") == null) {
					duty.put("finishtime", now());
				}
				duty.put("updatetime", now());
				JSONObject answer = Route.ok();
				answer.put("duty", shown(store, duty, user));
				return answer;
			}
		});
		routes.add("qkyGetCalendarDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject duty = store.find("duties", "sysid", request.param("dutyid"));
				if (duty == null) {
					return Route.fail("日程不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("duty", shown(store, duty, request.param("listuserid")));
				return answer;
			}
		});
		routes.add("qkyDeleteCalendar", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return store.delete("duties", "sysid", request.param("dutyid")) == 0 ? Route.fail("日程不存在") : Route.ok();
			}
		});
		// Schedules, tasks and visits of the member (memos are listed apart).
		routes.add("qkyGetCalendarList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String user = request.param("listuserid");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject duty : store.rows("duties")) {
					if (!"3".equals(duty.getString("type")) && concerns(duty, user) && matches(duty, request)) {
						found.add(duty);
					}
				}
				return page(store, found, request, user);
			}
		});
		routes.add("qkyGetRemarkList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String user = request.param("listuserid");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject duty : store.rows("duties")) {
					if ("3".equals(duty.getString("type")) && concerns(duty, user) && matches(duty, request)) {
						found.add(duty);
					}
				}
				return page(store, found, request, user);
			}
		});
		routes.add("qkyAddorGroupCalendar", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String user = request.param("listuserid");
				String groupId = request.param("groupid", "0");
				JSONObject group = store.find("calendargroups", "sysid", groupId);
				if (group == null && !"0".equals(groupId)) {
					return Route.fail("群组不存在");
				}
				if (group == null) {
					if (request.param("userids", "").isEmpty()) {
						return Route.fail("请选择成员");
					}
					group = new JSONObject(true);
					group.put("userid", user);
					group.put("listid", request.param("listid"));
					group.put("createtime", now());
					store.insert("calendargroups", "sysid", group);
				}
				if (request.param("groupname") != null) {
					group.put("groupname", request.param("groupname"));
				}
				if (request.param("userids") != null) {
					group.put("userids", request.param("userids"));
				}
				group.put("updatetime", now());
				JSONObject answer = Route.ok();
				answer.put("group", group(store, group, user));
				return answer;
			}
		});
		routes.add("qkyGetGroupListCalendar", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String user = request.param("listuserid");
				String keyword = request.param("keyword", "");
				JSONArray groups = new JSONArray();
				for (JSONObject row : store.rows("calendargroups")) {
					boolean mine = row.getString("userid").equals(user) || Arrays.asList(row.getString("userids").split(",")).contains(user);
					if (mine && (keyword.isEmpty() || row.getString("groupname").contains(keyword))) {
						groups.add(group(store, row, user));
					}
				}
				int pageNum = number(request.param("pageNum"), 1), pageSize = number(request.param("pageSize"), 20);
				JSONArray pageRows = new JSONArray();
				for (int i = (pageNum - 1) * pageSize; i >= 0 && i < groups.size() && i < pageNum * pageSize; i++) {
					pageRows.add(groups.get(i));
				}
				JSONObject answer = Route.ok();
				answer.put("groups", pageRows);
				return answer;
			}
		});
		routes.add("qkyDeleteGroupCalendar", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return store.delete("calendargroups", "sysid", request.param("groupid")) == 0 ? Route.fail("群组不存在") : Route.ok();
			}
		});
		// The schedules of every member of the group.
		routes.add("qkyGetGroupAllCalendarList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject group = store.find("calendargroups", "sysid", request.param("groupid"));
				if (group == null) {
					return Route.fail("群组不存在");
				}
				List<String> members = new ArrayList<String>(Arrays.asList(group.getString("userids").split(",")));
				members.add(group.getString("userid"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject duty : store.rows("duties")) {
					if (!"3".equals(duty.getString("type")) && members.contains(duty.getString("userid")) && matches(duty, request)) {
						found.add(duty);
					}
				}
				return page(store, found, request, request.param("listuserid"));
			}
		});
	}
}
