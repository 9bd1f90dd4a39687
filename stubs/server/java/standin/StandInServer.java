/*
 * Stand-in for the servers the app and its video SDK call, which can't be reached from here: the app's
 * server (http://203.0.113.x:8080/salon/rest/api/...), the SDK's (http://api.example/api/...) and the time
 * server (http://www.bjtime.cn). It runs on the JDK's com.sun.net.httpserver and is reached through the
 * device's HTTP proxy setting (http.proxyHost / http.proxyPort), so the request line holds the absolute URL;
 * it answers by path from its own in-memory data, seeded from the data files beside it.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	private final HttpServer server;
	private final AppRoutes app = new AppRoutes();
	private final SdkRoutes sdk = new SdkRoutes();

	private StandInServer(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", http -> {
			try {
				Exchange ex = new Exchange(http);
				if (!app.handle(ex) && !sdk.handle(ex)) {
					ex.send(404, "text/plain", "not found".getBytes());
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				http.sendResponseHeaders(500, -1);
			} finally {
				http.close();
			}
		});
		server.start();
	}

	public static StandInServer start(String host, int port) throws IOException {
		return new StandInServer(host, port);
	}

	/** Starts on a free loopback port and points the device's HTTP proxy at it. */
	public static StandInServer startAsProxy() throws IOException {
		StandInServer s = start("127.0.0.1", 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public AppRoutes app() {
		return app;
	}

	public SdkRoutes sdk() {
		return sdk;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start("127.0.0.1", port);
		System.out.println("stand-in server on 127.0.0.1:" + port);
	}
}
