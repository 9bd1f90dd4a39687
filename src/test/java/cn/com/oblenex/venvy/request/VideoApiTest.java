/*
 * Calls each VideoApi request against the StandInServer that ServerTest starts, then checks what
 * it returns. Requests that take a Handler deliver to the main-looper handler here, which copies
 * every message into got; next waits for the oldest one, checks its what code and returns its
 * payload. params builds the common query map that every call sends.
 */
package cn.com.oblenex.venvy.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKMsgNew;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseMsg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.parser.VideoSDKJsonParser;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.ServerTest;

/** Each VideoApi call, on the SDK's executor against the stand-in, ends in its Handler with the parsed bean. */
@RunWith(RobolectricTestRunner.class)
public class VideoApiTest extends ServerTest {
	private final List<Message> got = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The copy keeps the message's fields after handleMessage returns, because the looper
			// recycles the original message at that point.
			got.add(Message.obtain(msg));
		}
	};

	private Object next(int what) {
		// Messages are consumed in arrival order, so a test that expects two replies must call
		// next once for each of them.
		Waiter.waitFor(() -> !got.isEmpty());
		Message msg = got.remove(0);
		assertEquals(what, msg.what);
		return msg.obj;
	}

	private static Map<String, String> params(String... kv) {
		Map<String, String> map = new HashMap<>();
		map.put("utctime", String.valueOf(System.currentTimeMillis()));
		map.put("base64_appkey", "a2V5");
		// kv is read in pairs, key then value; an odd count throws ArrayIndexOutOfBoundsException
		// on the last key.
		for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
		return map;
	}

	@Test
	public void fetchTimeGivesTheServerDate() {
		long time = Long.parseLong(VideoApi.fetchTime());
		// fetchTime returns epoch milliseconds as a string, and the server's value must fall
		// within 5 seconds of the local clock.
		assertTrue(Math.abs(System.currentTimeMillis() - time) < 5000);
	}

	@Test
	public void fetchTagsHandsTheTagsOfTheVideo() {
		VideoApi.fetchTags(params("v", "vid1"), "t", handler);
		// Code 200 carries a parsed VideoSDKTagBean rather than raw text.
		VideoSDKTagBean bean = (VideoSDKTagBean) next(200);
		assertEquals(2, bean.getMsg().size());
		VideoSDKTagMsg dots = bean.getMsg().get(0), single = bean.getMsg().get(1);
		assertEquals("tag1", dots.get_id());
		assertEquals("9000", dots.getDot().get(2).getTime());
		assertEquals("1", dots.getDg().getCat());
		// The second tag has no dot list; its single time comes from dot_user instead.
		assertEquals(0, single.getDot().size());
		assertEquals("12000", single.getDot_user().getTime());
	}

	@Test
	public void fetchDgHandsTheCard() {
		VideoApi.fetchDg(params("dgID", "dg1"), "t", handler);
		// Code 400 carries the parsed card bean.
		VideoSDKDgMsg msg = ((cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean) next(400)).getMsg();
		assertEquals("dg1", msg.getId());
		assertEquals("专业剪刀", msg.getTitle());
		assertEquals("tomyapp://shop.example/item/1", msg.getLink().get(0).getUrl());
		assertEquals("http://203.0.113.10:8080/salon/upload/post1.png", msg.getPic().get(0).getUrl());
	}

	@Test
	public void parseVideoHandsSegmentsPerQuality() {
		VideoApi.parseVideo(params("url", "http://page.example/watch/1"), "t", handler);
		// Code 300 carries the parsed bean with the page's segments, sorted by quality.
		VideoSDKParseMsg msg = ((cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean) next(300)).getMsg();
		assertEquals("120", msg.getTime_length());
		assertEquals("2048000", msg.getTotal_size());
		assertEquals("http://page.example/logo.png", msg.getLogo());
		assertEquals(2, msg.getSegs().getmSD().size());
		assertEquals("http://media.example/video/1-hd.mp4", msg.getSegs().getmHD().get(0).getUrl());
		// A quality the page does not offer comes back as an empty list, not null.
		assertEquals(0, msg.getSegs().getM720P().size());
	}

	@Test
	public void reportingAVideoStoresItAndAnswersTheNewsBean() {
		VideoApi.postVideo(params("url", "http://media.example/video/1.mp4"), "a2V5", "t", handler);
		// Code 100 carries raw JSON text rather than a bean, so the test parses it with
		// parseNewBean.
		VideoSDKMsgNew known = VideoSDKJsonParser.parseNewBean((String) next(100)).getMsg();
		assertEquals("vid1", known.getId());
		// submitTag with an unknown video stores it and answers code 500. Posting the same URL
		// again then answers the new id, which shows the video was stored.
		VideoApi.submitTag(params("url", "http://media.example/video/9.mp4"), "a2V5", "t", handler);
		VideoSDKMsgNew added = VideoSDKJsonParser.parseNewBean((String) next(500)).getMsg();
		assertEquals("vid3", added.getId());
		VideoApi.postVideo(params("url", "http://media.example/video/9.mp4"), "a2V5", "t", handler);
		assertEquals("vid3", VideoSDKJsonParser.parseNewBean((String) next(100)).getMsg().getId());
	}

	@Test
	public void fetchNetSourceHandsThePlayAddresses() {
		VideoApi.fetchNetSource("http://media.example/source/1.json", handler);
		// Code 600 carries a VideoSDKNetRourceBean; the second entry in its url list is the 1080P
		// address.
		VideoSDKNetRourceBean bean = (VideoSDKNetRourceBean) next(600);
		assertEquals("http://media.example/video/1.mp4", bean.getPlayUrl());
		assertEquals("1080P", bean.getUrls().get(1).getResolution());
		assertEquals("http://media.example/video/1-1080.mp4", bean.getUrls().get(1).getSecurityUrl());
	}

	@Test
	public void trackingCallsReachTheirCounters() {
		// The tracking posts take no Handler, so the only result is the counters on the server.
		VideoApi.postViewVideo(params("v", "vid1"), "a2V5", "t");
		VideoApi.postShowTag(params("tag", "tag1"), "a2V5", "t");
		VideoApi.postClickTag(params("tag", "tag2"), "a2V5", "t");
		VideoApi.postClickLink(params("link", "dg1"), "a2V5", "t");
		// The test waits for the sum of all four counters, since the posts may arrive in any
		// order.
		Waiter.waitFor(() -> server.sdk().tracks("viewVideo").size() + server.sdk().tracks("showTag").size()
				+ server.sdk().tracks("clickTag").size() + server.sdk().tracks("clickLink").size() == 4);
		assertEquals("tag1", server.sdk().tracks("showTag").get(0).get("tag"));
		assertEquals("tag2", server.sdk().tracks("clickTag").get(0).get("tag"));
		assertEquals("dg1", server.sdk().tracks("clickLink").get(0).get("link"));
	}
}
