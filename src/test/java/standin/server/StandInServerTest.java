package standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The stand-in server's rules, over HTTP as the app calls it. */
public class StandInServerTest {

	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer().start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		JSONObject ok = post("qkyLogin", "account", "13800000002", "passwd", "123456");
		assertEquals("1", ok.getString("code"));
		JSONObject first = ok.getJSONArray("listusers").getJSONObject(0);
		assertEquals("102", first.getJSONObject("identity").getString("sysid"));
		assertEquals("101", first.getJSONObject("social").getString("listid"));

		JSONObject wrong = post("qkyLogin", "account", "13800000002", "passwd", "654321");
		assertEquals("0", wrong.getString("code"));
		assertFalse(wrong.getString("msg").isEmpty());
	}

	@Test
	public void savedNameIsListed() throws Exception {
		assertEquals("1", post("qkyUpdateUser", "ids", "103", "type", "2", "typeinfo", "王小芳").getString("code"));
		JSONArray list = post("qkyGetUserList", "listid", "101", "pageNo", "1", "ids", "101").getJSONArray("list");
		assertTrue(list.toString().contains("\"王小芳\""));
	}

	@Test
	public void removedAppIsGone() throws Exception {
		assertTrue(post("qkyGetMyAppList", "ids", "104").toString().contains("\"appid\":\"29\""));
		String appinfo = "[{\"appid\":\"28\",\"ordernum\":\"1\"},{\"appid\":\"35\",\"ordernum\":\"2\"}]";
		assertEquals("1", post("qkyOperateMyAppList", "ids", "104", "appinfo", appinfo).getString("code"));
		JSONArray list = post("qkyGetMyAppList", "ids", "104").getJSONArray("list");
		assertEquals(2, list.size());
		assertEquals("28", list.getJSONObject(0).getString("appid"));
	}

	@Test
	public void uploadedFileIsServed() throws Exception {
		byte[] data = "not really a picture".getBytes("UTF-8");
		HttpURLConnection c = open("manyresources");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = c.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"img\"; filename=\"a.jpg\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		JSONObject answer = JSON.parseObject(new String(read(c), "UTF-8"));
		assertEquals("1", answer.getString("msg"));
		String path = answer.getJSONArray("items").getJSONObject(0).getString("filepath");
		URL url = new URL("http://127.0.0.1:" + server.port() + "/" + path);
		assertArrayEquals(data, read((HttpURLConnection) url.openConnection()));
	}

	private JSONObject post(String method, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = open(method);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return JSON.parseObject(new String(read(c), "UTF-8"));
	}

	private HttpURLConnection open(String method) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + method).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		return c;
	}

	private static byte[] read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
