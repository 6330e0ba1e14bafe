/* Stand-in for the app's server: the IM cloud's part (log in by IM token, send, poll and list
 * messages, conversation settings, discussions) and the app's chat groups (qky*RongyunGroup*).
 * Each user has an inbox of message views: a private message's view names the other party as
 * its target. Tables: imInbox, imConversations, imDiscussions, rongGroups. */
package standin.server.routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class ImRoutes implements Routes.Part {

	/** The member whose IM token (SharedRoutes.member: "im-" + sysid) is the request's token, or null. */
	static JSONObject user(Store store, Request request) {
		String token = request.param("token", "");
		return token.startsWith("im-") ? store.find("members", "sysid", token.substring(3)) : null;
	}

	static String name(Store store, String sysid) {
		JSONObject m = store.find("members", "sysid", sysid);
		return m == null ? sysid : m.getString("user_name");
	}

	static List<String> ids(String commaList) {
		List<String> ids = new ArrayList<String>();
		for (String id : (commaList == null ? "" : commaList).split(",")) {
			if (!id.isEmpty() && !ids.contains(id)) ids.add(id);
		}
		return ids;
	}

	/** The user's state of one conversation, made on first use. */
	static synchronized JSONObject conversation(Store store, String owner, String type, String targetId) {
		for (JSONObject c : store.where("imConversations", "owner", owner)) {
			if (type.equals(c.getString("type")) && targetId.equals(c.getString("targetId"))) return c;
		}
		JSONObject c = new JSONObject(true);
		c.put("owner", owner);
		c.put("type", type);
		c.put("targetId", targetId);
		c.put("unread", 0);
		c.put("top", false);
		c.put("notify", true);
		c.put("cleared", 0L);
		c.put("hidden", true);
		return store.insert("imConversations", null, c);
	}

	/** The messages of the user's conversation after its last clearing, oldest first. */
	static List<JSONObject> messages(Store store, JSONObject conversation) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : store.where("imInbox", "owner", conversation.getString("owner"))) {
			if (m.getString("type").equals(conversation.getString("type")) && m.getString("targetId").equals(conversation.getString("targetId"))
					&& m.getLongValue("id") > conversation.getLongValue("cleared")) list.add(m);
		}
		return list;
	}

	/** The conversation as the client's Conversation reads it. */
	static JSONObject shape(Store store, JSONObject c) {
		JSONObject s = new JSONObject(true);
		for (String key : Arrays.asList("type", "targetId", "unread", "top", "notify")) s.put(key, c.get(key));
		String type = c.getString("type");
		JSONObject group = "group".equals(type) ? store.find("rongGroups", "sysid", c.getString("targetId")) : null;
		JSONObject discussion = "discussion".equals(type) ? store.find("imDiscussions", "id", c.getString("targetId")) : null;
		s.put("title", group != null ? group.getString("groupname") : discussion != null ? discussion.getString("name") : name(store, c.getString("targetId")));
		List<JSONObject> messages = messages(store, c);
		s.put("latest", messages.isEmpty() ? null : messages.get(messages.size() - 1));
		return s;
	}

	/** Puts a message into the inbox of everyone in the conversation; answers the sender's view. */
	static synchronized JSONObject deliver(Store store, String sender, String type, String targetId, String objectName, String content, Iterable<String> to) {
		long id = Long.parseLong(store.newId());
		JSONObject mine = null;
		for (String owner : to) {
			JSONObject m = new JSONObject(true);
			m.put("id", id);
			m.put("owner", owner);
			m.put("type", type);
			m.put("targetId", "private".equals(type) && !owner.equals(sender) ? sender : targetId);
			m.put("senderUserId", sender);
			m.put("objectName", objectName);
			m.put("content", content);
			m.put("sentTime", System.currentTimeMillis());
			store.insert("imInbox", null, m);
			JSONObject c = conversation(store, owner, type, m.getString("targetId"));
			c.put("hidden", false);
			if (!owner.equals(sender)) c.put("unread", c.getIntValue("unread") + 1);
			if (owner.equals(sender)) mine = m;
		}
		return mine;
	}

	/** Everyone who receives a message sent to the conversation. */
	static Set<String> members(Store store, String sender, String type, String targetId) {
		Set<String> to = new LinkedHashSet<String>();
		to.add(sender);
		if ("group".equals(type)) {
			JSONObject group = store.find("rongGroups", "sysid", targetId);
			if (group != null) to.addAll(ids(group.getString("groupuserlist")));
		} else if ("discussion".equals(type)) {
			JSONObject discussion = store.find("imDiscussions", "id", targetId);
			if (discussion != null) to.addAll(discussion.getJSONArray("memberIdList").toJavaList(String.class));
		} else {
			to.add(targetId);
		}
		return to;
	}

	/** Tells a discussion's members (and those just removed) what changed. */
	static void notice(Store store, String operator, JSONObject discussion, String what, Set<String> to) {
		JSONObject content = new JSONObject(true);
		content.put("operator", operator);
		content.put("extension", name(store, operator) + " " + what);
		to.addAll(discussion.getJSONArray("memberIdList").toJavaList(String.class));
		deliver(store, operator, "discussion", discussion.getString("id"), "discussion", content.toJSONString(), to);
	}

	static JSONObject data(Object data) {
		JSONObject answer = Route.ok();
		answer.put("data", data);
		return answer;
	}

	static JSONObject list(List<JSONObject> list) {
		JSONObject answer = Route.ok();
		answer.put("list", list);
		return answer;
	}

	/** A route for a logged-in IM user. */
	interface UserRoute {
		Object handle(Request request, Store store, String me) throws Exception;
	}

	static void add(Routes routes, String path, final UserRoute route) {
		routes.add(path, (request, store) -> {
			JSONObject me = user(store, request);
			return me == null ? Route.fail("token incorrect") : route.handle(request, store, me.getString("sysid"));
		});
	}

	static String names(Store store, List<String> ids) {
		StringBuilder s = new StringBuilder();
		for (String id : ids) s.append(s.length() == 0 ? "" : "、").append(name(store, id));
		return s.toString();
	}

	@Override
	public void addTo(Routes routes) {
		add(routes, "imConnect", (request, store, me) -> {
			long last = 0;
			for (JSONObject m : store.where("imInbox", "owner", me)) last = Math.max(last, m.getLongValue("id"));
			JSONObject data = new JSONObject(true);
			data.put("userId", me);
			data.put("lastId", last);
			return data(data);
		});
		add(routes, "imFetch", (request, store, me) -> {
			long after = Long.parseLong(request.param("after", "0"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject m : store.where("imInbox", "owner", me)) {
				if (m.getLongValue("id") > after && !me.equals(m.getString("senderUserId"))) list.add(m);
			}
			return list(list);
		});
		add(routes, "imSend", (request, store, me) -> {
			String type = request.param("type");
			String targetId = request.param("targetId");
			return data(deliver(store, me, type, targetId, request.param("objectName"), request.param("content"), members(store, me, type, targetId)));
		});
		add(routes, "imConversations", (request, store, me) -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : store.where("imConversations", "owner", me)) {
				if (!c.getBooleanValue("hidden")) list.add(shape(store, c));
			}
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					if (a.getBooleanValue("top") != b.getBooleanValue("top")) return a.getBooleanValue("top") ? -1 : 1;
					return Long.compare(latest(b), latest(a));
				}

				long latest(JSONObject c) {
					return c.getJSONObject("latest") == null ? 0 : c.getJSONObject("latest").getLongValue("id");
				}
			});
			return list(list);
		});
		add(routes, "imMessages", (request, store, me) -> {
			JSONObject c = conversation(store, me, request.param("type"), request.param("targetId"));
			c.put("unread", 0);
			return list(messages(store, c));
		});
		add(routes, "imConversation", (request, store, me) -> {
			JSONObject c = conversation(store, me, request.param("type"), request.param("targetId"));
			if (request.param("top") != null) c.put("top", "1".equals(request.param("top")));
			if (request.param("notify") != null) c.put("notify", "1".equals(request.param("notify")));
			if (request.param("remove") != null) c.put("hidden", true);
			if (request.param("clear") != null) {
				for (JSONObject m : messages(store, c)) c.put("cleared", Math.max(c.getLongValue("cleared"), m.getLongValue("id")));
				c.put("unread", 0);
			}
			return data(shape(store, c));
		});
		add(routes, "imDiscussionCreate", (request, store, me) -> {
			List<String> members = ids(me + "," + request.param("ids", ""));
			JSONObject d = new JSONObject(true);
			d.put("name", request.param("name", names(store, members)));
			d.put("creatorId", me);
			d.put("memberIdList", new JSONArray(new ArrayList<Object>(members)));
			store.insert("imDiscussions", "id", d);
			notice(store, me, d, "创建了讨论组", new LinkedHashSet<String>());
			return data(d);
		});
		add(routes, "imDiscussion", (request, store, me) -> {
			JSONObject d = store.find("imDiscussions", "id", request.param("id"));
			if (d == null || !d.getJSONArray("memberIdList").contains(me)) return Route.fail("not a member of this discussion");
			JSONArray members = d.getJSONArray("memberIdList");
			if (request.param("name") != null) {
				d.put("name", request.param("name"));
				notice(store, me, d, "将讨论组改名为 " + request.param("name"), new LinkedHashSet<String>());
			}
			List<String> added = ids(request.param("add"));
			added.removeAll(members.toJavaList(String.class));
			if (!added.isEmpty()) {
				members.addAll(added);
				notice(store, me, d, "邀请了 " + names(store, added), new LinkedHashSet<String>());
			}
			String removed = request.param("remove");
			if (removed != null && members.remove(removed)) {
				notice(store, me, d, me.equals(removed) ? "退出了讨论组" : "移出了 " + name(store, removed), new LinkedHashSet<String>(Arrays.asList(removed)));
			}
			return data(d);
		});

		// the app's chat groups: grouplist / chatgroup rows as RongGroup reads them
		routes.add("qkyGetRongyunGroupList", (request, store) -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject g : store.rows("rongGroups")) {
				if (ids(g.getString("groupuserlist")).contains(request.param("ids"))) mine.add(g);
			}
			JSONObject answer = Route.ok();
			answer.put("grouplist", mine);
			return answer;
		});
		routes.add("qkyGetRongyunGroupDetail", (request, store) -> {
			JSONObject g = store.find("rongGroups", "sysid", request.param("groupid"));
			if (g == null) return Route.fail("群组不存在");
			JSONObject answer = Route.ok();
			answer.put("chatgroup", g);
			return answer;
		});
		routes.add("qkyCreateRongyunGroup", (request, store) -> {
			String creator = request.param("createuserid");
			JSONObject member = store.find("members", "sysid", creator);
			if (member == null) return Route.fail("用户不存在");
			JSONObject g = new JSONObject(true);
			g.put("groupname", request.param("groupname"));
			g.put("grouptype", request.param("type", "1"));
			g.put("createuserid", creator);
			g.put("createusername", member.getString("user_name"));
			g.put("createheadurl", member.getString("userhead_160"));
			g.put("groupicon", "");
			g.put("groupuserlist", String.join(",", ids(creator + "," + request.param("userids", ""))));
			store.insert("rongGroups", "sysid", g);
			JSONObject answer = Route.ok();
			answer.put("chatgroup", g);
			return answer;
		});
		routes.add("qkyJoinRongyunGroup", (request, store) -> groupChange(store, request, request.param("ids"), null));
		routes.add("qkyQuitRongyunGroup", (request, store) -> groupChange(store, request, null, request.param("ids")));
		routes.add("qkyUpdateRongyunGroupName", (request, store) -> {
			JSONObject g = store.find("rongGroups", "sysid", request.param("groupid"));
			if (g == null) return Route.fail("群组不存在");
			g.put("groupname", request.param("groupname"));
			return Route.ok();
		});
		routes.add("qkyDismissRongyunGroup", (request, store) ->
				store.delete("rongGroups", "sysid", request.param("groupid")) == 0 ? Route.fail("群组不存在") : Route.ok());
	}

	static JSONObject groupChange(Store store, Request request, String add, String remove) {
		JSONObject g = store.find("rongGroups", "sysid", request.param("groupid"));
		if (g == null) return Route.fail("群组不存在");
		List<String> members = ids(g.getString("groupuserlist") + "," + (add == null ? "" : add));
		members.removeAll(ids(remove));
		g.put("groupuserlist", String.join(",", members));
		return Route.ok();
	}
}
