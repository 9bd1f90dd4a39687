/*
 * Posts params with Appkey and Token headers to the create endpoint and forwards a non-empty
 * response body, unparsed, to the handler as a message with what code 100. Failures are swallowed
 * and send nothing, and no timeout setters are called before connect.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.async.BaseTask;

import java.util.Map;

final class VideoCreateTask extends BaseTask {
	private final String appKey;
	private final String token;
	private final Map params;
	private final Handler handler;

	VideoCreateTask(String appKey, String token, Map params, Handler handler) {
		this.appKey = appKey;
		this.token = token;
		this.params = params;
		this.handler = handler;

	}

	private String request(String[] urls) {
		String body = null;
		try {
			HttpRequest httpRequest = HttpRequest.post(urls[0])
					.header("Appkey", appKey).header("Token", token);
			httpRequest.getHttpConnection().connect();
			httpRequest.addParams(params);
			if (httpRequest.isSuccessful()) {
				body = httpRequest.getBody();
			}
		} catch (RequestException e) {

		}
		// Stays null when the request throws or is not successful, and onPostExecute then skips
		// the message.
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
			Message msg = new Message();
			msg.what = 100;
			msg.obj = body;
			handler.sendMessage(msg);
		}

	}

}
