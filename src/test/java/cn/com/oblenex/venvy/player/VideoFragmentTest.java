package cn.com.oblenex.venvy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.param.OnJjOpenFailedListener;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.Waiter;

import standin.StandInServer;

/** Another app's screen that hosts the SDK's VideoFragment. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
	static final String VIDEO = "http://media.example/video/2.mp4";

	/** The example: an Activity that keeps the selected fragment, and a fragment that plays a Uri. */
	public static class Host extends FragmentActivity implements BackHandledInterface {
		PlayerFragment fragment = new PlayerFragment();
		VideoFragment selected;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout root = new FrameLayout(this);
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
			if (!selected.onBackPressed()) super.onBackPressed();
		}
	}

	public static class PlayerFragment extends VideoFragment {
		String failed;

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
		}

		@Override
		public boolean onBackPressed() {
			return false;
		}
	}

	private StandInServer server;
	private ActivityController<Host> controller;
	private PlayerFragment fragment;

	@Before
	public void start() throws Exception {
		server = StandInServer.startAsProxy();
		Context context = RuntimeEnvironment.getApplication();
		ActivityInfo info = new ActivityInfo();
		info.name = Host.class.getName();
		info.packageName = context.getPackageName();
		info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
		shadowOf(context.getPackageManager()).addOrUpdateActivity(info);
		controller = Robolectric.buildActivity(Host.class).setup();
		fragment = controller.get().fragment;
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The device creates the video's surface. */
	static void createSurface(View videoView) {
		SurfaceView surfaceView = (SurfaceView) ((FrameLayout) videoView).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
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
		assertEquals("vid2", server.sdk().tracks("viewVideo").get(0).get("v"));

		View panel = fragment.getView().findViewById(R.id.sdk_media_controller_panel);
		View seek = fragment.getView().findViewById(R.id.sdk_media_controller_seek);
		assertEquals(View.GONE, panel.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, seek.getVisibility());

		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(fragment.mVideoView.isPlaying());
	}

	@Test
	public void aLiveStreamHasNoSeekBar() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://live.example/1"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		fragment.setVideoJjType(2);
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo("rtmp://live.example/1");
		Waiter.waitFor(() -> fragment.mVideoView.isPlaying());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.sdk_media_controller_seek).getVisibility());
	}

	@Test
	public void aFailedOpenReachesTheAppsCallback() {
		createSurface(fragment.mVideoView);
		fragment.setResourceVideo(Uri.parse("http://media.example/video/missing.mp4"));
		assertEquals("1,0", fragment.failed);
		assertTrue(fragment.getView().findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility() == View.VISIBLE);
	}
}
