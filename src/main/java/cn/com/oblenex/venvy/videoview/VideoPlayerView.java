/*
 * Plays an address given by the caller. openResource classifies it and either plays it directly or
 * asks the server to parse a page or fetch a JSON source, with answers posted to mHandler.
 * onGetParse and onJsonParseHttp turn such answers into quality lists of segments, and playQuality
 * and playSegment open the right segment at the right offset. The player's state lives in
 * mCurrentState and mTargetState, which the listener classes share with this view. Tag answers
 * become TagItems in mTags; tapping a tag fetches a card that shows as a dialog and pauses the
 * video.
 */
package cn.com.oblenex.venvy.videoview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgPic;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetSourceUrl;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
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
import cn.com.oblenex.venvy.util.DurationUtils;
import cn.com.oblenex.venvy.util.MD5Util;
import cn.com.oblenex.venvy.util.ResourceUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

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

	/**
	 * Set from the constructor's context; the card dialog and its views are built on it.
	 */
	Activity mActivity;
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
	/** The end of a segment plays the next one; the end of the last is the end of the video. */
	final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
		private final CompletionListener mEnd = new CompletionListener(VideoPlayerView.this);

		@Override
		public void onCompletion(IMediaPlayer mp) {
			// mSegs is null for a direct source, so its end goes straight to the end handling.
			// With segments 0..n-1, only the end of segment n-1 ends the video.
			if (mSegs != null && mSeg + 1 < mSegs.size()) {
				// The next segment starts at its beginning, offset 0.
				playSegment(mSeg + 1, 0);
			} else {
				mEnd.onCompletion(mp);
			}
		}
	};
	final IMediaPlayer.OnErrorListener mErrorListener = new ErrorListener(this);
	final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateListener(this);
	final IMediaPlayer.OnInfoListener mInfoListener = new InfoListener(this);
	final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteListener(this);
	/**
	 * mCurrentState is what the player is in; mTargetState is what the caller asked for. The
	 * target is kept even while the player cannot act yet.
	 */
	int mCurrentState = 0;
	int mTargetState = 0;
	int mCurrentBufferPercentage;
	PlayerSurfaceHolder mSurfaceHolder;
	SurfaceRenderView mRenderView;
	int mVideoWidth, mVideoHeight, mVideoSarNum, mVideoSarDen, mSurfaceWidth, mSurfaceHeight;
	/**
	 * A seek asked for before the player was ready. seekTo stores it, and setVideoPath clears it.
	 */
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
	/**
	 * Set on detach; volatile, so another thread sees the new value without locking.
	 */
	volatile boolean mExit;
	/**
	 * Rebuilt on every tag answer; each item pairs a message with its inflated layout.
	 */
	final List<TagItem> mTags = new ArrayList<>();
	RelativeLayout mShowTagLayout;
	long mTagShowTime;
	/**
	 * The card dialog most recently built; its close button dismisses whatever this field holds.
	 */
	Dialog mDg;
	final MessageHandler mHandler = new MessageHandler(this);
	/**
	 * Created and started with the first tag answer; dropped on detach.
	 */
	private KeepAliveThread mKeepAliveThread;
	/** The qualities of the source: their names and segment lists. */
	private final List<String> mQualityNames = new ArrayList<>();
	private final List<List<VideoSDKParseSDItem>> mQualitySegs = new ArrayList<>();
	/** The segments being played, and which one. */
	private List<VideoSDKParseSDItem> mSegs;
	/**
	 * Index into mSegs of the segment now open.
	 */
	private int mSeg;

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be created with an Activity context, or this cast throws
		// ClassCastException.
		mActivity = (Activity) context;
		mRenderView = new SurfaceRenderView(context);
		mRenderView.setRenderCallback(new SurfaceCallback(this));
		// The render surface is added first and the tag layer second, so tags draw over the video.
		// A controller added later draws over both.
		addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		mShowTagLayout = new RelativeLayout(context);
		addView(mShowTagLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMediaController(VideoJjMediaContoller controller) {
		if (mMediaController != null) {
			// Only one controller view stays in this layout at a time.
			removeView(mMediaController);
		}
		mMediaController = controller;
		attachMediaController();
	}

	void attachMediaController() {
		if (mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			// A controller that already has a parent is not added again, since addView throws for
			// a child that has one.
			if (mMediaController.getParent() == null) {
				addView(mMediaController);
			}
			// Controls are usable only in states 2 to 5, with a player present.
			mMediaController.setEnabled(isInPlaybackState());
			mMediaController.show();
		}
	}

	public void setMediaControllerSize(int width, int height) {
		if (mMediaController != null) {
			// FrameLayout params with bottom gravity pin the controls to the bottom edge.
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

	public void setOnJjOpenFailedListener(OnJjOpenFailedListener listener) {
		mOnJjErrorListener = listener;
	}

	public void setVideoJjAppKey(String appKey) {
		mAppKey = appKey;
		// NO_WRAP keeps the encoding on one line with no trailing newline, fit for a header or a
		// parameter. The bytes come from the platform's default charset.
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
		// The String form reports through postVideo; the Uri form below reports through submitTag,
		// so the two answers differ.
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
		// Clears everything from the previous address: retry count, start position, segments and
		// qualities. This stops a new source from playing an old quality.
		mAgainHttpNum = 0;
		mSeekToTime = 0;
		mSegs = null;
		mQualityNames.clear();
		mQualitySegs.clear();
		mUrlPlatform = platformOf(mSaveUri);
		if (mUrlPlatform < 0) {
			// 501 tells mHandler there is nothing to play; no open-start callback fires in that
			// case.
			mHandler.sendEmptyMessage(501);
			return;
		}
		if (mOnJjOpenStart != null) {
			mOnJjOpenStart.onJjOpenStart(sdkString("sdk_video_connect_loading_text"));
		}
		if (mUrlPlatform == 0) {
			// A web page goes to the server to be parsed. The token covers url and utctime only,
			// because withAppKey adds base64_appkey to a copy.
			Map<String, String> params = new LinkedHashMap<>();
			params.put("url", mSaveUri.toString());
			params.put("utctime", CommonUtils.getUtcTime(mTimestamp));
			VideoApi.parseVideo(withAppKey(params), token(params), mHandler);
		} else if (mUrlPlatform == 4) {
			// A JSON source is fetched from its own address; its answer also goes to mHandler.
			VideoApi.fetchNetSource(mSaveUri.toString(), mHandler);
		} else {
			// Media files, local files and streams play their address as it is.
			setVideoPath(mSaveUri.toString());
			start();
		}
	}

	/** The kind of address (mUrlPlatform); -1 when there is nothing to play. */
	private int platformOf(Uri uri) {
		String path = uri.getPath();
		if (TextUtils.isEmpty(path)) {
			return -1;
		}
		// An address without a scheme counts as local (2), since it is neither http nor https.
		String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
		if (mVideoType == 2 || scheme.startsWith("rtmp") || scheme.startsWith("rtsp")) {
			return 3;
		}
		if (!scheme.equals("http") && !scheme.equals("https")) {
			return 2;
		}
		String file = path.toLowerCase(Locale.US);
		if (file.endsWith(".json")) {
			return 4;
		}
		return file.matches(".*\\.(mp4|m3u8|flv|3gp|mkv|mov|ts|webm|avi)") ? 1 : 0;
	}

	private int sdkRes(String name, String type) {
		// Names are looked up in the host app's package, so the strings and drawables used here
		// must be in that app's resources. A missing name gives 0.
		return getResources().getIdentifier(name, type, getContext().getPackageName());
	}

	private String sdkString(String name) {
		// getString(0) throws Resources.NotFoundException, so every name passed here must exist.
		return getResources().getString(sdkRes(name, "string"));
	}

	private Map<String, String> reportParams(String url) {
		// LinkedHashMap keeps url before utctime, and that order carries into the JSON the token
		// is computed over.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("url", url);
		params.put("utctime", CommonUtils.getUtcTime(mTimestamp));
		return params;
	}

	private String token(Map<String, String> params) {
		// The JSON is built from the map in insertion order, so the token matches only the same
		// keys in the same order. base64_appkey is never part of it, because callers pass the map
		// before withAppKey.
		return MD5Util.vvcommontokenencryption(mAppKey, CommonUtils.toJsonString(params), mPageName);
	}

	/** A GET's params also carry the app key its task sends as a header. */
	private Map<String, String> withAppKey(Map<String, String> params) {
		// A copy, so the caller's map stays unchanged as the token's input.
		Map<String, String> all = new LinkedHashMap<>(params);
		all.put("base64_appkey", mBase64AppKey);
		return all;
	}

	void onTellServerJsonHttp(String url) {
		Map<String, String> params = reportParams(url);
		VideoApi.postVideo(params, mBase64AppKey, token(params), mHandler);
	}

	void onTellServerHttp(String url) {
		Map<String, String> params = reportParams(url);
		VideoApi.submitTag(params, mBase64AppKey, token(params), mHandler);
	}

	/** The server knows the video: count the view and fetch its tags. */
	void onPostHttp(VideoSDKNewBean bean) {
		Map<String, String> params = new LinkedHashMap<>();
		// One map and one token serve both calls. The view count passes no handler, so its answer
		// is not read.
		params.put("v", bean.getMsg().getId());
		params.put("utctime", CommonUtils.getUtcTime(mTimestamp));
		VideoApi.postViewVideo(params, mBase64AppKey, token(params));
		VideoApi.fetchTags(withAppKey(params), token(params), mHandler);
		if (mMediaController != null) {
			mMediaController.setTitle(bean.getMsg().getTitle());
		}
	}

	/** One tag item per tag message; KeepAliveThread shows each while the position is inside its times. */
	void onGetTagHttp(VideoSDKTagBean bean) {
		// Old tag views and items are dropped before the new ones are built.
		mShowTagLayout.removeAllViews();
		mTags.clear();
		// final, so the click listener below can capture this message.
		for (final VideoSDKTagMsg tagMsg : bean.getMsg()) {
			// Inflated against mShowTagLayout but not attached. This gives the layout
			// RelativeLayout params, which updateTagPos casts and changes.
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
					ResourceUtils.getLayoutId(getContext(), "venvy_video_tag_sdk"), mShowTagLayout, false);
			((TextView) layout.findViewById(ResourceUtils.getId(getContext(), "video_sdk_tag_title"))).setText(tagMsg.getTitle());
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTagClick(tagMsg);
				}
			});
			mTags.add(new TagItem(tagMsg, layout));
		}
		// Only one thread is started per view; later tag answers just refill mTags.
		if (mKeepAliveThread == null) {
			mKeepAliveThread = new KeepAliveThread(this);
			mKeepAliveThread.start();
		}
	}

	/** Places a tag at its point (x, y are shares of the video's size); the card's cat picks its look. */
	void updateTagPos(RelativeLayout tagLayout, VideoSDKTagDotUser point, int cat) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
		// Example: an x of "0.25" on an 800 px wide tag layer gives leftMargin 200. The shares
		// arrive as strings and are parsed on every call.
		lp.leftMargin = (int) (Float.parseFloat(point.getX()) * mShowTagLayout.getWidth());
		lp.topMargin = (int) (Float.parseFloat(point.getY()) * mShowTagLayout.getHeight());
		tagLayout.setLayoutParams(lp);
		// cat 1 and 2 each pick their own dot background; any other value picks the plain tag one.
		tagLayout.findViewById(ResourceUtils.getId(getContext(), "video_sdk_tag_circle")).setBackgroundResource(sdkRes(
				cat == 1 ? "venvy_video_sdk_point_shop_bg" : cat == 2 ? "venvy_video_sdk_point_wiki_bg" : "venvy_video_sdk_point_tag_bg", "drawable"));
		// Only the exact string "true" shows the title; anything else, null included, hides it.
		tagLayout.findViewById(ResourceUtils.getId(getContext(), "video_sdk_tag_title"))
				.setVisibility("true".equals(point.getShowTitle()) ? VISIBLE : GONE);
	}

	/** A tapped tag is counted, and its card is fetched. */
	private void onTagClick(VideoSDKTagMsg tagMsg) {
		Map<String, String> params = new LinkedHashMap<>();
		// Two separate requests, each with its own utctime and token. The first counts the tap;
		// the second fetches the card by the tag's dg id, and its answer goes to mHandler.
		params.put("tag", tagMsg.get_id());
		params.put("utctime", CommonUtils.getUtcTime(mTimestamp));
		VideoApi.postClickTag(params, mBase64AppKey, token(params));
		Map<String, String> dg = new LinkedHashMap<>();
		dg.put("dgID", tagMsg.getDg().get_id());
		dg.put("utctime", CommonUtils.getUtcTime(mTimestamp));
		VideoApi.fetchDg(withAppKey(dg), token(dg), mHandler);
	}

	/** The tag's card: title, description, pictures and links; the video waits while it shows. */
	void onGetDgHttp(VideoSDKDgBean bean) {
		VideoSDKDgMsg msg = bean.getMsg();
		Context context = mActivity;
		View root = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "venvy_ijk_dg_dialog_sdk"), null);
		((TextView) root.findViewById(ResourceUtils.getId(context, "video_sdk_dg_title"))).setText(msg.getTitle());
		((TextView) root.findViewById(ResourceUtils.getId(context, "video_sdk_dg_des"))).setText(msg.getDesc());
		ViewGroup pics = (ViewGroup) root.findViewById(ResourceUtils.getId(context, "video_sdk_dg_content"));
		for (VideoSDKDgPic pic : msg.getPic()) {
			ImageView image = new ImageView(context);
			// Zero width with weight 1 gives every picture an equal share of the row. ImageLoader
			// fills each image once it has loaded.
			pics.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			ImageLoader.getInstance().displayImage(pic.getUrl(), image);
		}
		final WebView webView = (WebView) root.findViewById(ResourceUtils.getId(context, "video_sdk_webview"));
		final UrlClickHandler urlClick = new UrlClickHandler(this, bean);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlClick.onUrlClick(url, view);
				return true;
			}
		});
		ViewGroup links = (ViewGroup) root.findViewById(ResourceUtils.getId(context, "video_sdk_dg_link"));
		for (final VideoSDKDgLink link : msg.getLink()) {
			View item = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "venvy_ijk_dg_item_sdk"), links, false);
			TextView text = (TextView) item.findViewById(ResourceUtils.getId(context, "video_sdk_dg_link_item_text"));
			text.setText(link.getName());
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A link row sends its url to the same handler, together with the card's
					// WebView.
					urlClick.onUrlClick(link.getUrl(), webView);
				}
			});
			links.addView(item);
		}
		mDg = new Dialog(context);
		mDg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDg.setContentView(root);
		root.findViewById(ResourceUtils.getId(context, "video_sdk_dg_close")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog the field holds when tapped, which is this card unless a
				// newer one replaced it.
				mDg.dismiss();
			}
		});
		// pause comes before show, so the video stops under the card. DismissRestartListener gets
		// control when the card closes, whatever closed it.
		mDg.setOnDismissListener(new DismissRestartListener(this));
		pause();
		mDg.show();
	}

	/** A page's segments per quality; the first quality plays. */
	void onGetParse(VideoSDKParseBean bean) {
		VideoSDKParseSeg segs = bean.getMsg().getSegs();
		// This order sets the quality indexes. Empty lists are skipped, so index 0, the one played
		// first, is the first non-empty list in this order.
		addQuality(sdkString("sdk_video_quality_sd_string"), segs.getmSD());
		addQuality(sdkString("sdk_video_quality_hd_string"), segs.getmHD());
		addQuality(sdkString("sdk_video_quality_super_hd_string"), segs.getmSuperHD());
		addQuality(sdkString("sdk_video_quality_720_string"), segs.getM720P());
		addQuality(sdkString("sdk_video_quality_1080_string"), segs.getM1080P());
		addQuality(sdkString("sdk_video_quality_smooth_string"), segs.getmFluency());
		addQuality(sdkString("sdk_video_quality_speed_string"), segs.getmSpeede());
		showQualities();
	}

	/** A JSON source: its playUrl plays; its urls are the other qualities. */
	void onJsonParseHttp(VideoSDKNetRourceBean bean) {
		// The default playUrl is added first, so it plays first; each JSON quality is a single
		// segment.
		addQuality(sdkString("sdk_video_quality_default_string"), segment(bean.getPlayUrl()));
		for (VideoSDKNetSourceUrl url : bean.getUrls()) {
			addQuality(url.getResolution(), segment(url.getSecurityUrl()));
		}
		showQualities();
	}

	private static List<VideoSDKParseSDItem> segment(String url) {
		VideoSDKParseSDItem item = new VideoSDKParseSDItem();
		item.setUrl(url);
		List<VideoSDKParseSDItem> segs = new ArrayList<>();
		segs.add(item);
		return segs;
	}

	private void addQuality(String name, List<VideoSDKParseSDItem> segs) {
		// Empty lists never become a quality, which keeps names and segment lists at matching
		// indexes.
		if (!segs.isEmpty()) {
			mQualityNames.add(name);
			mQualitySegs.add(segs);
		}
	}

	private void showQualities() {
		if (mMediaController != null) {
			mMediaController.setQualities(mQualityNames, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A quality switch keeps the place: the position in the whole video is found
					// in the new quality's segments.
					playQuality(position, getPlayPosition());
				}
			});
		}
		// A newly loaded source always starts with quality 0 at position 0.
		playQuality(0, 0);
	}

	/** The position in the whole video, across segments. */
	private long getPlayPosition() {
		// Example: durations 60000 and 90000 ms, mSeg 1, current 15000 give 60000 + 15000 = 75000.
		return mSegs == null ? getCurrentPosition() : DurationUtils.sumDurationMillis(mSegs.subList(0, mSeg)) + getCurrentPosition();
	}

	/** Plays a quality from a position: the segment holding it, from the right place inside. */
	private void playQuality(int index, long position) {
		mSegs = mQualitySegs.get(index);
		int seg = 0;
		// Example: durations 60000, 90000, 30000 and position 100000. 100000 >= 60000, so seg
		// becomes 1; 100000 < 150000 stops it there. A position past the total stays in the last
		// segment.
		while (seg + 1 < mSegs.size() && position >= DurationUtils.sumDurationMillis(mSegs.subList(0, seg + 1))) {
			seg++;
		}
		if (mMediaController != null) {
			mMediaController.setQuality(mQualityNames.get(index));
		}
		// In that example the segment opens at 100000 - 60000 = 40000 ms.
		playSegment(seg, position - DurationUtils.sumDurationMillis(mSegs.subList(0, seg)));
	}

	private void playSegment(int seg, long position) {
		mSeg = seg;
		mSeekToTime = position;
		// Every segment is opened as a net media file, whatever the kind of the source it came
		// from.
		mUrlPlatform = 1;
		setVideoPath(mSegs.get(seg).getUrl());
		start();
	}

	void setVideoPath(String path) {
		mUri = Uri.parse(path);
		// A pending seek left from the previous source is dropped.
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	void openVideo() {
		// Runs on the calling thread, right away; it is not posted.
		new OpenVideoRunnable(this).run();
	}

	void bindSurfaceHolder(IMediaPlayer mp, PlayerSurfaceHolder holder) {
		if (mp == null) {
			return;
		}
		if (holder == null) {
			// Without a holder the player keeps running but loses its display.
			mp.setDisplay(null);
			return;
		}
		holder.bindToMediaPlayer(mp);
	}

	void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			// reset comes before release. The field is nulled afterwards, so later calls see no
			// player and the state returns to idle.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mCurrentState = 0;
			// With false, the caller's wished state survives the release.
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
		// True only for states 2, 3, 4 and 5, and only while a player exists.
		return mMediaPlayer != null && mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1;
	}

	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = 3;
		}
		// When the player is not ready, only the wish changes; state 3 is recorded either way.
		mTargetState = 3;
	}

	public void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			// The state becomes 4 only if the player was actually playing; the wish is 4 in any
			// case.
			mCurrentState = 4;
		}
		mTargetState = 4;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public long getDuration() {
		// -1 until a player is ready, so callers must allow for it.
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		// The position inside the open source, which is one segment when segments play;
		// getPlayPosition adds the earlier ones.
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			// Not ready: the seek is stored, and the newest request replaces any earlier one.
			mSeekWhenPrepared = msec;
		}
	}

	public int getBufferPercentage() {
		// The last percentage stored for the current player; 0 when there is none.
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	/** A tap on the video shows or hides the controls. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN toggles, so a tap with its move and up events toggles once.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		// Every event is consumed, so views beneath this one never get the touches it receives.
		return true;
	}

	/** The view is gone: the tag thread stops and the player is released. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// mExit is set first so other threads see it. The thread field is then dropped, and the
		// player is released with its target state.
		mExit = true;
		mKeepAliveThread = null;
		release(true);
	}
}
