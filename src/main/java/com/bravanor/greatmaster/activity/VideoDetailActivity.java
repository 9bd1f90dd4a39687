/*
 * Shows the detail page of one video, whose id arrives in the launching Intent under "videoId": it
 * fetches the video's details, fills the header, the counters and the comment list, and starts the
 * embedded JjVideoView player on the first successful load. Collecting, liking and commenting each
 * send a request with the member id that Tools stores under "id", and each asks the user to log in
 * through Tools.dialog when that id is empty. mResultData, the collect and like id lists,
 * isCellect and likeCount are set when the detail request succeeds and are then updated by the
 * action callbacks. startVideo reads mResultData, so it must run only after a successful load. A
 * failed load shows the load_fl overlay, and tapping it requests the details again.
 */
package com.bravanor.greatmaster.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.VideoJjMediaContoller;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.CommentAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.VideoDetailsModel;
import com.bravanor.greatmaster.util.ExitApplication;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "VideoDetailActivity";
	private JjVideoView mVideoView;
	private EditText input_content;
	private TextView tv_publish;
	private CircleImageView video_head_image;
	private ListView mListView;
	private CommentAdapter mCommentAdapter;
	private List<VideoDetailsModel.CommentList> mCommentLists;
	private String mContent;
	private String mVideoId;
	private View mLoadView;
	private TextView mLoadText;
	private View mLoadBufferView;
	private TextView mLoadBufferTextView;
	private LinearLayout ll_buttom;
	/**
	 * The first video entry of the last successful detail response. It is null until that response
	 * arrives, which is how getData tells the first load from a reload.
	 */
	private VideoDetailsModel.DetailResultData mResultData;
	private TextView tv_collect, tv_zan, tv_pinlun, detail_name, detail_from,
			detail_time, detail_title;
	private ImageView video_back,iv_video;
	/**
	 * Member ids that have collected or liked this video. setView checks whether the stored member
	 * id is among them to choose the selected or normal icon.
	 */
	private List<String> mCollectList;
	private List<String> mZanList;
	private FrameLayout load_fl;
	private ProgressDialog waitdialog = null;
	/**
	 * Whether the current member has collected the video. setView sets it from mCollectList, each
	 * successful Cellect response flips it, and its value decides which icon the next response
	 * shows.
	 */
	private boolean isCellect = false;
	/**
	 * Local like counter. Each load seeds it from the server's count, and ThumbUp moves it by one
	 * per recognised response instead of reloading.
	 */
	private int likeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);
		ExitApplication.getInstanse().addActivity(this);
		mVideoId = getIntent().getStringExtra("videoId");
		// The dialog is shown before any request, and every outcome of the first load dismisses
		// it: success, failure, or no network in initView.
		waitdialog = new ProgressDialog(this);
		waitdialog.setTitle("提示");
		waitdialog.setMessage("视频页面加载中...");
		waitdialog.setIndeterminate(true);
		waitdialog.setCancelable(true);
		waitdialog.show();
		initView();
	}

	/**
	 * Requests the details for mVideoId. On success it rebuilds every piece of page state from the
	 * response; on failure it leaves the earlier state as it was and shows the retry overlay.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("videoId", mVideoId);
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonData) {
				Log.d(TAG, jsonData);
				// a reload (after a comment) keeps the video that plays: only the first load starts it
				boolean firstLoad = mResultData == null;
				// The overlay is hidden first, and the parse-failure branch below shows it again
				// through onFail.
				load_fl.setVisibility(View.GONE);
				VideoDetailsModel mVideoDetailsModel = JsonUtils
						.shareJsonUtils().parseJson2Obj(jsonData,
								VideoDetailsModel.class);
				// a body that does not parse or holds no video is a failure
				if (mVideoDetailsModel == null || mVideoDetailsModel.getData() == null
						|| mVideoDetailsModel.getData().getVideoVO1s() == null
						|| mVideoDetailsModel.getData().getVideoVO1s().isEmpty()) {
					onFail(null);
					return;
				}
				// Only the first entry of the list is used; any others are ignored.
				mResultData = mVideoDetailsModel.getData().getVideoVO1s().get(0);
				mCollectList = mVideoDetailsModel.getData().getVcollect();
				mZanList = mVideoDetailsModel.getData().getVlike();
				mCommentLists = mResultData.getCommentVOs();
				setView();
				// This runs after setView, so a like toggle counts from this server value and not
				// from an older one.
				likeCount=mResultData.getVlikeCount();
				// A new adapter is built on every load, so the reload after a comment shows the
				// refreshed list.
				mCommentAdapter = new CommentAdapter(VideoDetailActivity.this,mCommentLists);
				mListView.setAdapter(mCommentAdapter);
				if (firstLoad) {
					loadVideo();
				}
				Tools.setListViewHeightBasedOnChildren(mListView);
				waitdialog.dismiss();
			}

			@Override
			public void onFail(String response) {
				// load_fl is also a click target routed back to getData in onClick, so this state
				// is retryable.
				load_fl.setVisibility(View.VISIBLE);
				waitdialog.dismiss();
				if (response != null) {
					Tools.shortToast(getApplicationContext(), response);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常。。。");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/detailVideo?", params);
	}

	/**
	 * Records that the member opened the video. startVideo calls it only when a member id is
	 * stored, and its success shows only a toast.
	 */
	public void VideoRecord() {
		RequestParams params = new RequestParams();
		params.put("videoId", mVideoId);
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonData) {
				Tools.shortToast(getApplicationContext(), "记录成功");
			}

			@Override
			public void onFail(String response) {
				if (response != null) {
					Tools.shortToast(getApplicationContext(), response);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/record", params);
	}

	/**
	 * Toggles collection on the server. The response body carries the new collect count in its
	 * "data" field.
	 */
	public void Cellect(final String videoId) {
		RequestParams params = new RequestParams();
		params.put("videoId", videoId);
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonData) {
				Log.d(TAG, jsonData);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					// A body without an integer "data" field throws JSONException, which is caught
					// here. The count and the icon then stay unchanged, and so does isCellect.
					tv_collect.setText(jsonObject.getInt("data") + "");
					if (isCellect) {
						Tools.changeDrawable(VideoDetailActivity.this,tv_collect,R.drawable.icon_collected_normal);
						isCellect = false;
					} else {
						Tools.changeDrawable(VideoDetailActivity.this,tv_collect,R.drawable.icon_collected_selected);
						isCellect = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String response) {
				if (response != null) {
					Tools.shortToast(getApplicationContext(), response);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/vcollect", params);
	}

	/**
	 * Toggles the like on the server. The response is plain text, not JSON, and is compared whole.
	 */
	public void ThumbUp(final String videoId) {
		RequestParams params = new RequestParams();
		params.put("videoId", videoId);
		Log.d(TAG, Tools.getString(getApplicationContext(), "id"));
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		HttpUtils.thumbUp(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonData) {
				Log.d(TAG, jsonData);
				Tools.shortToast(getApplicationContext(), jsonData);
				// Only these two exact bodies change the counter. For example, with likeCount 5,
				// the cancel text gives 4 with the normal icon and the success text gives 6 with
				// the selected icon; any other body is only toasted.
				if (jsonData.equals("取消点赞")) {
					likeCount--;
					tv_zan.setText(likeCount+"");
					Tools.changeDrawable(VideoDetailActivity.this, tv_zan,R.drawable.icon_zan_normal);
				} else if (jsonData.equals("成功")) {
					likeCount++;
					tv_zan.setText(likeCount+"");
					Tools.changeDrawable(VideoDetailActivity.this, tv_zan,R.drawable.icon_zan_selected);
				}
			}

			@Override
			public void onFail(String response) {
				if (response != null) {
					Tools.shortToast(getApplicationContext(), response);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/vlike", params);
	}

	/**
	 * Precondition: mCollectList, mZanList and mResultData are non-null. getData assigns all three
	 * before calling this.
	 */
	public void setView() {
		if (mCollectList
				.contains(Tools.getString(getApplicationContext(), "id")))  {
			Tools.changeDrawable(this, tv_collect,
					R.drawable.icon_collected_selected);
			isCellect = true;
		} else {
			Tools.changeDrawable(this, tv_collect,
					R.drawable.icon_collected_normal);
			isCellect = false;
		}
		if (mZanList.contains(Tools.getString(getApplicationContext(), "id"))) {
			tv_zan.setText(likeCount + "");
			Tools.changeDrawable(this, tv_zan,
					R.drawable.icon_zan_selected);
		} else {
			Tools.changeDrawable(this, tv_zan,
					R.drawable.icon_zan_normal);
		}
		tv_pinlun.setText(mResultData.getCommentCount() + "");
		// This overwrites the text set in the liked branch above, so tv_zan always ends up showing
		// the server's like count.
		tv_zan.setText(mResultData.getVlikeCount() + "");
		tv_collect.setText(mResultData.getVcollectCount() + "");
		detail_title.setText(mResultData.getTitle());
		detail_name.setText("作者：" + mResultData.getVideoerName());
		// Tools.strToStr reformats the server's video time into the yyyy-MM-dd pattern.
		detail_time.setText(Tools.strToStr(mResultData.getVideoTime(), "yyyy-MM-dd"));
		MyApplication.imageLoader.displayImage(mResultData.getVideoerPicture(), video_head_image, MyApplication.options, null);
		MyApplication.imageLoader.displayImage(mResultData.getPicture(), iv_video, MyApplication.options,null);
	}

	private void initView() {
		mVideoView = (JjVideoView) findViewById(R.id.video);
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
		ll_buttom = (LinearLayout) findViewById(R.id.ll_buttom);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		input_content = (EditText) findViewById(R.id.input_content);
		mListView = (ListView) findViewById(R.id.video_list);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		tv_pinlun = (TextView) findViewById(R.id.tv_pinlun);
		video_head_image = (CircleImageView) findViewById(R.id.video_head_image);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		detail_name = (TextView) findViewById(R.id.detail_name);
		detail_time = (TextView) findViewById(R.id.detail_time);
		load_fl = (FrameLayout) findViewById(R.id.load_fl);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_from = (TextView) findViewById(R.id.detail_from);
		tv_publish.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		load_fl.setOnClickListener(this);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		Log.d(TAG, "width===" + width + "height+==" + width / 16 * 9);
		// Sizes the player to the full screen width at 16:9. Integer division truncates before
		// multiplying, so a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width / 16 * 9);
		mVideoView.setLayoutParams(layoutParams);// 设置播放窗口大小，16:9
		// Without a connection no request is made. The overlay shows at once and the dialog
		// closes, and a tap on the overlay retries.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getData();
		} else {
			load_fl.setVisibility(View.VISIBLE);
			waitdialog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The bottom input bar is shown only in portrait and hidden in landscape. Any other
		// orientation value leaves it as it was.
		if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
			ll_buttom.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
			ll_buttom.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the player callbacks and then starts playback. getData calls it only on the first
	 * successful load, so the listeners are set once per activity.
	 */
	public void loadVideo() {
		mVideoView.setMediaController(new VideoJjMediaContoller(this, true));
		mLoadBufferTextView.setTextColor(Color.RED);
		mVideoView
				.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
					@Override
					public void onJjOutsideLinkClick(String jjLinkPath) {
						Log.e("Video++", jjLinkPath);
					}
				});

		// The player itself shows and hides this view while it buffers; the two buffer listeners
		// below do nothing.
		mVideoView.setMediaBufferingView(mLoadBufferView);
		mVideoView.setOnJjOpenStart(new OnJjOpenStartListener() {
			@Override
			public void onJjOpenStart(String text) {
				mLoadText.setText(text);
			}
		});

		mVideoView.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
			@Override
			public void onJjOpenSuccess() {
				// The opening progress overlay, whose text onJjOpenStart updates, stays until the
				// player reports that it opened.
				mLoadView.setVisibility(View.GONE);
			}
		});
		mVideoView.setOnJjBufferStart(new OnJjBufferStartListener() {
			@Override
			public void onJjBufferStartListener(int percent) {
			}
		});

		mVideoView
				.setOnJjBufferComplete(new OnJjBufferCompleteListener() {

					@Override
					public void onJjBufferCompleteListener(int percent) {
					}
				});

		startVideo();
	}

	/**
	 * Sends mContent, which onClick has already trimmed and checked to be non-empty, as a comment
	 * from the stored member.
	 */
	public void publish() {
		RequestParams params = new RequestParams();
		params.put("videoId", mVideoId);
		params.put("memberId", Tools.getString(getApplicationContext(), "id"));
		params.put("content", mContent);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonData) {
				Log.d(TAG, jsonData);
				input_content.setText("");
				Tools.manageSoftInput(VideoDetailActivity.this, input_content,true);
				// Reloads the details to show the new comment and count. mResultData is already
				// set, so getData does not restart the video.
				getData();
			}

			@Override
			public void onFail(String response) {
				input_content.setText("");
				// Both outcomes clear the input. Success passes true and failure passes false to
				// Tools.manageSoftInput.
				Tools.manageSoftInput(VideoDetailActivity.this, input_content,false);
				if (response != null) {
					Tools.shortToast(getApplicationContext(), response);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常。。。");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/vcomment", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run after mResultData is set, since it reads the video link from it. A viewing record
	 * is sent only for a logged-in member.
	 */
	public void startVideo() {
		if (!TextUtils.isEmpty(Tools.getString(getApplicationContext(), "id"))) {
			VideoRecord();
		}
		mVideoView.setVideoJjAppKey("YOUR_APP_KEY");// 设置appkey
		mVideoView.setVideoJjPageName("com.bravanor.greatmaster");// 此处填写当前包名
		mVideoView.setMediaCodecEnabled(true);
		mVideoView.setVideoJjType(0);
		// With an empty link the player gets no source and the user sees a toast, but the rest of
		// the page stays usable.
		if (TextUtils.isEmpty(mResultData.getLink())) {
			Tools.shortToast(getApplicationContext(), "播放地址不正确");
		} else {
			mVideoView.setResourceVideo(mResultData.getLink());// 设置视频源

		}
	}

	@Override
	public void onClick(View v) {
		// Publish, collect and like all first check the stored member id, and an empty id opens
		// the login prompt from Tools.dialog.
		switch (v.getId()) {
		case R.id.tv_publish://发表评论
			// Trimming makes input of only whitespace count as empty, so it is rejected with a
			// prompt.
			mContent = input_content.getText().toString().trim();
			if (!TextUtils
					.isEmpty(Tools.getString(getApplicationContext(), "id"))) {
				if (TextUtils.isEmpty(mContent)) {
					Tools.shortToast(getApplicationContext(), "请发表您的评论");
				} else {
					publish();
				}
			} else {
				Tools.dialog(this);
			}
			break;
		case R.id.tv_collect://收藏
			if (TextUtils.isEmpty(Tools.getString(getApplicationContext(), "id"))) {
				Tools.dialog(this);
			} else {
				Cellect(mVideoId);
			}
			break;
		case R.id.tv_zan://点赞
			if (TextUtils.isEmpty(Tools.getString(getApplicationContext(), "id"))) {
				Tools.dialog(this);
			} else {
				ThumbUp(mVideoId);
			}
			break;
		// Retry after a failed or offline load. It reuses getData, and the first-load check there
		// decides whether the video starts.
		case R.id.load_fl://重新加载
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps link navigation inside the same WebView and closes the shared wait dialog once a page
	 * finishes loading.
	 */
	public class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The url is loaded into the same view, and returning false also lets the WebView
			// handle the navigation itself.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			waitdialog.dismiss();
		}
	}
}
