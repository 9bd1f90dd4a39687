/*
 * Abstract support fragment that hosts a JjVideoView and ties it to the activity, incoming calls
 * and screen orientation. onAttach requires the activity to implement BackHandledInterface and
 * registers this fragment with it. onCreate starts listening for call state so ringing pauses
 * playback, and onDestroy stops listening. onCreateView inflates a layout found by name, wires the
 * loading and buffering listeners to views inside it and creates the media controller. The setters
 * forward source, app key, page name and type to the video view, so they only take effect once
 * that view exists.
 */
package cn.com.oblenex.venvy.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.BackHandledInterface;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.VideoJjMediaContoller;
import cn.com.oblenex.venvy.util.OrientationUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;

public abstract class VideoFragment extends Fragment {

	protected boolean mPortrait = true;
	protected Context mContext;
	private TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneListener;
	protected JjVideoView mVideoView;
	private VideoJjMediaContoller mMediaContoller;
	protected BackHandledInterface mBackHandledInterface;
	/**
	 * The stored type is read later by setType: 2 selects the Hlive and VLive controller layouts,
	 * and any other value selects the plain H and V layouts.
	 */
	private int mVideoType ;

	public VideoFragment() {
		// The call listener is built once per fragment, registered in onCreate and unregistered in
		// onDestroy.
		mPhoneListener = new PhoneCallListener(this);
	}

	public void setResourceVideo(String path) {
		// Null or empty paths are ignored; a non-empty string is parsed into a Uri and handled by
		// the Uri overload.
		if (!TextUtils.isEmpty(path)) {
			setResourceVideo(Uri.parse(path.toString()));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mBackHandledInterface = (BackHandledInterface) activity;
			mContext = activity;
		} catch (ClassCastException e) {
			// The cast failure is rethrown with a message naming the activity, so attaching to an
			// activity without BackHandledInterface fails immediately.
			throw new ClassCastException(activity.toString()
					+ " must implement BackHandledInterface");
		}

		mBackHandledInterface.setSelectedFragment(this);
	}

	public abstract boolean onBackPressed();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape sets mPortrait false; every other orientation value counts as portrait.
		// setType then switches the controller layout to match.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPortrait = false;
			setType(false);

		} else {
			mPortrait = true;
			setType(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach normally sets mContext before this runs; the activity is used as a fallback
		// when it is still null.
		if (mContext == null) {
			mContext = getActivity();
		}
		mBackHandledInterface = (BackHandledInterface) mContext;
		mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The listener stays registered until the LISTEN_NONE call in onDestroy; without that call
		// it would keep receiving call events after the fragment is destroyed.
		mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The initial orientation comes from OrientationUtils, and later changes arrive through
		// onConfigurationChanged.
		mPortrait = OrientationUtils.isPortrait(mContext);
	}

	@Override
	public void onDestroy() {
		mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@SuppressWarnings("ResourceType")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		// The layout and view ids are resolved by resource name at runtime, so the inflated layout
		// must contain views with exactly these names.
		int layoutId = ResourceUtils.getLayoutId(mContext, "venvy_fragment_ijk__video_sdk");
		View view = inflater.inflate(layoutId, container, false);
		mVideoView = (JjVideoView) view.findViewById(ResourceUtils.getId(mContext,"video"));
		View loadLayout = view.findViewById(ResourceUtils.getId(mContext,"sdk_load_layout"));
		TextView loadText = (TextView) view.findViewById(ResourceUtils.getId(mContext,"sdk_sdk_ijk_load_buffer_text"));
		View openLayout = view.findViewById(ResourceUtils.getId(mContext,"sdk_ijk_progress_bar_layout"));
		TextView openText = (TextView) view.findViewById(ResourceUtils.getId(mContext,"sdk_ijk_progress_bar_text"));
		// Each listener gets the fragment and the views it updates: the open text and open layout
		// for open start and success, and the load layout and load text for buffering updates.
		mVideoView.setOnJjOutsideLinkClick(new OutsideLinkListener(this));
		// loadLayout serves two roles: the video view uses it as its buffering view, and
		// BufferingUpdateListener checks its visibility.
		mVideoView.setMediaBufferingView(loadLayout);
		mVideoView.setOnJjOpenStart(new OpenStartListener(this, openText));
		mVideoView.setOnJjOpenSuccess(new OpenSuccessListener(this, openLayout));
		mVideoView.setOnJjBufferStart(new BufferStartListener(this));
		mVideoView.setOnJjBufferingUpdateListener(new BufferingUpdateListener(this, loadLayout, loadText));
		mVideoView.setOnJjBufferComplete(new BufferCompleteListener(this));
		
		// The controller is only created here; setResourceVideo(Uri) attaches it to the video view
		// later.
		mMediaContoller = new VideoJjMediaContoller(mContext, true);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
		}
	}

	public void setResourceVideo(Uri uri) {
		// A call made before onCreateView finds mVideoView null and leaves the source unset.
		if (mVideoView != null) {
			mVideoView.setResourceVideo(uri);
		}
		if (mMediaContoller != null) {
			// Once the controller is attached, setType runs immediately so the controller layout
			// matches the current orientation.
			mVideoView.setMediaController(mMediaContoller);
			setType(OrientationUtils.isPortrait(mContext));
		}
	}

	/**
	 * Replaces the OutsideLinkListener that onCreateView installed; mVideoView must already exist.
	 */
	public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener linkClickListener) {
		mVideoView.setOnJjOutsideLinkClick(linkClickListener);
	}

	public void setVideoJjAppKey(String AppKey) {
		// Null or empty keys are ignored, and surrounding whitespace is trimmed before the key is
		// forwarded.
		if (!TextUtils.isEmpty(AppKey) && mVideoView != null) {
			mVideoView.setVideoJjAppKey(AppKey.trim());
		}
	}

	public void setVideoJjPageName(String PageName) {
		// Same rule as the app key: empty values are skipped and the rest are trimmed.
		if (!TextUtils.isEmpty(PageName) && mVideoView != null) {
			mVideoView.setVideoJjPageName(PageName.trim());
		}
	}

	public void setVideoJjType(int type) {
		// The type is stored before the view check, so setType can use it even if the view is
		// created later.
		mVideoType = type;
		if (mVideoView != null) {
			mVideoView.setVideoJjType(type);
		}
	}

	public void setMediaControllerSize(int width, int height) {
		// Forwarded only once the controller exists, which means after onCreateView.
		if (mMediaContoller != null) {
			mVideoView.setMediaControllerSize(width, height);
		}
	}
	/**
	 * 设置视频屏幕类型
	 * 
	 * @param isPortrait
	 *            标识是否竖屏
	 */
	public void setType(boolean isPortrait) {
		// Four branches cover orientation and type. Portrait with type 2 calls
		// setHliveMediaContoller, landscape with type 2 calls setVLiveMediaContoller, portrait
		// otherwise calls setHLayout and landscape otherwise calls setVLayout. With no controller
		// nothing changes. For example, landscape with type 1 ends in setVLayout.
		if (isPortrait && mVideoType == 2 && mMediaContoller != null) {
			mMediaContoller.setHliveMediaContoller();
		} else if (!isPortrait && mVideoType == 2 && mMediaContoller != null) {
			mMediaContoller.setVLiveMediaContoller();

		} else if (isPortrait && mVideoType != 2 && mMediaContoller != null) {
			mMediaContoller.setHLayout();

		} else if (!isPortrait && mVideoType != 2 && mMediaContoller != null) {
			mMediaContoller.setVLayout();
		}
	}

}
