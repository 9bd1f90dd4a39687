/*
 * Drives VideoFragment inside a host FragmentActivity under Robolectric, with ShadowMediaPlayer
 * for playback and the StandInServer from ServerTest for the SDK's requests. Each test registers
 * media for its URLs, fires the surface callbacks with createSurface, and hands the fragment a
 * video. It then advances the main looper with playFor or waits with Waiter, and checks the views,
 * the player state and the tracks the server received. Host and PlayerFragment are the embedding
 * app: Host hands back presses to the selected fragment, and PlayerFragment records open failures
 * and outside-link clicks in its fields.
 */
package cn.com.oblenex.venvy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.param.OnJjOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;
import com.bravanor.greatmaster.ServerTest;

/** Another app's screen that hosts the SDK's VideoFragment. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends ServerTest {
	static final String VIDEO = "http://media.example/video/2.mp4";

	/** The example: an Activity that keeps the selected fragment, and a fragment that plays a Uri. */
	public static class Host extends FragmentActivity implements BackHandledInterface {
		/**
		 * Created with the activity and added in onCreate, so the tests reach the playing fragment
		 * through controller.get().fragment.
		 */
		PlayerFragment fragment = new PlayerFragment();
		VideoFragment selected;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
			// The id 1 given here is the container id that the fragment transaction below adds
			// into.
			root.setId(1);
			setContentView(root);
			getSupportFragmentManager().beginTransaction().add(1, fragment).commit();
		}

		@Override
		public void setSelectedFragment(VideoFragment selectedFragment) {
			selected = selectedFragment;
		}

		@Override
		public void onBackPressed() {
			// Back goes to the selected fragment first; only when it returns false does the
			// activity's default handling run. selected must be set before a back press, or this
			// throws a NullPointerException.
			if (!selected.onBackPressed()) super.onBackPressed();
		}
	}

	public static class PlayerFragment extends VideoFragment {
		/**
		 * failed holds the last open failure as "what,extra", and outside holds the last URL
		 * handed to the outside-link callback; both stay null until the callbacks fire.
		 */
		String failed, outside;

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			setVideoJjAppKey("YOUR_APP_KEY");
			setVideoJjPageName("com.other.app");
			mVideoView.setOnJjOpenFailedListener(new OnJjOpenFailedListener() {
				@Override
				public void onJjOpenFailed(int what, int extra) {
					failed = what + "," + extra;
				}
			});
			setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
				@Override
				public void onJjOutsideLinkClick(String url) {
					outside = url;
				}
			});
		}

		@Override
		public boolean onBackPressed() {
			// Returning false makes Host fall through to the activity's own back handling.
			return false;
		}
	}

	private ActivityController<Host> controller;
	private PlayerFragment fragment;

	@Before
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo info = new ActivityInfo();
		info.name = Host.class.getName();
		info.packageName = context.getPackageName();
		// Declaring that the activity handles orientation and screen size itself makes
		// configurationChange deliver the change to the running activity instead of recreating it,
		// so the fragment and the views looked up before rotation stay live.
		info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
		shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
		controller = Robolectric.buildActivity(Host.class).setup();
		fragment = controller.get().fragment;
	}

	@After
	public void stop() {
		// Takes the activity through the rest of its lifecycle after every test, so the fragment's
		// destroy-time cleanup runs.
		controller.pause().stop().destroy();
	}

	static void media(String... urls) {
		for (String url : urls) {
			// MediaInfo(60000, 0) gives a 60-second video with no preparation delay; a URL left
			// unregistered has no media info for the player to open.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	static void playFor(long ms) {
		// Moves the main looper's clock forward by ms and runs everything that falls due, which is
		// how playback time passes in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The device creates the video's surface. */
	static void createSurface(View videoView) {
		// Relies on the video view being a FrameLayout whose first child is the SurfaceView.
		SurfaceView surfaceView = (SurfaceView) ((FrameLayout) videoView).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// Robolectric never creates surfaces on its own, so the tests call every registered
			// surfaceCreated callback by hand before setting a video.
			callback.surfaceCreated(holder);
		}
	}

	@Test
	public void playsAUriPausesOnACallAndSwitchesControlsOnRotation() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo(Uri.parse(VIDEO));
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility());
		Waiter.waitFor(() -> !server.sdk().tracks("viewVideo").isEmpty());
		// The server reports video 2 as id "vid2", and that id is what the viewVideo track must
		// carry.
		assertEquals("vid2", server.sdk().tracks("viewVideo").get(0).get("v"));

		View panel = fragment.getView().findViewById(R.id.sdk_media_controller_panel);
		View seek = fragment.getView().findViewById(R.id.sdk_media_controller_seek);
		// In portrait the controller panel starts hidden; after the rotation to landscape below,
		// both the panel and the seek bar must be shown.
		assertEquals(View.GONE, panel.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, seek.getVisibility());

		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		// A ringing call has to pause playback straight away, with no extra looper step.
		assertFalse(fragment.mVideoView.isPlaying());
	}

	@Test
	public void aLiveStreamHasNoSeekBar() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live.example/1"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Type 2 together with an rtmp URL marks a live stream, which must play without a seek
		// bar.
		fragment.setVideoJjType(2);
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo("rtmp://live.example/1");
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.sdk_media_controller_seek).getVisibility());
	}

	@Test
	public void aFailedOpenReachesTheAppsCallback() {
		ShadowMediaPlayer.MediaInfo missing = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// The error fires 1 ms into playback with what MEDIA_ERROR_UNKNOWN and extra
		// MEDIA_ERROR_IO, which the listener records as "1,-1004".
		missing.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/video/missing.mp4"), missing);
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo(Uri.parse("http://media.example/video/missing.mp4"));
		Waiter.waitFor(() -> fragment.failed != null);
		assertEquals("1,-1004", fragment.failed);
		assertFalse(fragment.mVideoView.isPlaying());
		// No media info is registered for this URL, and the test expects the failure to reach the
		// listener as "0,0".
		fragment.setResourceVideo(Uri.parse("http://media.example"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0,0", fragment.failed);
	}

	@Test
	public void tagsShowInTheirTimesAndOpenTheirCard() {
		media("http://media.example/video/1.mp4");
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo("http://media.example/video/1.mp4");
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		// Tags are drawn in the video view's second child, so its child count is how many tags are
		// on screen.
		ViewGroup tags = (ViewGroup) fragment.mVideoView.getChildAt(1);
		Waiter.waitFor(() -> !server.sdk().tracks("viewVideo").isEmpty());
		// Playback times, traced: at 2 s the first tag appears; 8 s later, at 10 s, it is gone;
		// 2.5 s after that, at 12.5 s, the second tag appears. Each appearance is posted as a
		// showTag track, tag1 first.
		playFor(2000);
		Waiter.waitFor(() -> tags.getChildCount() == 1);
		assertEquals("剪刀", ((TextView) tags.getChildAt(0).findViewById(R.id.video_sdk_tag_title)).getText().toString());
		playFor(8000);
		Waiter.waitFor(() -> tags.getChildCount() == 0);
		playFor(2500);
		Waiter.waitFor(() -> tags.getChildCount() == 1);
		assertEquals("发型百科", ((TextView) tags.getChildAt(0).findViewById(R.id.video_sdk_tag_title)).getText().toString());
		Waiter.waitFor(() -> server.sdk().tracks("showTag").size() == 2);
		assertEquals("tag1", server.sdk().tracks("showTag").get(0).get("tag"));

		// Clicking the tag opens its card as a dialog, pauses the video and posts a clickTag track
		// for tag2; closing the card must resume playback.
		tags.getChildAt(0).performClick();
		Waiter.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("发型百科", ((TextView) card.findViewById(R.id.video_sdk_dg_title)).getText().toString());
		assertFalse(fragment.mVideoView.isPlaying());
		assertEquals("tag2", server.sdk().tracks("clickTag").get(0).get("tag"));
		card.findViewById(R.id.video_sdk_dg_close).performClick();
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
	}

	@Test
	public void aCardsLinksAreCountedAndOpen() {
		media("http://media.example/video/1.mp4");
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo("http://media.example/video/1.mp4");
		ViewGroup tags = (ViewGroup) fragment.mVideoView.getChildAt(1);
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying() && !server.sdk().tracks("viewVideo").isEmpty());
		playFor(2000);
		Waiter.waitFor(() -> tags.getChildCount() == 1);
		tags.getChildAt(0).performClick();
		Waiter.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("不锈钢理发剪", ((TextView) card.findViewById(R.id.video_sdk_dg_des)).getText().toString());
		ViewGroup links = (ViewGroup) card.findViewById(R.id.video_sdk_dg_link);
		WebView web = (WebView) card.findViewById(R.id.video_sdk_webview);
		// The first link goes to the app's outside-link callback, while the second loads the same
		// URL into the card's own WebView. Each click posts a clickLink track, dg1 first.
		links.getChildAt(0).performClick();
		assertEquals("http://shop.example/item/1", fragment.outside);
		links.getChildAt(1).performClick();
		assertEquals("http://shop.example/item/1", shadowOf(web).getLastLoadedUrl());
		Waiter.waitFor(() -> server.sdk().tracks("clickLink").size() == 2);
		assertEquals("dg1", server.sdk().tracks("clickLink").get(0).get("link"));
	}

	@Test
	public void aPagePlaysItsFirstQualityAndSwitchesAtTheSamePosition() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects every player shadow as it is created, so the last one in the list is the player
		// currently in use.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		media("http://media.example/video/1-sd-0.mp4", "http://media.example/video/1-hd.mp4");
		createSurface(fragment.mVideoView);
		// A page URL rather than a media file: the fragment must resolve it into quality segments
		// and start the first segment of the first quality.
		fragment.setResourceVideo("http://page.example/watch/1");
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		assertEquals(DataSource.toDataSource("http://media.example/video/1-sd-0.mp4"), players.get(players.size() - 1).getDataSource());
		TextView quality = (TextView) fragment.getView().findViewById(R.id.sdk_media_controller_video_mass);
		assertEquals("标清", quality.getText().toString());
		playFor(5000);

		quality.performClick();
		ListView list = (ListView) fragment.getView().findViewById(R.id.sdk_media_controller_quality_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("高清", list.getAdapter().getItem(1));
		// Picking item 1 builds a new player on the other quality's file, and that player must
		// resume at or after the 5 s already played.
		list.performItemClick(null, 1, 1);
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		assertEquals(DataSource.toDataSource("http://media.example/video/1-hd.mp4"), players.get(players.size() - 1).getDataSource());
		assertEquals("高清", quality.getText().toString());
		assertTrue(fragment.mVideoView.getCurrentPosition() >= 5000);
	}

	@Test
	public void aCallBeforeTheVideoIsReadyKeepsItPausedOnceReady() {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// Setting the shadow's video size lets the player report real dimensions once it is
			// prepared.
			ReflectionHelpers.setField(shadow, "videoWidth", 640);
			ReflectionHelpers.setField(shadow, "videoHeight", 360);
		});
		media(VIDEO);
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo(Uri.parse(VIDEO));
		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The call rings before preparation can finish; after a second the loading layout must be
		// gone, but the video must stay paused.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		playFor(1000);
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility());
		assertFalse(fragment.mVideoView.isPlaying());
	}

	@Test
	public void aDestroyedFragmentNoLongerListensToCalls() {
		// A second, separate host is built and destroyed at once, so only its own fragment's
		// teardown is under test.
		ActivityController<Host> other = Robolectric.buildActivity(Host.class).setup();
		other.pause().stop().destroy();
		TelephonyManager telephony = (TelephonyManager) other.get().getSystemService(Context.TELEPHONY_SERVICE);
		// The listener still registered is that fragment's PhoneCallListener, and LISTEN_NONE
		// shows it was unsubscribed from call events when the fragment was destroyed.
		assertTrue(((PhoneCallListener) shadowOf(telephony).getListener()).videoFragment == other.get().fragment);
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
	}
}
