/*
 * Requests a url and returns HttpRequest.getTime() as a string, or null when the request fails.
 * VideoApi.fetchTime waits on this result with get(); onPostExecute does nothing with it.
 */
package cn.com.oblenex.venvy.request;

import android.text.TextUtils;

import cn.com.oblenex.venvy.async.BaseTask;

final class TimeTask extends BaseTask {

	private static String request(String[] urls) {
		String time = null;
		try {
			HttpRequest httpRequest = HttpRequest.get(urls[0]);
			httpRequest.setConnectTimeout();
			httpRequest.setReadTimeout();
			httpRequest.getHttpConnection().connect();
			if (httpRequest.isSuccessful()) {
				// String.valueOf turns the numeric time into text; for example, 42 becomes "42".
				time = String.valueOf(httpRequest.getTime());
			}
		} catch (RequestException e) {

		}
		return time;

	}

	@Override
	protected Object doInBackground(Object[] arrayOfParams) {
		return request((String[]) arrayOfParams);
	}

	@Override
	protected void onPostExecute(Object object) {

		String time = (String) object;
		super.onPostExecute(time);
		if (!TextUtils.isEmpty(time)) {

		}

	}

}
