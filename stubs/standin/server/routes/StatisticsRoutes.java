/* Stand-in for the app's server: the statistics paths (the CRM data analysis screens, company and
 * personal statistics, the honour wall). The figures are made up: a few sample customers of the
 * seeded company, and day series worked out from the day of the month, so every answer is the same
 * for the same request. */
package standin.server.routes;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class StatisticsRoutes implements Routes.Part {

	/** Sample customers: name, industry, province, status, agreement, chance and returned money. */
	private static final String[][] CUSTOMERS = {
			{ "华信机电设备有限公司", "制造业", "上海", "成交客户", "386000", "120000", "260000" },
			{ "青禾餐饮管理有限公司", "餐饮", "浙江", "意向客户", "214000", "90000", "150000" },
			{ "远帆国际物流有限公司", "物流", "江苏", "成交客户", "175500", "60000", "175500" },
			{ "明德教育咨询有限公司", "教育", "北京", "潜在客户", "98000", "150000", "40000" },
			{ "佳禾农业科技有限公司", "农业", "河南", "成交客户", "76000", "30000", "52000" },
			{ "安泰建材贸易有限公司", "制造业", "山东", "意向客户", "45200", "80000", "0" },
			{ "星辰软件开发有限公司", "软件", "上海", "潜在客户", "0", "65000", "0" },
			{ "和润医药连锁有限公司", "医药", "广东", "成交客户", "152300", "40000", "98000" } };

	/** The month asked for ("month" as yyyy-MM, or the start of "startdate"), else this month. */
	private static YearMonth month(Request request) {
		String month = request.param("month", "");
		if (month.length() < 7) {
			month = request.param("startdate", "");
		}
		try {
			return YearMonth.parse(month.substring(0, 7));
		} catch (RuntimeException e) {
			return YearMonth.now();
		}
	}

	/** A made-up figure for a day and a series: the same day always gives the same number. */
	private static int figure(int day, int series) {
		return (day * 7 + series * 13) % 10 + (day % 3) + series;
	}

	private static JSONObject customer(int i) {
		String[] c = CUSTOMERS[i];
		JSONObject o = new JSONObject(true);
		o.put("sysid", String.valueOf(9001 + i));
		o.put("cid", String.valueOf(9001 + i));
		o.put("listid", "101");
		o.put("customername", c[0]);
		o.put("industry", c[1]);
		o.put("province", c[2]);
		o.put("status", c[3]);
		o.put("agreementmoney", c[4]);
		o.put("chancemoney", c[5]);
		o.put("returnmoney", c[6]);
		o.put("listusername", "张伟");
		o.put("username", "张伟");
		o.put("createtime", "2026-0" + (1 + i % 9) + "-1" + i + " 10:00:00");
		o.put("updatetime", "2026-0" + (1 + i % 9) + "-2" + i + " 16:30:00");
		return o;
	}

	/** Customers whose name holds the keyword, sorted by the given money field, largest first. */
	private static JSONArray customers(String keyword, final String sortField) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < CUSTOMERS.length; i++) {
			if (keyword == null || CUSTOMERS[i][0].contains(keyword)) {
				rows.add(customer(i));
			}
		}
		return sorted(rows, sortField);
	}

	/** Rows in descending order of a field: money fields by amount, others (dates) as text. */
	private static JSONArray sorted(List<JSONObject> rows, final String field) {
		if (field != null) {
			rows.sort((a, b) -> field.endsWith("money")
					? Double.compare(b.getDoubleValue(field), a.getDoubleValue(field))
					: String.valueOf(b.getString(field)).compareTo(String.valueOf(a.getString(field))));
		}
		return new JSONArray(new ArrayList<Object>(rows));
	}

	/** Counts of the sample customers grouped by industry (or by province). */
	private static JSONArray grouped(String field) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < CUSTOMERS.length; i++) {
			String name = CUSTOMERS[i][field.equals("industry") ? 1 : 2];
			JSONObject group = null;
			for (Object o : list) {
				if (name.equals(((JSONObject) o).getString(field))) {
					group = (JSONObject) o;
				}
			}
			if (group == null) {
				group = new JSONObject(true);
				group.put(field, name);
				group.put("num", 0);
				list.add(group);
			}
			group.put("num", group.getIntValue("num") + 1);
		}
		return list;
	}

	/** The company's members, each with sales figures of its own. */
	private static JSONArray salesMembers(Store store, final String sortField) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		int n = 0;
		for (JSONObject row : store.where("members", "listid", "101")) {
			JSONObject m = SharedRoutes.member(store, row, row.getString("sysid"));
			n++;
			m.put("agreementmoney", String.valueOf(320000 / n));
			m.put("chancemoney", String.valueOf(150000 / n + 20000));
			m.put("returnmoney", String.valueOf(210000 / n));
			m.put("customernum", String.valueOf(10 - n));
			rows.add(m);
		}
		return sorted(rows, sortField);
	}

	/** One row a day of the month, up to today in the current month: date field plus figures. */
	private static JSONArray days(YearMonth month, String dateField, String... figures) {
		JSONArray list = new JSONArray();
		int last = month.equals(YearMonth.now()) ? LocalDate.now().getDayOfMonth() : month.lengthOfMonth();
		for (int day = 1; day <= last; day++) {
			JSONObject row = new JSONObject(true);
			row.put(dateField, month.atDay(day).toString());
			for (int s = 0; s < figures.length; s++) {
				row.put(figures[s], figure(day, s));
			}
			list.add(row);
		}
		return list;
	}

	private static JSONObject withList(Object list) {
		JSONObject answer = Route.ok();
		answer.put("list", list);
		return answer;
	}

	private static JSONObject withData(Object data) {
		JSONObject answer = Route.ok();
		answer.put("data", data);
		return answer;
	}

	/** A named figure of a company report (most leaves, quickest approvals, least attendance). */
	private static JSONObject ranked(int typedata, String typetext) {
		JSONObject o = new JSONObject(true);
		o.put("typedata", typedata);
		o.put("typetext", typetext);
		return o;
	}

	/** Page 1 holds everything; later pages are empty. */
	private static boolean firstPage(Request request) {
		return "1".equals(request.param("pagenum", "1"));
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyGetStatisticsIndex", (request, store) -> {
			JSONObject s = new JSONObject(true);
			s.put("customerTotalNum", String.valueOf(CUSTOMERS.length));
			s.put("notPayTotalMoney", "412000");
			s.put("newCustomerNum", "3");
			s.put("newChanceNum", "5");
			s.put("recordsRate", "85");
			s.put("chanceTotalMoney", "635000");
			s.put("agreementTotalMoney", "1147000");
			s.put("payTotayMoney", "775500");
			JSONObject answer = Route.ok();
			answer.put("multipleStatistics", s);
			answer.put("PreviousMonthAgreementMoney", "268000");
			answer.put("thisMonthAgreementMoney", "386000");
			JSONArray big = customers(null, "agreementmoney");
			answer.put("bigCustomerList", new JSONArray(big.subList(0, 5)));
			JSONArray money = days(month(request), "createdate", "agreementmoney");
			for (Object o : money) {
				JSONObject day = (JSONObject) o;
				day.put("agreementmoney", String.valueOf(day.getIntValue("agreementmoney") * 1000));
			}
			answer.put("agreementMoneyList", money);
			answer.put("listuserList", salesMembers(store, "agreementmoney"));
			answer.put("customerListGroupByIndustry", grouped("industry"));
			answer.put("customerListGroupByProvince", grouped("province"));
			return answer;
		});
		routes.add("qkyStatisticsCustomerList", (request, store) -> withList(
				firstPage(request) ? customers(null, request.param("sort", "agreementmoney")) : new JSONArray()));
		routes.add("qkyGetSearchCustomerlist", (request, store) -> withList(customers(request.param("name", ""), null)));
		routes.add("qkyGetCustomerbyIndustryList", (request, store) -> {
			JSONArray list = new JSONArray();
			if (firstPage(request)) {
				list.addAll(grouped("0".equals(request.param("type", "0")) ? "industry" : "province"));
			}
			return withList(list);
		});
		routes.add("qkyGetSaleUserlist", (request, store) -> withList(
				firstPage(request) ? salesMembers(store, request.param("sort", "agreementmoney")) : new JSONArray()));
		routes.add("qkyGetAgreeementForPicList", (request, store) -> {
			JSONArray list = days(month(request), "createdate", "agreementmoney", "chancemoney", "returnmoney");
			for (Object o : list) {
				JSONObject day = (JSONObject) o;
				for (String f : new String[] { "agreementmoney", "chancemoney", "returnmoney" }) {
					day.put(f, String.valueOf(day.getIntValue(f) * 1000));
				}
			}
			return withList(list);
		});
		routes.add("qkyGetAllAgreementlist", (request, store) -> {
			JSONArray list = new JSONArray();
			for (int i = 0; firstPage(request) && i < CUSTOMERS.length; i++) {
				JSONObject a = new JSONObject(true);
				a.put("aid", String.valueOf(7001 + i));
				a.put("theme", CUSTOMERS[i][0].substring(0, 4) + "年度合同");
				a.put("customername", CUSTOMERS[i][0]);
				a.put("totalmoney", CUSTOMERS[i][4]);
				a.put("returnmoney", CUSTOMERS[i][6]);
				a.put("chancemoney", CUSTOMERS[i][5]);
				a.put("listusername", "张伟");
				a.put("createtime", "2026-0" + (1 + i % 9) + "-1" + i + " 10:00:00");
				list.add(a);
			}
			return withList(list);
		});

		routes.add("qkyGetCompanySignStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("cd", 6);
			d.put("zt", 3);
			d.put("absence", 2);
			d.put("attendance", 180);
			JSONArray least = new JSONArray();
			least.add(ranked(18, "李娜"));
			least.add(ranked(19, "王强"));
			d.put("leastAttendances", least);
			return withData(d);
		});
		routes.add("qkyGetCompanyApplyStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("leavehours", "24");
			d.put("businesshours", "40");
			d.put("attendancehours", "1440");
			d.put("workhours", "1504");
			d.put("leaverate", "1.6");
			d.put("attendancerate", "95.7");
			JSONArray most = new JSONArray();
			most.add(ranked(16, "王强"));
			most.add(ranked(8, "李娜"));
			d.put("mostLeaves", most);
			return withData(d);
		});
		routes.add("qkyGetCompanyApprovalStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("leavenums", "12");
			JSONArray fast = new JSONArray();
			fast.add(ranked(2, "张伟"));
			fast.add(ranked(5, "李娜"));
			d.put("fastApprovals", fast);
			return withData(d);
		});
		routes.add("qkyGetCompanyDailyStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("filluplog", 52);
			d.put("blanklog", 8);
			d.put("intimelog", 45);
			d.put("intimerate", "75");
			return withData(d);
		});
		routes.add("qkyGetCompanyTaskStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("newdutys", 14);
			d.put("newfinishdutys", 9);
			return withData(d);
		});
		routes.add("qkyGetCompanyCustomerStatistics", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("crmlist", days(month(request), "statisticsdate", "newcustomer", "newrecord"));
			return withData(d);
		});
		routes.add("qkyGetCompanyMoneyStatistics", (request, store) -> {
			JSONArray list = days(month(request), "statisticsdate", "newagreementmoney", "chancemoney", "newbackmoney");
			for (Object o : list) {
				JSONObject day = (JSONObject) o;
				for (String f : new String[] { "newagreementmoney", "chancemoney", "newbackmoney" }) {
					day.put(f, day.getIntValue(f) * 1000);
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("crmlist", list);
			return withData(d);
		});

		routes.add("qkyGetUserSomeMonthOaData", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("newcd", "2");
			d.put("newzt", "1");
			d.put("blankdays", "1");
			d.put("attendancedays", "18");
			d.put("newleave", "8");
			d.put("newbusiness", "16");
			d.put("totalworkhours", "152");
			d.put("dailylog", 17);
			d.put("weeklylog", 4);
			d.put("monthlylog", 1);
			d.put("daily", 20);
			d.put("weekly", 4);
			d.put("monthly", 1);
			d.put("intimerate", "87.5");
			d.put("newfinishduty", "6");
			d.put("newunfinishduty", "2");
			return withData(d);
		});
		routes.add("qkyGetUserSomeMonthOaDataList", (request, store) -> {
			JSONArray list = days(month(request), "statisticdate", "attendance");
			for (Object o : list) {
				JSONObject day = (JSONObject) o;
				String date = day.getString("statisticdate");
				int late = day.getIntValue("attendance") % 4 == 0 ? 25 : 5;
				day.put("attendance", late == 25 ? 2 : 1);
				day.put("setqdtime", date + " 09:00:00");
				day.put("setqttime", date + " 18:00:00");
				day.put("qdtime", date + (late == 25 ? " 09:25:00" : " 08:55:00"));
				day.put("qttime", date + " 18:05:00");
			}
			return withList(list);
		});
		routes.add("qkyGetUserCrmStatisticsEveryDay", (request, store) -> {
			JSONArray list = days(month(request), "statisticsdate", "newcustomer", "newrecord");
			for (Object o : list) {
				JSONObject day = (JSONObject) o;
				day.put("newcustomer", day.getString("newcustomer"));
				day.put("newrecord", day.getString("newrecord"));
			}
			return withList(list);
		});
		routes.add("qkyGetUserSomeMonthCrmData", (request, store) -> {
			JSONObject d = new JSONObject(true);
			d.put("newchancemoney", "150000");
			d.put("newagreementmoney", "386000");
			d.put("newbackmoneynum", "260000");
			d.put("newcustomer", "3");
			d.put("newrecord", "24");
			return withData(d);
		});

		routes.add("qkyGetHonorWall", (request, store) -> {
			JSONArray list = new JSONArray();
			List<JSONObject> members = store.where("members", "listid", "101");
			int[][] honors = { { 11, 1147000 }, { 12, 22 }, { 13, 386000 }, { 14, 17 }, { 15, 46 } };
			for (int i = 0; i < honors.length && !members.isEmpty(); i++) {
				JSONObject row = members.get(i % members.size());
				JSONObject h = new JSONObject(true);
				h.put("type", honors[i][0]);
				h.put("typedata", honors[i][1]);
				h.put("statisticsdate", month(request).toString());
				h.put("user", SharedRoutes.member(store, row, row.getString("sysid")));
				list.add(h);
			}
			return withData(list);
		});
	}
}
