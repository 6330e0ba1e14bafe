/* Stand-in for the app's server: the CEO community's paths (members and card exchange, suppliers,
 * demands, labels, notices) and its two web pages, with made-up members, demands and labels added
 * to the store on first use; a member who uses the app holds its userid. Tables: ceomembers,
 * ceofriends, ceonotices, ceodemands, ceolabels. */
package standin.server.routes;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class CeoRoutes implements Routes.Part {

	/** Not friends (a card may be offered), an offer waiting, friends. */
	static final int STRANGER = 0, WAITING = 1, FRIEND = 2;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The made-up community, once a store. */
	static synchronized void seed(Store store) {
		if (!store.rows("ceomembers").isEmpty()) {
			return;
		}
		store.insert("ceomembers", null, row("sysid", "201", "userid", "1", "name", "张伟", "post", "总经理", "companyname", "恒远商贸有限公司",
				"industry", "办公文教", "resources", "", "city", "上海", "mobile", "13800000001", "email", "zhangwei@hengyuan.example"));
		store.insert("ceomembers", null, row("sysid", "202", "userid", "2", "name", "李娜", "post", "董事长", "companyname", "明辉照明有限公司",
				"industry", "照明工业", "resources", "LED 灯具,景观照明", "city", "杭州", "mobile", "13800000002", "email", "lina@minghui.example"));
		store.insert("ceomembers", null, row("sysid", "203", "name", "王强", "post", "总经理", "companyname", "启达电子有限公司",
				"industry", "电子元器件", "resources", "贴片电容,连接器", "city", "深圳", "mobile", "13800000003", "email", "wangqiang@qida.example"));
		store.insert("ceomembers", null, row("sysid", "204", "name", "赵敏", "post", "市场总监", "companyname", "云帆咨询有限公司",
				"industry", "咨询策划", "resources", "", "city", "上海", "mobile", "13800000004", "email", "zhaomin@yunfan.example"));
		store.insert("ceodemands", "sysid", row("memberid", "203", "resource", "寻找长期合作的包装供应商", "industry", "包装纸页",
				"city", "深圳", "labels", "纸箱", "createtime", "2024-04-02 10:00:00"));
		store.insert("ceodemands", "sysid", row("memberid", "204", "resource", "需要一批办公家具", "industry", "办公文教",
				"city", "上海", "labels", "办公家具", "createtime", "2024-04-03 15:30:00"));
		String[][] labels = { { "照明工业", "LED 灯具", "景观照明", "工矿照明" }, { "电子元器件", "贴片电容", "连接器", "电源模块" },
				{ "办公文教", "办公家具", "文具", "打印耗材" }, { "咨询策划", "品牌策划", "管理咨询" } };
		for (String[] industry : labels) {
			for (int i = 1; i < industry.length; i++) {
				store.insert("ceolabels", "sysid", row("industry", industry[0], "label", industry[i], "type", "11"));
			}
		}
	}

	static int friendflag(Store store, String me, String other) {
		JSONObject link = link(store, me, other);
		return link == null ? STRANGER : link.getIntValue("flag");
	}

	static JSONObject link(Store store, String me, String other) {
		for (JSONObject row : store.where("ceofriends", "memberid", me)) {
			if (row.getString("rmemberid").equals(other)) {
				return row;
			}
		}
		return null;
	}

	/** The member as the viewer sees them: contact details only for friends and oneself. */
	static JSONObject member(Store store, JSONObject row, String viewer) {
		JSONObject out = new JSONObject(true);
		out.putAll(row);
		int flag = friendflag(store, viewer, row.getString("sysid"));
		out.put("friendflag", flag);
		if (flag != FRIEND && !row.getString("sysid").equals(viewer)) {
			out.remove("mobile");
			out.remove("email");
			out.remove("address");
		}
		return out;
	}

	static JSONObject demand(Store store, JSONObject row) {
		JSONObject out = new JSONObject(true);
		out.putAll(row);
		JSONObject owner = store.find("ceomembers", "sysid", row.getString("memberid"));
		if (owner != null) {
			out.put("name", owner.getString("name"));
			out.put("post", owner.getString("post"));
			out.put("companyname", owner.getString("companyname"));
			out.put("creatorid", owner.getString("sysid"));
		}
		out.put("resourceids", row.getString("sysid"));
		return out;
	}

	static boolean has(String field, String wanted) {
		return wanted == null || wanted.isEmpty() || "全国".equals(wanted) || (field != null && field.contains(wanted));
	}

	/** A page (pageNum from 1, 20 a page) of rows, with their count. */
	static JSONObject page(List<JSONObject> rows, Request request) {
		int pageNum;
		try {
			pageNum = Integer.parseInt(request.param("pageNum", "1"));
		} catch (NumberFormatException e) {
			pageNum = 1;
		}
		int pageSize = 20;
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, (pageNum - 1) * pageSize); i < rows.size() && i < pageNum * pageSize; i++) {
			list.add(rows.get(i));
		}
		JSONObject answer = Route.ok();
		answer.put("list", list);
		answer.put("count", String.valueOf(rows.size()));
		return answer;
	}

	/** A member who is not yet a friend, offered on the friend lists. */
	static JSONObject random(Store store, String me) {
		for (JSONObject row : store.rows("ceomembers")) {
			if (!row.getString("sysid").equals(me) && friendflag(store, me, row.getString("sysid")) != FRIEND) {
				return member(store, row, me);
			}
		}
		return null;
	}

	static void notice(Store store, String to, String from, String type) {
		store.insert("ceonotices", "sysid", row("memberid", to, "sendid", from, "notice_type", type, "isread", "0",
				"createtime", now()));
	}

	static Object page(String title, String body) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ body + "</p></body></html>";
		return new Request.Upload("page", "index.html", "text/html;charset=UTF-8", html.getBytes(Charset.forName("UTF-8")));
	}

	@Override
	public void addTo(Routes routes) {
		// The two web pages: the CEO application (memberid appended to the path) and the community.
		routes.add("dreamhui/", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return page("CEO 申请", "填写资料后提交申请。");
			}
		});
		routes.add("mobile/login", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject m = store.find("ceomembers", "sysid", request.param("memberid"));
				return page("CEO 社区", m == null ? "请先申请成为 CEO 社区成员。" : "欢迎，" + m.getString("name") + "。");
			}
		});
		routes.add("qkyGetCeoSupplierList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("ceomembers")) {
					String resources = row.getString("resources");
					if (resources != null && !resources.isEmpty() && has(row.getString("industry"), request.param("industry"))
							&& has(row.getString("city"), request.param("area"))
							&& (has(row.getString("name") + resources + row.getString("companyname"), request.param("searchname")))) {
						found.add(member(store, row, me));
					}
				}
				return page(found, request);
			}
		});
		routes.add("qkyGetCeoDemandList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("ceodemands")) {
					if (has(row.getString("industry"), request.param("industry")) && has(row.getString("city"), request.param("area"))
							&& has(row.getString("resource") + row.getString("labels"), request.param("searchname"))) {
						found.add(demand(store, row));
					}
				}
				return page(found, request);
			}
		});
		routes.add("qkyGetSomeoneCeoDemandList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : store.where("ceodemands", "memberid", request.param("rmemberid"))) {
					if (has(row.getString("resource"), request.param("searchname"))) {
						found.add(demand(store, row));
					}
				}
				return page(found, request);
			}
		});
		routes.add("qkyAddNeed", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				if (store.find("ceomembers", "sysid", request.param("memberid")) == null) {
					return Route.fail("请先加入CEO社区");
				}
				if (request.param("resource", "").isEmpty()) {
					return Route.fail("请输入需求内容");
				}
				store.insert("ceodemands", "sysid", row("memberid", request.param("memberid"), "resource", request.param("resource"),
						"industry", request.param("industry", ""), "city", request.param("city", ""), "labels", request.param("labels", ""),
						"pics", request.param("pics"), "createtime", now()));
				return Route.ok();
			}
		});
		// Joins the suppliers (industry, city, resources), or changes one's card.
		routes.add("qkyAddSupplier", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject m = store.find("ceomembers", "sysid", request.param("memberid"));
				if (m == null) {
					return Route.fail("请先加入CEO社区");
				}
				for (String field : new String[] { "resources", "industry", "city", "name", "post", "mobile", "email", "wxnickname",
						"companyname", "address", "head_url", "logo" }) {
					if (request.param(field) != null) {
						m.put(field, request.param(field));
					}
				}
				return Route.ok();
			}
		});
		routes.add("qkyGetCeoLabelList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("ceolabels")) {
					if (has(row.getString("industry"), request.param("industry")) && has(row.getString("label"), request.param("keyword"))) {
						found.add(row);
					}
				}
				return page(found, request);
			}
		});
		routes.add("qkyGetMineCeoCommunity", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid");
				JSONObject m = store.find("ceomembers", "sysid", me);
				if (m == null) {
					return Route.fail("请先加入CEO社区");
				}
				JSONArray needs = new JSONArray();
				for (JSONObject row : store.where("ceodemands", "memberid", me)) {
					needs.add(demand(store, row));
				}
				boolean unread = false;
				for (JSONObject n : store.where("ceonotices", "memberid", me)) {
					unread |= "0".equals(n.getString("isread"));
				}
				JSONObject answer = Route.ok();
				answer.put("member", member(store, m, me));
				answer.put("needlist", needs);
				answer.put("isnotice", unread ? "1" : "0");
				return answer;
			}
		});
		routes.add("qkyGetAllMemberList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("ceomembers")) {
					if (has(row.getString("name") + row.getString("companyname"), request.param("searchname"))) {
						found.add(member(store, row, me));
					}
				}
				return page(found, request);
			}
		});
		routes.add("qkyGetCEOFriendlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject link : store.where("ceofriends", "memberid", me)) {
					JSONObject other = store.find("ceomembers", "sysid", link.getString("rmemberid"));
					if (other != null && link.getIntValue("flag") == FRIEND) {
						found.add(member(store, other, me));
					}
				}
				JSONObject answer = page(found, request);
				answer.put("randmember", random(store, me));
				return answer;
			}
		});
		routes.add("qkyGetCEOMemberDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject other = store.find("ceomembers", "sysid", request.param("rmemberid"));
				if (other == null) {
					return Route.fail("成员不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("member", member(store, other, request.param("memberid")));
				return answer;
			}
		});
		// Offers one's card: the other member gets a notice to agree or not.
		routes.add("qkyExchangeCard", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid"), other = request.param("rmemberid");
				if (store.find("ceomembers", "sysid", me) == null || store.find("ceomembers", "sysid", other) == null) {
					return Route.fail("成员不存在");
				}
				if (me.equals(other)) {
					return Route.fail("不能和自己交换名片");
				}
				int flag = friendflag(store, me, other);
				if (flag == FRIEND) {
					return Route.fail("已是好友");
				}
				if (flag == STRANGER) {
					store.insert("ceofriends", null, row("memberid", me, "rmemberid", other, "flag", WAITING));
					notice(store, other, me, "1");
				}
				return Route.ok();
			}
		});
		// Answers an offer from rmemberid: type 1 agrees (both become friends), 0 declines.
		routes.add("qkySelectAgreeOrNot", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid"), other = request.param("rmemberid");
				JSONObject offer = link(store, other, me);
				if (offer == null || offer.getIntValue("flag") != WAITING) {
					return Route.fail("没有待处理的名片交换");
				}
				for (JSONObject n : store.where("ceonotices", "memberid", me)) {
					if (other.equals(n.getString("sendid")) && "1".equals(n.getString("notice_type"))) {
						n.put("isread", "1");
					}
				}
				if ("1".equals(request.param("type"))) {
					offer.put("flag", FRIEND);
					store.insert("ceofriends", null, row("memberid", me, "rmemberid", other, "flag", FRIEND));
					notice(store, other, me, "2");
				} else {
					store.rows("ceofriends").remove(offer);
				}
				return Route.ok();
			}
		});
		// Unread (isread 0) or handled (isread 1) notices, each with its sender.
		routes.add("qkyGetCeoNoticeList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				String me = request.param("memberid");
				String isread = request.param("isread", "0");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject n : store.where("ceonotices", "memberid", me)) {
					if (isread.equals(n.getString("isread"))) {
						JSONObject out = new JSONObject(true);
						out.putAll(n);
						JSONObject sender = store.find("ceomembers", "sysid", n.getString("sendid"));
						if (sender != null) {
							out.put("sender", member(store, sender, me));
						}
						found.add(out);
					}
				}
				return page(found, request);
			}
		});
	}
}
