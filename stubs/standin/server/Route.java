/* Stand-in for the app's server: one path's answer, and the shapes the client's handlers read. */
package standin.server;

import com.alibaba.fastjson.JSONObject;

public interface Route {

	/** Answers one request: a JSONObject (sent as JSON) or a String (sent as it is; a page when it starts with "<"). */
	Object handle(Request request, Store store) throws Exception;

	/** {"code":"1","msg":"成功"} */
	static JSONObject ok() {
		JSONObject answer = new JSONObject(true);
		answer.put("code", "1");
		answer.put("msg", "成功");
		return answer;
	}

	/** {"code":"0","msg":msg} */
	static JSONObject fail(String msg) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", "0");
		answer.put("msg", msg);
		return answer;
	}
}
