package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.ServerTest;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class CommDetailActivityTest extends ServerTest {

	/**
	 * Writes the member id and name under the keys the app reads for the current member; no
	 * request is sent, so the server's tables are untouched.
	 */
	public static void login(String id, String name) {
		Tools.saveString(RuntimeEnvironment.getApplication(), "id", id);
		Tools.saveString(RuntimeEnvironment.getApplication(), "memberName", name);
	}

	/** Points the device's proxy at a server that gives every request this reply; requests gets "method uri body" of each. */
	public static HttpServer answering(String reply, List<String> requests) throws IOException {
		// Port 0 lets the system choose a free port; the handler records each request before
		// answering 200 with the fixed reply.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", h -> {
			requests.add(h.getRequestMethod() + " " + h.getRequestURI() + " " + new String(h.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			h.sendResponseHeaders(200, b.length);
			h.getResponseBody().write(b);
			h.close();
		});
		s.start();
		// Only http.proxyPort changes, so the app's proxied HTTP traffic goes to this server until
		// the property is set again; the caller has to stop the server.
		System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
		return s;
	}

	static CommDetailActivity open(String postId) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CommDetailActivity.class).putExtra("commId", postId);
		CommDetailActivity a = Robolectric.buildActivity(CommDetailActivity.class, it).setup().get();
		// The poster's name is filled only after the detail reply is bound, so a non-empty name
		// marks the load as done.
		Waiter.waitFor(() -> text(a, R.id.comm_user_header_uName_tv).length() > 0);
		return a;
	}

	static String text(CommDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A comment row as shown (bound afresh when scrolled off): content, then each reply line. */
	static String row(CommDetailActivity a, int comment) {
		ListView lv = (ListView) a.findViewById(R.id.comm_detail_lv);
		// List position 0 is the post header, so comment n sits at adapter position n + 1;
		// subtracting the first visible position turns that into a child index, which is null when
		// the row is off screen.
		View v = lv.getChildAt(comment + 1 - lv.getFirstVisiblePosition());
		if (v == null) v = lv.getAdapter().getView(comment + 1, null, lv);
		StringBuilder sb = new StringBuilder(((TextView) v.findViewById(R.id.comm_detail_item_content_tv)).getText());
		ViewGroup replies = (ViewGroup) v.findViewById(R.id.comm_detail_item_replys_layout);
		// Reply lines are joined with '|' after the content: content "A" with replies "B" and "C"
		// gives "A|B|C".
		for (int i = 0; i < replies.getChildCount(); i++) sb.append('|').append(((TextView) replies.getChildAt(i)).getText());
		return sb.toString();
	}

	static int comments(CommDetailActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.comm_detail_lv);
		// One adapter position is the post header, so the comment count is the adapter count minus
		// one; for example, 2 positions mean 1 comment.
		return lv.getAdapter().getCount() - 1;
	}

	@Test
	public void detailShowsThePostAndItsComments() {
		CommDetailActivity a = open("p1");
		assertEquals("今年夏天短发很受欢迎。", text(a, R.id.comm_detail_content_tv));
		assertEquals(1, comments(a));
		assertEquals("确实，店里好多客人要剪短。|王师傅回复李美容师: 是的，清爽。", row(a, 0));
		// The picture grid holds one child per post picture, and p1 has two.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.comm_detail_gridview)).getChildCount());
	}

	@Test
	public void commentAndReplyAppearAfterSending() {
		login("1", "王师傅");
		CommDetailActivity a = open("p2");
		EditText et = (EditText) a.findViewById(R.id.comm_detail_comment_et);
		// The empty-content toast is asserted right after the tap, with no wait, so it has to come
		// from the screen's own check.
		a.findViewById(R.id.comm_detail_comm_btn).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		et.setText("学到了");
		a.findViewById(R.id.comm_detail_comm_btn).performClick();
		// The new comment has arrived once the list has two comment rows, and the header's comment
		// counter must then read 2.
		Waiter.waitFor(() -> comments(a) == 2);
		assertEquals("学到了", row(a, 1));
		assertEquals("2", text(a, R.id.comm_lv_item_comIv));

		ListView lv = (ListView) a.findViewById(R.id.comm_detail_lv);
		// This child is comment 0's row; its reply icon makes the next send a reply to that
		// comment's author, and the hint names that author.
		lv.getChildAt(1 - lv.getFirstVisiblePosition()).findViewById(R.id.comm_user_header_reply_iv).performClick();
		assertEquals("回复:张造型", et.getHint().toString());
		et.setText("谢谢");
		a.findViewById(R.id.comm_detail_comm_btn).performClick();
		// A reply is added under comment 0 as "replier回复author: text".
		Waiter.waitFor(() -> row(a, 0).contains("谢谢"));
		assertEquals("很实用。|王师傅回复张造型: 谢谢", row(a, 0));

		// A fresh screen reloads from the server, so both the reply and the new comment must have
		// been stored there.
		CommDetailActivity again = open("p2");
		assertEquals("很实用。|王师傅回复张造型: 谢谢", row(again, 0));
		assertEquals("学到了", row(again, 1));
	}

	@Test
	public void likeAndCollectToggleAndShowOnTheNextLoad() {
		// Member 3 starts with no like on p2, and p2 has one collect; one tap on each raises both
		// counters.
		login("3", "张造型");
		CommDetailActivity a = open("p2");
		assertEquals("0", text(a, R.id.comm_lv_item_goodIv));
		assertEquals("1", text(a, R.id.comm_lv_item_collectIv));
		a.findViewById(R.id.comm_lv_item_goodIv).performClick();
		a.findViewById(R.id.comm_lv_item_collectIv).performClick();
		Waiter.waitFor(() -> text(a, R.id.comm_lv_item_goodIv).equals("1") && text(a, R.id.comm_lv_item_collectIv).equals("2"));

		CommDetailActivity b = open("p2");
		assertEquals("1", text(b, R.id.comm_lv_item_goodIv));
		assertEquals("2", text(b, R.id.comm_lv_item_collectIv));
		// Tapping again on a freshly loaded screen undoes both, and a third load shows the like
		// counter back at 0.
		b.findViewById(R.id.comm_lv_item_goodIv).performClick();
		b.findViewById(R.id.comm_lv_item_collectIv).performClick();
		Waiter.waitFor(() -> text(b, R.id.comm_lv_item_goodIv).equals("0") && text(b, R.id.comm_lv_item_collectIv).equals("1"));
		assertEquals("0", text(open("p2"), R.id.comm_lv_item_goodIv));
	}

	@Test
	public void likingAfterLoggingInFromThePromptSendsTheMember() {
		CommDetailActivity a = open("p2");
		a.findViewById(R.id.comm_lv_item_goodIv).performClick();
		// The like tap made while logged out shows a prompt; its positive button starts the log-in
		// screen, whose intent is used to build it here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
		((TextView) login.findViewById(R.id.login_name_edt)).setText("13800000003");
		((TextView) login.findViewById(R.id.login_pwd_edt)).setText("87654321");
		login.findViewById(R.id.login_btn).performClick();
		// A successful log-in finishes the log-in screen; only then is the second like tap sent,
		// now as member 3.
		Waiter.waitFor(login::isFinishing);
		a.findViewById(R.id.comm_lv_item_goodIv).performClick();
		Waiter.waitFor(() -> text(a, R.id.comm_lv_item_goodIv).equals("1"));
		assertTrue(((List<?>) server.app().table("posts").get(1).get("like")).contains("3"));
	}

	@Test
	public void collectingAfterLoggingInFromThePromptUncollectsWhatTheMemberHadCollected() {
		// Member 2 already has p1 collected, so after logging in from the prompt the collect tap
		// removes the collect.
		CommDetailActivity a = open("p1");
		a.findViewById(R.id.comm_lv_item_collectIv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		((TextView) login.findViewById(R.id.login_name_edt)).setText("13800000002");
		((TextView) login.findViewById(R.id.login_pwd_edt)).setText("12345678");
		login.findViewById(R.id.login_btn).performClick();
		Waiter.waitFor(login::isFinishing);
		a.findViewById(R.id.comm_lv_item_collectIv).performClick();
		// The server's collect list must lose member 2's id, and the screen's collect counter must
		// then drop to 0.
		Waiter.waitFor(() -> !((List<?>) server.app().table("posts").get(0).get("collect")).contains("2"));
		Waiter.waitFor(() -> text(a, R.id.comm_lv_item_collectIv).equals("0"));
	}

	@Test
	public void aPostAnsweredWithoutDataShowsTheLoadFailure() throws Exception {
		// The reply has a success message but an empty data array, and the screen must treat it as
		// a load failure rather than an empty post.
		HttpServer s = answering("{\"message\":\"成功\",\"data\":[]}", new CopyOnWriteArrayList<>());
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CommDetailActivity.class).putExtra("commId", "p1");
		CommDetailActivity a = Robolectric.buildActivity(CommDetailActivity.class, it).setup().get();
		// The failure view is looked up by id until it exists, since it is not in the layout
		// before the failure.
		Waiter.waitFor(() -> a.findViewById(R.id.loadFail) != null);
		assertEquals("加载失败，点击重试。", text(a, R.id.loadFail));
		s.stop(0);
	}

	@Test
	public void avatarOpensThePostersProfile() {
		CommDetailActivity a = open("p2");
		a.findViewById(R.id.comm_user_header_uIcon_iv).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(MyInfoActivity.class.getName(), it.getComponent().getClassName());
		// The profile intent carries the poster's member id, which is 2 for p2.
		assertEquals("2", it.getStringExtra("memberId"));
	}

	@Test
	public void pictureOpensTheZoomPagerAtThatPicture() {
		// A tap on the second picture must open the pager at index 1 with the counter "2/2", and
		// the list passed along must have post2.png second.
		CommDetailActivity a = open("p1");
		((ViewGroup) a.findViewById(R.id.comm_detail_gridview)).getChildAt(1).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		ZoomPicActivity z = Robolectric.buildActivity(ZoomPicActivity.class, it).setup().get();
		assertEquals(1, ((android.support.v4.view.ViewPager) z.findViewById(R.id.zoom_pager)).getCurrentItem());
		assertEquals("2/2", ((TextView) z.findViewById(R.id.zoom_bottom)).getText().toString());
		assertTrue(it.getStringArrayListExtra("imgList").get(1).endsWith("post2.png"));
	}
}
