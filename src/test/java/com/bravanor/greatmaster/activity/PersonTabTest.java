package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.Lists;
import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.fragment.CollRecodFragment;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;

/** The person tab of the running app and the member's screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PersonTabTest extends PersonTestBase {

	@Test
	public void loggingInFillsThePersonTab() {
		MainFragmentActivity main = personTab();
		// Logged out, the name field shows the log-in prompt text, and tapping it opens the log-in
		// screen.
		assertEquals(CTX.getString(R.string.toLogin), text(main, R.id.person_uName_tv));
		tap(main, R.id.person_uName_tv);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_name_edt, "13800000002");
		type(login, R.id.login_pwd_edt, "12345678");
		tap(login, R.id.login_btn);
		Waiter.waitFor(login::isFinishing);
		// After log-in the tab shows member 2's name and the female icon, and the member's phone
		// is stored locally.
		assertEquals("李美容师", text(main, R.id.person_uName_tv));
		assertEquals(R.drawable.icon_girl,
				shadowOf(((ImageView) main.findViewById(R.id.person_sex_iv)).getDrawable()).getCreatedFromResId());
		assertEquals("13800000002", Tools.getString(CTX, "phone"));
	}

	@Test
	public void loggingOutEmptiesThePersonTab() {
		loggedIn();
		MainFragmentActivity main = personTab();
		assertEquals("王师傅", text(main, R.id.person_uName_tv));
		tap(main, R.id.person_set_linear);
		SettingActivity set = next(main, SettingActivity.class);
		tap(set, R.id.set_update_pwd);
		assertEquals(ChangedPwdActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		// Logging out finishes the settings screen and resets the tab; tapping my info then starts
		// nothing and shows a dialog instead.
		tap(set, R.id.set_out);
		assertTrue(set.isFinishing());
		assertEquals(CTX.getString(R.string.toLogin), text(main, R.id.person_uName_tv));
		tap(main, R.id.person_myInfo_linear);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myPostsAndMessagesListTheMembersItems() {
		MyPostActivity posts = fromTab(R.id.person_Post_linear, MyPostActivity.class);
		// The first list must show the member's own posts and must not show a post by another
		// member.
		assertFalse(waitRows(list(posts, R.id.col_lv, 0), "夏季流行发型", "招聘发型助理").contains("敏感肌怎么护理"));
		tap(posts, R.id.person_coll_post_rb);
		// The messages list is the second col_lv, and its container becomes visible when that tab
		// is picked.
		assertEquals(View.VISIBLE, ((View) list(posts, R.id.col_lv, 1).getParent()).getVisibility());
		waitRows(list(posts, R.id.col_lv, 1), "李美容师收藏了你的帖子：夏季流行发型", "李美容师赞了你的帖子：夏季流行发型");
	}

	@Test
	public void anotherMembersPostsAreTheirsWithoutTheirMessages() {
		loggedIn();
		MyInfoActivity info = launch(MyInfoActivity.class, with(MyInfoActivity.class, "memberId", "3"));
		Waiter.waitFor(() -> text(info, R.id.person_name_et).equals("张造型"));
		tap(info, R.id.person_rb_post);
		MyPostActivity posts = next(info, MyPostActivity.class);
		assertEquals("TA的帖子", text(posts, R.id.title_center));
		// For another member the tab group is hidden and only one list exists, so the messages
		// list is never built.
		assertEquals(View.GONE, posts.findViewById(R.id.person_coll_rg).getVisibility());
		assertEquals(1, find(posts.getWindow().getDecorView(), v -> v.getId() == R.id.col_lv).size());
		assertFalse(waitRows(list(posts, R.id.col_lv, 0), "烫发后怎么打理").contains("夏季流行发型"));
	}

	@Test
	public void myCollectionsListTheVideosAndPosts() {
		MyCollActivity coll = fromTab(R.id.person_myCollection_linear, MyCollActivity.class);
		assertFalse(waitRows(list(coll, R.id.col_lv, 0), "女士波波头").contains("男士短发修剪"));
		tap(coll, R.id.person_coll_post_rb);
		assertFalse(waitRows(list(coll, R.id.col_lv, 1), "敏感肌怎么护理").contains("夏季流行发型"));
	}

	@Test
	public void myActivitiesListTheSignUpsAndOpenTheTicket() {
		MyActivity mine = fromTab(R.id.person_myActivity_linear, MyActivity.class);
		assertEquals("我的活动", text(mine, R.id.title_center));
		ListView lv = list(mine, R.id.lv_activity, 0);
		// Only the member's sign-ups are listed; clickRow(lv, 1) opens the ticket screen, which
		// loads the ticket number and the member's phone.
		assertFalse(waitRows(lv, "夏日美发派对", "北京三里屯", "时间：2024-06-08 19:00").contains("发型设计公开课"));
		clickRow(lv, 1);
		MyActivityDetail ticket = next(mine, MyActivityDetail.class);
		Waiter.waitFor(() -> text(ticket, R.id.order_name).equals("夏日美发派对"));
		assertEquals("T20240002", text(ticket, R.id.order_ticket));
		assertEquals("13800000001", text(ticket, R.id.order_id));
	}

	@Test
	public void myFollowsListTheFollowedMembersWithTheirLine() {
		MyFocusActivity focus = fromTab(R.id.person_focus_tv, MyFocusActivity.class);
		// A followed member's row joins its texts with '|', and the last text here is empty.
		assertEquals("李美容师|美容顾问|", waitRows(list(focus, R.id.lv_activity, 0), "李美容师"));
	}

	@Test
	public void myVideoRecordsListTheWatchedVideos() {
		VideoRecordActivity rec = fromTab(R.id.person_myRecord_linear, VideoRecordActivity.class);
		assertEquals("我的视频", text(rec, R.id.title_center));
		assertFalse(waitRows(list(rec, R.id.lv_record, 0), "男士短发修剪", "日常护肤步骤").contains("女士波波头"));
	}

	@Test
	public void viewRecordsOfferMoreOnlyWhileAPageIsFull() {
		// Ten extra ids give member 1 more records than one page holds, so the footer first offers
		// more; after the load-more brings the rest, it reports that there is no more data.
		List<Object> records = (List<Object>) server.app().table("members").get(0).get("records");
		for (int i = 2; i <= 11; i++) records.add("v" + i);
		VideoRecordActivity rec = fromTab(R.id.person_myRecord_linear, VideoRecordActivity.class);
		ListView lv = list(rec, R.id.lv_record, 0);
		waitRows(lv, "油头造型");
		TextView footer = (TextView) lv.findViewById(R.id.waterdroplistview_footer_hint_textview);
		assertEquals(CTX.getString(R.string.listfooterview_normal), footer.getText().toString());
		lv.findViewById(R.id.waterdroplistview_footer_content).performClick();
		waitRows(lv, "剃刀使用");
		assertEquals(CTX.getString(R.string.listfooterview_no_data), footer.getText().toString());
	}

	@Test
	public void aFailedPullOfMyActivitiesStopsItsSpinner() {
		MyActivity mine = fromTab(R.id.person_myActivity_linear, MyActivity.class);
		ListView lv = list(mine, R.id.lv_activity, 0);
		waitRows(lv, "夏日美发派对");
		// With the server down, the pull shows the header spinner, and the failure toast must come
		// with the spinner hidden again.
		View spinner = mine.findViewById(R.id.waterdroplist_header_progressbar);
		server.stop();
		Lists.pull(mine, lv);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		toast("网络异常。。。");
		assertEquals(View.GONE, spinner.getVisibility());
	}

	@Test
	public void aFailedLoadMoreOfViewRecordsAsksForTheSamePageAgain() throws Exception {
		// The same extra records as above, so that a second page exists.
		for (int i = 2; i <= 11; i++) ((List<Object>) server.app().table("members").get(0).get("records")).add("v" + i);
		VideoRecordActivity rec = fromTab(R.id.person_myRecord_linear, VideoRecordActivity.class);
		ListView lv = list(rec, R.id.lv_record, 0);
		waitRows(lv, "油头造型");
		server.stop();
		lv.findViewById(R.id.waterdroplistview_footer_content).performClick();
		toast("网络异常");
		// The restarted server's tables are filled again before the retry, so that the next page
		// exists on the server now answering.
		server = StandInServer.startAsProxy();
		for (int i = 2; i <= 11; i++) ((List<Object>) server.app().table("members").get(0).get("records")).add("v" + i);
		lv.findViewById(R.id.waterdroplistview_footer_content).performClick();
		// The retry must fetch the page that failed, and its rows include the later records.
		waitRows(lv, "剃刀使用");
	}

	@Test
	public void aProfileShowsTheMemberAndFollowingChangesTheServersFollows() {
		loggedIn();
		MyInfoActivity info = launch(MyInfoActivity.class, with(MyInfoActivity.class, "memberId", "3"));
		Waiter.waitFor(() -> text(info, R.id.person_name_et).equals("张造型"));
		assertEquals("广州", text(info, R.id.person_addr_tv));
		assertEquals(View.GONE, info.findViewById(R.id.person_info_edit).getVisibility());
		List<?> follows = (List<?>) server.app().table("members").get(0).get("attention");
		tap(info, R.id.person_focus_tv);
		toast("关注成功。");
		assertTrue(follows.contains("3"));
		tap(info, R.id.person_focus_tv);
		toast("取消关注。");
		assertFalse(follows.contains("3"));
	}

	@Test
	public void aFollowedMembersProfileShowsFollowedAndTheTapUnfollows() {
		loggedIn();
		MyInfoActivity info = launch(MyInfoActivity.class, with(MyInfoActivity.class, "memberId", "2"));
		TextView focus = (TextView) info.findViewById(R.id.person_focus_tv);
		// The icon on the left of the follow field turns to the collected icon once the profile
		// has loaded, which marks member 2 as already followed.
		Waiter.waitFor(() -> shadowOf(focus.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.icon_collected_selected);
		tap(info, R.id.person_focus_tv);
		toast("取消关注。");
		assertFalse(((List<?>) server.app().table("members").get(0).get("attention")).contains("2"));
	}

	@Test
	public void editingTheProfileWithRegionAndYearsStoresItAndTheProfileShowsIt() {
		MyInfoActivity info = fromTab(R.id.person_myInfo_linear, MyInfoActivity.class);
		Waiter.waitFor(() -> text(info, R.id.person_name_et).equals("王师傅"));
		assertEquals("5年以上", text(info, R.id.et_year));
		tap(info, R.id.person_info_edit);
		Intent editRequest = shadowOf(info).peekNextStartedActivity();
		EditMyInfoActivity edit = next(info, EditMyInfoActivity.class);
		assertEquals("王师傅", text(edit, R.id.et_name));
		tap(edit, R.id.tv_year);
		sheet("3年");
		tap(edit, R.id.tv_home);
		Intent regionRequest = shadowOf(edit).peekNextStartedActivity();
		RegisonActivity region = next(edit, RegisonActivity.class);
		// The province position comes from the app's province array, so the test follows that
		// order; the first city of the province is then picked.
		clickRow(list(region, R.id.id_province, 0),
				Arrays.asList(CTX.getResources().getStringArray(R.array.regison_provinces)).indexOf("广东"));
		clickRow(list(region, R.id.id_city, 0), 0);
		// The region screen's result is handed to the edit screen, which shows province and city
		// separated by a space.
		back(edit, regionRequest, region);
		assertEquals("广东 广州", text(edit, R.id.tv_home));
		tap(edit, R.id.person_focus_btn);
		Waiter.waitFor(edit::isFinishing);
		back(info, editRequest, edit);
		Waiter.waitFor(() -> text(info, R.id.person_addr_tv).equals("广东 广州"));
		assertEquals("3年", text(info, R.id.et_year));
		// Saving the profile must leave the stored member id and phone unchanged.
		assertEquals("1", Tools.getString(CTX, "id"));
		assertEquals("13800000001", Tools.getString(CTX, "phone"));
	}

	@Test
	public void aNewAvatarIsUploadedAndShown() {
		loggedIn();
		MyInfoActivity info = launch(MyInfoActivity.class, with(MyInfoActivity.class, "memberId", "1"));
		Waiter.waitFor(() -> text(info, R.id.person_name_et).equals("王师傅"));
		tap(info, R.id.person_header_iv);
		sheet("从相册选择");
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image comes back as a content uri, and the screen then starts the crop action
		// on it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The crop result carries the bitmap in the data extra; the upload stores a name that ends
		// the saved picture URL, and the very same bitmap object is shown.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		toast("上传头像成功!");
		Object stored = server.app().table("members").get(0).get("memberPicture");
		assertTrue(Tools.getString(CTX, "memberPicture").endsWith("/salon/upload/" + stored));
		assertSame(photo, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.person_header_iv)).getDrawable()).getBitmap());
	}

	@Test
	public void aCancelledCameraOpensNoCrop() {
		loggedIn();
		MyInfoActivity info = launch(MyInfoActivity.class, with(MyInfoActivity.class, "memberId", "1"));
		Waiter.waitFor(() -> text(info, R.id.person_name_et).equals("王师傅"));
		tap(info, R.id.person_header_iv);
		sheet("拍照");
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop or any other screen.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	// ---- the collection and message lists offline, after a failure and a retry

	private final ShadowConnectivityManager network = shadowOf((ConnectivityManager) CTX.getSystemService(Context.CONNECTIVITY_SERVICE));
	/**
	 * Taken while connected, so tests can restore this state after setting no active network.
	 */
	private final NetworkInfo connected = ((ConnectivityManager) CTX.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

	/** Member 1 collects every video and every post: 25 videos and 11 posts, pages of 10. */
	private void collectAll() {
		for (Map<String, Object> v : server.app().table("videos")) ((List<Object>) v.get("vcollect")).add("1");
		for (Map<String, Object> p : server.app().table("posts")) ((List<Object>) p.get("collect")).add("1");
	}

	private static int count(ListView lv) {
		// Two adapter positions are not data rows, so ten rows give an adapter count of twelve.
		return lv.getAdapter().getCount() - 2;
	}

	private static void more(ListView lv) {
		// The footer's content view starts a load-more when clicked.
		lv.findViewById(R.id.waterdroplistview_footer_content).performClick();
	}

	@Test
	public void offlineTheCollectedVideosStopARefreshAndALoadMoreAndOnlineTheNextPageIsAppended() {
		collectAll();
		MyCollActivity coll = fromTab(R.id.person_myCollection_linear, MyCollActivity.class);
		ListView lv = list(coll, R.id.col_lv, 0);
		Waiter.waitFor(() -> count(lv) == 10);
		// With no active network, neither the refresh nor the load-more may leave the footer
		// spinner showing.
		network.setActiveNetworkInfo(null);
		((CollRecodFragment) coll.getSupportFragmentManager().findFragmentByTag("recod")).onRefresh();
		more(lv);
		assertEquals(View.GONE, lv.findViewById(R.id.waterdroplistview_footer_progressbar).getVisibility());
		network.setActiveNetworkInfo(connected);
		// Back online, a load-more appends the second page, which brings the list to twenty rows.
		more(lv);
		waitRows(lv, "剃刀使用");
		assertEquals(20, count(lv));
	}

	@Test
	public void afterARetriedFirstLoadTheCollectionsLoadTheirNextPage() throws Exception {
		// With the server down, both first loads fail until each load view holds its failure view;
		// after the restart, a tap on each load view retries.
		server.stop();
		MyCollActivity coll = fromTab(R.id.person_myCollection_linear, MyCollActivity.class);
		WaterDropListView videos = (WaterDropListView) list(coll, R.id.col_lv, 0), posts = (WaterDropListView) list(coll, R.id.col_lv, 1);
		Waiter.waitFor(() -> videos.getLoadView().findViewById(R.id.loadFail) != null && posts.getLoadView().findViewById(R.id.loadFail) != null);
		server = StandInServer.startAsProxy();
		collectAll();
		videos.getLoadView().performClick();
		posts.getLoadView().performClick();
		Waiter.waitFor(() -> count(videos) == 10 && count(posts) == 10);
		more(videos);
		more(posts);
		// After the retry each list must still page on: the videos get their second page and the
		// posts their eleventh row.
		Waiter.waitFor(() -> count(videos) > 10 && count(posts) > 10);
		assertTrue(rows(videos).contains("剃刀使用"));
		assertEquals(11, count(posts));
	}

	@Test
	public void offlineAPullOnTheMessagesStopsItsSpinner() {
		MyPostActivity posts = fromTab(R.id.person_Post_linear, MyPostActivity.class);
		tap(posts, R.id.person_coll_post_rb);
		ListView lv = list(posts, R.id.col_lv, 1);
		waitRows(lv, "李美容师赞了你的帖子：夏季流行发型");
		network.setActiveNetworkInfo(null);
		// Twenty moves 20 pixels apart drag from y 50 to y 450, then release, pulling the list
		// header far enough to start a refresh.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 20; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 50 + i * 20, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 450, 0));
		// Idling runs the refresh the release set off; offline it ends with the failure toast and
		// the header spinner hidden.
		shadowOf(Looper.getMainLooper()).idle();
		toast("更新失败。");
		assertEquals(View.GONE, lv.findViewById(R.id.waterdroplist_header_progressbar).getVisibility());
	}
}
