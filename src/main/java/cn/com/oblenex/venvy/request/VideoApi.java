/*
 * Static entry points that each start one request task on BaseTask.EXECUTOR with a single url,
 * built from a fixed endpoint plus values taken from the params map. fetchTime is the only
 * blocking call: it waits for TimeTask and returns its string. The other calls return at once.
 * Their results arrive through handler message codes: 100 for create, 200 tags, 300 parse, 400 dg,
 * 500 tag submit, 600 net source and 501 net-source failure. The track posts report nothing.
 */
package cn.com.oblenex.venvy.request;

import android.os.Handler;

import cn.com.oblenex.venvy.async.BaseTask;

import java.util.Map;
import java.util.concurrent.ExecutionException;

public final class VideoApi {
	/**
	 * Blocks the calling thread until TimeTask finishes. A failed request yields null, while an
	 * interruption or execution error yields the empty string.
	 */
	public static String fetchTime() {
		try {
			return (String) new TimeTask().executeOnExecutor(BaseTask.EXECUTOR,
					new String[] { "http://www.bjtime.cn" }).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void fetchNetSource(String url, Handler handler) {
		new NetSourceTask(handler).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { url });
	}

	public static void parseVideo(Map<String, String> params, String token,
			Handler handler) {
		// Param values are concatenated into the query unencoded, and a missing key appears as the
		// text null; for example, with no utctime entry the url ends in utctime=null.
		new ParseVideoTask(params, token, handler).executeOnExecutor(
				BaseTask.EXECUTOR, new String[] {
						"http://api.example/api/videos/parse?url="
								+ params.get("url") + "&utctime="
								+ params.get("utctime") });
	}

	public static void postVideo(Map<String, String> params, String appKey,
			String token, Handler handler) {
		// postVideo and submitTag post to the same endpoint; they differ only in the task, which
		// sends what code 100 or 500 respectively.
		new VideoCreateTask(appKey, token, params, handler).executeOnExecutor(
				BaseTask.EXECUTOR, new String[] { "http://api.example/api/videos" });
	}

	public static void submitTag(Map<String, String> params, String appKey,
			String token, Handler handler) {
		new TagSubmitTask(appKey, token, params, handler).executeOnExecutor(
				BaseTask.EXECUTOR, new String[] { "http://api.example/api/videos" });
	}

	public static void fetchTags(Map<String, String> params,String token,Handler handler) {
		// Besides the query values, the task reads base64_appkey from the same map for its Appkey
		// header.
		new TagsFetchTask(params, token ,handler).executeOnExecutor(
				BaseTask.EXECUTOR, new String[] {
						"http://api.example/api/tags?v=" + params.get("v")
								+ "&utctime=" + params.get("utctime") });
	}

	public static void fetchDg(Map<String, String> params,String token,Handler handler) {
		// dgID becomes a path segment, so the map must contain it.
		new DgFetchTask(params, token ,handler).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { "http://api.example/api/dgs/" + params.get("dgID")
						+ "?utctime=" + params.get("utctime") });
	}

	public static void postViewVideo(Map<String, String> params,String appKey,String token) {
		// The track posts take no handler, so their outcome never reaches the caller.
		new ViewVideoTask(appKey,token,params).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { "http://api.example/api/tracks/viewVideo" });
	}

	public static void postShowTag(Map<String, String> params,String appKey,String token) {
		new ShowTagTask(appKey,token,params).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { "http://api.example/api/tracks/showTag" });
	}

	public static void postClickTag(Map<String, String> params,String appKey,String token) {
		new ClickTagTask(appKey,token,params).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { "http://api.example/api/tracks/clickTag" });
	}

	public static void postClickLink(Map<String, String> params,String appKey,String token) {
		new ClickLinkTask(appKey,token,params).executeOnExecutor(BaseTask.EXECUTOR,
				new String[] { "http://api.example/api/tracks/clickLink" });
	}

}
