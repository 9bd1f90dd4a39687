/*
 * Sends GET and POST requests through one shared asynchronous client and turns each response into
 * a single listener call. Every public method passes the client through proxied, then wraps the
 * listener in Handler. Handler decodes the body as UTF-8, reads its message key and picks success
 * or failure. The tagged variants close over the tag to adapt RequestListenerWithTag, and thumbUp
 * switches Handler into message-only mode.
 */
package com.bravanor.greatmaster.util;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.listeners.RequestListenerWithTag;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 异步网络请求，回调在发起请求的线程（主线程）上。
 * 服务器返回 {"message": …, "data": …}，message 为“成功”时回调 onsuccess（原样的返回内容），
 * 否则回调 onFail（服务器的提示）；请求本身失败时 onFail(null)。
 * 设备设置了 HTTP 代理（http.proxyHost / http.proxyPort）时经由代理请求。
 */
public class HttpUtils {
	/**
	 * Compared with the message key exactly; any other text, or a missing key, counts as failure.
	 */
	public static final String SUCCESS = "成功";

	private static AsyncHttpClient client = new AsyncHttpClient() {
		/**
		 * Each request gets its own context over the shared one: the client keeps the request's connection in
		 * the context, and one shared context lets concurrent requests take each other's (already released) one.
		 */
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * Re-reads the proxy properties on every request, so a proxy that is set while the app runs is
	 * used from the next call on.
	 */
	private static AsyncHttpClient client() {
		return proxied(client);
	}

	/** Hands the device's HTTP proxy, when one is set, to a client (also to one a screen makes itself). */
	public static AsyncHttpClient proxied(AsyncHttpClient client) {
		String host = System.getProperty("http.proxyHost");
		if (host != null && host.length() > 0) {
			// The port defaults to 80 when only a host is set. A non-numeric port makes parseInt
			// throw out of the calling request method.
			client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		return client;
	}

	public static void AsyncHttpGet(final RequestFinishListener listener, String url, RequestParams params) {
		client().get(url, params, new Handler(listener, false));
	}

	public static void AsyncHttpPost(final RequestFinishListener listener, String url, RequestParams params) {
		client().post(url, params, new Handler(listener, false));
	}

	public static void AsyncHttpGet(Object tag, RequestListenerWithTag listener, String url, RequestParams params) {
		client().get(url, params, new Handler(tagged(tag, listener), false));
	}

	public static void AsyncHttpPost(Object tag, RequestListenerWithTag listener, String url, RequestParams params) {
		client().post(url, params, new Handler(tagged(tag, listener), false));
	}

	/**
	 * 点赞 / 取消点赞：服务器的 message 都交给 onsuccess
	 */
	public static void thumbUp(RequestFinishListener listener, String url, RequestParams params) {
		client().get(url, params, new Handler(listener, true));
	}

	/**
	 * The tag is captured once and handed back unchanged with every result, so a screen can tell
	 * which of its requests answered.
	 */
	private static RequestFinishListener tagged(final Object tag, final RequestListenerWithTag listener) {
		return new RequestFinishListener() {
			@Override
			public void onsuccess(String json) {
				listener.onsuccess(json, tag);
			}

			@Override
			public void onFail(String message) {
				listener.onFail(message, tag);
			}
		};
	}

	private static class Handler extends AsyncHttpResponseHandler {
		private final RequestFinishListener listener;
		/**
		 * True only for thumbUp: any message then goes to onsuccess as the message itself, not the
		 * body.
		 */
		private final boolean messageOnly;

		Handler(RequestFinishListener listener, boolean messageOnly) {
			this.listener = listener;
			this.messageOnly = messageOnly;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String body;
			String message;
			try {
				// A null body, a body that isn't a JSON object, or bad encoding all end in
				// onFail(null), the same as a network error.
				body = new String(responseBody, "UTF-8");
				message = new JSONObject(body).optString("message", null);
			} catch (UnsupportedEncodingException | JSONException | NullPointerException e) {
				listener.onFail(null);
				return;
			}
			// Example: for {"message":"x"}, thumbUp gives onsuccess("x") and a plain request gives
			// onFail("x"); {"message":"成功","data":[]} gives onsuccess with the whole body.
			if (messageOnly && message != null) {
				listener.onsuccess(message);
			} else if (SUCCESS.equals(message)) {
				listener.onsuccess(body);
			} else {
				listener.onFail(message);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Non-2xx statuses and connection errors land here, so a null message means the
			// request failed rather than the server refusing it.
			listener.onFail(null);
		}
	}
}
