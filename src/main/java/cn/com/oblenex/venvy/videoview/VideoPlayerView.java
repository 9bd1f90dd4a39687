package cn.com.oblenex.venvy.videoview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjCompletionListener;
import cn.com.oblenex.venvy.param.OnJjOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.param.VideoJjMediaContoller;
import cn.com.oblenex.venvy.play.PlayerSettings;
import cn.com.oblenex.venvy.play.PlayerSurfaceHolder;
import cn.com.oblenex.venvy.play.SurfaceRenderView;
import cn.com.oblenex.venvy.request.VideoApi;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.MD5Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video player view: a render surface, the player behind it, the controls and the tags over it. The
 * address it is given is reported to the SDK's server and played; states follow Android's VideoView:
 * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 playback completed.
 */
public class VideoPlayerView extends FrameLayout {
	final String TAG = "VideoPlayerView";

	Activity mAppContext;
	/** What is played. */
	Uri mUri;
	/** The address the caller gave; server reports are (re)sent for it. */
	Uri mSaveUri;
	/** 0 web page (parsed into segments), 1 media file on the net, 2 local media, 3 stream, 4 JSON net source. */
	int mUrlPlatform;
	final PlayerSettings mSettings = new PlayerSettings();
	IMediaPlayer mMediaPlayer;
	final IMediaPlayer.OnPreparedListener mPreparedListener = new PreparedListener(this);
	final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new VideoSizeListener(this);
	final IMediaPlayer.OnCompletionListener mCompletionListener = new CompletionListener(this);
	final IMediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
	final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateListener(this);
	final IMediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
	final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);
	int mCurrentState = 0;
	int mTargetState = 0;
	int mCurrentBufferPercentage;
	PlayerSurfaceHolder mSurfaceHolder;
	SurfaceRenderView mRenderView;
	int mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen, mSurfaceWidth, mSurfaceHeight;
	long mSeekWhenPrepared;
	/** Where the next opened source starts (a quality switch goes on from the same position). */
	long mSeekToTime;
	VideoJjMediaContoller mMediaController;
	View mMediaBufferingIndicator;
	OnJjOpenStartListener mOnJjOpenStart;
	OnJjOpenSuccessListener mOnJjOpenSuccess;
	OnJjCompletionListener mOnJjCompletionListener;
	OnJjOpenFailedListener mOnJjErrorListener;
	OnJjSeekCompleteListener mOnJjSeekCompleteListener;
	OnJjBufferingUpdateListener mOnJjBufferingUpdateListener;
	OnJjBufferStartListener mBufferStartListener;
	OnJjBufferCompleteListener mBufferCompleteListener;
	OnJjOutsideLinkClickListener mOutsideLinkClickListener;
	String mAppKey;
	String mPageName;
	String mBase64AppKey;
	int mVideoType;
	/** true: requests carry the device clock; false (the server said 103): the network time. */
	boolean mTimestamp = true;
	int mAgainHttpNum;
	volatile boolean mExit;
	final List<TagItem> mTags = new ArrayList<>();
	RelativeLayout mShowTagLayout;
	long mTagShowTime;
	Dialog mDg;
	final MessageHandler mHandler = new MessageHandler(this);

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAppContext = (Activity) context;
		mRenderView = new SurfaceRenderView(context);
		mRenderView.setRenderCallback(new SurfaceCallback(this));
		addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mShowTagLayout = new RelativeLayout(context);
		addView(mShowTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMediaController(VideoJjMediaContoller controller) {
		if (mMediaController != null) {
			removeView(mMediaController);
		}
		mMediaController = controller;
		attachMediaController();
	}

	void attachMediaController() {
		if (mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			if (mMediaController.getParent() == null) {
				addView(mMediaController);
			}
			mMediaController.setEnabled(isInPlaybackState());
			mMediaController.show();
		}
	}

	public void setMediaControllerSize(int width, int height) {
		if (mMediaController != null) {
			mMediaController.setLayoutParams(new LayoutParams(width, height, Gravity.BOTTOM));
		}
	}

	public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
		mOutsideLinkClickListener = listener;
	}

	public void setMediaBufferingView(View view) {
		mMediaBufferingIndicator = view;
	}

	public void setOnJjOpenStart(OnJjOpenStartListener listener) {
		mOnJjOpenStart = listener;
	}

	public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
		mOnJjOpenSuccess = listener;
	}

	public void setOnJjBufferStart(OnJjBufferStartListener listener) {
		mBufferStartListener = listener;
	}

	public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
		mOnJjBufferingUpdateListener = listener;
	}

	public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
		mBufferCompleteListener = listener;
	}

	public void setOnJjCompletionListener(OnJjCompletionListener listener) {
		mOnJjCompletionListener = listener;
	}

	public void setOnJjOpenFailedListener(OnJjOpenFailedListener listener) {
		mOnJjErrorListener = listener;
	}

	public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener listener) {
		mOnJjSeekCompleteListener = listener;
	}

	public void setVideoJjAppKey(String appKey) {
		mAppKey = appKey;
		mBase64AppKey = Base64.encodeToString(appKey.getBytes(), Base64.NO_WRAP);
	}

	public void setVideoJjPageName(String pageName) {
		mPageName = pageName;
	}

	public void setMediaCodecEnabled(boolean enabled) {
		mSettings.setUsingMediaCodec(enabled);
	}

	/** 2 is a live stream: played as it is. */
	public void setVideoJjType(int type) {
		mVideoType = type;
	}

	/** Reports the address to the SDK's server (answer what=100) and plays it. */
	public void setResourceVideo(String path) {
		mSaveUri = Uri.parse(path);
		onTellServerJsonHttp(path);
		openResource();
	}

	/** Reports the address to the SDK's server (answer what=500) and plays it. */
	public void setResourceVideo(Uri uri) {
		mSaveUri = uri;
		onTellServerHttp(uri.toString());
		openResource();
	}

	private void openResource() {
		mAgainHttpNum = 0;
		mUrlPlatform = platformOf(mSaveUri);
		if (mUrlPlatform < 0) {
			mHandler.sendEmptyMessage(501);
			return;
		}
		if (mOnJjOpenStart != null) {
			mOnJjOpenStart.onJjOpenStart(sdkString("sdk_video_connect_loading_text"));
		}
		setVideoPath(mSaveUri.toString());
		start();
	}

	/** The kind of address (mUrlPlatform); -1 when there is nothing to play. */
	private int platformOf(Uri uri) {
		String path = uri.getPath();
		if (TextUtils.isEmpty(path)) {
			return -1;
		}
		String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
		if (mVideoType == 2 || scheme.startsWith("rtmp") || scheme.startsWith("rtsp")) {
			return 3;
		}
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return 2;
		}
		return 1;
	}

	private String sdkString(String name) {
		return getResources().getString(getResources().getIdentifier(name, "string", getContext().getPackageName()));
	}

	private Map<String, String> reportParams(String url) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("url", url);
		params.put("utctime", CommonUtils.getTimeOrDeviceId(mTimestamp));
		return params;
	}

	private String token(Map<String, String> params) {
		return MD5Util.vvcommontokenencryption(mAppKey, CommonUtils.toJsonString(params), mPageName);
	}

	void onTellServerJsonHttp(String url) {
		Map<String, String> params = reportParams(url);
		VideoApi.postVideo(params, mBase64AppKey, token(params), mHandler);
	}

	void onTellServerHttp(String url) {
		Map<String, String> params = reportParams(url);
		VideoApi.submitTag(params, mBase64AppKey, token(params), mHandler);
	}

	/** The server knows the video: count the view. */
	void onPostHttp(VideoSDKNewBean bean) {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("v", bean.getMsg().getId());
		params.put("utctime", CommonUtils.getTimeOrDeviceId(mTimestamp));
		VideoApi.postViewVideo(params, mBase64AppKey, token(params));
		if (mMediaController != null) {
			mMediaController.setTitle(bean.getMsg().getTitle());
		}
	}

	void onGetTagHttp(VideoSDKTagBean bean) {
	}

	void updateTagPos(RelativeLayout tagLayout, VideoSDKTagDotUser point, int cat) {
	}

	void onGetParse(VideoSDKParseBean bean) {
	}

	void onGetDgHttp(VideoSDKDgBean bean) {
	}

	void onJsonParseHttp(VideoSDKNetRourceBean bean) {
	}

	void setVideoPath(String path) {
		mUri = Uri.parse(path);
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	void openVideo() {
		new OpenVideoRunnable(this).run();
	}

	void bindSurfaceHolder(IMediaPlayer mp, PlayerSurfaceHolder holder) {
		if (mp == null) {
			return;
		}
		if (holder == null) {
			mp.setDisplay(null);
			return;
		}
		holder.bindToMediaPlayer(mp);
	}

	void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = 0;
			if (clearTargetState) {
				mTargetState = 0;
			}
		}
	}

	/** The surface is gone: the player stays, without a display. */
	void releaseWithoutStop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}

	boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
	}

	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = 3;
		}
		mTargetState = 3;
	}

	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = 4;
		}
		mTargetState = 4;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public long getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public int getBufferPercentage() {
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	/** A tap on the video shows or hides the controls. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		return true;
	}

	/** The view is gone: the tag thread stops and the player is released. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mExit = true;
		release(true);
	}
}
