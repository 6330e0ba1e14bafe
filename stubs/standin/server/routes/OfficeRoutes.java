/* Stand-in for the app's server: the office paths of part one (the company feed with its likes,
 * saves, comments and forwards; messages and bulletins; logs; tasks; following colleagues;
 * invitations). Feed events are kept in the table "events", comments in "comments", saves in
 * "collects", notices in "notices", bulletins in "bulletins", logs in "logs" (drafts apart in
 * "logdrafts"), tasks in "tasks". */
package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class OfficeRoutes implements Routes.Part {

	/** Feed filters (feed_type) and the event types each one lists (a pattern: posts are 4 or 13). */
	private static String eventTypeOf(String feedType) {
		if ("postlog".equals(feedType)) {
			return "24";
		} else if ("postduty".equals(feedType)) {
			return "21";
		} else if ("postapply".equals(feedType)) {
			return "18";
		} else if ("post".equals(feedType)) {
			return "4|13";
		}
		return null;
	}

	private static final int PAGE = 20;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject memberOf(Store store, String sysid, String viewer) {
		JSONObject row = store.find("members", "sysid", sysid);
		return row == null ? null : SharedRoutes.member(store, row, viewer);
	}

	/** The event as the feed shows it to viewer. */
	static JSONObject event(Store store, JSONObject row, String viewer) {
		JSONObject e = new JSONObject(true);
		e.putAll(row);
		e.put("user", memberOf(store, row.getString("ids"), viewer));
		String id = row.getString("sysid");
		e.put("discussnum", String.valueOf(store.where("comments", "eventid", id).size()));
		int zans = 0;
		boolean zanned = false;
		for (JSONObject zan : store.where("zans", "eventid", id)) {
			zans++;
			zanned |= zan.getString("ids").equals(viewer);
		}
		e.put("zannum", String.valueOf(zans));
		e.put("iszan", zanned ? "1" : "0");
		boolean saved = false;
		for (JSONObject c : store.where("collects", "typeid", id)) {
			saved |= c.getString("ids").equals(viewer);
		}
		e.put("iscolleced", saved ? "1" : "0");
		JSONObject original = store.find("events", "sysid", row.getString("oeventid"));
		if (original != null && !original.getString("sysid").equals(id)) {
			JSONObject o = new JSONObject(true);
			o.putAll(original);
			o.put("user", memberOf(store, original.getString("ids"), viewer));
			e.put("originalevent", o);
		}
		JSONObject log = "24".equals(row.getString("eventtype")) ? store.find("logs", "sysid", row.getString("typeid")) : null;
		if (log != null) {
			e.put("eventtitle", log.getString("logtitle"));
		}
		return e;
	}

	/** Adds a feed event for a new post, log or task. */
	static JSONObject addEvent(Store store, Request request, String eventtype, String typeid, String content) {
		JSONObject row = new JSONObject(true);
		row.put("ids", request.param("ids", ""));
		row.put("listid", request.param("listid", ""));
		row.put("eventtype", eventtype);
		row.put("typeid", typeid);
		row.put("content", content);
		row.put("comefrom", request.param("comefrom", "1"));
		row.put("createtime", now());
		row.put("status", 0);
		return store.insert("events", "sysid", row);
	}

	private static JSONObject list(List<?> rows) {
		JSONObject answer = Route.ok();
		answer.put("list", rows);
		answer.put("totalnum", String.valueOf(rows.size()));
		return answer;
	}

	private static List<JSONObject> page(List<JSONObject> rows, Request request, String pageParam) {
		int page = Math.max(1, Integer.parseInt(request.param(pageParam, "1")));
		int from = (page - 1) * PAGE;
		return from >= rows.size() ? new ArrayList<JSONObject>()
				: rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	/** A notice to "to" from "from": its title is the sender's name, its desc the content. */
	static JSONObject addNotice(Store store, String from, String to, String notetype, String content, String typeid) {
		JSONObject notice = new JSONObject(true);
		notice.put("toids", to);
		notice.put("notetype", notetype);
		notice.put("content", content);
		notice.put("title", userName(store, from));
		notice.put("desc", content);
		notice.put("typeid", typeid);
		notice.put("isread", "0");
		notice.put("createtime", now());
		return store.insert("notices", "noticeid", notice);
	}

	/**
	 * The author's last three periods of the log type (today and the two days before, this week and
	 * the two before from Monday to Sunday, or this month and the two before) that have no log yet.
	 * For the log lists "current" flags the current period; for choosing a date to write
	 * (labelled) the current and the last period carry their labels in "current" and "last", and a
	 * period with a draft its text and markstatus "-1". "fillup" is "0" for the current period and
	 * "1" (written late) for the earlier ones.
	 */
	static List<JSONObject> unwritten(Store store, String author, String logtype, boolean labelled) {
		List<JSONObject> logs = new ArrayList<JSONObject>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		boolean week = "2".equals(logtype);
		boolean month = "3".equals(logtype);
		int field = week ? Calendar.WEEK_OF_YEAR : month ? Calendar.MONTH : Calendar.DATE;
		String[] names = week ? new String[] {"本周", "上周"} : month ? new String[] {"本月", "上月"} : new String[] {"今天", "昨天"};
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, week ? -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7) : month ? 1 - start.get(Calendar.DATE) : 0);
		for (int i = 0; i < 3; i++, start.add(field, -1)) {
			Calendar end = (Calendar) start.clone();
			end.add(field, 1);
			end.add(Calendar.DATE, -1);
			String title = month ? new SimpleDateFormat("yyyy-MM").format(start.getTime()) : day.format(start.getTime());
			boolean written = false;
			for (JSONObject log : store.where("logs", "ids", author)) {
				written |= logtype.equals(log.getString("logtype")) && title.equals(log.getString("logtitle"));
			}
			if (!written) {
				JSONObject d = new JSONObject(true);
				d.put("logtitle", title);
				d.put("logtype", logtype);
				d.put("starttime", day.format(start.getTime()));
				d.put("endtime", day.format(end.getTime()));
				d.put("fillup", i == 0 ? "0" : "1");
				JSONObject draft = labelled ? draft(store, author, logtype, title) : null;
				if (draft != null) {
					d.put("markstatus", "-1");
					d.put("summarys", draft.getString("summary"));
					d.put("plans", draft.getString("plan"));
					d.put("perceptions", draft.getString("perceptions"));
				}
				if (!labelled) {
					d.put("current", i == 0 ? "1" : "0");
				} else if (i < 2) {
					d.put(i == 0 ? "current" : "last", names[i] + " " + (week ? d.getString("starttime") + " 至 " + d.getString("endtime") : title));
				}
				logs.add(d);
			}
		}
		return logs;
	}

	@Override
	public void addTo(Routes routes) {
		// 动态列表: type 1 all, 2 mine, 3 saved; feed_type narrows to one kind; newest first.
		routes.add("qkyGetDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids", "");
				String type = request.param("type", "1");
				String eventtype = eventTypeOf(request.param("feed_type", ""));
				boolean crm = "postcrm".equals(request.param("feed_type", ""));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : store.where("events", "listid", request.param("listid"))) {
					String t = row.getString("eventtype");
					if (crm ? !("23".equals(t) || "26".equals(t)) : eventtype != null && !t.matches(eventtype)) {
						continue;
					}
					if ("2".equals(type) && !viewer.equals(row.getString("ids"))) {
						continue;
					}
					JSONObject e = event(store, row, viewer);
					if ("3".equals(type) && !"1".equals(e.getString("iscolleced"))) {
						continue;
					}
					rows.add(e);
				}
				Collections.reverse(rows);
				return list(page(rows, request, "pageNo"));
			}
		});
		routes.add("qkyCreateDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String content = request.param("content", "");
				if (content.trim().isEmpty() && request.param("files", "").isEmpty()) {
					return Route.fail("动态内容不能为空");
				}
				JSONObject row = addEvent(store, request, request.param("eventtype", "4"), "", content);
				JSONArray pictures = new JSONArray();
				String files = request.param("files", "");
				if (!files.isEmpty()) {
					JSONObject uploaded = JSONObject.parseObject(files);
					JSONArray items = uploaded == null ? null : uploaded.getJSONArray("items");
					for (int i = 0; items != null && i < items.size(); i++) {
						JSONObject picture = new JSONObject(true);
						picture.put("name", items.getJSONObject(i).getString("filename"));
						picture.put("path", request.baseUrl + items.getJSONObject(i).getString("filepath"));
						pictures.add(picture);
					}
				}
				row.put("eventsonlist", pictures);
				return Route.ok();
			}
		});
		routes.add("qkyForwardDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject original = store.find("events", "sysid", request.param("oeventid"));
				if (original == null) {
					return Route.fail("原动态已删除");
				}
				JSONObject row = addEvent(store, request, "4", "", request.param("content", ""));
				row.put("oeventid", original.getString("sysid"));
				row.put("isforward", "1");
				return Route.ok();
			}
		});
		routes.add("qkyDeleteEvent", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("events", "sysid", request.param("eventid"));
				if (row == null) {
					return Route.fail("动态不存在");
				}
				if (!row.getString("ids").equals(request.param("ids"))) {
					return Route.fail("只能删除自己发布的动态");
				}
				store.delete("events", "sysid", row.getString("sysid"));
				store.delete("comments", "eventid", row.getString("sysid"));
				return Route.ok();
			}
		});
		routes.add("qkyZanDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (JSONObject zan : store.where("zans", "eventid", request.param("eventid"))) {
					if (zan.getString("ids").equals(request.param("ids"))) {
						return Route.fail("已经赞过了");
					}
				}
				JSONObject zan = new JSONObject(true);
				zan.put("eventid", request.param("eventid"));
				zan.put("ids", request.param("ids"));
				store.insert("zans", null, zan);
				return Route.ok();
			}
		});
		routes.add("qkyCancelZanDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (JSONObject zan : store.where("zans", "eventid", request.param("eventid"))) {
					if (zan.getString("ids").equals(request.param("ids"))) {
						store.rows("zans").remove(zan);
					}
				}
				return Route.ok();
			}
		});
		routes.add("qkyCollectDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (store.find("events", "sysid", request.param("typeid")) == null) {
					return Route.fail("动态不存在");
				}
				JSONObject c = new JSONObject(true);
				c.put("typeid", request.param("typeid"));
				c.put("ids", request.param("ids"));
				store.insert("collects", null, c);
				return Route.ok();
			}
		});
		routes.add("qkyDeleteCollectDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (JSONObject c : store.where("collects", "typeid", request.param("typeid"))) {
					if (c.getString("ids").equals(request.param("ids"))) {
						store.rows("collects").remove(c);
					}
				}
				return Route.ok();
			}
		});
		routes.add("qkyGetDynamicCommentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list(comments(store, request.param("eventid"), request.param("ids")));
			}
		});
		routes.add("qkyCommentDynamic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject event = store.find("events", "sysid", request.param("eventid"));
				if (event == null) {
					return Route.fail("动态不存在");
				}
				return comment(store, event, request, "4", event.getString("sysid"));
			}
		});

		// 消息: the viewer's notices, newest first, with the unread counts of each kind.
		routes.add("qkyGetInformation", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids", "");
				List<JSONObject> rows = new ArrayList<JSONObject>(store.where("notices", "toids", viewer));
				Collections.reverse(rows);
				int unread = 0;
				for (JSONObject n : rows) {
					unread += "0".equals(n.getString("isread")) ? 1 : 0;
				}
				int bulletins = 0;
				for (JSONObject b : store.where("bulletins", "listid", request.param("listid"))) {
					bulletins += readBy(b, viewer) ? 0 : 1;
				}
				int mentions = 0;
				for (JSONObject e : mentions(store, request.param("listid"), viewer)) {
					mentions += readBy(e, viewer) ? 0 : 1;
				}
				JSONObject answer = list(page(rows, request, "pageNum"));
				answer.put("unreadsystem", String.valueOf(unread));
				answer.put("unreadbulletin", String.valueOf(bulletins));
				answer.put("unreadat", String.valueOf(mentions));
				return answer;
			}
		});
		routes.add("qkyGetUnreadNum", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				int unread = 0;
				for (JSONObject n : store.where("notices", "toids", request.param("ids"))) {
					unread += "0".equals(n.getString("isread")) ? 1 : 0;
				}
				JSONObject answer = Route.ok();
				answer.put("totalnum", String.valueOf(unread));
				return answer;
			}
		});
		routes.add("qkySetNoticeRead", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject n = store.find("notices", "noticeid", request.param("noticeid"));
				if (n == null) {
					return Route.fail("消息不存在");
				}
				n.put("isread", "1");
				return Route.ok();
			}
		});
		// 删除已读消息: all the viewer's read notices, or one of theirs.
		routes.add("qkyDeleteAllReadMessages", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (JSONObject n : store.where("notices", "toids", request.param("ids"))) {
					if ("1".equals(n.getString("isread"))) {
						store.delete("notices", "noticeid", n.getString("noticeid"));
					}
				}
				return Route.ok();
			}
		});
		routes.add("qkyDeleteOneReadMessages", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject n = store.find("notices", "noticeid", request.param("noticeid"));
				if (n == null || !n.getString("toids").equals(request.param("ids"))) {
					return Route.fail("消息不存在");
				}
				store.delete("notices", "noticeid", n.getString("noticeid"));
				return Route.ok();
			}
		});
		// @我的 (type 11): posts naming the viewer; 回复我的 (type 12): others' comments on the
		// viewer's posts or naming the viewer. Newest first.
		routes.add("qkyGetMyEventList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				final String viewer = request.param("ids", "");
				final String at = "@" + userName(store, viewer);
				if ("12".equals(request.param("type"))) {
					return list(page(commentEvents(store, request, new Predicate<JSONObject[]>() {
						@Override
						public boolean test(JSONObject[] ce) {
							return !viewer.equals(ce[0].getString("ids")) && (viewer.equals(ce[1].getString("ids"))
									|| ce[0].getString("content").contains(at));
						}
					}), request, "pageNo"));
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : mentions(store, request.param("listid"), viewer)) {
					rows.add(event(store, row, viewer));
					markRead(row, viewer);
				}
				Collections.reverse(rows);
				return list(page(rows, request, "pageNo"));
			}
		});
		// 收到的评论: others' comments on the viewer's posts; 发出的评论: the viewer's comments.
		routes.add("qkyGetMyReceiveCommentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				final String viewer = request.param("ids", "");
				return list(page(commentEvents(store, request, new Predicate<JSONObject[]>() {
					@Override
					public boolean test(JSONObject[] ce) {
						return !viewer.equals(ce[0].getString("ids")) && viewer.equals(ce[1].getString("ids"));
					}
				}), request, "pageNo"));
			}
		});
		routes.add("qkyGetMySendCommentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				final String viewer = request.param("ids", "");
				return list(page(commentEvents(store, request, new Predicate<JSONObject[]>() {
					@Override
					public boolean test(JSONObject[] ce) {
						return viewer.equals(ce[0].getString("ids"));
					}
				}), request, "pageNo"));
			}
		});
		routes.add("qkyGetBulletinList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject b : store.where("bulletins", "listid", request.param("listid"))) {
					JSONObject bulletin = new JSONObject(true);
					bulletin.putAll(b);
					bulletin.put("user", memberOf(store, b.getString("ids"), viewer));
					rows.add(bulletin);
					markRead(b, viewer);
				}
				Collections.reverse(rows);
				return list(page(rows, request, "pageNo"));
			}
		});

		// 日志: the periods still to write, a new log (and its feed event) or draft, the lists.
		routes.add("qkyGetBlankLogListTypeList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject answer = Route.ok();
				answer.put("logs", unwritten(store, request.param("ids", ""), request.param("logtype", "1"), true));
				return answer;
			}
		});
		routes.add("qkyAddLog", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				boolean draft = "-1".equals(request.param("markstatus"));
				if (!draft && request.param("summary", "").trim().isEmpty()) {
					return Route.fail("请填写总结");
				}
				JSONObject log = new JSONObject(true);
				for (String key : new String[] {"ids", "listid", "logtype", "logtitle", "starttime", "endtime",
						"summary", "plan", "perceptions", "markuserid", "visible", "comefrom"}) {
					log.put(key, request.param(key, ""));
				}
				log.put("createtime", now());
				log.put("markstatus", draft ? "-1" : "0");
				// a draft (markstatus -1) is kept apart from the logs; it and the log replace the period's draft
				store.rows("logdrafts").remove(draft(store, log.getString("ids"), log.getString("logtype"), log.getString("logtitle")));
				store.insert(draft ? "logdrafts" : "logs", "sysid", log);
				if (draft) {
					return Route.ok();
				}
				JSONObject event = addEvent(store, request, "24", log.getString("sysid"), log.getString("summary"));
				event.put("markuserid", log.getString("markuserid"));
				if (!log.getString("markuserid").isEmpty()) {
					addNotice(store, log.getString("ids"), log.getString("markuserid"), "24", log.getString("logtitle"), log.getString("sysid"));
				}
				return Route.ok();
			}
		});
		// type 0 mine and my subordinates', 1 mine, 2 my subordinates', 3 the public ones; with the
		// authors' periods still unwritten (markstatus -2), the latest period first.
		routes.add("qkyGetLogList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids", "");
				String type = request.param("type", "0");
				String logtype = request.param("logtype", "1");
				List<String> authors = new ArrayList<String>();
				if (!"2".equals(type)) {
					authors.add(viewer);
				}
				if ("0".equals(type) || "2".equals(type)) {
					for (JSONObject m : store.where("members", "leaderid", viewer)) {
						authors.add(m.getString("sysid"));
					}
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject log : store.where("logs", "listid", request.param("listid"))) {
					boolean shown = "3".equals(type) ? "0".equals(log.getString("visible"))
							: authors.contains(log.getString("ids"));
					if (shown && logtype.equals(log.getString("logtype"))) {
						rows.add(log(store, log, viewer));
					}
				}
				Collections.reverse(rows);
				if (!"3".equals(type)) {
					List<JSONObject> missing = new ArrayList<JSONObject>();
					for (String author : authors) {
						JSONObject member = store.find("members", "sysid", author);
						String leader = member == null ? "" : member.getString("leaderid");
						for (JSONObject period : unwritten(store, author, logtype, false)) {
							period.put("markstatus", "-2");
							period.put("fillup", "0");
							period.put("ids", author);
							period.put("user", memberOf(store, author, viewer));
							period.put("markuserid", leader == null ? "" : leader);
							period.put("markuser", memberOf(store, leader, viewer));
							missing.add(period);
						}
					}
					rows.addAll(0, missing);
				}
				Collections.sort(rows, new java.util.Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("logtitle").compareTo(a.getString("logtitle"));
					}
				});
				return list(page(rows, request, "pageNum"));
			}
		});
		// 日志详情: the log as its feed event shows it (typeid is the log, status its mark).
		routes.add("qkyGetLogDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject log = store.find("logs", "sysid", request.param("logid"));
				if (log == null) {
					return Route.fail("日志不存在");
				}
				JSONObject l = log(store, log, request.param("ids"));
				l.put("typeid", log.getString("sysid"));
				l.put("status", log.getString("markstatus"));
				l.put("note", log.getString("perceptions"));
				l.put("markcontent", log.getString("markcontent"));
				l.put("contentdata", log.getString("mark"));
				JSONObject answer = Route.ok();
				answer.put("logevent", l);
				JSONObject event = logEvent(store, log.getString("sysid"));
				answer.put("eventid", event == null ? "" : event.getString("sysid"));
				return answer;
			}
		});
		// 点评: only the log's reviewer, once; the feed event shows it marked and the author hears.
		routes.add("qkyLogMark", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject log = store.find("logs", "sysid", request.param("logid"));
				if (log == null) {
					return Route.fail("日志不存在");
				}
				if (!log.getString("markuserid").equals(request.param("ids"))) {
					return Route.fail("你不是这篇日志的点评人");
				}
				if ("1".equals(log.getString("markstatus"))) {
					return Route.fail("这篇日志已经点评过了");
				}
				log.put("markstatus", "1");
				log.put("mark", request.param("mark", "0"));
				log.put("markcontent", request.param("content", ""));
				log.put("marktime", now());
				JSONObject event = logEvent(store, log.getString("sysid"));
				if (event != null) {
					event.put("status", 1);
				}
				addNotice(store, request.param("ids"), log.getString("ids"), "24", request.param("content", ""), log.getString("sysid"));
				return Route.ok();
			}
		});
		// 提醒写日志: the reminder is posted to the company feed.
		routes.add("qkyLogRemind", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("content", "").trim().isEmpty()) {
					return Route.fail("提醒内容不能为空");
				}
				addEvent(store, request, "4", "", request.param("content"));
				return Route.ok();
			}
		});
		// 日志评论: the comments of the log's feed event.
		routes.add("qkyGetLogCommentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject event = logEvent(store, request.param("typeid"));
				if (event == null) {
					return Route.fail("日志不存在");
				}
				return list(comments(store, event.getString("sysid"), request.param("ids")));
			}
		});
		// 删除评论: by the one who wrote it or the one whose post it is.
		routes.add("qkyDeleteComment", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject comment = store.find("comments", "sysid", request.param("commentid"));
				if (comment == null) {
					return Route.fail("评论不存在");
				}
				JSONObject event = store.find("events", "sysid", comment.getString("eventid"));
				String viewer = request.param("ids", "");
				if (!viewer.equals(comment.getString("ids")) && (event == null || !viewer.equals(event.getString("ids")))) {
					return Route.fail("只能删除自己的评论");
				}
				store.delete("comments", "sysid", comment.getString("sysid"));
				return Route.ok();
			}
		});
		// 周志: the viewer's logs of the type between start and end, to copy into a longer one.
		routes.add("qkyLogShortCut", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String logtype = request.param("logtype", "1");
				String start = request.param("start", "");
				String end = request.param("end", "9999");
				JSONArray logs = new JSONArray();
				for (JSONObject log : store.where("logs", "ids", request.param("ids"))) {
					String title = log.getString("starttime").isEmpty() ? log.getString("logtitle") : log.getString("starttime");
					if (logtype.equals(log.getString("logtype")) && title.compareTo(start) >= 0 && title.compareTo(end) <= 0) {
						JSONObject w = new JSONObject(true);
						w.putAll(log);
						w.put("summarys", log.getString("summary"));
						w.put("plans", log.getString("plan"));
						logs.add(w);
					}
				}
				JSONObject answer = Route.ok();
				answer.put("logs", logs);
				return answer;
			}
		});

		// 任务: new tasks (with a feed event and a notice to the one responsible), lists,
		// the detail with its feedback, changes and feedback.
		routes.add("qkyCreateTask", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("duty_title", "").trim().isEmpty()) {
					return Route.fail("任务名称不能为空");
				}
				JSONObject task = new JSONObject(true);
				for (String key : new String[] {"ids", "listid", "duty_title", "dutydesc", "endtime", "level",
						"responsibility_ids", "duty_partner", "typeid", "apptypeid", "parentid"}) {
					task.put(key, request.param(key, ""));
				}
				task.put("progress", "0");
				task.put("isfinish", "1");
				task.put("pictures", pictures(request, request.param("pictures", "")));
				task.put("createtime", now());
				store.insert("tasks", "sysid", task);
				addEvent(store, request, "21", task.getString("sysid"), task.getString("duty_title"));
				addNotice(store, task.getString("ids"), task.getString("responsibility_ids"), "21", task.getString("duty_title"), task.getString("sysid"));
				return Route.ok();
			}
		});
		routes.add("qkyGetUnfinishTaskInfo", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = request.param("ids", "");
				String parent = request.param("parentid", "");
				String keyword = request.param("keyword", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : store.where("tasks", "listid", request.param("listid"))) {
					boolean mine = viewer.equals(t.getString("ids")) || viewer.equals(t.getString("responsibility_ids"))
							|| ("," + t.getString("duty_partner") + ",").contains("," + viewer + ",");
					boolean match = parent.isEmpty()
							? mine && request.param("isfinish", "1").equals(t.getString("isfinish"))
							: parent.equals(t.getString("parentid"));
					if (match && (keyword.isEmpty() || t.getString("duty_title").contains(keyword))) {
						rows.add(task(store, t, viewer));
					}
				}
				JSONObject answer = list(page(rows, request, "pageNo"));
				answer.put("outofdatelist", new JSONArray());
				return answer;
			}
		});
		routes.add("qkyGetTaskDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject t = store.find("tasks", "sysid", request.param("sysid"));
				if (t == null) {
					return Route.fail("任务不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("data", task(store, t, request.param("ids")));
				List<JSONObject> feedback = new ArrayList<JSONObject>();
				for (JSONObject f : store.where("taskfeedback", "dutyid", t.getString("sysid"))) {
					JSONObject item = new JSONObject(true);
					item.putAll(f);
					item.put("user", memberOf(store, f.getString("ids"), request.param("ids")));
					feedback.add(item);
				}
				answer.put("list", feedback);
				return answer;
			}
		});
		routes.add("qkyUpdateTask", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject t = store.find("tasks", "sysid", request.param("sysid"));
				if (t == null) {
					return Route.fail("任务不存在");
				}
				for (String key : new String[] {"duty_title", "dutydesc", "endtime", "level", "progress",
						"responsibility_ids"}) {
					if (request.param(key) != null) {
						t.put(key, request.param(key));
					}
				}
				t.put("isfinish", "100".equals(t.getString("progress")) ? "2" : "1");
				return Route.ok();
			}
		});
		routes.add("qkyTaskComment", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("dutyid") == null && "24".equals(request.param("type"))) {
					// a log's comment (type 24, typeid the log) goes to its feed event
					JSONObject event = logEvent(store, request.param("typeid"));
					return event == null ? Route.fail("日志不存在")
							: comment(store, event, request, "24", request.param("typeid"));
				}
				if (request.param("content", "").trim().isEmpty()) {
					return Route.fail("内容不能为空");
				}
				JSONObject f = new JSONObject(true);
				f.put("dutyid", request.param("dutyid", ""));
				f.put("ids", request.param("ids"));
				f.put("event_content", request.param("content"));
				f.put("type", "3");
				f.put("createtime", now());
				store.insert("taskfeedback", "sysid", f);
				return Route.ok();
			}
		});

		// 完成任务 from the feed: the task at the given progress, its feed event done.
		routes.add("qkyRecomposeTaskOvertime", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject t = store.find("tasks", "sysid", request.param("dutyid"));
				if (t == null) {
					return Route.fail("任务不存在");
				}
				t.put("progress", request.param("progress", "100"));
				t.put("isfinish", "100".equals(t.getString("progress")) ? "2" : "1");
				for (JSONObject event : store.where("events", "typeid", t.getString("sysid"))) {
					if ("21".equals(event.getString("eventtype")) && "2".equals(t.getString("isfinish"))) {
						event.put("status", 2);
					}
				}
				return Route.ok();
			}
		});
		// 合同下的任务: the tasks made from the contract (typeid), finished or not.
		routes.add("qkyTaskByAgreementId", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject t : store.where("tasks", "typeid", request.param("typeid"))) {
					if (request.param("isfinish", "1").equals(t.getString("isfinish"))) {
						rows.add(task(store, t, request.param("ids")));
					}
				}
				JSONObject answer = list(page(rows, request, "pageNo"));
				answer.put("outofdatelist", new JSONArray());
				return answer;
			}
		});
		// 附件: a task's (type 1) attachments become the uploaded files listed in filepaths.
		routes.add("qkyUpdateAttachment", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject t = "1".equals(request.param("type")) ? store.find("tasks", "sysid", request.param("typeid")) : null;
				if (t == null) {
					return Route.fail("任务不存在");
				}
				t.put("pictures", pictures(request, request.param("filepaths", "")));
				return Route.ok();
			}
		});

		// 关注同事
		routes.add("qkyIsFollow", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				boolean followed = false;
				for (JSONObject f : store.where("follows", "ids", request.param("ids"))) {
					followed |= f.getString("followid").equals(request.param("reids"));
				}
				JSONObject answer = Route.ok();
				answer.put("isfollowed", followed ? "1" : "0");
				return answer;
			}
		});
		routes.add("qkyAddFollow", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (store.find("members", "sysid", request.param("reids")) == null) {
					return Route.fail("用户不存在");
				}
				JSONObject f = new JSONObject(true);
				f.put("ids", request.param("ids"));
				f.put("followid", request.param("reids"));
				store.insert("follows", null, f);
				return Route.ok();
			}
		});
		routes.add("qkyDelFollow", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (JSONObject f : store.where("follows", "ids", request.param("ids"))) {
					if (f.getString("followid").equals(request.param("reids"))) {
						store.rows("follows").remove(f);
					}
				}
				return Route.ok();
			}
		});

		// 个人统计 (a colleague's page): the office figures this part keeps (posts, daily logs and
		// their length, working days) between startdate and enddate; the sign-in, leave,
		// approval and CRM figures are the other parts' and stay 0 here.
		routes.add("qkyGetPersonalStastics", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				String user = request.param("listuserid", "");
				String from = request.param("startdate", "0000-00-00");
				String to = request.param("enddate", "9999-99-99") + " 99";
				int posts = 0;
				for (JSONObject e : store.where("events", "ids", user)) {
					String at = e.getString("createtime");
					posts += at.compareTo(from) >= 0 && at.compareTo(to) <= 0 ? 1 : 0;
				}
				int logs = 0;
				int words = 0;
				for (JSONObject l : store.where("logs", "ids", user)) {
					String at = l.getString("logtitle");
					if ("1".equals(l.getString("logtype")) && at.compareTo(from) >= 0 && at.compareTo(to) <= 0) {
						logs++;
						words += l.getString("summary").length();
					}
				}
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Calendar c = java.util.Calendar.getInstance();
				c.setTime(day.parse(request.param("startdate", day.format(new Date()))));
				Date end = day.parse(request.param("enddate", day.format(new Date())));
				int workdays = 0;
				for (; !c.getTime().after(end); c.add(java.util.Calendar.DATE, 1)) {
					int d = c.get(java.util.Calendar.DAY_OF_WEEK);
					workdays += d == java.util.Calendar.SATURDAY || d == java.util.Calendar.SUNDAY ? 0 : 1;
				}
				JSONObject oa = new JSONObject(true);
				for (String key : new String[] {"lateNum", "actualWork", "workOutNum", "workOutTime", "leaveNum",
						"leaveTime", "approvalAverageCostTime", "approvalAverageCostTimeForCompany"}) {
					oa.put(key, "0");
				}
				oa.put("shouldWork", String.valueOf(workdays));
				oa.put("eventNum", String.valueOf(posts));
				oa.put("workLogTimelyRate", (workdays == 0 ? 0 : Math.min(100, logs * 100 / workdays)) + "%");
				oa.put("workLogAverage", String.valueOf(logs == 0 ? 0 : words / logs));
				JSONObject crm = new JSONObject(true);
				for (String key : new String[] {"newCustomerNum", "newAgreementNum", "returnTotayMoney",
						"agreementTotalMoney", "newRecordNum", "existRecordsCustomerNum", "recordRate", "goalMoney"}) {
					crm.put(key, "0");
				}
				JSONObject answer = Route.ok();
				answer.put("oa_multipleStatistics", oa);
				answer.put("crm_multipleStatistics", crm);
				return answer;
			}
		});

		// 邀请同事: each address is kept as an invitation of the company.
		routes.add("qkyInviteWorker", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String emails = request.param("e", "");
				int sent = 0;
				for (String email : emails.split(",")) {
					if (email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
						JSONObject invite = new JSONObject(true);
						invite.put("listid", request.param("listid"));
						invite.put("uid", request.param("uid"));
						invite.put("email", email.trim());
						invite.put("content", request.param("content", ""));
						store.insert("invites", null, invite);
						sent++;
					}
				}
				return sent == 0 ? Route.fail("请输入正确的邮箱") : Route.ok();
			}
		});
	}

	/** A log as the lists show it to viewer. */
	private static JSONObject log(Store store, JSONObject row, String viewer) {
		JSONObject l = new JSONObject(true);
		l.putAll(row);
		l.put("user", memberOf(store, row.getString("ids"), viewer));
		l.put("markuser", memberOf(store, row.getString("markuserid"), viewer));
		return l;
	}

	/** The author's draft of the log type's period, or null. */
	private static JSONObject draft(Store store, String author, String logtype, String logtitle) {
		for (JSONObject d : store.where("logdrafts", "ids", author)) {
			if (logtype.equals(d.getString("logtype")) && logtitle.equals(d.getString("logtitle"))) {
				return d;
			}
		}
		return null;
	}

	/** The feed event of the log, or null. */
	static JSONObject logEvent(Store store, String logid) {
		for (JSONObject event : store.where("events", "typeid", logid)) {
			if ("24".equals(event.getString("eventtype"))) {
				return event;
			}
		}
		return null;
	}

	/** Whether the viewer is among the row's readers (a bulletin, or a post naming them). */
	private static boolean readBy(JSONObject row, String viewer) {
		return ("," + row.getString("readers") + ",").contains("," + viewer + ",");
	}

	private static void markRead(JSONObject row, String viewer) {
		if (!readBy(row, viewer)) {
			row.put("readers", row.getString("readers") == null ? viewer : row.getString("readers") + "," + viewer);
		}
	}

	/** The company's posts by others that name the viewer (@name), oldest first. */
	private static List<JSONObject> mentions(Store store, String listid, String viewer) {
		String at = "@" + userName(store, viewer);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("events", "listid", listid)) {
			if (!viewer.equals(row.getString("ids")) && row.getString("content").contains(at)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static String userName(Store store, String sysid) {
		JSONObject member = store.find("members", "sysid", sysid);
		return member == null ? "" : member.getString("user_name");
	}

	/**
	 * The company's comments that pass the test (given {comment, its event}), newest first, each as
	 * its event with the comment's writer, text, source and time.
	 */
	private static List<JSONObject> commentEvents(Store store, Request request, Predicate<JSONObject[]> test) {
		String viewer = request.param("ids", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : new ArrayList<JSONObject>(store.rows("comments"))) {
			JSONObject row = store.find("events", "sysid", c.getString("eventid"));
			if (row != null && row.getString("listid").equals(request.param("listid"))
					&& test.test(new JSONObject[] {c, row})) {
				JSONObject e = event(store, row, viewer);
				e.put("commentid", c.getString("sysid"));
				e.put("commentuser", memberOf(store, c.getString("ids"), viewer));
				e.put("commentcontent", c.getString("content"));
				e.put("commentcomefrom", c.getString("comefrom"));
				e.put("commentcreatetime", c.getString("createtime"));
				rows.add(e);
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/** Adds request's comment to the event; its author is told unless they wrote it. */
	private static JSONObject comment(Store store, JSONObject event, Request request, String notetype, String typeid) {
		if (request.param("content", "").trim().isEmpty()) {
			return Route.fail("评论内容不能为空");
		}
		JSONObject c = new JSONObject(true);
		c.put("eventid", event.getString("sysid"));
		c.put("ids", request.param("ids"));
		c.put("content", request.param("content"));
		c.put("comefrom", request.param("comefrom", "1"));
		c.put("createtime", now());
		store.insert("comments", "sysid", c);
		if (!event.getString("ids").equals(request.param("ids"))) {
			addNotice(store, request.param("ids"), event.getString("ids"), notetype, request.param("content"), typeid);
		}
		return Route.ok();
	}

	/** The event's comments with their writers. */
	private static List<JSONObject> comments(Store store, String eventid, String viewer) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : store.where("comments", "eventid", eventid)) {
			JSONObject comment = new JSONObject(true);
			comment.putAll(c);
			comment.put("user", memberOf(store, c.getString("ids"), viewer));
			rows.add(comment);
		}
		return rows;
	}

	/** The files of an upload answer ({"msg":"1","items":[...]}) as a task's attachments. */
	private static JSONArray pictures(Request request, String uploaded) {
		JSONArray pictures = new JSONArray();
		JSONObject answer = uploaded.isEmpty() ? null : JSONObject.parseObject(uploaded);
		JSONArray items = answer == null ? null : answer.getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			String name = item.getString("filename");
			JSONObject picture = new JSONObject(true);
			picture.put("sysid", item.getString("newfilename"));
			picture.put("filename", name);
			picture.put("filepath", request.baseUrl + item.getString("filepath"));
			picture.put("path", request.baseUrl + item.getString("filepath"));
			picture.put("filesize", item.getLongValue("filesize"));
			picture.put("extension", name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1));
			picture.put("uploadinfo", item.toJSONString());
			picture.put("uploadtime", now());
			pictures.add(picture);
		}
		return pictures;
	}

	private static JSONObject task(Store store, JSONObject row, String viewer) {
		JSONObject t = new JSONObject(true);
		t.putAll(row);
		t.put("user", memberOf(store, row.getString("ids"), viewer));
		t.put("responseuser", memberOf(store, row.getString("responsibility_ids"), viewer));
		JSONArray partners = new JSONArray();
		for (String id : row.getString("duty_partner") == null ? new String[0] : row.getString("duty_partner").split(",")) {
			JSONObject m = memberOf(store, id, viewer);
			if (m != null) {
				partners.add(m);
			}
		}
		t.put("dutypartner", partners);
		return t;
	}
}
