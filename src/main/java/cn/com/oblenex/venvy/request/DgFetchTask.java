/*
 * Background GET task that sends the base64_appkey entry of params and the token as headers. In
 * onPostExecute a non-empty body is parsed into a VideoSDKDgBean and sent to the handler with what
 * code 400. Empty or failed responses send no message, and parse failures are only printed, so in
 * those cases the handler hears nothing.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.async.BaseTask;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.parser.VideoSDKJsonParser;

import java.util.Map;

final class DgFetchTask extends BaseTask {
	private final Map params;
	private final String token;
	private final Handler handler;

	DgFetchTask(Map params, String token, Handler handler) {
		this.params = params;
		this.token = token;
		this.handler = handler;
	}

	private String request(String[] urls) {
		String body = null;
		try {
			// The Appkey header is read from params under base64_appkey, so that entry must be
			// present in the map.
			HttpRequest httpRequest = HttpRequest.get(urls[0])
					.header("Appkey", (String) params.get("base64_appkey"))
					.header("Token", token);
			httpRequest.setConnectTimeout();
			httpRequest.setReadTimeout();
			httpRequest.getHttpConnection().connect();
			if (httpRequest.isSuccessful()) {
				body = httpRequest.getBody();
			}
		} catch (RequestException e) {
			// Any RequestException leaves body null, and onPostExecute treats that the same as an
			// empty response.
			body = null;
		}
		return body;

	}

	@Override
	protected Object doInBackground(Object[] arrayOfParams) {
		return request((String[]) arrayOfParams);
	}

	@Override
	protected void onPostExecute(Object object) {
		String body = (String) object;
		super.onPostExecute(body);
		if (!TextUtils.isEmpty(body)) {
			try {
				VideoSDKDgBean dgBean = VideoSDKJsonParser.parseDgBean(body);
				Message msg = new Message();
				msg.what = 400;
				msg.obj = dgBean;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
