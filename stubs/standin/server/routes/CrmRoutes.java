/* Stand-in for the app's server: CRM part one's paths (customers, clues, the public pool and the
 * recycle bin, customer detail, follow-up records with comments and likes, contacts, customer
 * groups, group messages, the dictionaries the CRM screens pick from, nearby
 * customers). Its rows are seeded on first use; the viewer is the member sent as listuserid or
 * ids. A customer belongs to its owner (userid); one without owner lies in the public pool
 * (clues are its new ones, isnew "1"); a deleted one lies in the recycle bin (delflag "1").
 * Visit requests go to qkyCreateApply, which the office part's applications answer. */
package standin.server.routes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class CrmRoutes implements Routes.Part {

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The member asking: listuserid, or ids. */
	static String viewer(Request request) {
		return request.param("listuserid", request.param("ids", ""));
	}

	static List<String> idList(String ids) {
		List<String> list = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!id.trim().isEmpty()) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}

	/** The members who report to leader, directly or further down. */
	static Set<String> subordinates(Store store, String leader) {
		Set<String> found = new HashSet<String>();
		List<String> next = new ArrayList<String>();
		next.add(leader);
		while (!next.isEmpty()) {
			String boss = next.remove(0);
			for (JSONObject m : store.where("members", "leaderid", boss)) {
				if (found.add(m.getString("sysid")) && !leader.equals(m.getString("sysid"))) {
					next.add(m.getString("sysid"));
				}
			}
		}
		found.remove(leader);
		return found;
	}

	static String memberName(Store store, String sysid) {
		JSONObject m = store.find("members", "sysid", sysid);
		return m == null ? "" : m.getString("user_name");
	}

	/** The customer as the client reads it (Customer), seen by viewer. */
	static JSONObject customer(Store store, JSONObject row, String viewer) {
		JSONObject c = new JSONObject(true);
		c.putAll(row);
		String owner = row.getString("userid");
		c.put("customertype", owner == null || owner.isEmpty() ? "2" : owner.equals(viewer) ? "0" : "1");
		c.put("username", memberName(store, owner));
		c.put("listusername", memberName(store, owner));
		JSONObject group = store.find("crm_groups", "sysid", row.getString("groupid"));
		c.put("groupname", group == null ? "" : group.getString("groupname"));
		c.put("recordNum", String.valueOf(store.where("crm_records", "customerid", row.getString("sysid")).size()));
		c.put("contactNum", String.valueOf(contactsOf(store, row.getString("sysid")).size()));
		c.put("todoThingNum", String.valueOf(store.where("crm_todos", "customerid", row.getString("sysid")).size()));
		c.put("agreementNum", String.valueOf(store.where("agreements", "customerid", row.getString("sysid")).size()));
		c.put("contactList", contactsOf(store, row.getString("sysid")));
		JSONObject chance = openChance(store, row.getString("sysid"));
		c.put("chanceid", chance == null ? "" : chance.getString("sysid"));
		if (chance != null) {
			c.put("chance", Crm2Routes.chance(store, chance));
		}
		// The latest follow-up record shows in the lists.
		JSONObject latest = null;
		for (JSONObject r : store.where("crm_records", "customerid", row.getString("sysid"))) {
			latest = latest == null || r.getString("createtime").compareTo(latest.getString("createtime")) > 0 ? r : latest;
		}
		if (latest != null) {
			c.put("record", latest);
		}
		return c;
	}

	/** The customer's newest open chance (one of CRM part two's, neither won nor lost), or null. */
	static JSONObject openChance(Store store, String customerid) {
		JSONObject open = null;
		for (JSONObject c : store.where("crm_chances", "customerid", customerid)) {
			int rate = Crm2Routes.rate(store, c);
			if (rate > 0 && rate < 100 && (open == null || c.getString("createtime").compareTo(open.getString("createtime")) > 0)) {
				open = c;
			}
		}
		return open;
	}

	/** The stage with the tasks it asks for. */
	static JSONObject stageWithTasks(Store store, JSONObject s) {
		JSONObject stage = new JSONObject(true);
		stage.putAll(s);
		stage.put("dutylist", store.where("crm_stage_tasks", "stageid", s.getString("sysid")));
		return stage;
	}

	/** The customer's value of the custom field keyid, or null. */
	static JSONObject custom(Store store, String customerid, String keyid) {
		for (JSONObject c : store.where("crm_customs", "customerid", customerid)) {
			if (keyid.equals(c.getString("c_keyid"))) {
				return c;
			}
		}
		return null;
	}

	static List<JSONObject> contactsOf(Store store, String customerid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : store.where("crm_contacts", "accountid", customerid)) {
			if (!"1".equals(c.getString("delflag"))) {
				list.add(c);
			}
		}
		return list;
	}

	static boolean live(JSONObject customer) {
		return !"1".equals(customer.getString("delflag"));
	}

	static boolean inPool(JSONObject customer) {
		String owner = customer.getString("userid");
		return owner == null || owner.isEmpty();
	}

	/** The request's search text, under whichever name the screen sends it. */
	static String keyword(Request request) {
		for (String name : new String[] {"keyword", "name", "customerName", "searchname", "customername"}) {
			String value = request.param(name);
			if (value != null && !value.isEmpty()) {
				return value;
			}
		}
		return "";
	}

	/** Keeps the customers that match the request's filters (keyword, group, level, their open chance's
	 * stage, industry, no follow-up record for norecorddays days, at least agreementnums contracts). */
	static List<JSONObject> filter(Store store, Request request, List<JSONObject> rows) {
		String key = keyword(request);
		String group = request.param("groupid", "");
		String level = request.param("level", "");
		String state = request.param("state", "");
		String industry = request.param("industry", "");
		int days = Integer.parseInt(request.param("norecorddays", "-1"));
		String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
		int contracts = Integer.parseInt(request.param("agreementnums", "0"));
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (!key.isEmpty() && !row.getString("customername").contains(key)
					&& !String.valueOf(row.getString("customername_full")).contains(key)) {
				continue;
			}
			if (!group.isEmpty() && !"-1".equals(group) && !group.equals(row.getString("groupid") == null ? "0" : row.getString("groupid"))) {
				continue;
			}
			if (!level.isEmpty() && !level.equals(row.getString("level"))) {
				continue;
			}
			JSONObject chance = state.isEmpty() ? null : openChance(store, row.getString("sysid"));
			if (!state.isEmpty() && (chance == null || !state.equals(chance.getString("salestage")))) {
				continue;
			}
			if (!industry.isEmpty() && !industry.equals(row.getString("industry"))) {
				continue;
			}
			if (days > 0 && !store.where("crm_records", "customerid", row.getString("sysid")).stream()
					.allMatch(r -> r.getString("createtime").compareTo(since) < 0)) {
				continue;
			}
			if (store.where("agreements", "customerid", row.getString("sysid")).size() < contracts) {
				continue;
			}
			kept.add(row);
		}
		return kept;
	}

	/** Sorts by the request's sort field ("isnew" puts new ones first), newest first unless desc is "0". */
	static void sort(Request request, List<JSONObject> rows) {
		final String field = request.param("sort", "updatetime");
		final boolean desc = !"0".equals(request.param("desc"));
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int order = 0;
				if ("isnew".equals(field)) {
					order = String.valueOf(a.getString("isnew")).compareTo(String.valueOf(b.getString("isnew")));
				}
				if (order == 0) {
					String by = "isnew".equals(field) ? "updatetime" : field;
					order = String.valueOf(a.getString(by)).compareTo(String.valueOf(b.getString(by)));
				}
				return desc ? -order : order;
			}
		});
	}

	/** One page (pageNum or pageNo from 1, pageSize 10 by default, "0" for all). */
	static <T> List<T> page(Request request, List<T> rows) {
		int size = Integer.parseInt(request.param("pageSize", "10"));
		int number = Integer.parseInt(request.param("pageNum", request.param("pageNo", "1")));
		if (size <= 0) {
			return number <= 1 ? rows : new ArrayList<T>();
		}
		int from = Math.max(0, (number - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	static JSONObject customerList(Store store, Request request, List<JSONObject> rows, String listName) {
		String viewer = viewer(request);
		List<JSONObject> kept = filter(store, request, rows);
		sort(request, kept);
		JSONArray list = new JSONArray();
		for (JSONObject row : page(request, kept)) {
			list.add(customer(store, row, viewer));
		}
		JSONObject answer = Route.ok();
		answer.put(listName, list);
		answer.put("totalnum", String.valueOf(kept.size()));
		return answer;
	}

	static List<JSONObject> owned(Store store, Set<String> owners) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.rows("crm_customers")) {
			if (live(row) && owners.contains(row.getString("userid"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	static List<JSONObject> pool(Store store, boolean cluesOnly) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.rows("crm_customers")) {
			if (live(row) && inPool(row) && (!cluesOnly || "1".equals(row.getString("isnew")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The record as the client reads it (CrmRecord), seen by viewer. */
	static JSONObject record(Store store, JSONObject row, String viewer) {
		JSONObject r = new JSONObject(true);
		r.putAll(row);
		JSONObject creater = store.find("members", "sysid", row.getString("ids"));
		if (creater != null) {
			r.put("creater", SharedRoutes.member(store, creater, viewer));
		}
		List<String> likes = idList(row.getString("zanuserid"));
		r.put("zan", likes.contains(viewer) ? "1" : "0");
		r.put("zannum", String.valueOf(likes.size()));
		r.put("commentnum", String.valueOf(store.where("crm_comments", "recordid", row.getString("sysid")).size()));
		r.put("candelete", viewer.equals(row.getString("ids")) ? "1" : "0");
		JSONObject customer = store.find("crm_customers", "sysid", row.getString("customerid"));
		r.put("objname", customer == null ? "" : customer.getString("customername"));
		return r;
	}

	/** A call the caller made through the calling platform to a CRM contact (the contact in its appExtraData,
	 * as the app writes it) becomes a follow-up record of the contact's customer, carrying the call's id. */
	static void callRecord(Store store, JSONObject call, JSONObject caller) {
		String extra = call.getString("appExtraData");
		JSONObject contact = extra == null || !extra.startsWith("{") ? null
				: store.find("crm_contacts", "sysid", JSON.parseObject(extra).getString("contactid"));
		JSONObject customer = contact == null ? null : store.find("crm_customers", "sysid", contact.getString("accountid"));
		if (customer == null) {
			return;
		}
		store.insert("crm_records", "sysid", row("customerid", customer.getString("sysid"), "listid", customer.getString("listid"),
				"ids", caller.getString("sysid"), "crmtext", contact.getString("username") + " " + contact.getString("mobile"),
				"activetype", "电话", "crmtype", "1", "crmtypeid", customer.getString("sysid"), "fycallid", call.getString("fyCallId"),
				"fyversion", "1", "comefrom", "1", "zanuserid", "", "createtime", call.getString("endtime")));
		customer.put("updatetime", call.getString("endtime"));
	}

	static JSONObject contact(Store store, JSONObject row) {
		JSONObject c = new JSONObject(true);
		c.putAll(row);
		JSONObject customer = store.find("crm_customers", "sysid", row.getString("accountid"));
		c.put("customername", customer == null ? "" : customer.getString("customername"));
		c.put("companyname", customer == null ? "" : customer.getString("customername"));
		return c;
	}

	static JSONObject group(Store store, JSONObject row) {
		JSONObject g = new JSONObject(true);
		g.putAll(row);
		int count = 0;
		for (JSONObject c : store.where("crm_customers", "groupid", row.getString("sysid"))) {
			count += live(c) ? 1 : 0;
		}
		g.put("groupcount", String.valueOf(count));
		return g;
	}

	static JSONObject list(String name, List<JSONObject> rows) {
		JSONObject answer = Route.ok();
		answer.put(name, rows);
		answer.put("totalnum", String.valueOf(rows.size()));
		return answer;
	}

	static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The CRM rows of the seed's company, made once. */
	static synchronized void seed(Store store) {
		if (!store.rows("crm_seeded").isEmpty()) {
			return;
		}
		store.rows("crm_seeded").add(row("at", now()));
		String[][] customers = {
				// sysid, name, owner, level, industry, group, isnew, delflag, lat, lng, updatetime
				{"2001", "华信科技", "101", "A", "信息技术", "3001", "0", "0", "30.52", "114.31", "2026-12-01 09:30:00"},
				{"2002", "东方物流", "101", "B", "交通物流", "0", "1", "0", "30.48", "114.27", "2026-12-05 14:00:00"},
				{"2003", "星河餐饮", "102", "B", "餐饮", "0", "0", "0", "30.55", "114.35", "2026-11-20 10:00:00"},
				{"2004", "蓝天建材", "103", "C", "建材", "0", "0", "0", "30.45", "114.22", "2026-11-28 16:20:00"},
				{"2005", "青山医药", "", "A", "医药", "0", "1", "0", "30.60", "114.40", "2026-12-08 11:00:00"},
				{"2006", "远航贸易", "", "C", "贸易", "0", "0", "0", "30.40", "114.10", "2026-10-15 08:45:00"},
				{"2007", "旧城家具", "101", "C", "家居", "0", "0", "1", "30.50", "114.30", "2026-09-01 12:00:00"}};
		for (String[] c : customers) {
			store.insert("crm_customers", "sysid", row("sysid", c[0], "listid", "101", "customername", c[1],
					"customername_full", c[1] + "有限公司", "userid", c[2], "level", c[3], "industry", c[4],
					"groupid", c[5], "isnew", c[6], "delflag", c[7], "latitude", c[8], "longitude", c[9],
					"telephone", "027-8765" + c[0].substring(2), "province", "湖北", "address", "武汉市" + c[1] + "路" + c[0].substring(3) + "号",
					"status", "合作中", "customerfrom", "客户介绍", "comefrom", "1", "createtime", "2026-09-01 09:00:00",
					"updatetime", c[10], "salestage", "", "remark", "", "sales", "", "fax", ""));
		}
		store.insert("crm_groups", "sysid", row("sysid", "3001", "groupname", "重点客户", "listid", "101", "ids", "101",
				"comefrom", "1", "createtime", "2026-09-02 10:00:00"));
		String[][] contacts = {
				{"4001", "2001", "马强", "13911110001", "ma.qiang@huaxin.example", "采购经理", "男"},
				{"4002", "2001", "杨丽", "13911110002", "yang.li@huaxin.example", "财务", "女"},
				{"4003", "2002", "许峰", "13911110003", "", "总经理", "男"},
				{"4004", "2003", "何敏", "13911110004", "he.min@xinghe.example", "店长", "女"}};
		for (String[] c : contacts) {
			store.insert("crm_contacts", "sysid", row("sysid", c[0], "accountid", c[1], "username", c[2], "mobile", c[3],
					"email", c[4], "post", c[5], "sex", c[6], "listid", "101", "ids", "101", "owner", "101",
					"call_num", "0", "msg_num", "0", "mail_num", "0", "delflag", "0", "weixin", "",
					"createtime", "2026-09-03 09:00:00", "updatetime", "2026-09-03 09:00:00"));
		}
		store.insert("crm_records", "sysid", row("sysid", "5001", "customerid", "2001", "listid", "101", "ids", "101",
				"crmtext", "拜访了马经理，对方有采购意向。", "activetype", "拜访客户", "crmtype", "1", "crmtypeid", "2001",
				"location", "武汉市华信科技大厦", "comefrom", "1", "zanuserid", "102", "createtime", "2026-12-01 09:30:00"));
		store.insert("crm_records", "sysid", row("sysid", "5002", "customerid", "2003", "listid", "101", "ids", "102",
				"crmtext", "电话回访，客户满意。", "activetype", "电话", "crmtype", "1", "crmtypeid", "2003",
				"comefrom", "0", "zanuserid", "", "createtime", "2026-11-20 10:00:00"));
		// a call to 许峰 recorded through the calling platform (its call in seed.json's fycalls)
		store.insert("crm_records", "sysid", row("sysid", "5003", "customerid", "2002", "listid", "101", "ids", "101",
				"crmtext", "电话沟通车队管理需求。", "activetype", "电话", "crmtype", "1", "crmtypeid", "2002",
				"fycallid", "fc9101", "fyversion", "1", "comefrom", "1", "zanuserid", "", "createtime", "2026-11-25 15:00:00"));
		store.insert("crm_comments", "sysid", row("sysid", "5101", "recordid", "5001", "ids", "102", "listid", "101",
				"content", "跟进得好，下周报价。", "comefrom", "1", "createtime", "2026-12-01 11:00:00"));
		store.insert("crm_follows", null, row("ids", "101", "customerid", "2003"));
		store.insert("crm_todos", "sysid", row("sysid", "8001", "customerid", "2001", "customername", "华信科技",
				"title", "给华信科技发报价单", "duty_title", "给华信科技发报价单", "isfinish", "1", "ids", "101", "listid", "101",
				"starttime", "2026-12-15 09:00:00", "endtime", "2026-12-15 18:00:00", "createtime", "2026-12-01 10:00:00"));
		store.insert("agreements", "sysid", row("sysid", "9001", "customerid", "2001", "theme", "华信科技年度采购合同",
				"totalmoney", "120000", "status", "执行中", "listid", "101", "ids", "101", "createtime", "2026-11-01 10:00:00",
				"starttime", "2026-11-01", "endtime", "2027-10-31"));
		String[][] dics = {
				{"CUSTOMLEVEL", "A"}, {"CUSTOMLEVEL", "B"}, {"CUSTOMLEVEL", "C"},
				{"HANGYE", "信息技术"}, {"HANGYE", "交通物流"}, {"HANGYE", "餐饮"}, {"HANGYE", "建材"}, {"HANGYE", "医药"},
				{"HANGYE", "贸易"}, {"HANGYE", "家居"},
				{"CUSTOMSTATUS", "潜在"}, {"CUSTOMSTATUS", "合作中"}, {"CUSTOMSTATUS", "已流失"},
				{"CUSTOMERCHANNEL", "客户介绍"}, {"CUSTOMERCHANNEL", "广告"}, {"CUSTOMERCHANNEL", "搜索引擎"},
				{"CUSTOMTYPE", "普通客户"}, {"CUSTOMTYPE", "重要客户"}};
		int n = 6000;
		for (String[] d : dics) {
			n++;
			store.insert("crm_dics", "sysid", row("sysid", String.valueOf(n), "sontype", d[0], "dic_show", d[1],
					"dic_value", String.valueOf(n), "listid", "101", "sortinfo", String.valueOf(n)));
		}
		// the company's custom customer fields, and a value of one of them
		for (String key : new String[] {"年采购额", "主营产品"}) {
			store.insert("crm_custom_keys", "sysid", row("sysid", String.valueOf(++n), "c_key", key, "listid", "101"));
		}
		store.insert("crm_customs", "sysid", row("customerid", "2001", "c_keyid", String.valueOf(n - 1), "c_value", "约50万元"));
		String[][] stages = {{"7001", "初步接洽", "10"}, {"7002", "需求确认", "30"}, {"7003", "方案报价", "60"},
				{"7004", "谈判审核", "80"}, {"7005", "赢单", "100"}, {"7006", "输单", "0"}};
		for (String[] s : stages) {
			store.insert("crm_stages", "sysid", row("sysid", s[0], "chancestate", s[1], "chancerate", s[2], "listid", "101"));
		}
		store.insert("crm_sms_models", null, row("id", "1", "title", "节日问候", "content", "节日快乐，感谢您一直以来的支持！"));
		store.insert("crm_sms_models", null, row("id", "2", "title", "拜访预约", "content", "您好，我想约您下周面谈，您看什么时间方便？"));
	}

	/** Registers a route that first makes sure the CRM rows exist, CRM part two's chances among them. */
	static void add(Routes routes, String path, final Route route) {
		routes.add(path, new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				Crm2Routes.seed(store);
				return route.handle(request, store);
			}
		});
	}

	@Override
	public void addTo(Routes routes) {
		// Customer lists
		add(routes, "qkyGetCustomerlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				Set<String> me = new HashSet<String>();
				me.add(viewer(request));
				return customerList(store, request, owned(store, me), "list");
			}
		});
		add(routes, "qkyGetSuborDinateCustomerlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return customerList(store, request, owned(store, subordinates(store, viewer(request))), "list");
			}
		});
		add(routes, "qkyRelateCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : store.where("crm_follows", "ids", viewer(request))) {
					JSONObject c = store.find("crm_customers", "sysid", f.getString("customerid"));
					if (c != null && live(c)) {
						rows.add(c);
					}
				}
				return customerList(store, request, rows, "list");
			}
		});
		add(routes, "qkyGetFromPublicCustomerlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return customerList(store, request, pool(store, "1".equals(request.param("isnew"))), "list");
			}
		});
		add(routes, "qkyGetRecycleCustomerlist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("crm_customers")) {
					if (!live(row) && viewer(request).equals(row.getString("userid"))) {
						rows.add(row);
					}
				}
				return customerList(store, request, rows, "list");
			}
		});
		add(routes, "qkyGetXiashuWithCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (String id : subordinates(store, viewer(request))) {
					list.add(SharedRoutes.member(store, store.find("members", "sysid", id), viewer(request)));
				}
				return list("list", list);
			}
		});
		add(routes, "qkyPreventTheSamelist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String key = request.param("searchname", "");
				String viewer = viewer(request);
				JSONArray mine = new JSONArray();
				JSONArray others = new JSONArray();
				JSONArray pool = new JSONArray();
				for (JSONObject row : store.rows("crm_customers")) {
					if (!live(row) || key.isEmpty() || !row.getString("customername").contains(key)) {
						continue;
					}
					JSONObject c = customer(store, row, viewer);
					(inPool(row) ? pool : viewer.equals(row.getString("userid")) ? mine : others).add(c);
				}
				JSONObject answer = Route.ok();
				answer.put("mycustomer", mine);
				answer.put("myothercustomer", others);
				answer.put("highseacustomer", pool);
				return answer;
			}
		});
		add(routes, "qkyGetMapCustomerList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject row : store.rows("crm_customers")) {
					if (live(row) && row.getString("latitude") != null) {
						JSONObject c = row("sysid", row.getString("sysid"), "customername", row.getString("customername"),
								"latitude", row.getDouble("latitude"), "longitude", row.getDouble("longitude"));
						JSONArray people = new JSONArray();
						for (JSONObject contact : contactsOf(store, row.getString("sysid"))) {
							people.add(row("sysid", contact.getString("sysid"), "accountid", row.getString("sysid"),
									"username", contact.getString("username"), "mobile", contact.getString("mobile")));
						}
						c.put("contactlist", people);
						list.add(c);
					}
				}
				return list("list", list);
			}
		});

		// One customer
		add(routes, "qkyGetCustomDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_customers", "sysid", request.param("customerid"));
				if (row == null) {
					return Route.fail("客户不存在");
				}
				String viewer = viewer(request);
				JSONObject answer = Route.ok();
				answer.put("customer", customer(store, row, viewer));
				answer.put("isauth", viewer.equals(row.getString("userid"))
						|| subordinates(store, viewer).contains(row.getString("userid")) ? "1" : "0");
				JSONArray keys = new JSONArray();
				for (JSONObject key : store.where("crm_custom_keys", "listid", row.getString("listid"))) {
					JSONObject custom = custom(store, row.getString("sysid"), key.getString("sysid"));
					keys.add(row("customerid", row.getString("sysid"), "c_keyid", key.getString("sysid"), "c_key",
							key.getString("c_key"), "c_value", custom == null ? "" : custom.getString("c_value"),
							"listid", row.getString("listid")));
				}
				answer.put("keys", keys);
				JSONObject chance = openChance(store, row.getString("sysid"));
				List<JSONObject> stages = store.rows("crm_stages");
				for (int i = 0; chance != null && i < stages.size(); i++) {
					if (stages.get(i).getString("sysid").equals(chance.getString("salestage"))) {
						answer.put("currentStage", stageWithTasks(store, stages.get(i)));
						if (i + 1 < stages.size()) {
							answer.put("nextStage", stageWithTasks(store, stages.get(i + 1)));
						}
					}
				}
				return answer;
			}
		});
		add(routes, "qkyAddOrEditCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("customername", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写客户名称");
				}
				String id = request.param("customerid", "");
				JSONObject row = id.isEmpty() ? null : store.find("crm_customers", "sysid", id);
				if (!id.isEmpty() && row == null) {
					return Route.fail("客户不存在");
				}
				if (row == null) {
					for (JSONObject other : store.rows("crm_customers")) {
						if (live(other) && name.equals(other.getString("customername"))) {
							return Route.fail("已有同名客户：" + name);
						}
					}
					boolean toPool = "2".equals(request.param("type"));
					row = row("listid", request.param("listid", "101"), "userid", toPool ? "" : viewer(request),
							"isnew", "1", "delflag", "0", "groupid", "0", "createtime", now(), "salestage", "");
					store.insert("crm_customers", "sysid", row);
				}
				for (String field : new String[] {"customername", "customername_full", "level", "industry", "province",
						"telephone", "website", "address", "status", "totaluser", "zipcode", "fax", "remark", "sales",
						"source", "customerfrom", "groupid", "comefrom", "salestage", "needdes"}) {
					if (request.param(field) != null) {
						row.put(field, request.param(field));
					}
				}
				if (request.param("chancedesc") != null) {
					row.put("needdes", request.param("chancedesc"));
				}
				row.put("updatetime", now());
				for (String key : request.params.keySet()) {
					if (key.startsWith("c_key_")) {
						String keyid = key.substring("c_key_".length());
						JSONObject custom = custom(store, row.getString("sysid"), keyid);
						if (custom == null && store.find("crm_custom_keys", "sysid", keyid) != null) {
							custom = store.insert("crm_customs", "sysid", row("customerid", row.getString("sysid"), "c_keyid", keyid));
						}
						if (custom != null) {
							custom.put("c_value", request.param(key));
						}
					}
				}
				String contactName = request.param("username", "");
				if (!contactName.isEmpty()) {
					store.insert("crm_contacts", "sysid", row("accountid", row.getString("sysid"), "username", contactName,
							"mobile", request.param("mobile", ""), "post", request.param("comduty", ""),
							"listid", row.getString("listid"), "ids", viewer(request), "owner", viewer(request),
							"call_num", "0", "msg_num", "0", "mail_num", "0", "delflag", "0", "createtime", now(),
							"updatetime", now()));
				}
				JSONObject answer = Route.ok();
				answer.put("customerid", row.getString("sysid"));
				return answer;
			}
		});
		add(routes, "qkyTransferCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String to = request.param("transferToUserId", "");
				if (store.find("members", "sysid", to) == null) {
					return Route.fail("请选择人员");
				}
				for (String id : idList(request.param("customerids"))) {
					JSONObject row = store.find("crm_customers", "sysid", id);
					if (row != null) {
						row.put("userid", to);
						row.put("isnew", "0");
						row.put("updatetime", now());
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyTransToFromPublic", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (String id : idList(request.param("customerids"))) {
					JSONObject row = store.find("crm_customers", "sysid", id);
					if (row != null) {
						row.put("userid", "");
						row.put("isnew", "0");
						row.put("updatetime", now());
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyDeleteCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (String id : idList(request.param("customerids"))) {
					JSONObject row = store.find("crm_customers", "sysid", id);
					if (row != null) {
						row.put("delflag", "1");
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyRestoreCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String to = request.param("otherlistuserid", viewer(request));
				for (String id : idList(request.param("customerids"))) {
					JSONObject row = store.find("crm_customers", "sysid", id);
					if (row != null) {
						row.put("delflag", "0");
						row.put("userid", to);
						row.put("updatetime", now());
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyGetTodoList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list("list", page(request, store.where("crm_todos", "customerid", request.param("customerid"))));
			}
		});
		add(routes, "qkyGetAgreementListByCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list("agreementList", page(request, store.where("agreements", "customerid", request.param("customerid"))));
			}
		});

		// Dictionaries and stages
		add(routes, "qkyBackGetCustomType", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list("list", store.where("crm_dics", "sontype", request.param("sontype")));
			}
		});
		add(routes, "qkyGetDiclist", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject answer = Route.ok();
				JSONObject dicList = new JSONObject(true);
				for (String code : idList(request.param("dicCodes"))) {
					answer.put(code, store.where("crm_dics", "sontype", code));
					dicList.put(code, store.where("crm_dics", "sontype", code));
				}
				answer.put("dicList", dicList);
				return answer;
			}
		});
		add(routes, "qkyGetSaleStateList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> stages = new ArrayList<JSONObject>();
				for (JSONObject s : store.rows("crm_stages")) {
					stages.add(stageWithTasks(store, s));
				}
				return list("list", stages);
			}
		});
		add(routes, "qkyModifySaleState", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_customers", "sysid", request.param("customerid"));
				if (row == null || store.find("crm_stages", "sysid", request.param("salestage")) == null) {
					return Route.fail("客户或销售阶段不存在");
				}
				row.put("salestage", request.param("salestage"));
				row.put("updatetime", now());
				JSONObject chance = store.find("crm_chances", "sysid", request.param("chanceid"));
				if (chance != null) {
					chance.put("salestage", request.param("salestage"));
					chance.put("updatetime", now());
				}
				return Route.ok();
			}
		});
		// A stage task ticked off (over "0") or back on (over "1"): isfinish "2" is done, "1" open.
		add(routes, "qkyQuickFinishTask", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject task = store.find("crm_stage_tasks", "sysid", request.param("dutyid"));
				if (task == null) {
					return Route.fail("任务不存在");
				}
				task.put("isfinish", "0".equals(request.param("over")) ? "2" : "1");
				return Route.ok();
			}
		});

		// Follow-up records
		add(routes, "qkyGetCustomerOrChanceRecordList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				// type 1 asks for a customer's records, type 5 for a chance's, by typeid.
				String type = request.param("type", "");
				String customer = request.param("customerid", "1".equals(type) ? request.param("typeid", "") : "");
				String chance = request.param("chanceid", "5".equals(type) ? request.param("typeid", "") : "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject r : store.rows("crm_records")) {
					if ((!customer.isEmpty() && customer.equals(r.getString("customerid")))
							|| (!chance.isEmpty() && chance.equals(r.getString("chanceid")))) {
						rows.add(r);
					}
				}
				return records(store, request, rows);
			}
		});
		add(routes, "qkyGetRecordList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String type = request.param("type", "0");
				String typeid = request.param("typeid", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject r : store.rows("crm_records")) {
					if (("0".equals(type) || type.equals(r.getString("crmtype")) || type.equals(r.getString("type")))
							&& (typeid.isEmpty() || typeid.equals(r.getString("typeid")))) {
						rows.add(r);
					}
				}
				return records(store, request, rows);
			}
		});
		add(routes, "qkyAddOrEditRecord", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("recordid", "");
				JSONObject row = id.isEmpty() ? null : store.find("crm_records", "sysid", id);
				if (row == null) {
					if (request.param("crmtext", "").trim().isEmpty() && request.param("urljson", "").isEmpty()) {
						return Route.fail("请填写记录内容");
					}
					row = row("ids", viewer(request), "listid", request.param("listid", "101"), "createtime", now(),
							"zanuserid", "", "crmtype", "1");
					store.insert("crm_records", "sysid", row);
				}
				for (String field : new String[] {"customerid", "chanceid", "crmtext", "activetype", "location",
						"latitude", "longitude", "comefrom", "type", "typeid"}) {
					if (request.param(field) != null) {
						row.put(field, request.param(field));
					}
				}
				String urls = request.param("urljson", "");
				if (!urls.isEmpty()) {
					JSONArray items = JSON.parseObject(urls).getJSONArray("items");
					String path = items == null || items.isEmpty() ? "" : items.getJSONObject(0).getString("filepath");
					String url = path.startsWith("http") ? path : request.baseUrl + path;
					// filetype 1 is a voice note, anything else a picture.
					row.put("1".equals(request.param("filetype")) ? "videourl" : "imageurl", url);
				}
				JSONObject customer = store.find("crm_customers", "sysid", row.getString("customerid"));
				if (customer != null) {
					customer.put("updatetime", now());
				}
				JSONObject answer = Route.ok();
				answer.put("recordid", row.getString("sysid"));
				return answer;
			}
		});
		add(routes, "qkyDeleteRecord", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_records", "sysid", request.param("recordid"));
				if (row == null) {
					return Route.fail("记录不存在");
				}
				store.delete("crm_records", "sysid", row.getString("sysid"));
				store.delete("crm_comments", "recordid", row.getString("sysid"));
				return Route.ok();
			}
		});
		add(routes, "qkyGetCommentList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject c : store.where("crm_comments", "recordid", request.param("recordid"))) {
					JSONObject comment = new JSONObject(true);
					comment.putAll(c);
					JSONObject author = store.find("members", "sysid", c.getString("ids"));
					if (author != null) {
						comment.put("user_name", author.getString("user_name"));
						comment.put("user_head", author.getString("userhead_50"));
						comment.put("user", SharedRoutes.member(store, author, viewer(request)));
					}
					list.add(comment);
				}
				return list("commentList", list);
			}
		});
		add(routes, "qkyCreateComment", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (store.find("crm_records", "sysid", request.param("recordid")) == null) {
					return Route.fail("记录不存在");
				}
				if (request.param("content", "").trim().isEmpty()) {
					return Route.fail("请输入评论内容");
				}
				store.insert("crm_comments", "sysid", row("recordid", request.param("recordid"), "ids", viewer(request),
						"content", request.param("content"), "comefrom", request.param("comefrom", "1"), "createtime", now()));
				return Route.ok();
			}
		});
		Route like = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_records", "sysid", request.param("recordid"));
				if (row == null) {
					return Route.fail("记录不存在");
				}
				List<String> likes = idList(row.getString("zanuserid"));
				likes.remove(viewer(request));
				if (request.path.equals("qkyCrmRecordZan")) {
					likes.add(viewer(request));
				}
				row.put("zanuserid", String.join(",", likes));
				return Route.ok();
			}
		};
		add(routes, "qkyCrmRecordZan", like);
		add(routes, "qkyCrmRecordCancelZan", like);
		add(routes, "qkyGetFyRecord", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				// The recording a recorded call through the calling platform left, as a document inside msg.
				JSONObject call = store.find("fycalls", "fyCallId", request.param("fyCallId"));
				JSONObject inner = call == null || !"1".equals(call.getString("ifRecord"))
						? row("resultCode", "1", "resultMsg", "该通话没有录音")
						: row("resultCode", "0", "result", request.baseUrl + CallRoutes.recording(call));
				JSONObject answer = Route.ok();
				answer.put("msg", inner.toJSONString());
				return answer;
			}
		});
		add(routes, "qkySendWeChat", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("msg_content", "").isEmpty()) {
					return Route.fail("请填写内容");
				}
				store.insert("crm_wechat", null, row("customerid", request.param("customerid", ""), "ids", viewer(request),
						"content", request.param("msg_content"), "createtime", now()));
				return Route.ok();
			}
		});

		// A record's place as a small picture (width x height, a dot at the centre), in place of a map service's.
		add(routes, "staticimage", new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				int w = Math.min(600, Integer.parseInt(request.param("width", "300")));
				int h = Math.min(600, Integer.parseInt(request.param("height", "200")));
				BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(new Color(0xE8F0E0));
				g.fillRect(0, 0, w, h);
				g.setColor(new Color(0xD94A3A));
				g.fillOval(w / 2 - 6, h / 2 - 6, 12, 12);
				g.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				return new Request.Upload("image", "staticimage.png", "image/png", png.toByteArray());
			}
		});
		// The address looked up on a web page, in place of a map service's.
		add(routes, "geocoder", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return "<html><body><p>" + request.param("address", "").replace("<", "&lt;") + "</p></body></html>";
			}
		});
		// A voice note or call recording by its link or its path on this server.
		add(routes, "mobile/downloadvideourl", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String url = request.param("videourl", "");
				return store.file(url.startsWith(request.baseUrl) ? url.substring(request.baseUrl.length()) : url);
			}
		});

		// The data dashboard's pages: the viewer's open customers by sales stage, as a funnel,
		// gauge, trend or top list; each a small page of figures.
		for (final String chart : new String[] {"showFunnel", "showGauge", "showLine", "showBar"}) {
			add(routes, "mobile/" + chart, new Route() {
				@Override
				public Object handle(Request request, Store store) {
					Set<String> me = new HashSet<String>();
					me.add(request.param("listuserid", ""));
					StringBuilder page = new StringBuilder("<html><body><h3>" + chart + "</h3><table>");
					for (JSONObject stage : store.rows("crm_stages")) {
						int count = 0;
						for (JSONObject c : owned(store, me)) {
							count += stage.getString("sysid").equals(c.getString("salestage")) ? 1 : 0;
						}
						page.append("<tr><td>").append(stage.getString("chancestate")).append("</td><td>")
								.append(count).append("</td></tr>");
					}
					return page.append("</table></body></html>").toString();
				}
			});
		}

		// Contacts
		add(routes, "qkyGetMyContactList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = viewer(request);
				String key = keyword(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : store.rows("crm_contacts")) {
					JSONObject customer = store.find("crm_customers", "sysid", c.getString("accountid"));
					boolean mine = customer == null ? viewer.equals(c.getString("owner"))
							: live(customer) && viewer.equals(customer.getString("userid"));
					if (mine && !"1".equals(c.getString("delflag")) && (key.isEmpty() || c.getString("username").contains(key))) {
						rows.add(contact(store, c));
					}
				}
				return list("contactList", page(request, rows));
			}
		});
		add(routes, "qkyGetContactListByCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (String id : idList(request.param("customerids", request.param("customerid")))) {
					for (JSONObject c : contactsOf(store, id)) {
						rows.add(contact(store, c));
					}
				}
				return list("contactList", page(request, rows));
			}
		});
		add(routes, "qkyGetMyContactDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject c = store.find("crm_contacts", "sysid", request.param("contactid"));
				if (c == null || "1".equals(c.getString("delflag"))) {
					return Route.fail("联系人不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("contact", contact(store, c));
				return answer;
			}
		});
		add(routes, "qkyAddorEditContact", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("username", "").trim().isEmpty()) {
					return Route.fail("请填写联系人姓名");
				}
				String id = request.param("contactid", "");
				JSONObject c = id.isEmpty() ? null : store.find("crm_contacts", "sysid", id);
				if (c == null) {
					c = row("listid", request.param("listid", "101"), "ids", viewer(request), "owner", viewer(request),
							"call_num", "0", "msg_num", "0", "mail_num", "0", "delflag", "0", "createtime", now());
					store.insert("crm_contacts", "sysid", c);
				}
				for (String field : new String[] {"username", "mobile", "telephone", "email", "post", "sex", "address",
						"birthday", "alerttype", "comduty", "department", "dutytime", "hobbies", "remark", "title",
						"weibo", "weixin"}) {
					if (request.param(field) != null) {
						c.put(field, request.param(field));
					}
				}
				String customer = request.param("customerid", request.param("accountid", ""));
				if (!customer.isEmpty()) {
					c.put("accountid", customer);
				}
				String urls = request.param("urljson", "");
				if (!urls.isEmpty()) {
					JSONArray items = JSON.parseObject(urls).getJSONArray("items");
					if (items != null && !items.isEmpty()) {
						String path = items.getJSONObject(0).getString("filepath");
						c.put("head_url", path.startsWith("http") ? path : request.baseUrl + path);
					}
				}
				c.put("updatetime", now());
				JSONObject answer = Route.ok();
				answer.put("contactid", c.getString("sysid"));
				return answer;
			}
		});
		add(routes, "qkyDeleteContacts", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				for (String id : idList(request.param("contactids", request.param("contactid")))) {
					JSONObject c = store.find("crm_contacts", "sysid", id);
					if (c != null) {
						c.put("delflag", "1");
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyImportContact", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String customer = request.param("customerid", "");
				if (store.find("crm_customers", "sysid", customer) == null) {
					return Route.fail("客户不存在");
				}
				JSONArray people = JSON.parseObject(request.param("contacts", "{}")).getJSONArray("contacts");
				if (people != null) {
					for (Object o : people) {
						JSONObject p = (JSONObject) o;
						store.insert("crm_contacts", "sysid", row("accountid", customer,
								"username", p.getString("username") == null ? p.getString("user_name") : p.getString("username"),
								"mobile", p.getString("mobile"), "email", p.getString("email"), "listid", request.param("listid", "101"),
								"ids", viewer(request), "owner", viewer(request), "call_num", "0", "msg_num", "0",
								"mail_num", "0", "delflag", "0", "createtime", now(), "updatetime", now()));
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkTransferContact", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String customer = request.param("customerid", "");
				if (store.find("crm_customers", "sysid", customer) == null) {
					return Route.fail("客户不存在");
				}
				for (String id : idList(request.param("contactids", request.param("contactid")))) {
					JSONObject c = store.find("crm_contacts", "sysid", id);
					if (c != null) {
						c.put("accountid", customer);
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qkyJudgeSucceed", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject c = store.find("crm_contacts", "sysid", request.param("contactid"));
				if (c == null) {
					return Route.fail("联系人不存在");
				}
				for (String field : new String[] {"call_num", "msg_num", "mail_num"}) {
					if (request.param(field) != null && !request.param(field).isEmpty()) {
						c.put(field, request.param(field));
					}
				}
				return Route.ok();
			}
		});
		add(routes, "qky7moorCall", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("mobile", "").isEmpty()) {
					return Route.fail("没有号码");
				}
				store.insert("crm_calls", null, row("ids", viewer(request), "mobile", request.param("mobile"),
						"contactid", request.param("contactid", ""), "createtime", now()));
				return Route.ok();
			}
		});

		// Customer groups
		Route groups = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> list = new ArrayList<JSONObject>();
				for (JSONObject g : store.where("crm_groups", "ids", viewer(request))) {
					list.add(group(store, g));
				}
				return list("list", list);
			}
		};
		add(routes, "qkGetCustomerGroupList", groups);
		add(routes, "qkyGetCustomerContactGroupList", groups);
		add(routes, "qkyAddCustomerGroup", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("groupname", "").trim();
				if (name.isEmpty()) {
					return Route.fail("群名称不能为空");
				}
				for (JSONObject g : store.where("crm_groups", "ids", viewer(request))) {
					if (name.equals(g.getString("groupname"))) {
						return Route.fail("已有同名的客户群");
					}
				}
				JSONObject g = store.insert("crm_groups", "sysid", row("groupname", name, "listid", request.param("listid", "101"),
						"ids", viewer(request), "comefrom", "1", "createtime", now()));
				setMembers(store, g.getString("sysid"), idList(request.param("customerids")));
				JSONObject answer = Route.ok();
				answer.put("group", group(store, g));
				return answer;
			}
		});
		Route rename = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject g = store.find("crm_groups", "sysid", request.param("groupid"));
				if (g == null) {
					return Route.fail("客户群不存在");
				}
				if (request.param("groupname", "").trim().isEmpty()) {
					return Route.fail("群名称不能为空");
				}
				g.put("groupname", request.param("groupname").trim());
				return Route.ok();
			}
		};
		add(routes, "qkModifyCustomerGroupName", rename);
		add(routes, "qkEditCustomerGroupName", rename);
		Route deleteGroup = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("groupid", "");
				if (store.delete("crm_groups", "sysid", id) == 0) {
					return Route.fail("客户群不存在");
				}
				for (JSONObject c : store.where("crm_customers", "groupid", id)) {
					c.put("groupid", "0");
				}
				return Route.ok();
			}
		};
		add(routes, "qkdeleteCustomerGroup", deleteGroup);
		add(routes, "qkDeleteCustomerGroup", deleteGroup);
		add(routes, "qkEditGroupCustomer", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (store.find("crm_groups", "sysid", request.param("groupid")) == null) {
					return Route.fail("客户群不存在");
				}
				setMembers(store, request.param("groupid"), idList(request.param("customerids")));
				return Route.ok();
			}
		});
		Route groupCustomers = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				Set<String> me = new HashSet<String>();
				me.add(viewer(request));
				JSONObject answer = customerList(store, request, owned(store, me), "list");
				return answer;
			}
		};
		add(routes, "qkGetCustomerListByGroup", groupCustomers);
		add(routes, "qkyGetCustomerByGroup", groupCustomers);
		add(routes, "qkGetContactListByGroupId", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String group = request.param("groupid", "-1");
				String key = request.param("contactname", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				Set<String> me = new HashSet<String>();
				me.add(viewer(request));
				for (JSONObject customer : owned(store, me)) {
					if (!"-1".equals(group) && !group.equals(customer.getString("groupid"))) {
						continue;
					}
					for (JSONObject c : contactsOf(store, customer.getString("sysid"))) {
						if (key.isEmpty() || c.getString("username").contains(key)) {
							rows.add(contact(store, c));
						}
					}
				}
				return list("list", page(request, rows));
			}
		});

		// Group messages
		add(routes, "qkyGetSmsModel", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list("list", store.rows("crm_sms_models"));
			}
		});
		add(routes, "qkyAddMessaage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("content", "").trim().isEmpty()) {
					return Route.fail("请填写内容");
				}
				if (request.param("receive", "").trim().isEmpty()) {
					return Route.fail("请选择联系人");
				}
				JSONObject message = new JSONObject(true);
				message.putAll(request.params);
				message.put("ids", viewer(request));
				message.put("createtime", now());
				store.insert("crm_messages", "sysid", message);
				return Route.ok();
			}
		});
	}

	static JSONObject records(Store store, Request request, List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("createtime").compareTo(a.getString("createtime"));
			}
		});
		JSONArray list = new JSONArray();
		for (JSONObject r : page(request, rows)) {
			list.add(record(store, r, viewer(request)));
		}
		JSONObject answer = Route.ok();
		answer.put("list", list);
		answer.put("recordsList", list);
		answer.put("totalnum", String.valueOf(rows.size()));
		return answer;
	}

	/** The group holds exactly these customers. */
	static void setMembers(Store store, String groupid, List<String> customerids) {
		for (JSONObject c : store.rows("crm_customers")) {
			if (customerids.contains(c.getString("sysid"))) {
				c.put("groupid", groupid);
			} else if (groupid.equals(c.getString("groupid"))) {
				c.put("groupid", "0");
			}
		}
	}
}
