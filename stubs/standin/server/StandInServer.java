/* Stand-in for the app's server: answers POST (or GET) /<methodName> with the JSON the client's
 * handlers read, from an in-memory store seeded from seed.json. Run it by hand with
 * `java -cp <classes>:<fastjson.jar> standin.server.StandInServer [port]` (port 8090 by default)
 * and point the app at it with -Dnortatec.server=http://127.0.0.1:<port>. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	private final Store store;
	private final Routes routes = Routes.all();
	private HttpServer http;

	public StandInServer() {
		this(Store.seeded());
	}

	public StandInServer(Store store) {
		this.store = store;
	}

	public Store store() {
		return store;
	}

	/** Listens on 127.0.0.1:port (0: a free port). */
	public synchronized StandInServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		http.start();
		return this;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public synchronized int port() {
		return http.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			String host = exchange.getRequestHeaders().getFirst("Host");
			Request request = new Request(exchange.getRequestMethod(), path,
					"http://" + (host != null ? host : "127.0.0.1:" + port()) + "/");
			request.readQuery(exchange.getRequestURI().getRawQuery());
			request.readBody(exchange.getRequestHeaders().getFirst("Content-Type"),
					readAll(exchange.getRequestBody()));

			Route route = routes.get(path);
			if (route == null) {
				System.err.println("stand-in server: no route for " + path);
				send(exchange, 404, "application/json;charset=UTF-8", json(Route.fail("no such path: " + path)));
				return;
			}
			Object result;
			try {
				result = route.handle(request, store);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "application/json;charset=UTF-8", json(Route.fail(String.valueOf(e))));
				return;
			}
			if (result instanceof Request.Upload) {
				Request.Upload file = (Request.Upload) result;
				send(exchange, 200, file.contentType, file.data);
			} else if (result == null) {
				send(exchange, 404, "application/json;charset=UTF-8", json(Route.fail("not found: " + path)));
			} else {
				String text = result instanceof String ? (String) result : JSON.toJSONString(result);
				send(exchange, 200, (text.startsWith("<") ? "text/html" : "application/json") + ";charset=UTF-8", text.getBytes("UTF-8"));
			}
		} finally {
			exchange.close();
		}
	}

	private static byte[] json(Object value) throws IOException {
		return JSON.toJSONString(value).getBytes("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		StandInServer server = new StandInServer().start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
	}
}
