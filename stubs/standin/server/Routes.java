/* Stand-in for the app's server: the route registry. Each part of the app adds its paths in its
 * own class under routes/, listed once in PARTS. */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.routes.AppStoreRoutes;
import standin.server.routes.CalendarRoutes;
import standin.server.routes.CallRoutes;
import standin.server.routes.CeoRoutes;
import standin.server.routes.CompanyRoutes;
import standin.server.routes.CompanySearchRoutes;
import standin.server.routes.Crm2Routes;
import standin.server.routes.CrmRoutes;
import standin.server.routes.FrameRoutes;
import standin.server.routes.ImRoutes;
import standin.server.routes.LoginRoutes;
import standin.server.routes.NetDiskRoutes;
import standin.server.routes.Office2Routes;
import standin.server.routes.OfficeRoutes;
import standin.server.routes.SharedRoutes;
import standin.server.routes.StartRoutes;
import standin.server.routes.StatisticsRoutes;

public class Routes {

	/** A part of the app that answers some paths. */
	public interface Part {
		void addTo(Routes routes);
	}

	/** One line a part. */
	static final List<Part> PARTS = new ArrayList<Part>();
	static {
		PARTS.add(new StartRoutes());
		PARTS.add(new LoginRoutes());
		PARTS.add(new SharedRoutes());
		PARTS.add(new ImRoutes());
		PARTS.add(new OfficeRoutes());
		PARTS.add(new Office2Routes());
		PARTS.add(new FrameRoutes());
		PARTS.add(new CallRoutes());
		PARTS.add(new StatisticsRoutes());
		PARTS.add(new Crm2Routes());
		PARTS.add(new CrmRoutes());
		PARTS.add(new CalendarRoutes());
		PARTS.add(new CeoRoutes());
		PARTS.add(new CompanyRoutes());
		PARTS.add(new CompanySearchRoutes());
		PARTS.add(new AppStoreRoutes());
		PARTS.add(new NetDiskRoutes());
	}

	private final Map<String, Route> byPath = new HashMap<String, Route>();

	/**
	 * path is the method name, as in siteUrl + "qkyLogin", or a path such as "mobile/x"; a path
	 * ending in "/" answers every path under it ("upload/" for "upload/12/a.jpg").
	 */
	public void add(String path, Route route) {
		if (byPath.put(path, route) != null) {
			throw new IllegalStateException("path added twice: " + path);
		}
	}

	Route get(String path) {
		Route route = byPath.get(path);
		int slash = path.indexOf('/');
		return route != null || slash < 0 ? route : byPath.get(path.substring(0, slash + 1));
	}

	static Routes all() {
		Routes routes = new Routes();
		for (Part part : PARTS) {
			part.addTo(routes);
		}
		return routes;
	}
}
