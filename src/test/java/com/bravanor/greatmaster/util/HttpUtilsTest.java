/*
 * Checks how HttpUtils.AsyncHttpGet passes a reply to a RequestFinishListener. Before each test, a
 * JDK HttpServer on the loopback address is set as the JVM's HTTP proxy, so the request for the
 * fixed URL is expected to reach it. The server answers with a success body when the query holds
 * ok=1 and with an error message otherwise. The listener stores what it receives and sets done,
 * and get blocks until done is set.
 */
package com.bravanor.greatmaster.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private String success, fail;
	private boolean done;

	private final RequestFinishListener listener = new RequestFinishListener() {
		@Override
		public void onsuccess(String json) {
			success = json;
			done = true;
		}

		@Override
		public void onFail(String json) {
			fail = json;
			done = true;
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the proxy property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String body = query.contains("ok=1") ? "{\"message\":\"成功\",\"data\":[1]}" : "{\"message\":\"密码错误\"}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Clearing the proxy properties keeps later tests in the same JVM from sending requests to
		// a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void get(String ok) {
		RequestParams params = new RequestParams();
		params.put("ok", ok);
		// The host in the URL is not contacted itself; the proxy properties route the request to
		// the local server.
		HttpUtils.AsyncHttpGet(listener, "http://203.0.113.10:8080/salon/rest/api/member/login", params);
		Waiter.waitFor(() -> done);
	}

	@Test
	public void successReplyReachesOnsuccessWithTheBody() {
		get("1");
		assertEquals("{\"message\":\"成功\",\"data\":[1]}", success);
		assertNull(fail);
	}

	@Test
	public void serverFailureMessageReachesOnFail() {
		get("0");
		// onFail is given only the message field, not the whole body that onsuccess gets.
		assertEquals("密码错误", fail);
		assertNull(success);
	}

	@Test
	public void unreachableServerReachesOnFailWithNull() {
		server.stop(0);
		get("1");
		// waitFor could end only because a callback ran, and with no reply that callback received
		// null.
		assertNull(fail);
		assertNull(success);
	}
}
