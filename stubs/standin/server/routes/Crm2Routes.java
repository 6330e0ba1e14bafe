/* Stand-in for the app's server: CRM part two's paths (sales chances with their stages, stage tasks
 * and follow-up counts; stage set-up; the stage funnel and its team page; contracts with products,
 * attachments and payments received; return plans; sales targets; marketing activities; products
 * and their types). It builds on CRM part one's rows (customers, stages, records), seeded first.
 * The viewer is the member sent as listuserid; "my subordinates" are the members below him. */
package standin.server.routes;

import static standin.server.routes.CrmRoutes.idList;
import static standin.server.routes.CrmRoutes.list;
import static standin.server.routes.CrmRoutes.memberName;
import static standin.server.routes.CrmRoutes.now;
import static standin.server.routes.CrmRoutes.page;
import static standin.server.routes.CrmRoutes.row;
import static standin.server.routes.CrmRoutes.subordinates;
import static standin.server.routes.CrmRoutes.viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class Crm2Routes implements Routes.Part {

	/** CRM part one's rows, then this part's, made once. */
	static synchronized void seed(Store store) {
		CrmRoutes.seed(store);
		if (!store.rows("crm2_seeded").isEmpty()) {
			return;
		}
		store.rows("crm2_seeded").add(row("at", now()));
		String[][] chances = {
				// sysid, name, customer, owner, stage, money, createtime
				{"8001", "华信科技ERP采购", "2001", "101", "7003", "120000", "2026-11-02 09:00:00"},
				{"8002", "星河餐饮收银系统", "2003", "102", "7002", "50000", "2026-11-15 10:30:00"},
				{"8003", "蓝天建材门店改造", "2004", "103", "7001", "30000", "2026-12-01 14:00:00"},
				{"8004", "东方物流车队管理", "2002", "101", "7005", "80000", "2026-10-08 08:30:00"}};
		for (String[] c : chances) {
			store.insert("crm_chances", "sysid", row("sysid", c[0], "chancename", c[1], "customerid", c[2], "ids", c[3],
					"salestage", c[4], "salemoney", c[5], "createtime", c[6], "updatetime", c[6], "listid", "101",
					"remark", "", "comefrom", "1", "agreementid", ""));
		}
		String[][] tasks = {{"7001", "电话沟通需求"}, {"7002", "上门演示"}, {"7003", "提交报价单"}, {"7004", "确认合同条款"}};
		int n = 7100;
		for (String[] t : tasks) {
			store.insert("crm_stage_tasks", "sysid", row("sysid", String.valueOf(++n), "stageid", t[0], "duty_title", t[1],
					"chancestateid", t[0], "dutyname", t[1], "isfinish", "1", "listid", "101"));
		}
		String[][] products = {
				// sysid, name, price, unit, type
				{"9501", "门店收银系统", "12000", "套", "9601"}, {"9502", "车队管理终端", "3500", "台", "9602"},
				{"9503", "年度维护服务", "8000", "年", "9603"}};
		for (String[] p : products) {
			store.insert("crm_products", "sysid", row("sysid", p[0], "name", p[1], "price", p[2], "unit", p[3], "type", p[4],
					"listid", "101", "remark", "", "imageurl", "", "delflag", "0", "createtime", "2026-09-10 09:00:00"));
		}
		String[][] types = {{"9601", "软件"}, {"9602", "硬件"}, {"9603", "服务"}};
		for (String[] t : types) {
			store.insert("crm_product_types", "sysid", row("sysid", t[0], "type", t[1], "listid", "101"));
			for (JSONObject p : store.where("crm_products", "type", t[0])) {
				p.put("type", t[1]);
			}
		}
		store.insert("agreements", "sysid", row("sysid", "9002", "theme", "东方物流车队管理合同", "customerid", "2002",
				"ids", "101", "listid", "101", "salechanceid", "8004", "totalmoney", "80000", "status", "执行中",
				"signatorydate", "2026-10-20", "starttime", "2026-10-20", "endtime", "2027-10-19", "paytype", "分期付款",
				"type", "销售合同", "agreementnum", "HT-2026-001", "createtime", "2026-10-20 10:00:00",
				"productids", "9502", "productnums", "20", "pictures", new JSONArray(), "remark", ""));
		store.find("crm_chances", "sysid", "8004").put("agreementid", "9002");
		store.find("crm_chances", "sysid", "8004").put("updatetime", "2026-10-20 10:00:00");
		store.insert("crm_moneyrecords", "sysid", row("sysid", "9101", "agreementid", "9002", "money", "30000",
				"backmoneydate", "2026-11-20", "billnum", "HK-001", "imageurl", "", "createtime", "2026-11-20 15:00:00"));
		// as the client names them: ACTIVITYSTATE an activity's states, ACTIVITYSTATUS its types, ACTIVITYTYPE its records' labels;
		// AGREEMENTTYPE and PAYTYPE a contract's types and ways of paying
		String[][] dics = {{"ACTIVITYSTATE", "计划中"}, {"ACTIVITYSTATE", "进行中"}, {"ACTIVITYSTATE", "已完成"},
				{"ACTIVITYSTATE", "已结束"}, {"ACTIVITYTYPE", "会议"}, {"ACTIVITYTYPE", "展会"}, {"ACTIVITYTYPE", "培训"},
				{"ACTIVITYSTATUS", "会议"}, {"ACTIVITYSTATUS", "展会"}, {"ACTIVITYSTATUS", "培训"},
				{"AGREEMENTTYPE", "销售合同"}, {"AGREEMENTTYPE", "服务合同"}, {"AGREEMENTTYPE", "采购合同"},
				{"PAYTYPE", "一次付清"}, {"PAYTYPE", "分期付款"}};
		for (String[] d : dics) {
			String id = store.newId();
			store.insert("crm_dics", "sysid", row("sysid", id, "sontype", d[0], "dic_show", d[1],
					"dic_value", "ACTIVITYTYPE".equals(d[0]) ? id : d[1], "listid", "101", "sortinfo", id));
		}
		store.insert("crm_markets", "sysid", row("sysid", "9401", "activityname", "春季新品发布会", "activitystatus", "进行中",
				"activitytype", "会议", "starttime", "2026-12-10 09:00:00", "endtime", "2026-12-20 18:00:00",
				"address", "武汉国际会展中心", "activitydesc", "", "ids", "101", "listid", "101",
				"createtime", "2026-12-01 09:00:00"));
		store.insert("crm_markets", "sysid", row("sysid", "9402", "activityname", "老客户答谢会", "activitystatus", "计划中",
				"activitytype", "会议", "starttime", "2027-01-15 14:00:00", "endtime", "2027-01-15 18:00:00",
				"address", "", "activitydesc", "", "ids", "102", "listid", "101", "createtime", "2026-12-05 09:00:00"));
		store.insert("crm_forecasts", "sysid", row("sysid", "9301", "type", "2", "ids", "", "forecastyear", now().substring(0, 4),
				"year", "400000", "onequarter", "100000", "twoquarter", "100000", "threequarter", "100000",
				"fourquarter", "100000", "listid", "101"));
		// 李娜's goals last year, and her contracts signed in its first and fourth quarters with a payment on each
		String last = String.valueOf(Integer.parseInt(now().substring(0, 4)) - 1);
		store.insert("crm_forecasts", "sysid", row("sysid", "9302", "type", "1", "ids", "102", "forecastyear", last,
				"year", "300000", "onequarter", "60000", "twoquarter", "60000", "threequarter", "60000",
				"fourquarter", "120000", "listid", "101"));
		for (JSONObject f : store.rows("crm_forecasts")) {
			spread(f);
		}
		String[][] signed = {{"9003", "星河餐饮收银系统合同", "50000", "-02-15", "20000", "-03-10"},
				{"9004", "星河餐饮门店扩展合同", "90000", "-11-08", "45000", "-12-01"}};
		for (String[] a : signed) {
			store.insert("agreements", "sysid", row("sysid", a[0], "theme", a[1], "customerid", "2003", "ids", "102",
					"listid", "101", "totalmoney", a[2], "status", "执行中", "signatorydate", last + a[3], "starttime", last + a[3],
					"endtime", last + "-12-31", "createtime", last + a[3] + " 10:00:00", "pictures", new JSONArray(), "remark", ""));
			store.insert("crm_moneyrecords", "sysid", row("agreementid", a[0], "money", a[4], "backmoneydate", last + a[5],
					"billnum", "", "imageurl", "", "createtime", last + a[5] + " 15:00:00"));
		}
		store.insert("duties", "sysid", row("sysid", "9201", "type", "4", "typeid", "9002", "customerid", "2002",
				"duty_title", "第二期回款", "extradata", "30000", "starttime", "2027-01-20 09:00:00", "alerttype", "1",
				"dutydesc", "", "userid", "101", "listid", "101", "isfinish", "1", "ismyself", "1",
				"pictures", new JSONArray(), "createtime", "2026-10-20 10:00:00"));
	}

	/** Registers a route that first makes sure the CRM rows exist. */
	static void add(Routes routes, String path, final Route route) {
		routes.add(path, new Route() {
			@Override
			public Object handle(Request request, Store store) throws Exception {
				seed(store);
				return route.handle(request, store);
			}
		});
	}

	static JSONObject member(Store store, String sysid) {
		JSONObject m = store.find("members", "sysid", sysid);
		JSONObject copy = new JSONObject(true);
		if (m != null) {
			copy.putAll(m);
		}
		return copy;
	}

	static double number(String text) {
		try {
			return text == null || text.isEmpty() ? 0 : Double.parseDouble(text.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	static void newestFirst(List<JSONObject> rows, final String field) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return String.valueOf(b.getString(field)).compareTo(String.valueOf(a.getString(field)));
			}
		});
	}

	/** The members whose rows the request asks for: the viewer (type 1, or none) or those below him (type 5). */
	static Set<String> owners(Store store, Request request) {
		String viewer = viewer(request);
		Set<String> owners = subordinates(store, viewer);
		if (!"5".equals(request.param("type"))) {
			owners.clear();
			owners.add(viewer);
		}
		return owners;
	}

	// ---- chances

	static JSONObject stage(Store store, String sysid) {
		return store.find("crm_stages", "sysid", sysid);
	}

	/** The chance as the client reads it (CrmChance). */
	static JSONObject chance(Store store, JSONObject row) {
		JSONObject c = new JSONObject(true);
		c.putAll(row);
		JSONObject stage = stage(store, row.getString("salestage"));
		c.put("salestagename", stage == null ? "" : stage.getString("chancestate"));
		c.put("salestagerate", stage == null ? "" : stage.getString("chancerate"));
		c.put("salemoney", number(row.getString("salemoney")));
		JSONObject customer = store.find("crm_customers", "sysid", row.getString("customerid"));
		c.put("companyname", customer == null ? "" : customer.getString("customername"));
		if (customer != null) {
			c.put("customer", customer);
		}
		c.put("user", member(store, row.getString("ids")));
		c.put("recordcount", String.valueOf(store.where("crm_records", "chanceid", row.getString("sysid")).size()));
		JSONObject agreement = store.find("agreements", "sysid", row.getString("agreementid"));
		if (agreement != null) {
			c.put("agreement", agreement);
		}
		return c;
	}

	static List<JSONObject> chancesOf(Store store, Set<String> owners) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : store.rows("crm_chances")) {
			if (owners.contains(c.getString("ids"))) {
				rows.add(c);
			}
		}
		return rows;
	}

	static int rate(Store store, JSONObject chance) {
		JSONObject stage = stage(store, chance.getString("salestage"));
		return stage == null ? 0 : (int) number(stage.getString("chancerate"));
	}

	/** The funnel's period: the chances of these members made this year (timetype 1), quarter (2), month (3) or since starttime (4). */
	static List<JSONObject> chancesIn(Store store, Set<String> owners, Request request) {
		String today = now().substring(0, 10);
		int month = Integer.parseInt(today.substring(5, 7));
		String since = "1".equals(request.param("timetype")) ? today.substring(0, 5) + "01-01"
				: "3".equals(request.param("timetype")) ? today.substring(0, 8) + "01"
				: "4".equals(request.param("timetype")) ? request.param("starttime", today)
				: today.substring(0, 5) + String.format("%02d", month - (month - 1) % 3) + "-01";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : chancesOf(store, owners)) {
			if (c.getString("createtime").compareTo(since) >= 0) {
				rows.add(c);
			}
		}
		return rows;
	}

	/** The win cycle: days from a won chance's making to its last change, on average ("0" with none won). */
	static String cycle(Store store, List<JSONObject> chances) {
		long days = 0, won = 0;
		for (JSONObject c : chances) {
			if (rate(store, c) >= 100) {
				days += java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(c.getString("createtime").substring(0, 10)),
						java.time.LocalDate.parse(c.getString("updatetime").substring(0, 10)));
				won++;
			}
		}
		return String.valueOf(won == 0 ? 0 : days / won);
	}

	// ---- contracts

	static double returned(Store store, String agreementid) {
		double sum = 0;
		for (JSONObject r : store.where("crm_moneyrecords", "agreementid", agreementid)) {
			sum += number(r.getString("money"));
		}
		return sum;
	}

	static List<JSONObject> plansOf(Store store, String agreementid) {
		List<JSONObject> plans = new ArrayList<JSONObject>();
		for (JSONObject d : store.where("duties", "typeid", agreementid)) {
			if ("4".equals(d.getString("type"))) {
				plans.add(d);
			}
		}
		return plans;
	}

	/** The contract as the client reads it (CrmAgreement), with its payments under "moneyrecords". */
	static JSONObject agreement(Store store, JSONObject row) {
		JSONObject a = new JSONObject(true);
		a.putAll(row);
		String id = row.getString("sysid");
		double total = number(row.getString("totalmoney"));
		double back = returned(store, id);
		a.put("totalmoney", total);
		a.put("returnmoney", back);
		a.put("notreturnmoney", total - back);
		JSONObject customer = store.find("crm_customers", "sysid", row.getString("customerid"));
		if (customer != null) {
			a.put("customer", customer);
		}
		a.put("user", member(store, row.getString("ids")));
		if (row.getString("mysignatory_ids") != null) {
			a.put("mysignatory", member(store, row.getString("mysignatory_ids")));
		}
		JSONArray products = new JSONArray();
		List<String> ids = idList(row.getString("productids"));
		List<String> nums = idList(row.getString("productnums"));
		for (int i = 0; i < ids.size(); i++) {
			JSONObject p = store.find("crm_products", "sysid", ids.get(i));
			if (p != null) {
				JSONObject product = new JSONObject(true);
				product.putAll(p);
				product.put("num", i < nums.size() ? nums.get(i) : "1");
				products.add(product);
			}
		}
		a.put("productList", products);
		List<JSONObject> payments = store.where("crm_moneyrecords", "agreementid", id);
		a.put("moneyrecords", payments);
		a.put("moneyrecordnum", String.valueOf(payments.size()));
		a.put("moneyplannum", String.valueOf(plansOf(store, id).size()));
		JSONArray pictures = row.getJSONArray("pictures");
		a.put("attachmentnum", String.valueOf(pictures == null ? 0 : pictures.size()));
		return a;
	}

	static JSONObject agreementList(Store store, Request request, List<JSONObject> rows) {
		String theme = request.param("theme", "");
		String status = request.param("agreementStatuss", "");
		List<JSONObject> kept = new ArrayList<JSONObject>();
		for (JSONObject a : rows) {
			if ((theme.isEmpty() || a.getString("theme").contains(theme)) && (status.isEmpty() || status.equals(a.getString("status")))) {
				kept.add(a);
			}
		}
		if ("totalmoney".equals(request.param("sort"))) {
			Collections.sort(kept, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(number(b.getString("totalmoney")), number(a.getString("totalmoney")));
				}
			});
		} else {
			newestFirst(kept, "createtime");
		}
		JSONArray list = new JSONArray();
		for (JSONObject a : page(request, kept)) {
			list.add(agreement(store, a));
		}
		JSONObject answer = Route.ok();
		answer.put("agreementList", list);
		answer.put("totalnum", String.valueOf(kept.size()));
		return answer;
	}

	/** Attachments as the client reads them (CrmAttachment), from an upload answer's items. */
	static JSONArray attachments(Store store, Request request, String agreementid, String json) {
		JSONArray out = new JSONArray();
		JSONArray items = json == null || json.isEmpty() ? null : com.alibaba.fastjson.JSON.parseObject(json).getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			String path = item.getString("filepath");
			String name = item.getString("filename") == null ? "" : item.getString("filename");
			out.add(row("sysid", store.newId(), "agreementid", agreementid, "filename", name, "filepath", path,
					"path", request.baseUrl + path, "downloadurl", request.baseUrl + path,
					"extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
					"filesize", item.getLongValue("filesize"), "uploadinfo", item.toJSONString(), "uploadtime", now()));
		}
		return out;
	}

	// ---- routes

	@Override
	public void addTo(Routes routes) {
		addChanceRoutes(routes);
		addAgreementRoutes(routes);
		addTargetRoutes(routes);
		addMarketRoutes(routes);
		addProductRoutes(routes);
	}

	// ---- products: a product's type is its category's name

	void addProductRoutes(Routes routes) {
		add(routes, "qkyGetProductList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String type = request.param("types", request.param("type", ""));
				String name = request.param("name", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject p : store.rows("crm_products")) {
					if (!"1".equals(p.getString("delflag")) && (type.isEmpty() || type.equals(p.getString("type")))
							&& (name.isEmpty() || p.getString("name").contains(name))) {
						JSONObject product = new JSONObject(true);
						product.putAll(p);
						product.put("imageurl_w100_h100", p.getString("imageurl"));
						rows.add(product);
					}
				}
				newestFirst(rows, "createtime");
				JSONObject answer = Route.ok();
				answer.put("list", page(request, rows));
				answer.put("totalnum", String.valueOf(rows.size()));
				return answer;
			}
		});
		add(routes, "qkyGetProductTypeList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				return list("list", store.rows("crm_product_types"));
			}
		});
		add(routes, "qkyAddProduct", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("name", "").trim();
				String type = request.param("type", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写产品名称");
				}
				if (type.isEmpty()) {
					return Route.fail("请选择产品分类");
				}
				if (store.find("crm_product_types", "type", type) == null) {
					store.insert("crm_product_types", "sysid", row("type", type, "listid", request.param("listid", "101")));
				}
				JSONObject row = store.find("crm_products", "sysid", request.param("productid"));
				if (row == null) {
					row = row("listid", request.param("listid", "101"), "createtime", now(), "delflag", "0", "imageurl", "");
					store.insert("crm_products", "sysid", row);
				}
				row.put("name", name);
				row.put("type", type);
				row.put("price", request.param("price", "").replace(",", ""));
				row.put("unit", request.param("unit", ""));
				row.put("remark", request.param("remark", ""));
				row.put("updatetime", now());
				JSONArray image = attachments(store, request, "", request.param("urljson"));
				if (!image.isEmpty()) {
					row.put("imageurl", image.getJSONObject(0).getString("downloadurl"));
				}
				JSONObject answer = Route.ok();
				answer.put("productid", row.getString("sysid"));
				return answer;
			}
		});
	}

	// ---- marketing activities

	static JSONObject market(Store store, JSONObject row) {
		JSONObject m = new JSONObject(true);
		m.putAll(row);
		m.put("user", member(store, row.getString("ids")));
		return m;
	}

	void addMarketRoutes(Routes routes) {
		add(routes, "qkyGetMarketList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = viewer(request);
				Set<String> owners = subordinates(store, viewer);
				if ("1".equals(request.param("type", "1"))) {
					owners.clear();
				}
				owners.add(viewer);
				String status = request.param("status", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject m : store.rows("crm_markets")) {
					if (owners.contains(m.getString("ids")) && (status.isEmpty() || status.equals(m.getString("activitystatus")))) {
						rows.add(m);
					}
				}
				newestFirst(rows, "createtime");
				JSONArray list = new JSONArray();
				for (JSONObject m : page(request, rows)) {
					list.add(market(store, m));
				}
				JSONObject answer = Route.ok();
				answer.put("activity", list);
				answer.put("totalnum", String.valueOf(rows.size()));
				return answer;
			}
		});
		add(routes, "qkyGetMarketDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_markets", "sysid", request.param("activityid"));
				if (row == null) {
					return Route.fail("市场活动不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("activity", market(store, row));
				return answer;
			}
		});
		add(routes, "qkyAddorEditMarket", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (request.param("activityname", "").trim().isEmpty()) {
					return Route.fail("请填写活动名称");
				}
				if (request.param("starttime", "").isEmpty() || request.param("endtime", "").isEmpty()) {
					return Route.fail("请选择开始和结束日期");
				}
				if (request.param("starttime").compareTo(request.param("endtime")) > 0) {
					return Route.fail("结束日期不能早于开始日期");
				}
				JSONObject row = store.find("crm_markets", "sysid", request.param("activityid"));
				if (row == null) {
					row = row("ids", viewer(request), "listid", request.param("listid", "101"), "createtime", now());
					store.insert("crm_markets", "sysid", row);
				}
				for (String field : new String[] {"activityname", "activitystatus", "activitytype", "starttime", "endtime",
						"address", "activitydesc", "activitycost", "realitycost", "expectedincome", "realityincome",
						"inviteperson", "realitynum", "expectedresponse", "responseper", "remark", "latitude", "longitude"}) {
					if (request.param(field) != null) {
						row.put(field, request.param(field));
					}
				}
				row.put("updatetime", now());
				JSONObject answer = Route.ok();
				answer.put("activity", market(store, row));
				return answer;
			}
		});
		add(routes, "qkyDeleteMarket", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_markets", "sysid", request.param("activityid"));
				if (row == null) {
					return Route.fail("市场活动不存在");
				}
				if (!row.getString("ids").equals(viewer(request))) {
					return Route.fail("只有负责人可以删除活动");
				}
				store.delete("crm_markets", "sysid", row.getString("sysid"));
				return Route.ok();
			}
		});
		add(routes, "qkyChangeMarketState", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_markets", "sysid", request.param("activityid"));
				if (row == null || store.find("crm_dics", "dic_value", request.param("status")) == null) {
					return Route.fail("活动或状态不存在");
				}
				row.put("activitystatus", request.param("status"));
				row.put("updatetime", now());
				return Route.ok();
			}
		});
		add(routes, "qkyTransferMarket", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_markets", "sysid", request.param("activityid"));
				if (row == null || store.find("members", "sysid", request.param("tolistuserid")) == null) {
					return Route.fail("活动或成员不存在");
				}
				row.put("ids", request.param("tolistuserid"));
				row.put("updatetime", now());
				return Route.ok();
			}
		});
	}

	// ---- sales targets: one forecast a member and year (type 1), and the company's (type 2)

	static JSONObject forecast(Store store, String type, String ids, String year) {
		for (JSONObject f : store.where("crm_forecasts", "forecastyear", year)) {
			if (type.equals(f.getString("type")) && ("2".equals(type) || ids.equals(f.getString("ids")))) {
				return f;
			}
		}
		return null;
	}

	static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july", "august", "september",
			"octobor", "november", "december"};

	/** Shares each quarter's goal among its months evenly, the last month taking what rounding leaves. */
	static void spread(JSONObject f) {
		String[] quarters = {"onequarter", "twoquarter", "threequarter", "fourquarter"};
		for (int q = 0; q < 4; q++) {
			double value = number(f.getString(quarters[q])), month = Math.round(value / 3);
			f.put(MONTHS[3 * q], money(month));
			f.put(MONTHS[3 * q + 1], money(month));
			f.put(MONTHS[3 * q + 2], money(value - 2 * month));
		}
	}

	/** The forecast's goal for the months (1 to 12): the sum of its months' goals. */
	static double goal(JSONObject f, List<Integer> months) {
		double sum = 0;
		for (int m : months) {
			sum += f == null ? 0 : number(f.getString(MONTHS[m - 1]));
		}
		return sum;
	}

	/** Saves the year's goal and its quarters (a quarter's months share it evenly). */
	static JSONObject saveForecast(Store store, java.util.Map<String, String> values, String type, String ids) {
		String year = values.get("forecastyear") == null ? "" : values.get("forecastyear");
		JSONObject f = forecast(store, type, ids, year);
		if (f == null) {
			f = row("type", type, "ids", ids, "forecastyear", year, "listid", "101");
			store.insert("crm_forecasts", "sysid", f);
		}
		f.put("year", money(number(values.get("year"))));
		for (String q : new String[] {"onequarter", "twoquarter", "threequarter", "fourquarter"}) {
			f.put(q, money(number(values.get(q))));
		}
		spread(f);
		f.put("updatetime", now());
		return f;
	}

	/** Whether the date (yyyy-MM-dd) falls in the year's months. */
	static boolean within(String date, String year, List<Integer> months) {
		date = String.valueOf(date);
		return date.startsWith(year + "-") && date.length() >= 7 && months.contains(Integer.valueOf(date.substring(5, 7)));
	}

	/** What these members did in the year's months: contracts signed, payments received on their contracts, and open chances. */
	static double[] done(Store store, Set<String> team, String year, List<Integer> months) {
		double signed = 0, back = 0, open = 0;
		for (JSONObject a : store.rows("agreements")) {
			if (!team.contains(a.getString("ids"))) {
				continue;
			}
			if (within(a.getString("signatorydate"), year, months)) {
				signed += number(a.getString("totalmoney"));
			}
			for (JSONObject r : store.where("crm_moneyrecords", "agreementid", a.getString("sysid"))) {
				if (within(r.getString("backmoneydate"), year, months)) {
					back += number(r.getString("money"));
				}
			}
		}
		for (JSONObject c : chancesOf(store, team)) {
			int rate = rate(store, c);
			if (rate > 0 && rate < 100) {
				open += number(c.getString("salemoney"));
			}
		}
		return new double[] {signed, back, open};
	}

	void addTargetRoutes(Routes routes) {
		add(routes, "qkyGetMarketGoal", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject answer = Route.ok();
				answer.put("forecast", forecast(store, request.param("type", "2"), viewer(request), request.param("forecastyear", "")));
				return answer;
			}
		});
		add(routes, "qkySaveYearMarketGoal", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (number(request.param("year")) <= 0) {
					return Route.fail("请填写年度目标");
				}
				JSONObject existing = forecast(store, "2", "", request.param("forecastyear", ""));
				String id = request.param("forecastid", "");
				if (existing != null && !existing.getString("sysid").equals(id)) {
					JSONObject answer = Route.ok();
					answer.put("code", "2");
					answer.put("msg", "该年度的目标已经设定");
					answer.put("goal", existing);
					return answer;
				}
				saveForecast(store, request.params, "2", "");
				return Route.ok();
			}
		});
		Route personal = new Route() {
			@Override
			public Object handle(Request request, Store store) {
				if (number(request.param("year")) <= 0) {
					return Route.fail("请填写年度目标");
				}
				String ids = request.param("ids", viewer(request));
				JSONObject existing = forecast(store, "1", ids, request.param("forecastyear", ""));
				String id = request.param("forecastid", "");
				if (existing != null && !id.isEmpty() && !"0".equals(id) && !existing.getString("sysid").equals(id)) {
					JSONObject answer = Route.ok();
					answer.put("code", "2");
					answer.put("msg", "该成员的目标已经设定");
					answer.put("goal", existing);
					return answer;
				}
				saveForecast(store, request.params, "1", ids);
				return Route.ok();
			}
		};
		add(routes, "qkySaveMineMarketGoal", personal);
		add(routes, "qkySavePersonalMarketGoal", personal);
		// the executors: the company's goal, each subordinate's and my own
		add(routes, "qkyGetMySubordinatesForecast", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String year = request.param("forecastyear", "");
				JSONObject company = forecast(store, "2", "", year);
				JSONArray list = new JSONArray();
				for (String id : subordinates(store, viewer(request))) {
					JSONObject m = member(store, id);
					JSONObject f = forecast(store, "1", id, year);
					m.put("forecast", f == null ? row("year", "0", "forecastyear", year, "ids", id) : f);
					list.add(m);
				}
				JSONObject answer = Route.ok();
				answer.put("companyGoal", company == null ? "0" : company.getString("year"));
				answer.put("list", list);
				answer.put("myTeamGoal", forecast(store, "1", viewer(request), year));
				return answer;
			}
		});
		// shares the company's year goal among the members named, evenly (type 0) or as they had it (type 1)
		add(routes, "qkyShortcutDistribute", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String year = request.param("forecastyear", "");
				JSONObject company = forecast(store, "2", "", year);
				List<String> ids = idList(request.param("divisionids"));
				if (company == null) {
					return Route.fail("请先设定年度目标");
				}
				if (ids.isEmpty()) {
					return Route.fail("请选择执行人");
				}
				double total = number(company.getString("year")), had = 0;
				for (String id : ids) {
					JSONObject f = forecast(store, "1", id, year);
					had += f == null ? 0 : number(f.getString("year"));
				}
				for (String id : ids) {
					JSONObject f = forecast(store, "1", id, year);
					double share = "1".equals(request.param("type")) && had > 0 && f != null
							? total * number(f.getString("year")) / had : total / ids.size();
					share = Math.round(share);
					java.util.Map<String, String> one = new java.util.HashMap<String, String>();
					one.put("forecastyear", year);
					one.put("year", money(share));
					for (String q : new String[] {"onequarter", "twoquarter", "threequarter"}) {
						one.put(q, money(Math.round(share / 4)));
					}
					one.put("fourquarter", money(share - 3 * Math.round(share / 4)));
					saveForecast(store, one, "1", id);
				}
				return Route.ok();
			}
		});
		// how far the team is in the months asked (statisticsmonth, e.g. 10,11,12; the whole year without it): goal,
		// contracts signed, payments received and open chances, and the period's days gone and in all
		add(routes, "qkyGetSaleGoalStatistics", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String viewer = viewer(request);
				String year = request.param("forecastyear", now().substring(0, 4));
				List<Integer> months = new ArrayList<Integer>();
				for (String m : idList(request.param("statisticsmonth", "1,2,3,4,5,6,7,8,9,10,11,12"))) {
					if (m.matches("[1-9]|1[0-2]")) {
						months.add(Integer.valueOf(m));
					}
				}
				java.time.YearMonth thisMonth = java.time.YearMonth.now();
				int day = 0, days = 0;
				for (int m : months) {
					java.time.YearMonth month = java.time.YearMonth.of(Integer.parseInt(year), m);
					days += month.lengthOfMonth();
					day += month.isBefore(thisMonth) ? month.lengthOfMonth()
							: month.equals(thisMonth) ? java.time.LocalDate.now().getDayOfMonth() : 0;
				}
				Set<String> team = subordinates(store, viewer);
				if ("1".equals(request.param("myself"))) {
					team.clear();
				}
				team.add(viewer);
				JSONObject goal = forecast(store, "1", viewer, year);
				if (goal == null && CrmRoutes.subordinates(store, viewer).size() > 0) {
					goal = forecast(store, "2", "", year);
				}
				JSONArray users = new JSONArray();
				for (String id : subordinates(store, viewer)) {
					JSONObject f = forecast(store, "1", id, year);
					Set<String> his = subordinates(store, id);
					his.add(id);
					double[] done = done(store, his, year, months);
					String cast = money(goal(f, months));
					users.add(row("sysid", id, "user_name", memberName(store, id), "forecastid", f == null ? "" : f.getString("sysid"),
							"forecast", cast, "returnmoney", money(done[1]), "chancemoney", money(done[2]),
							"agreementmoney", money(done[0]), "shouldDo", money(Math.round(number(cast) * day / days))));
				}
				double[] done = done(store, team, year, months);
				String totalcast = money(goal(goal, months));
				JSONObject obj = row("userlist", users, "totalcast", totalcast, "totalagreementmoney", money(done[0]),
						"totalchancemoney", money(done[2]), "totalreturnmoney", money(done[1]), "doDayNum", String.valueOf(day),
						"forecastDayNum", String.valueOf(days), "shouldDo", money(Math.round(number(totalcast) * day / days)));
				if (goal != null) {
					obj.put("teamgoal", goal);
				}
				JSONObject answer = Route.ok();
				answer.put("obj", obj);
				return answer;
			}
		});
	}

	void addAgreementRoutes(Routes routes) {
		add(routes, "qkyGetAgreementList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("agreementid", "");
				if (!id.isEmpty()) {
					return agreementList(store, request, store.where("agreements", "sysid", id));
				}
				Set<String> owners = owners(store, request);
				if ("2".equals(request.param("type"))) {
					owners = subordinates(store, viewer(request));
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject a : store.rows("agreements")) {
					if (owners.contains(a.getString("ids"))) {
						rows.add(a);
					}
				}
				return agreementList(store, request, rows);
			}
		});
		add(routes, "qkyAddorEditAgreement", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String theme = request.param("theme", "").trim();
				if (theme.isEmpty()) {
					return Route.fail("请填写合同主题");
				}
				if (store.find("crm_customers", "sysid", request.param("customerid")) == null) {
					return Route.fail("请选择客户");
				}
				if (number(request.param("totalmoney")) <= 0) {
					return Route.fail("请填写合同金额");
				}
				JSONObject row = store.find("agreements", "sysid", request.param("agreementid"));
				if (row == null) {
					row = row("ids", viewer(request), "listid", request.param("listid", "101"), "createtime", now(),
							"pictures", new JSONArray(), "status", "执行前");
					store.insert("agreements", "sysid", row);
				}
				for (String field : new String[] {"theme", "customerid", "salechanceid", "mnemoniccode", "starttime", "endtime",
						"totalmoney", "signatorydate", "type", "paytype", "agreementnum", "agreementtext", "cussignatory",
						"mysignatory_ids", "remark", "status", "productids", "productnums"}) {
					if (request.param(field) != null) {
						row.put(field, request.param(field));
					}
				}
				row.put("updatetime", now());
				JSONObject chance = store.find("crm_chances", "sysid", row.getString("salechanceid"));
				if (chance != null) {
					chance.put("agreementid", row.getString("sysid"));
				}
				String plans = request.param("planlist", "");
				JSONArray list = plans.isEmpty() ? null : com.alibaba.fastjson.JSON.parseObject(plans).getJSONArray("list");
				for (int i = 0; list != null && i < list.size(); i++) {
					JSONObject plan = list.getJSONObject(i);
					store.insert("duties", "sysid", row("type", "4", "typeid", row.getString("sysid"),
							"customerid", row.getString("customerid"), "duty_title", plan.getString("duty_title"),
							"extradata", plan.getString("extradata"), "starttime", plan.getString("starttime"),
							"alerttype", plan.getString("alerttype"), "dutydesc", plan.getString("dutydesc"),
							"userid", viewer(request), "listid", row.getString("listid"), "isfinish", "1",
							"ismyself", "1", "pictures", new JSONArray(), "createtime", now()));
				}
				JSONObject answer = Route.ok();
				answer.put("agreementid", row.getString("sysid"));
				return answer;
			}
		});
		// a payment received on a contract
		add(routes, "qkyAddorUpdateReurnMoney", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject agreement = store.find("agreements", "sysid", request.param("agreementid"));
				if (agreement == null) {
					return Route.fail("合同不存在");
				}
				double money = number(request.param("returnmoney"));
				if (money <= 0) {
					return Route.fail("请填写回款金额");
				}
				JSONObject row = store.find("crm_moneyrecords", "sysid", request.param("returnmoneyid"));
				if (row == null) {
					row = row("agreementid", agreement.getString("sysid"), "createtime", now());
					store.insert("crm_moneyrecords", "sysid", row);
				}
				row.put("money", money(money));
				row.put("backmoneydate", request.param("returnmoneydate", now().substring(0, 10)));
				row.put("billnum", request.param("returnmoneybill", ""));
				JSONArray image = attachments(store, request, agreement.getString("sysid"), request.param("urljson"));
				row.put("imageurl", image.isEmpty() ? "" : image.getJSONObject(0).getString("downloadurl"));
				if (returned(store, agreement.getString("sysid")) >= number(agreement.getString("totalmoney"))) {
					agreement.put("status", "结束");
				} else {
					agreement.put("status", "执行中");
				}
				JSONObject answer = Route.ok();
				answer.put("returnmoneyid", row.getString("sysid"));
				return answer;
			}
		});
		// the contract's attachments become the ones sent (kept ones and new uploads)
		add(routes, "qkyUpdateAgreementAttachments", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject agreement = store.find("agreements", "sysid", request.param("agreementid"));
				if (agreement == null) {
					return Route.fail("合同不存在");
				}
				agreement.put("pictures", attachments(store, request, agreement.getString("sysid"), request.param("attachments")));
				return Route.ok();
			}
		});

		// return plans: the calendar's duties of type 4 on a contract
		add(routes, "qkyGetBackMoneyPlanList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<JSONObject> plans = plansOf(store, request.param("agreementid"));
				newestFirst(plans, "createtime");
				JSONArray list = new JSONArray();
				for (JSONObject d : page(request, plans)) {
					list.add(plan(store, d));
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				answer.put("totalnum", String.valueOf(plans.size()));
				return answer;
			}
		});
		add(routes, "qkyGetBackMoneyDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject duty = store.find("duties", "sysid", request.param("dutyid"));
				if (duty == null || !"4".equals(duty.getString("type"))) {
					return Route.fail("回款计划不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("duty", plan(store, duty));
				return answer;
			}
		});
	}

	/** A return plan as the client reads it (CalendarRemark), with its contract's and customer's names. */
	static JSONObject plan(Store store, JSONObject duty) {
		JSONObject p = new JSONObject(true);
		p.putAll(duty);
		JSONObject agreement = store.find("agreements", "sysid", duty.getString("typeid"));
		p.put("agreementname", agreement == null ? "" : agreement.getString("theme"));
		JSONObject customer = store.find("crm_customers", "sysid", duty.getString("customerid"));
		p.put("customername", customer == null ? "" : customer.getString("customername"));
		return p;
	}

	void addChanceRoutes(Routes routes) {
		add(routes, "qkyGetChanceList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("chancename", "");
				String stage = request.param("salestage", "");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject c : chancesOf(store, owners(store, request))) {
					if ((name.isEmpty() || c.getString("chancename").contains(name))
							&& (stage.isEmpty() || stage.equals(c.getString("salestage")))) {
						rows.add(c);
					}
				}
				if ("salemoney".equals(request.param("sort")) || "money_order".equals(request.param("sort"))) {
					Collections.sort(rows, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return Double.compare(number(b.getString("salemoney")), number(a.getString("salemoney")));
						}
					});
				} else {
					newestFirst(rows, "createtime");
				}
				JSONArray list = new JSONArray();
				for (JSONObject c : page(request, rows)) {
					list.add(chance(store, c));
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				answer.put("totalnum", String.valueOf(rows.size()));
				return answer;
			}
		});
		add(routes, "qkyGetChanceDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject row = store.find("crm_chances", "sysid", request.param("chanceid"));
				if (row == null) {
					return Route.fail("销售机会不存在");
				}
				JSONObject answer = Route.ok();
				answer.put("salechance", chance(store, row));
				return answer;
			}
		});
		add(routes, "qkyAddOrUpdateSaleChance", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("chancename", "").trim();
				if (name.isEmpty()) {
					return Route.fail("请填写机会名称");
				}
				if (stage(store, request.param("salestage")) == null) {
					return Route.fail("销售阶段不存在");
				}
				JSONObject row = store.find("crm_chances", "sysid", request.param("chanceid"));
				if (row == null) {
					if (store.find("crm_customers", "sysid", request.param("customerid")) == null) {
						return Route.fail("客户不存在");
					}
					row = row("ids", viewer(request), "listid", request.param("listid", "101"), "createtime", now(),
							"customerid", request.param("customerid"), "comefrom", "1", "agreementid", "");
					store.insert("crm_chances", "sysid", row);
				}
				row.put("chancename", name);
				row.put("salestage", request.param("salestage"));
				row.put("salemoney", money(number(request.param("salemoney", "0"))));
				row.put("remark", request.param("remark", ""));
				row.put("updatetime", now());
				JSONObject answer = Route.ok();
				answer.put("chanceid", row.getString("sysid"));
				return answer;
			}
		});
		// the stages with the tasks each one asks for
		add(routes, "qkyGetChanceStateWithList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject chance = store.find("crm_chances", "sysid", request.param("chanceid"));
				if (chance == null) {
					return Route.fail("销售机会不存在");
				}
				JSONArray list = new JSONArray();
				for (JSONObject s : store.rows("crm_stages")) {
					list.add(CrmRoutes.stageWithTasks(store, s));
					if (s.getString("sysid").equals(chance.getString("salestage"))) {
						break;
					}
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				return answer;
			}
		});
		// the follow-ups counted stage by stage
		add(routes, "qkyGetStateRecordNumList", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject chance = store.find("crm_chances", "sysid", request.param("chanceid"));
				if (chance == null) {
					return Route.fail("销售机会不存在");
				}
				List<JSONObject> records = store.where("crm_records", "chanceid", chance.getString("sysid"));
				JSONArray list = new JSONArray();
				for (JSONObject s : store.rows("crm_stages")) {
					boolean present = s.getString("sysid").equals(chance.getString("salestage"));
					int count = 0;
					for (JSONObject r : records) {
						if (s.getString("sysid").equals(r.getString("salestage")) || (present && r.getString("salestage") == null)) {
							count++;
						}
					}
					list.add(row("sysid", s.getString("sysid"), "chancestate", s.getString("chancestate"),
							"createtime", chance.getString("createtime"), "presentflag", present ? "1" : "0",
							"stageRecordNums", String.valueOf(count), "intervalDaysAndHours", "0天"));
					if (present) {
						break;
					}
				}
				JSONObject answer = Route.ok();
				answer.put("list", page(request, list));
				return answer;
			}
		});
		// stage set-up
		add(routes, "qkyAddorEditSaleState", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String name = request.param("chancestate", "").trim();
				int rate = (int) number(request.param("chancerate"));
				if (name.isEmpty() || rate <= 0 || rate > 100) {
					return Route.fail("请填写阶段名称和1到100之间的赢单率");
				}
				JSONObject row = store.find("crm_stages", "sysid", request.param("sysid"));
				if (row == null) {
					row = row("listid", request.param("listid", "101"));
					// a new stage goes in before the closing ones (won and lost)
					List<JSONObject> stages = store.rows("crm_stages");
					int at = stages.size();
					while (at > 0 && (number(stages.get(at - 1).getString("chancerate")) >= 100
							|| number(stages.get(at - 1).getString("chancerate")) <= 0)) {
						at--;
					}
					row.put("sysid", store.newId());
					stages.add(at, row);
				}
				row.put("chancestate", name);
				row.put("chancerate", String.valueOf(rate));
				return Route.ok();
			}
		});
		add(routes, "qkyDeleteSaleState", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				String id = request.param("stateid");
				if (stage(store, id) == null) {
					return Route.fail("销售阶段不存在");
				}
				if (store.find("crm_chances", "salestage", id) != null) {
					return Route.fail("该阶段下还有销售机会，不能删除");
				}
				store.delete("crm_stages", "sysid", id);
				store.delete("crm_stage_tasks", "stageid", id);
				return Route.ok();
			}
		});
		// the funnel in the period asked for: the team's numbers and, per member, his chances
		add(routes, "qkyTeamStage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				Set<String> team = subordinates(store, viewer(request));
				team.add(viewer(request));
				List<JSONObject> chances = chancesIn(store, team, request);
				double open = 0, won = 0, all = 0;
				int openCount = 0, wonCount = 0, lostCount = 0;
				for (JSONObject c : chances) {
					double money = number(c.getString("salemoney"));
					int rate = rate(store, c);
					all += money;
					if (rate >= 100) {
						won += money;
						wonCount++;
					} else if (rate <= 0) {
						lostCount++;
					} else {
						open += money;
						openCount++;
					}
				}
				int total = openCount + wonCount + lostCount;
				JSONObject answer = Route.ok();
				answer.put("unsuccessmoney", open);
				answer.put("unsuccesscount", String.valueOf(openCount));
				answer.put("newmoney", all);
				answer.put("newcount", String.valueOf(total));
				answer.put("successmoney", won);
				answer.put("successcount", String.valueOf(wonCount));
				answer.put("successrate", wonCount + lostCount == 0 ? "0" : String.valueOf(100 * wonCount / (wonCount + lostCount)));
				answer.put("avgday", cycle(store, chances));
				return answer;
			}
		});
		add(routes, "qkyMineAndSupStage", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				List<String> people = new ArrayList<String>();
				people.add(viewer(request));
				people.addAll(subordinates(store, viewer(request)));
				JSONArray all = new JSONArray();
				for (String id : people) {
					double money = 0;
					int count = 0, won = 0;
					List<JSONObject> chances = chancesIn(store, Collections.singleton(id), request);
					for (JSONObject c : chances) {
						money += number(c.getString("salemoney"));
						count++;
						if (rate(store, c) >= 100) {
							won++;
						}
					}
					all.add(row("user", member(store, id), "chancemoney", money(money),
							"chancecount", count == 0 ? "0" : String.valueOf(100 * won / count), "daynum", cycle(store, chances)));
				}
				JSONObject answer = Route.ok();
				answer.put("alllist", all);
				answer.put("list", all);
				return answer;
			}
		});
		// the team page shown in the funnel's web view, for the same period
		add(routes, "crm/crmstatistics", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>销售漏斗</h3><table>");
				Set<String> team = subordinates(store, viewer(request));
				team.add(viewer(request));
				List<JSONObject> chances = chancesIn(store, team, request);
				for (JSONObject s : store.rows("crm_stages")) {
					int count = 0;
					double money = 0;
					for (JSONObject c : chances) {
						if (s.getString("sysid").equals(c.getString("salestage"))) {
							count++;
							money += number(c.getString("salemoney"));
						}
					}
					html.append("<tr><td>").append(s.getString("chancestate")).append("</td><td>").append(count)
							.append("</td><td>").append(money(money)).append("</td></tr>");
				}
				return html.append("</table></body></html>").toString();
			}
		});
	}
}
