/*
 * Wraps one HttpURLConnection per request. get or post opens it and sets the method, and post also
 * turns on output and a form content type. Callers then set headers and timeouts, call connect,
 * and write a POST's parameters with addParams. They read the answer with isSuccessful, getBody
 * and getTime, all on the same connection.
 */
package cn.com.oblenex.venvy.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request over HttpURLConnection (which honours the device's proxy setting). I/O failures come out as
 * RequestException. getHttpConnection() gives this request, whose connect() opens the connection; a POST's
 * form parameters are written after it.
 */
public class HttpRequest {

	/**
	 * Ten seconds, for both the connect and the read timeout; each applies only once its setter is
	 * called.
	 */
	private static final int TIMEOUT = 10000;

	private final HttpURLConnection connection;

	private HttpRequest(String url, String method) {
		try {
			URL u = new URL(url);
			// an empty path goes out as "/", as the device's HTTP stack sends it
			connection = (HttpURLConnection) (u.getPath().isEmpty() ? new URL(u, "/") : u).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			// MalformedURLException is an IOException, so a bad address also comes out as
			// RequestException.
			throw new RequestException(e);
		}
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, "GET");
	}

	public static HttpRequest post(String url) {
		HttpRequest request = new HttpRequest(url, "POST");
		// Output must be enabled before connecting, or addParams cannot get an output stream.
		request.connection.setDoOutput(true);
		request.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		return request;
	}

	public HttpRequest header(String name, String value) {
		connection.setRequestProperty(name, value);
		return this;
	}

	public void setConnectTimeout() {
		connection.setConnectTimeout(TIMEOUT);
	}

	public void setReadTimeout() {
		connection.setReadTimeout(TIMEOUT);
	}

	public HttpRequest getHttpConnection() {
		// Returns this same request; no new connection is made.
		return this;
	}

	public void connect() {
		try {
			connection.connect();
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	/** Writes the map as the form body. */
	public void addParams(Map params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				// The separator goes only between pairs, never before the first.
				if (body.length() > 0) {
					body.append('&');
				}
				// Example: {a="x y", b=1} becomes a=x+y&b=1; keys and values pass through
				// String.valueOf first.
				body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	public boolean isSuccessful() {
		try {
			int code = connection.getResponseCode();
			// Any 2xx counts as success; getResponseCode sends the request if it has not gone yet.
			return code >= 200 && code < 300;
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	public String getBody() {
		// getInputStream throws for error status codes, and that also surfaces as
		// RequestException.
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RequestException(e);
		}
	}

	/** The server's time (its Date header), in ms. */
	public long getTime() {
		// getDate gives 0 when the answer has no Date header.
		return connection.getDate();
	}
}
