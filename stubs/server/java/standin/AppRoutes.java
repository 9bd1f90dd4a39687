package standin;

import java.io.IOException;

/**
 * The app's server: every path under /salon/rest/api/.
 */
public class AppRoutes {
	public boolean handle(Exchange ex) throws IOException {
		return false;
	}
}
