/* Stand-in for the app's server: the company registry search (qkyQueryCompany, qkyQueryCompanyDetail),
 * answering in the registry's shape (code "0001", a resultSet) over made-up registry entries. */
package standin.server.routes;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class CompanySearchRoutes implements Routes.Part {

	static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The made-up registry, once a store (table "registry"). */
	static synchronized void seed(Store store) {
		if (!store.rows("registry").isEmpty()) {
			return;
		}
		// id, name, legal person, credit code, area code, address, products, scope, managers (name:post)
		String[][] orgs = {
				{ "org1", "杭州明辉照明有限公司", "李娜", "91330100MA2801", "330100", "杭州市西湖区文三路 18 号", "LED 灯具", "照明器具的生产、销售", "李娜:董事长,陈涛:总经理" },
				{ "org2", "北京启明软件有限公司", "孙浩", "91110108MA0102", "110000", "北京市海淀区中关村大街 6 号", "办公软件", "软件开发、技术咨询", "孙浩:执行董事" },
				{ "org3", "杭州绿源茶业有限公司", "方芳", "91330100MA2803", "330100", "杭州市西湖区龙井路 2 号", "龙井茶", "茶叶种植、加工与销售", "方芳:总经理" } };
		for (String[] o : orgs) {
			JSONArray managers = new JSONArray();
			for (String m : o[8].split(",")) {
				managers.add(row("xm", m.split(":")[0], "zw", m.split(":")[1]));
			}
			store.insert("registry", null, row("id", o[0], "qymc", o[1], "titlemc", o[1], "fddbr", o[2], "tyxydm", o[3],
					"qydm", o[4], "xxdz", o[5], "cpmc", o[6], "jyfw", o[7], "managers", managers));
		}
	}

	/** An area code without its trailing "00" pairs: 330100 covers 3301xx, 110000 covers 11xxxx, 0 all. */
	static String areaPrefix(String areaCode) {
		if (areaCode == null || areaCode.isEmpty() || "0".equals(areaCode) || "null".equals(areaCode)) {
			return "";
		}
		String prefix = areaCode;
		while (prefix.endsWith("00")) {
			prefix = prefix.substring(0, prefix.length() - 2);
		}
		return prefix;
	}

	static JSONObject registryAnswer(Object resultSet) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", "0001");
		answer.put("resultSet", resultSet);
		return answer;
	}

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyQueryCompany", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject parameters = JSON.parseObject(request.param("parameters", "{}"));
				String keyWords = parameters.getString("keyWords");
				String prefix = areaPrefix(parameters.getString("areaCode"));
				JSONObject pagination = parameters.getJSONObject("pagination");
				int pageSize = pagination == null ? 20 : pagination.getIntValue("pageSize");
				int currentPage = pagination == null ? 1 : Math.max(1, pagination.getIntValue("currentPage"));
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject org : store.rows("registry")) {
					String text = org.getString("qymc") + org.getString("cpmc") + org.getString("jyfw");
					if ((keyWords == null || text.contains(keyWords)) && org.getString("qydm").startsWith(prefix)) {
						JSONObject shown = new JSONObject(true);
						shown.putAll(org);
						shown.remove("managers");
						found.add(shown);
					}
				}
				JSONArray orgs = new JSONArray();
				for (int i = (currentPage - 1) * pageSize; i < found.size() && i < currentPage * pageSize; i++) {
					orgs.add(found.get(i));
				}
				return registryAnswer(row("maxCount", String.valueOf(found.size()), "orgResultSet", row("orgs", orgs)));
			}
		});
		routes.add("qkyQueryCompanyDetail", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				seed(store);
				JSONObject org = store.find("registry", "id", request.param("orgId"));
				if (org == null) {
					JSONObject none = new JSONObject(true);
					none.put("code", "0");
					none.put("msg", "没有该企业");
					return none;
				}
				JSONObject register = row("qymc", org.getString("qymc"), "qylx", "有限责任公司", "fr", org.getString("fddbr"),
						"clsj", "2012-05-18", "zczb", "500", "zcbz", "万元人民币", "zcjg", "市场监督管理局", "qyzt", "存续",
						"jyfw", org.getString("jyfw"), "jyqx", "2012-05-18 至 长期", "gsh", org.getString("tyxydm"));
				JSONArray contacts = new JSONArray();
				contacts.add(row("dz", org.getString("xxdz"), "dh", "0571-86000000", "yzbm", "310000"));
				return registryAnswer(row("registerInfo", register, "managers", org.getJSONArray("managers"), "contactInfos", contacts,
						"equityCapitals", new JSONArray()));
			}
		});
	}
}
