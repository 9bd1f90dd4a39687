/*
 * Fetches the first url without any auth headers and parses the body into a VideoSDKNetRourceBean,
 * which is sent to the handler with what code 600. Unlike the other fetch tasks, an empty or
 * failed response still produces a message, while a parse exception is only printed.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.oblenex.venvy.async.BaseTask;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.parser.VideoSDKJsonParser;

final class NetSourceTask extends BaseTask {
	private final Handler handler;

	NetSourceTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * request is static because it uses no instance state; a RequestException is swallowed and
	 * leaves the result null.
	 */
	private static String request(String[] urls) {
		String body = null;
		try {
			HttpRequest httpRequest = HttpRequest.get(urls[0]);
			httpRequest.setConnectTimeout();
			httpRequest.setReadTimeout();
			httpRequest.getHttpConnection().connect();
			if (httpRequest.isSuccessful()) {
				body = httpRequest.getBody();
			}
		} catch (RequestException e) {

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
		// A null body and an empty body both take the else branch.
		if (!TextUtils.isEmpty(body)) {

			try {
				VideoSDKNetRourceBean netRourceBean = VideoSDKJsonParser
						.parseNetSourceBean(body);
				Message msg = new Message();
				msg.what = 600;
				msg.obj = netRourceBean;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// The source could not be fetched: reported as an open failure.
			handler.sendEmptyMessage(501);
		}

	}

}
