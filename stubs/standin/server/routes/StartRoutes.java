/* Stand-in for the app's server: the start's paths (the launcher's and the settings' version check). */
package standin.server.routes;

import com.alibaba.fastjson.JSONObject;

import standin.server.Request;
import standin.server.Route;
import standin.server.Routes;
import standin.server.Store;

public class StartRoutes implements Routes.Part {

	@Override
	public void addTo(Routes routes) {
		routes.add("qkyCheckVersionUpdate", new Route() {
			@Override
			public Object handle(Request request, Store store) {
				JSONObject version = new JSONObject(true);
				version.put("version", store.setting("version"));
				version.put("flag", store.setting("versionFlag"));
				version.put("description", store.setting("versionDescription"));
				version.put("url", request.baseUrl + "download/nortatec.apk");
				JSONObject answer = Route.ok();
				answer.put("version", version);
				return answer;
			}
		});
	}
}
