/*
 * Drives the controls from the VideoPlayerView given to setMediaPlayer, which must be set before
 * show or any tap, since every handler and setProgress call it without a null check. show makes
 * the view visible, restarts a refresh loop that updates the times, seek bar and play/pause text
 * once a second while playing, and rearms the auto-hide timer; hide stops the loop. The seek bar
 * uses a fixed 0–1000 scale, which setProgress and the drag handler convert to and from
 * milliseconds.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.oblenex.venvy.quality.QualityAdapter;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.videoview.VideoPlayerView;

import java.util.List;
import java.util.Locale;

/**
 * The controls over the video: play/pause, the seek bar with the current and total time, and a top panel
 * with the title that shows in landscape, and the quality button with its list when the source has
 * qualities. Live layouts have no seek bar. The player view shows it when
 * the video opens and on a tap; with autoHide it goes away 3 s after it is shown.
 */
public class VideoJjMediaContoller extends FrameLayout {
	/**
	 * Delay for mFadeOut. show cancels and reposts it, so every tap restarts the 3 s count.
	 */
	private static final int SHOW_TIME = 3000;

	private final boolean mAutoHide;
	private VideoPlayerView mPlayer;
	private final View mPanel;
	private final TextView mTitle;
	private final TextView mPlayPause;
	private final TextView mCurrentTime;
	private final SeekBar mProgress;
	private final TextView mEndTime;
	private final TextView mQuality;
	private final ListView mQualityList;
	private final QualityAdapter mQualityAdapter = new QualityAdapter();

	/**
	 * Reposts itself only while the controls are visible and the player is playing, so the loop
	 * ends on its own at pause or hide and needs show to start again.
	 */
	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (isShowing() && mPlayer.isPlaying()) {
				postDelayed(this, 1000);
			}
		}
	};

	private final Runnable mFadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public VideoJjMediaContoller(Context context, boolean autoHide) {
		super(context);
		mAutoHide = autoHide;
		// The layout must contain every id looked up below, because these fields are used later
		// without null checks.
		LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "venvy_video_media_controller_sdk"), this);
		mPanel = findViewById(ResourceUtils.getId(context, "sdk_media_controller_panel"));
		mTitle = (TextView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_video_name"));
		mPlayPause = (TextView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_play_pause"));
		mCurrentTime = (TextView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_time_current"));
		mProgress = (SeekBar) findViewById(ResourceUtils.getId(context, "sdk_media_controller_seek"));
		mEndTime = (TextView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_time_total"));
		mQuality = (TextView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_video_mass"));
		mQualityList = (ListView) findViewById(ResourceUtils.getId(context, "sdk_media_controller_quality_list"));
		mQualityList.setAdapter(mQualityAdapter);
		mQuality.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the list also calls show, which restarts the auto-hide count while the
				// user chooses.
				mQualityList.setVisibility(mQualityList.getVisibility() == VISIBLE ? GONE : VISIBLE);
				show();
			}
		});
		mPlayPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
				show();
			}
		});
		mProgress.setMax(1000);
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					// Only user drags seek. For example, progress 250 on a 200000 ms video seeks
					// to 200000 * 250 / 1000 = 50000 ms, and the time label updates at once
					// instead of waiting for the next refresh.
					long position = mPlayer.getDuration() * progress / 1000L;
					mPlayer.seekTo(position);
					mCurrentTime.setText(stringForTime(position));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				// Auto-hide is cancelled while the thumb is held so a long drag is not cut off;
				// releasing calls show, which rearms it.
				removeCallbacks(mFadeOut);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				show();
			}
		});
		setHLayout();
	}

	public void setMediaPlayer(VideoPlayerView player) {
		mPlayer = player;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/** The source's qualities; choosing one hands its position in the list to the listener. */
	public void setQualities(List<String> names, final AdapterView.OnItemClickListener listener) {
		// Clearing first means a second call replaces the earlier names instead of appending to
		// them.
		mQualityAdapter.clear();
		mQualityAdapter.addAll(names);
		mQuality.setVisibility(VISIBLE);
		mQualityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mQualityList.setVisibility(GONE);
				listener.onItemClick(parent, view, position, id);
			}
		});
	}

	/** The quality playing. */
	public void setQuality(String name) {
		mQuality.setText(name);
	}

	public void show() {
		setVisibility(VISIBLE);
		// Removing before posting keeps exactly one refresh loop and one fade-out timer, however
		// often show is called.
		removeCallbacks(mShowProgress);
		post(mShowProgress);
		removeCallbacks(mFadeOut);
		if (mAutoHide) {
			postDelayed(mFadeOut, SHOW_TIME);
		}
	}

	public void hide() {
		setVisibility(GONE);
		removeCallbacks(mShowProgress);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * The button and seek bar are set as well, because disabling a parent view does not stop its
	 * children from taking touches.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPlayPause.setEnabled(enabled);
		mProgress.setEnabled(enabled);
	}

	/** The video reached its end: the controls stay, ready to play again. */
	public void onVideoCompletion() {
		show();
		// show has just posted the fade-out when autoHide is on; removing it keeps the controls up
		// at the end.
		removeCallbacks(mFadeOut);
	}

	/** Portrait, on demand. */
	public void setHLayout() {
		setLayout(GONE, VISIBLE);
	}

	/** Landscape, on demand. */
	public void setVLayout() {
		setLayout(VISIBLE, VISIBLE);
	}

	/** Portrait, live. */
	public void setHliveMediaContoller() {
		setLayout(GONE, GONE);
	}

	/** Landscape, live. */
	public void setVLiveMediaContoller() {
		setLayout(VISIBLE, GONE);
	}

	private void setLayout(int panel, int seek) {
		mPanel.setVisibility(panel);
		mCurrentTime.setVisibility(seek);
		mProgress.setVisibility(seek);
		mEndTime.setVisibility(seek);
	}

	private void setProgress() {
		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (duration > 0) {
			// For example, 45000 of 180000 ms gives 1000 * 45000 / 180000 = 250. A duration of 0
			// or less skips this step, which avoids division by zero and leaves the bar as it was.
			mProgress.setProgress((int) (1000L * position / duration));
		}
		// Buffer percent times ten fits the same scale: 40 becomes 400.
		mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		mCurrentTime.setText(stringForTime(position));
		mEndTime.setText(stringForTime(duration));
		mPlayPause.setText(getResources().getString(getResources().getIdentifier(
				mPlayer.isPlaying() ? "sdk_video_pause_string" : "sdk_video_play_string", "string", getContext().getPackageName())));
	}

	private static String stringForTime(long timeMs) {
		// Negative times show as zero. 3725000 ms is 3725 s, over an hour, so it shows as 1:02:05,
		// while 95000 ms shows as 01:35.
		long totalSeconds = Math.max(timeMs, 0) / 1000;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
	}
}
