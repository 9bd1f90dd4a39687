package standin;

import java.io.IOException;

/**
 * The video SDK's server (/api/...) and the time server.
 */
public class SdkRoutes {
	public boolean handle(Exchange ex) throws IOException {
		return false;
	}
}
