/* Stand-in for the app's server: the company library's paths (recommendations, search with its
 * filters, detail, add to the CRM) over made-up companies added to the store on first use
 * (table "libcompanies"); a company added to the CRM becomes a row of "crm_customers". */
package standin.server.routes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class CompanyRoutes implements Routes.Part {

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static synchronized void seed(Store store) {
		if (!store.rows("libcompanies").isEmpty()) {
			return;
		}
		// id, name, province, city, industry, staff, turnover, contact, mobile, phone, email, lat, lon
		String[][] rows = {
				{ "c9001", "明辉照明有限公司", "浙江", "杭州", "照明工业", "51 - 100 人", "1000万-5000万", "李娜", "13800000002", "0571-88000001", "", "30.27", "120.15" },
				{ "c9002", "启达电子有限公司", "广东", "深圳", "电子元器件", "101 - 200 人", "5000万-1亿", "王强", "13800000003", "0755-88000002", "sales@qida.example", "22.54", "114.06" },
				{ "c9003", "云帆咨询有限公司", "上海", "上海", "咨询策划", "11 - 50 人", "100万-500万", "赵敏", "", "021-88000003", "info@yunfan.example", "31.23", "121.47" },
				{ "c9004", "宏图包装有限公司", "江苏", "苏州", "包装纸页", "201 - 300 人", "1000万-5000万", "周杰", "13800000005", "", "", "31.30", "120.62" },
				{ "c9005", "瑞丰五金制品厂", "浙江", "宁波", "五金工具", "51 - 100 人", "500万-1000万", "吴磊", "13800000006", "0574-88000005", "", "29.87", "121.55" },
				{ "c9006", "锦程旅游酒店管理有限公司", "湖北", "武汉", "旅游酒店", "301 - 500 人", "5000万-1亿", "郑洁", "", "027-88000006", "hr@jincheng.example", "30.59", "114.30" } };
		for (String[] r : rows) {
			JSONObject c = new JSONObject(true);
			c.put("companyid", r[0]);
			c.put("companyname", r[1]);
			c.put("province", r[2]);
			c.put("city", r[3]);
			c.put("categorytype", r[4]);
			c.put("personnum", r[5]);
			c.put("unit", r[5]);
			c.put("turnover", r[6]);
			c.put("username", r[7]);
			c.put("usermobile", r[8]);
			c.put("phone", r[9]);
			c.put("email", r[10]);
			c.put("latitude", r[11]);
			c.put("longitude", r[12]);
			c.put("address", r[2] + r[3] + "工业园 " + r[0].substring(3) + " 号");
			c.put("companytype", "有限责任公司");
			c.put("companydesc", r[1] + "，主营" + r[4] + "。");
			c.put("updatetime", "2024-04-01 09:00:00");
			store.insert("libcompanies", null, c);
		}
	}

	/** Whether the company passes the search's filters. */
	static boolean matches(JSONObject c, Request request) {
		String kword = request.param("kword", "");
		if (!kword.isEmpty() && !(c.getString("companyname") + c.getString("categorytype") + c.getString("address")).contains(kword)) {
			return false;
		}
		String province = request.param("province", "");
		if (!province.isEmpty() && !(c.getString("province") + c.getString("city")).contains(province)) {
			return false;
		}
		String turnover = request.param("turnover", "");
		if (!turnover.isEmpty() && !Arrays.asList(turnover.split(",")).contains(c.getString("turnover"))) {
			return false;
		}
		String industry = request.param("industry", "");
		if (!industry.isEmpty() && !Arrays.asList(industry.split(",")).contains(c.getString("categorytype"))) {
			return false;
		}
		String personnum = request.param("personnum", "");
		if (!personnum.isEmpty() && !personnum.equals(c.getString("personnum"))) {
			return false;
		}
		// "0" followed by the contact kinds the company must have: 1 mobile, 2 telephone, 3 e-mail.
		String cont = request.param("cont", "0");
		String[][] kinds = { { "1", "usermobile" }, { "2", "phone" }, { "3", "email" } };
		for (String[] kind : kinds) {
			if (cont.contains(kind[0]) && c.getString(kind[1]).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyCompanyRecommend", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONArray recommends = new JSONArray();
				recommends.addAll(store.rows("libcompanies"));
				JSONObject answer = Route.ok();
				answer.put("recommends", recommends);
				return answer;
			}
		});
		routes.add("qkySearchCompany", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject c : store.rows("libcompanies")) {
					if (matches(c, request)) {
						found.add(c);
					}
				}
				int pageNum, pageSize;
				try {
					pageNum = Integer.parseInt(request.param("pageNum", "1"));
					pageSize = Integer.parseInt(request.param("pageSize", "20"));
				} catch (NumberFormatException e) {
					pageNum = 1;
					pageSize = 20;
				}
				JSONArray list = new JSONArray();
				for (int i = Math.max(0, (pageNum - 1) * pageSize); i < found.size() && i < pageNum * pageSize; i++) {
					list.add(found.get(i));
				}
				JSONObject answer = Route.ok();
				answer.put("list", list);
				answer.put("recordnums", String.valueOf(found.size()));
				return answer;
			}
		});
		routes.add("qkyGetCompanyDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject c = store.find("libcompanies", "companyid", request.param("companyid"));
				if (c == null) {
					return Route.fail("企业不存在");
				}
				c.put("scantimes", String.valueOf(c.getIntValue("scantimes") + 1));
				JSONObject answer = Route.ok();
				answer.put("showmess", c);
				return answer;
			}
		});
		// Adds the company to the CRM as a customer of the member who asked.
		routes.add("qkyCompanyAddCRM", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject c = store.find("libcompanies", "companyid", request.param("companyid"));
				if (c == null) {
					return Route.fail("企业不存在");
				}
				String listid = request.param("listid");
				JSONObject owner = null;
				for (JSONObject m : store.where("members", "userid", request.param("userid"))) {
					if (m.getString("listid").equals(listid)) {
						owner = m;
					}
				}
				if (owner == null) {
					return Route.fail("用户不存在");
				}
				for (JSONObject existing : store.where("crm_customers", "companyid", c.getString("companyid"))) {
					if (listid.equals(existing.getString("listid")) && !"1".equals(existing.getString("delflag"))) {
						return Route.fail("该企业已在CRM中");
					}
				}
				JSONObject customer = new JSONObject(true);
				customer.put("listid", listid);
				customer.put("companyid", c.getString("companyid"));
				customer.put("customername", c.getString("companyname"));
				customer.put("customername_full", c.getString("companyname"));
				customer.put("userid", owner.getString("sysid"));
				customer.put("industry", c.getString("categorytype"));
				customer.put("telephone", c.getString("phone"));
				customer.put("address", c.getString("address"));
				customer.put("latitude", c.getString("latitude"));
				customer.put("longitude", c.getString("longitude"));
				customer.put("customerfrom", "企业库");
				customer.put("comefrom", "1");
				customer.put("delflag", "0");
				customer.put("isnew", "1");
				customer.put("groupid", "0");
				customer.put("createtime", now());
				customer.put("updatetime", now());
				store.insert("crm_customers", "sysid", customer);
				return Route.ok();
			}
		});
	}
}
