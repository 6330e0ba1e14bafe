/* Stand-in for the app's server: the statistics paths (the CRM data analysis screens, company and
 * personal statistics, the honour wall), worked out from what the store holds for the company,
 * member and period asked: the CRM's customers, follow-up records, chances, contracts and payments
 * (seeded by the CRM parts), and the office's check-ins, applications, approvals, logs and tasks. */
package standin.server.routes;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class StatisticsRoutes implements Routes.Part {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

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

	/** The days of the month up to today. */
	private static List<LocalDate> days(YearMonth month) {
		List<LocalDate> days = new ArrayList<LocalDate>();
		for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
			days.add(day);
		}
		return days;
	}

	private static boolean workday(LocalDate day) {
		return day.getDayOfWeek().getValue() <= 5;
	}

	/** Whether the row's time field starts with the day or month. */
	private static boolean on(JSONObject row, String field, Object dayOrMonth) {
		String time = row.getString(field);
		return time != null && time.startsWith(dayOrMonth.toString());
	}

	/** The rows whose time field starts with the day or month. */
	private static List<JSONObject> on(List<JSONObject> rows, String field, Object dayOrMonth) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (on(row, field, dayOrMonth)) {
				found.add(row);
			}
		}
		return found;
	}

	/** The rows whose time field lies in the request's startdate..enddate (either may be left out). */
	private static List<JSONObject> inPeriod(List<JSONObject> rows, String field, Request request) {
		String from = request.param("startdate", ""), to = request.param("enddate", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			String day = String.valueOf(row.getString(field));
			day = day.substring(0, Math.min(10, day.length()));
			if ((from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
					&& (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
				found.add(row);
			}
		}
		return found;
	}

	private static double sum(List<JSONObject> rows, String field) {
		double sum = 0;
		for (JSONObject row : rows) {
			sum += Crm2Routes.number(row.getString(field));
		}
		return sum;
	}

	/** The member asking: ids, or listuserid. */
	private static String viewer(Request request) {
		return request.param("ids", request.param("listuserid", ""));
	}

	/** The company asked about: listid, else the asking member's. */
	private static String listid(Store store, Request request) {
		JSONObject m = store.find("members", "sysid", viewer(request));
		return request.param("listid", m == null ? "" : m.getString("listid"));
	}

	private static List<JSONObject> live(List<JSONObject> customers) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : customers) {
			if (CrmRoutes.live(c)) {
				found.add(c);
			}
		}
		return found;
	}

	/** The payments of the contracts, by the day they came in. */
	private static List<JSONObject> payments(Store store, List<JSONObject> agreements) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : agreements) {
			found.addAll(store.where("crm_moneyrecords", "agreementid", a.getString("sysid")));
		}
		return found;
	}

	/** The row with the money of its contracts, chances and payments in the request's period. */
	private static JSONObject withMoney(Store store, JSONObject row, List<JSONObject> agreements, List<JSONObject> chances,
			Request request) {
		JSONObject o = new JSONObject(true);
		o.putAll(row);
		o.put("agreementmoney", Crm2Routes.money(sum(inPeriod(agreements, "createtime", request), "totalmoney")));
		o.put("chancemoney", Crm2Routes.money(sum(inPeriod(chances, "createtime", request), "salemoney")));
		o.put("returnmoney", Crm2Routes.money(sum(inPeriod(payments(store, agreements), "backmoneydate", request), "money")));
		return o;
	}

	/** The company's live customers (named like the keyword, owned by searchlistuserid when sent), with their money. */
	private static List<JSONObject> customers(Store store, Request request, String keyword) {
		String owner = request.param("searchlistuserid", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : live(store.where("crm_customers", "listid", listid(store, request)))) {
			if ((keyword == null || c.getString("customername").contains(keyword)) && (owner.isEmpty() || owner.equals(c.getString("userid")))) {
				String id = c.getString("sysid");
				JSONObject o = withMoney(store, c, store.where("agreements", "customerid", id), store.where("crm_chances", "customerid", id),
						request);
				o.put("cid", id);
				o.put("listusername", CrmRoutes.memberName(store, c.getString("userid")));
				o.put("username", o.getString("listusername"));
				rows.add(o);
			}
		}
		return rows;
	}

	/** The company's members with the money of their contracts, chances and payments and their customers. */
	private static List<JSONObject> salesMembers(Store store, Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.where("members", "listid", listid(store, request))) {
			String id = row.getString("sysid");
			JSONObject m = withMoney(store, SharedRoutes.member(store, row, id), store.where("agreements", "ids", id),
					store.where("crm_chances", "ids", id), request);
			m.put("customernum", String.valueOf(live(store.where("crm_customers", "userid", id)).size()));
			rows.add(m);
		}
		return rows;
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

	/** Counts of the customers grouped by a field (industry or province). */
	private static JSONArray grouped(List<JSONObject> customers, String field) {
		JSONArray list = new JSONArray();
		for (JSONObject c : customers) {
			String name = c.getString(field) == null ? "" : c.getString(field);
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

	/** The company's contracts, chances and payments, and what a day of them comes to. */
	private static JSONObject moneyOn(Store store, String listid, LocalDate day) {
		List<JSONObject> agreements = store.where("agreements", "listid", listid);
		JSONObject row = new JSONObject(true);
		row.put("agreementmoney", sum(on(agreements, "createtime", day), "totalmoney"));
		row.put("chancemoney", sum(on(store.where("crm_chances", "listid", listid), "createtime", day), "salemoney"));
		row.put("returnmoney", sum(on(payments(store, agreements), "backmoneydate", day), "money"));
		return row;
	}

	// ---- the office's rows

	/** A member's check-ins of the day, in time order. */
	private static List<JSONObject> checkIns(Store store, String member, LocalDate day) {
		List<JSONObject> found = on(store.where("signins", "ids", member), "qdtime", day);
		found.sort((a, b) -> a.getString("qdtime").compareTo(b.getString("qdtime")));
		return found;
	}

	/**
	 * A member's month of check-ins: late arrivals, early leavings, workdays without a check-in, days
	 * with one, and the hours between the day's first and last check-in.
	 */
	private static int[] attendance(Store store, String member, YearMonth month) {
		int[] figures = new int[5];
		for (LocalDate day : days(month)) {
			List<JSONObject> checks = checkIns(store, member, day);
			if (checks.isEmpty()) {
				figures[2] += workday(day) ? 1 : 0;
				continue;
			}
			JSONObject first = checks.get(0), last = checks.get(checks.size() - 1);
			figures[0] += "1".equals(first.getString("qdstatus")) ? 1 : 0;
			figures[1] += checks.size() > 1 && "1".equals(last.getString("qdstatus")) ? 1 : 0;
			figures[3]++;
			figures[4] += (int) Duration.between(LocalDateTime.parse(first.getString("qdtime"), TIME),
					LocalDateTime.parse(last.getString("qdtime"), TIME)).toHours();
		}
		return figures;
	}

	/** Hours an application takes: the clock hours of a one-day one, eight a day for a longer one. */
	private static double hours(JSONObject apply) {
		try {
			LocalDate start = LocalDate.parse(apply.getString("startdate")), end = LocalDate.parse(apply.getString("enddate"));
			String from = apply.getString("starttime"), to = apply.getString("endtime");
			if (!start.equals(end) || from == null || from.isEmpty() || to == null || to.isEmpty()) {
				return 8 * (ChronoUnit.DAYS.between(start, end) + 1);
			}
			return Math.max(0, Duration.between(start.atTime(LocalTime.parse(from)), start.atTime(LocalTime.parse(to))).toMinutes()) / 60.0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The hours of a member's (or, member null, the company's) applications of a type starting in the month. */
	private static double applyHours(Store store, String listid, String member, String type, YearMonth month) {
		double hours = 0;
		for (JSONObject a : on(store.where("applies", "listid", listid), "startdate", month)) {
			if (type.equals(a.getString("type")) && (member == null || member.equals(a.getString("ids")))) {
				hours += hours(a);
			}
		}
		return hours;
	}

	/** Written logs of the type whose period starts in the month, and how many of them were written in it. */
	private static int[] logs(List<JSONObject> logs, String logtype, YearMonth month) {
		int[] figures = new int[2];
		for (JSONObject log : on(logs, "starttime", month)) {
			if (logtype.equals(log.getString("logtype"))) {
				figures[0]++;
				figures[1] += log.getString("createtime").substring(0, 10).compareTo(String.valueOf(log.getString("endtime"))) <= 0 ? 1 : 0;
			}
		}
		return figures;
	}

	private static String percent(double part, double whole) {
		return Crm2Routes.money(whole == 0 ? 0 : Math.round(1000 * part / whole) / 10.0);
	}

	/** The members with the most (or, least, the fewest) of a figure, five at most: typedata and typetext. */
	private static JSONArray ranked(List<Object[]> figures, boolean least) {
		figures.sort((a, b) -> least ? Integer.compare((Integer) a[1], (Integer) b[1]) : Integer.compare((Integer) b[1], (Integer) a[1]));
		JSONArray list = new JSONArray();
		for (int i = 0; i < figures.size() && i < 5; i++) {
			JSONObject o = new JSONObject(true);
			o.put("typedata", figures.get(i)[1]);
			o.put("typetext", figures.get(i)[0]);
			list.add(o);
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

	/** Page 1 holds everything; later pages are empty. */
	private static boolean firstPage(Request request) {
		return "1".equals(request.param("pagenum", "1"));
	}

	/** Registers a route that first makes sure the CRM rows exist. */
	private static void add(Routes routes, String path, Route route) {
		Crm2Routes.add(routes, path, route);
	}

	@Override
	public void addTo(Routes routes) {
		addCrm(routes);
		addCompany(routes);
		addPersonal(routes);
	}

	// ---------------------------------------------------------------- the CRM data analysis
	private void addCrm(Routes routes) {
		add(routes, "qkyGetStatisticsIndex", (request, store) -> {
			String listid = listid(store, request);
			YearMonth month = month(request);
			List<JSONObject> customers = live(store.where("crm_customers", "listid", listid));
			List<JSONObject> agreements = inPeriod(store.where("agreements", "listid", listid), "createtime", request);
			List<JSONObject> chances = inPeriod(store.where("crm_chances", "listid", listid), "createtime", request);
			Set<String> followed = new HashSet<String>();
			for (JSONObject r : inPeriod(store.where("crm_records", "listid", listid), "createtime", request)) {
				followed.add(r.getString("customerid"));
			}
			double returned = 0;
			for (JSONObject a : agreements) {
				returned += Crm2Routes.returned(store, a.getString("sysid"));
			}
			JSONObject s = new JSONObject(true);
			s.put("customerTotalNum", String.valueOf(customers.size()));
			s.put("newCustomerNum", String.valueOf(inPeriod(customers, "createtime", request).size()));
			s.put("newChanceNum", String.valueOf(chances.size()));
			s.put("existRecordsCustomerNum", String.valueOf(followed.size()));
			s.put("recordsRate", percent(followed.size(), customers.size()));
			s.put("chanceTotalMoney", Crm2Routes.money(sum(chances, "salemoney")));
			s.put("agreementTotalMoney", Crm2Routes.money(sum(agreements, "totalmoney")));
			s.put("notPayTotalMoney", Crm2Routes.money(sum(agreements, "totalmoney") - returned));
			s.put("payTotayMoney", Crm2Routes.money(sum(inPeriod(payments(store, store.where("agreements", "listid", listid)),
					"backmoneydate", request), "money")));
			JSONObject answer = Route.ok();
			answer.put("multipleStatistics", s);
			List<JSONObject> all = store.where("agreements", "listid", listid);
			answer.put("PreviousMonthAgreementMoney", Crm2Routes.money(sum(on(all, "createtime", month.minusMonths(1)), "totalmoney")));
			answer.put("thisMonthAgreementMoney", Crm2Routes.money(sum(on(all, "createtime", month), "totalmoney")));
			JSONArray big = sorted(customers(store, request, null), "agreementmoney");
			answer.put("bigCustomerList", new JSONArray(big.subList(0, Math.min(5, big.size()))));
			JSONArray money = new JSONArray();
			for (LocalDate day : days(month)) {
				JSONObject row = new JSONObject(true);
				row.put("createdate", day.toString());
				row.put("agreementmoney", Crm2Routes.money(moneyOn(store, listid, day).getDoubleValue("agreementmoney")));
				money.add(row);
			}
			answer.put("agreementMoneyList", money);
			answer.put("listuserList", sorted(salesMembers(store, request), "agreementmoney"));
			answer.put("customerListGroupByIndustry", grouped(customers, "industry"));
			answer.put("customerListGroupByProvince", grouped(customers, "province"));
			return answer;
		});
		add(routes, "qkyStatisticsCustomerList", (request, store) -> withList(
				firstPage(request) ? sorted(customers(store, request, null), request.param("sort", "agreementmoney")) : new JSONArray()));
		add(routes, "qkyGetSearchCustomerlist", (request, store) -> withList(sorted(customers(store, request, request.param("name", "")), null)));
		add(routes, "qkyGetCustomerbyIndustryList", (request, store) -> withList(firstPage(request)
				? grouped(live(store.where("crm_customers", "listid", listid(store, request))),
						"0".equals(request.param("type", "0")) ? "industry" : "province")
				: new JSONArray()));
		add(routes, "qkyGetSaleUserlist", (request, store) -> withList(
				firstPage(request) ? sorted(salesMembers(store, request), request.param("sort", "agreementmoney")) : new JSONArray()));
		add(routes, "qkyGetAgreeementForPicList", (request, store) -> {
			JSONArray list = new JSONArray();
			for (LocalDate day : days(month(request))) {
				JSONObject row = moneyOn(store, listid(store, request), day);
				for (String f : new String[] { "agreementmoney", "chancemoney", "returnmoney" }) {
					row.put(f, Crm2Routes.money(row.getDoubleValue(f)));
				}
				row.put("createdate", day.toString());
				list.add(row);
			}
			return withList(list);
		});
		add(routes, "qkyGetAllAgreementlist", (request, store) -> {
			String owner = request.param("searchlistuserid", "");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject row : inPeriod(store.where("agreements", "listid", listid(store, request)), "createtime", request)) {
				if (firstPage(request) && (owner.isEmpty() || owner.equals(row.getString("ids")))) {
					JSONObject a = new JSONObject(true);
					a.putAll(row);
					JSONObject customer = store.find("crm_customers", "sysid", row.getString("customerid"));
					JSONObject chance = store.find("crm_chances", "sysid", row.getString("salechanceid"));
					a.put("aid", row.getString("sysid"));
					a.put("customername", customer == null ? "" : customer.getString("customername"));
					a.put("returnmoney", Crm2Routes.money(Crm2Routes.returned(store, row.getString("sysid"))));
					a.put("chancemoney", chance == null ? "0" : chance.getString("salemoney"));
					a.put("listusername", CrmRoutes.memberName(store, row.getString("ids")));
					list.add(a);
				}
			}
			return withList(sorted(list, request.param("sort", "createtime")));
		});
	}

	// ---------------------------------------------------------------- company statistics
	private void addCompany(Routes routes) {
		routes.add("qkyGetCompanySignStatistics", (request, store) -> {
			int[] total = new int[5];
			List<Object[]> days = new ArrayList<Object[]>();
			for (JSONObject m : store.where("members", "listid", listid(store, request))) {
				int[] figures = attendance(store, m.getString("sysid"), month(request));
				for (int i = 0; i < total.length; i++) {
					total[i] += figures[i];
				}
				days.add(new Object[] { m.getString("user_name"), figures[3] });
			}
			JSONObject d = new JSONObject(true);
			d.put("cd", total[0]);
			d.put("zt", total[1]);
			d.put("absence", total[2]);
			d.put("attendance", total[3]);
			d.put("leastAttendances", ranked(days, true));
			return withData(d);
		});
		routes.add("qkyGetCompanyApplyStatistics", (request, store) -> {
			String listid = listid(store, request);
			YearMonth month = month(request);
			double attendance = 0;
			List<Object[]> leaves = new ArrayList<Object[]>();
			for (JSONObject m : store.where("members", "listid", listid)) {
				attendance += attendance(store, m.getString("sysid"), month)[4];
				int hours = (int) applyHours(store, listid, m.getString("sysid"), "1", month);
				if (hours > 0) {
					leaves.add(new Object[] { m.getString("user_name"), hours });
				}
			}
			double leave = applyHours(store, listid, null, "1", month), business = applyHours(store, listid, null, "2", month);
			double work = leave + business + attendance;
			JSONObject d = new JSONObject(true);
			d.put("leavehours", Crm2Routes.money(leave));
			d.put("businesshours", Crm2Routes.money(business));
			d.put("attendancehours", Crm2Routes.money(attendance));
			d.put("workhours", Crm2Routes.money(work));
			d.put("leaverate", percent(leave, work));
			d.put("attendancerate", percent(attendance, work));
			d.put("mostLeaves", ranked(leaves, false));
			return withData(d);
		});
		routes.add("qkyGetCompanyApprovalStatistics", (request, store) -> {
			String listid = listid(store, request);
			int leaves = 0;
			for (JSONObject a : on(store.where("applies", "listid", listid), "createtime", month(request))) {
				leaves += "1".equals(a.getString("type")) ? 1 : 0;
			}
			// Each approver with the average hours from an application to their answer.
			List<Object[]> fast = new ArrayList<Object[]>();
			for (JSONObject m : store.where("members", "listid", listid)) {
				long hours = 0, answers = 0;
				for (JSONObject r : on(store.where("approvalrecords", "ids", m.getString("sysid")), "createtime", month(request))) {
					JSONObject apply = store.find("applies", "sysid", r.getString("applyid"));
					if (apply != null) {
						hours += Duration.between(LocalDateTime.parse(apply.getString("createtime"), TIME),
								LocalDateTime.parse(r.getString("createtime"), TIME)).toHours();
						answers++;
					}
				}
				if (answers > 0) {
					fast.add(new Object[] { m.getString("user_name"), (int) (hours / answers) });
				}
			}
			JSONObject d = new JSONObject(true);
			d.put("leavenums", String.valueOf(leaves));
			d.put("fastApprovals", ranked(fast, true));
			return withData(d);
		});
		routes.add("qkyGetCompanyDailyStatistics", (request, store) -> {
			String listid = listid(store, request);
			int[] daily = logs(store.where("logs", "listid", listid), "1", month(request));
			int workdays = 0;
			for (LocalDate day : days(month(request))) {
				workdays += workday(day) ? 1 : 0;
			}
			JSONObject d = new JSONObject(true);
			d.put("filluplog", daily[0]);
			d.put("blanklog", Math.max(0, workdays * store.where("members", "listid", listid).size() - daily[0]));
			d.put("intimelog", daily[1]);
			d.put("intimerate", percent(daily[1], daily[0]));
			return withData(d);
		});
		routes.add("qkyGetCompanyTaskStatistics", (request, store) -> {
			List<JSONObject> tasks = on(store.where("tasks", "listid", listid(store, request)), "createtime", month(request));
			int finished = 0;
			for (JSONObject t : tasks) {
				finished += "2".equals(t.getString("isfinish")) ? 1 : 0;
			}
			JSONObject d = new JSONObject(true);
			d.put("newdutys", tasks.size());
			d.put("newfinishdutys", finished);
			return withData(d);
		});
		add(routes, "qkyGetCompanyCustomerStatistics", (request, store) -> {
			String listid = listid(store, request);
			JSONArray list = new JSONArray();
			for (LocalDate day : days(month(request))) {
				JSONObject row = new JSONObject(true);
				row.put("statisticsdate", day.toString());
				row.put("newcustomer", on(live(store.where("crm_customers", "listid", listid)), "createtime", day).size());
				row.put("newrecord", on(store.where("crm_records", "listid", listid), "createtime", day).size());
				list.add(row);
			}
			JSONObject d = new JSONObject(true);
			d.put("crmlist", list);
			return withData(d);
		});
		add(routes, "qkyGetCompanyMoneyStatistics", (request, store) -> {
			double[] total = new double[3];
			JSONArray list = new JSONArray();
			for (LocalDate day : days(month(request))) {
				JSONObject money = moneyOn(store, listid(store, request), day);
				JSONObject row = new JSONObject(true);
				row.put("statisticsdate", day.toString());
				row.put("newagreementmoney", money.getDoubleValue("agreementmoney"));
				row.put("chancemoney", money.getDoubleValue("chancemoney"));
				row.put("newbackmoney", money.getDoubleValue("returnmoney"));
				total[0] += money.getDoubleValue("agreementmoney");
				total[1] += money.getDoubleValue("chancemoney");
				total[2] += money.getDoubleValue("returnmoney");
				list.add(row);
			}
			JSONObject d = new JSONObject(true);
			d.put("newagreementmoney", Crm2Routes.money(total[0]));
			d.put("chancemoney", Crm2Routes.money(total[1]));
			d.put("newbackmoney", Crm2Routes.money(total[2]));
			d.put("crmlist", list);
			return withData(d);
		});

		// The month's honours: 11 most contract money, 12 most check-ins, 13 largest contract, 14 most
		// customers visited, 15 most follow-up records; each to the member with the highest figure.
		add(routes, "qkyGetHonorWall", (request, store) -> {
			YearMonth month = month(request);
			JSONArray list = new JSONArray();
			for (int type = 11; type <= 15; type++) {
				JSONObject best = null;
				int top = 0;
				for (JSONObject m : store.where("members", "listid", listid(store, request))) {
					String id = m.getString("sysid");
					List<JSONObject> agreements = on(store.where("agreements", "ids", id), "createtime", month);
					List<JSONObject> records = on(store.where("crm_records", "ids", id), "createtime", month);
					Set<String> visited = new HashSet<String>();
					int largest = 0;
					for (JSONObject a : agreements) {
						largest = Math.max(largest, (int) Crm2Routes.number(a.getString("totalmoney")));
					}
					for (JSONObject r : records) {
						if (String.valueOf(r.getString("activetype")).contains("拜访")) {
							visited.add(r.getString("customerid"));
						}
					}
					int[] figures = { (int) sum(agreements, "totalmoney"), on(store.where("signins", "ids", id), "qdtime", month).size(),
							largest, visited.size(), records.size() };
					if (figures[type - 11] > top) {
						top = figures[type - 11];
						best = m;
					}
				}
				if (best != null) {
					JSONObject h = new JSONObject(true);
					h.put("type", type);
					h.put("typedata", top);
					h.put("statisticsdate", month.toString());
					h.put("user", SharedRoutes.member(store, best, best.getString("sysid")));
					list.add(h);
				}
			}
			return withData(list);
		});
	}

	// ---------------------------------------------------------------- personal statistics
	private void addPersonal(Routes routes) {
		routes.add("qkyGetUserSomeMonthOaData", (request, store) -> {
			String me = viewer(request), listid = listid(store, request);
			YearMonth month = month(request);
			int[] attendance = attendance(store, me, month);
			List<JSONObject> logs = store.where("logs", "ids", me);
			int[] daily = logs(logs, "1", month), weekly = logs(logs, "2", month), monthly = logs(logs, "3", month);
			int workdays = 0, weeks = 0, finished = 0, unfinished = 0;
			for (LocalDate day : days(month)) {
				workdays += workday(day) ? 1 : 0;
				weeks += day.getDayOfWeek().getValue() == 1 || day.getDayOfMonth() == 1 ? 1 : 0;
			}
			for (JSONObject t : on(store.where("tasks", "responsibility_ids", me), "createtime", month)) {
				finished += "2".equals(t.getString("isfinish")) ? 1 : 0;
				unfinished += "2".equals(t.getString("isfinish")) ? 0 : 1;
			}
			JSONObject d = new JSONObject(true);
			d.put("newcd", String.valueOf(attendance[0]));
			d.put("newzt", String.valueOf(attendance[1]));
			d.put("blankdays", String.valueOf(attendance[2]));
			d.put("attendancedays", String.valueOf(attendance[3]));
			d.put("newleave", Crm2Routes.money(applyHours(store, listid, me, "1", month)));
			d.put("newbusiness", Crm2Routes.money(applyHours(store, listid, me, "2", month)));
			d.put("totalworkhours", String.valueOf(attendance[4]));
			d.put("dailylog", daily[0]);
			d.put("weeklylog", weekly[0]);
			d.put("monthlylog", monthly[0]);
			d.put("daily", workdays);
			d.put("weekly", weeks);
			d.put("monthly", 1);
			d.put("intimerate", percent(daily[1] + weekly[1] + monthly[1], daily[0] + weekly[0] + monthly[0]));
			d.put("newfinishduty", String.valueOf(finished));
			d.put("newunfinishduty", String.valueOf(unfinished));
			return withData(d);
		});
		// A day a row: the company's sign times, the day's first and last check-in, and 2 for a day
		// with a check-in, 1 for one without.
		routes.add("qkyGetUserSomeMonthOaDataList", (request, store) -> {
			JSONObject setting = Office2Routes.signSetting(store, listid(store, request));
			JSONArray list = new JSONArray();
			for (LocalDate day : days(month(request))) {
				List<JSONObject> checks = checkIns(store, viewer(request), day);
				JSONObject row = new JSONObject(true);
				row.put("statisticdate", day.toString());
				row.put("attendance", checks.isEmpty() ? 1 : 2);
				row.put("setqdtime", day + " " + setting.getString("starttime") + ":00");
				row.put("setqttime", day + " " + setting.getString("endtime") + ":00");
				row.put("qdtime", checks.isEmpty() ? "" : checks.get(0).getString("qdtime"));
				row.put("qttime", checks.size() < 2 ? "" : checks.get(checks.size() - 1).getString("qdtime"));
				list.add(row);
			}
			return withList(list);
		});
		add(routes, "qkyGetUserCrmStatisticsEveryDay", (request, store) -> {
			JSONArray list = new JSONArray();
			for (LocalDate day : days(month(request))) {
				JSONObject row = new JSONObject(true);
				row.put("statisticsdate", day.toString());
				row.put("newcustomer", String.valueOf(on(live(store.where("crm_customers", "userid", viewer(request))), "createtime", day).size()));
				row.put("newrecord", String.valueOf(on(store.where("crm_records", "ids", viewer(request)), "createtime", day).size()));
				list.add(row);
			}
			return withList(list);
		});
		add(routes, "qkyGetUserSomeMonthCrmData", (request, store) -> {
			String me = viewer(request);
			YearMonth month = month(request);
			List<JSONObject> chances = on(store.where("crm_chances", "ids", me), "createtime", month);
			List<JSONObject> agreements = on(store.where("agreements", "ids", me), "createtime", month);
			JSONObject d = new JSONObject(true);
			d.put("newchance", String.valueOf(chances.size()));
			d.put("newchancemoney", Crm2Routes.money(sum(chances, "salemoney")));
			d.put("newagreement", String.valueOf(agreements.size()));
			d.put("newagreementmoney", Crm2Routes.money(sum(agreements, "totalmoney")));
			d.put("newbackmoneynum", Crm2Routes.money(sum(on(payments(store, store.where("agreements", "ids", me)), "backmoneydate", month), "money")));
			d.put("newcustomer", String.valueOf(on(live(store.where("crm_customers", "userid", me)), "createtime", month).size()));
			d.put("newrecord", String.valueOf(on(store.where("crm_records", "ids", me), "createtime", month).size()));
			return withData(d);
		});
	}
}
