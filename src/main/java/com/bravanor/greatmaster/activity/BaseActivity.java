/*
 * Base class for the app's screens: it registers each instance with ExitApplication, reports
 * resume and pause to MobclickAgent, and manages a shared title bar with left, center and right
 * text plus left and right icons. Subclasses must call findViewById(activity) after setContentView
 * and before any title-bar method, because those methods use the fields set there. The default
 * left listeners finish the activity recorded in that call.
 */
package com.bravanor.greatmaster.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.util.ExitApplication;
import com.bravanor.greatmaster.util.Tools;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	/**
	 * These stay null until findViewById(Activity) runs.
	 */
	private TextView tv_left, tv_right, tv_center;
	private ImageView iv_left, iv_right;
	/**
	 * Recorded so the default left listeners know which screen to finish.
	 */
	private Activity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen is added to ExitApplication's singleton on creation.
		ExitApplication.getInstanse().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below; each screen reports both.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * An overload of Activity.findViewById(int) that differs only in its parameter; ids missing
	 * from the given layout leave the matching field null.
	 */
	public void findViewById(Activity activity) {
		this.activity = activity;
		tv_left = (TextView) activity.findViewById(R.id.title_left);
		tv_right = (TextView) activity.findViewById(R.id.title_right);
		tv_center = (TextView) activity.findViewById(R.id.title_center);
		iv_left = (ImageView) activity.findViewById(R.id.title_left_iv);
		iv_right = (ImageView) activity.findViewById(R.id.title_right_iv);
	}

	public TextView getTv_left() {
		return tv_left;
	}

	public void setTv_left(TextView tv_left) {
		this.tv_left = tv_left;
	}

	public TextView getTv_right() {
		return tv_right;
	}

	public void setTv_right(TextView tv_right) {
		this.tv_right = tv_right;
	}

	public TextView getTv_center() {
		return tv_center;
	}

	public void setTv_center(TextView tv_center) {
		this.tv_center = tv_center;
	}

	public ImageView getIv_left() {
		return iv_left;
	}

	public void setIv_left(ImageView iv_left) {
		this.iv_left = iv_left;
	}

	public ImageView getIv_right() {
		return iv_right;
	}

	public void setIv_right(ImageView iv_right) {
		this.iv_right = iv_right;
	}

	/**
	 * The no-argument form installs the default listener, which finishes the screen.
	 */
	public void setLeftListener() {
		setLeftListener(null);
	}

	/**
	 * 获取屏幕宽高
	 */
	public void getWindowWidth() {
		// Only width and height in pixels are saved, under the keys "width" and "height" through
		// Tools.saveInt.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
		Tools.saveInt(getApplicationContext(), "width", width);
		Tools.saveInt(getApplicationContext(), "height", height);
	}

	/**
	 * 左边TitleBar监听
	 * 
	 * @param listener
	 */
	public void setLeftListener(OnClickListener listener) {
		// Passing null installs a listener that finishes the recorded activity; a non-null
		// listener replaces it.
		if (listener == null) {
			tv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activity != null) {
						activity.finish();
					}
				}
			});
		} else {
			tv_left.setOnClickListener(listener);
		}
	}

	public void setLeftIvListener() {
		setLeftIvListener(null);
	}

	public void setLeftIvListener(OnClickListener listener) {
		if (listener == null) {
			iv_left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activity != null) {
						activity.finish();
					}
				}
			});
		} else {
			iv_left.setOnClickListener(listener);
		}
	}

	/**
	 * 右边TitleBar监听
	 * 
	 * @param listener
	 */
	public void setRightListener(OnClickListener listener) {
		// Unlike the left-side setters, a null listener leaves any existing listener in place.
		if (listener != null) {
			tv_right.setOnClickListener(listener);
		}
	}

	public void setRightIvListener(OnClickListener listener) {
		if (listener != null) {
			iv_right.setOnClickListener(listener);
		}
	}

	/**
	 * 设置左边Title
	 */
	public TextView setLeft(Drawable leftDrawable, String text) {
		// Always makes the view visible, puts the drawable left of the text with 4 px padding, and
		// turns null text into an empty string.
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null,
				null);
		tv_left.setCompoundDrawablePadding(4);
		text = text == null ? "" : text;
		tv_left.setText("" + text);
		return tv_left;
	}

	/**
	 * The drawable parameter is placed left of the text on the right view too.
	 */
	public TextView setRight(Drawable leftDrawable, String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null,
				null);
		tv_right.setCompoundDrawablePadding(4);
		text = text == null ? "" : text;
		tv_right.setText("" + text);
		return tv_right;
	}

	public TextView setCenterTxt(String text) {
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText(text);
		return tv_center;
	}

	public View[] getViews() {
		// The order is left, center, right; setViews expects the same order.
		return new View[] { tv_left, tv_center, tv_right };
	}

	public void setViews(View... view) {
		// Needs at least three views, each a TextView; fewer throw ArrayIndexOutOfBoundsException
		// and other types throw ClassCastException.
		tv_left = (TextView) view[0];
		tv_center = (TextView) view[1];
		tv_right = (TextView) view[2];
	}

	public void setCenterVisibility() {
		// Toggles instead of setting: both GONE and INVISIBLE become VISIBLE, and calling it twice
		// restores the start state.
		if (tv_center.getVisibility() == View.VISIBLE) {
			tv_center.setVisibility(View.GONE);
		} else {
			tv_center.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftVisibility() {
		if (tv_left.getVisibility() == View.VISIBLE) {
			tv_left.setVisibility(View.GONE);
		} else {
			tv_left.setVisibility(View.VISIBLE);
		}
	}

	public void setRightVisibility() {
		if (tv_right.getVisibility() == View.VISIBLE) {
			tv_right.setVisibility(View.GONE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftIvVisilable() {
		if (iv_left.getVisibility() == View.VISIBLE) {
			iv_left.setVisibility(View.GONE);
		} else {
			iv_left.setVisibility(View.VISIBLE);
		}
	}

	public void setRightIvVisilable() {
		if (iv_right.getVisibility() == View.VISIBLE) {
			iv_right.setVisibility(View.GONE);
		} else {
			iv_right.setVisibility(View.VISIBLE);
		}
	}

	public void setRightIv(int id) {

		// Always shows the icon, whatever its earlier state.
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(id);
	}

	public void setLeftIv(int id) {

		iv_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(id);
	}

}
