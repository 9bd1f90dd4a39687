package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

/**
 * One request as the routes see it: the absolute URL that came through the proxy, its path, and the
 * parameters of the query string and of a form body together.
 */
public class Exchange {
	public final HttpExchange http;
	public final URI uri;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	public final byte[] body;

	Exchange(HttpExchange http) throws IOException {
		this.http = http;
		this.uri = http.getRequestURI();
		this.path = uri.getPath();
		try (InputStream in = http.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			body = out.toByteArray();
		}
		parse(uri.getRawQuery());
		String type = http.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public void send(int status, String contentType, byte[] bytes) throws IOException {
		http.getResponseHeaders().set("Content-Type", contentType);
		http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = http.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void sendJson(Object value) throws IOException {
		send(200, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}
}
