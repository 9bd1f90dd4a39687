/*
 * These tests drive VideoDetailActivity against the inherited server, with Robolectric's
 * ShadowMediaPlayer in place of a real decoder. Setup gives every media source the same 60-second
 * info with a buffering stall, records each player created, saves user id 1 and opens video v1.
 * open then fires the surface callbacks by hand and waits for playback, because Robolectric
 * creates no surface by itself. close tears the activity down after every test, including the
 * tests that reopen it with another id.
 */
package com.bravanor.greatmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.model.VideoDetailsModel;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.ServerTest;

import standin.StandInServer;

/** A video's detail: the video plays over its details, comments, likes and collects. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest extends ServerTest {
	private ActivityController<VideoDetailActivity> controller;
	private VideoDetailActivity activity;
	private JjVideoView video;
	/**
	 * Shadows of every MediaPlayer created, in creation order; the last entry belongs to the
	 * current player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void open() throws Exception {
		// Every source reports a 60000 ms duration; the second argument is the preparation delay,
		// 0 here.
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// Playback stalls 5000 ms in, for 1000 ms; the buffering checks in the first test rely on
		// these two numbers.
		media.scheduleBufferUnderrunAtOffset(5000, 1000);
		// The same info is returned for every data source, so v1 and v2 play identical media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> media);
		// Registered before any activity opens, so the first player is captured too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The id must be saved before the activity starts, so the screen acts for member 1.
		Tools.saveString(RuntimeEnvironment.getApplication(), "id", "1");
		open("v1");
	}

	private void open(String videoId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", videoId);
		controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
		activity = controller.get();
		video = (JjVideoView) activity.findViewById(R.id.video);
		// The player view's first child is taken as its SurfaceView.
		SurfaceView surfaceView = (SurfaceView) ((FrameLayout) video).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		// Robolectric's fake holder never creates a surface on its own. Calling surfaceCreated on
		// each registered callback lets the player attach and start.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Waiter.waitFor(() -> video.isPlaying());
	}

	@After
	public void close() {
		// Runs the full lifecycle down to destroy before the next test or a reopen.
		controller.pause().stop().destroy();
	}

	private static void playFor(long ms) {
		// Advances the main looper's clock, which also moves ShadowMediaPlayer's scheduled
		// playback events forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ListView comments() {
		return (ListView) activity.findViewById(R.id.video_list);
	}

	@Test
	public void showsTheVideoWithItsCommentsPlaysAndRecordsTheView() {
		assertEquals("视频加载中…", text(R.id.sdk_ijk_progress_bar_text));
		assertEquals(View.GONE, activity.findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility());
		assertEquals("男士短发修剪", text(R.id.detail_title));
		assertEquals("作者：王师傅", text(R.id.detail_name));
		assertEquals("剪得真利落", ((VideoDetailsModel.CommentList) comments().getAdapter().getItem(0)).getVcontent());
		Waiter.waitFor(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast()));
		// The view is reported through server.sdk() under "viewVideo", carrying the video's id as
		// "v".
		Waiter.waitFor(() -> !server.sdk().tracks("viewVideo").isEmpty());
		assertEquals("vid1", server.sdk().tracks("viewVideo").get(0).get("v"));

		// The player view's second child holds the tags drawn over the video.
		ViewGroup tags = (ViewGroup) video.getChildAt(1);
		playFor(2000);
		Waiter.waitFor(() -> tags.getChildCount() == 1);
		assertEquals("剪刀", ((TextView) tags.getChildAt(0).findViewById(R.id.video_sdk_tag_title)).getText().toString());
		// Trace: after 2000 ms one tag is up. 3500 ms more puts playback at 5500 ms, inside the
		// 5000–6000 stall, so the buffering layout shows. 1000 ms more reaches 6500 ms, and it is
		// hidden again.
		View buffer = activity.findViewById(R.id.sdk_load_layout);
		playFor(3500);
		assertEquals(View.VISIBLE, buffer.getVisibility());
		playFor(1000);
		assertEquals(View.GONE, buffer.getVisibility());
	}

	@Test
	public void aPageVideoPlaysItsFirstQuality() {
		close();
		open("v2");
		// The last created player belongs to v2, and its source must be the first quality's URL.
		assertEquals(DataSource.toDataSource("http://media.example/video/1-sd-0.mp4"), players.get(players.size() - 1).getDataSource());
		assertEquals("标清", text(R.id.sdk_media_controller_video_mass));
	}

	@Test
	public void likeCollectAndCommentReachTheServerAndShow() {
		assertEquals("1", text(R.id.tv_zan));
		// Tapping twice toggles the like back, so the count goes 1, 2, 1.
		activity.findViewById(R.id.tv_zan).performClick();
		Waiter.waitFor(() -> text(R.id.tv_zan).equals("2"));
		activity.findViewById(R.id.tv_zan).performClick();
		Waiter.waitFor(() -> text(R.id.tv_zan).equals("1"));
		activity.findViewById(R.id.tv_collect).performClick();
		Waiter.waitFor(() -> text(R.id.tv_collect).equals("2"));

		activity.findViewById(R.id.tv_publish).performClick();
		// Publishing with empty input only shows the prompt toast.
		assertEquals("请发表您的评论", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.input_content)).setText("学到了");
		// The player count before the comment reload, compared again at the end.
		int created = players.size();
		activity.findViewById(R.id.tv_publish).performClick();
		Waiter.waitFor(() -> comments().getAdapter().getCount() == 2);
		assertEquals("学到了", ((VideoDetailsModel.CommentList) comments().getAdapter().getItem(1)).getVcontent());
		assertEquals("2", text(R.id.tv_pinlun));
		// the video plays on: the reload after a comment opens no new player
		assertEquals(created, players.size());
	}

	@Test
	public void aRetryAfterAFailedLoadHidesTheReloadArea() throws Exception {
		close();
		// The server stops before the activity starts, so the first detail load fails and the
		// reload area appears.
		server.stop();
		controller = Robolectric.buildActivity(VideoDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", "v1")).setup();
		activity = controller.get();
		View reload = activity.findViewById(R.id.load_fl);
		Waiter.waitFor(() -> reload.getVisibility() == View.VISIBLE);
		// A new server starts and goes into the inherited field before the retry tap.
		server = StandInServer.startAsProxy();
		reload.performClick();
		Waiter.waitFor(() -> text(R.id.detail_title).equals("男士短发修剪"));
		assertEquals(View.GONE, reload.getVisibility());
	}

	@Test
	public void theControllerPausesAndPlays() {
		TextView playPause = (TextView) activity.findViewById(R.id.sdk_media_controller_play_pause);
		playPause.performClick();
		// Pausing takes effect at once; the button label may change later, hence the wait.
		assertFalse(video.isPlaying());
		Waiter.waitFor(() -> playPause.getText().toString().equals("播放"));
		playPause.performClick();
		Waiter.waitFor(() -> video.isPlaying() && playPause.getText().toString().equals("暂停"));
	}
}
