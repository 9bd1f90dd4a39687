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

	private static String request(String[] urls) {
		String str = null;
		try {
			HttpRequest httpRequest = HttpRequest.get(urls[0]);
			httpRequest.setConnectTimeout();
			httpRequest.setReadTimeout();
			httpRequest.getHttpConnection().connect();
			if (httpRequest.isSuccessful()) {
				str = httpRequest.getBody();
			}
		} catch (RequestException e) {

		}
		return str;

	}

	@Override
	protected Object doInBackground(Object[] arrayOfParams) {
		return request((String[]) arrayOfParams);
	}

	@Override
	protected void onPostExecute(Object object) {
		String str = (String) object;
		super.onPostExecute(str);
		if (!TextUtils.isEmpty(str)) {

			try {
				VideoSDKNetRourceBean netRourceBean = VideoSDKJsonParser
						.parseNetSourceBean(str);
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
