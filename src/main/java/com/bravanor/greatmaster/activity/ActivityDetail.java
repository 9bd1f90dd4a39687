/*
 * Shows one activity's details, fetched by the "id" intent extra, along with a picture grid, and
 * lets a logged-in member apply. onCreate wires the title bar, then fetches only if the network is
 * up. The success callback of getData fills mDetailData, imageList and mList before setView reads
 * them, so apply and setView depend on a finished load. After the pay screen returns,
 * onActivityResult may lock the apply button.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.ImageAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.ActivityDetailModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.MyGridview;
import com.bravanor.greatmaster.weight.RoundedImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetail extends BaseActivity implements OnClickListener {

	private static final String TAG = "ActivityDetail";
	private MyGridview mGridView;
	private RoundedImageView mImageView;
	private TextView title_center, detail_title, detail_adress, detail_time,
			detail_money, detail_people, detail_hint, detail_content;
	private RelativeLayout load_view, load_fail;
	private ImageView icon, icon1, icon2;
	private List<ImageView> mImgList = new ArrayList<ImageView>();
	private Button btn_apply;
	private String[] imageList;
	/**
	 * Picture URLs, filled by setImg and shared with the grid adapter and the zoom screen.
	 */
	public ArrayList<String> mList = new ArrayList<String>();
	private String mActivityId;
	private ActivityDetailModel.DetailData mDetailData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// Sent as activityId in both requests.
		mActivityId = getIntent().getStringExtra("id");
		// Must run before the title-bar calls below, since they use the views found here.
		findViewById(this);
		// This toggles the left icon's visibility, so the result depends on the layout's starting
		// state.
		setLeftIvVisilable();
		setLeftIvListener();
		initView();
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getData();
		} else {
			loadFail("无网络，稍后重试");
		}
	}

	private void initView() {
		mImageView = (RoundedImageView) findViewById(R.id.detail_image);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		title_center = (TextView) findViewById(R.id.title_center);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_adress = (TextView) findViewById(R.id.detail_adress);
		detail_time = (TextView) findViewById(R.id.detail_time);
		detail_money = (TextView) findViewById(R.id.detail_money);
		detail_people = (TextView) findViewById(R.id.detail_people);
		detail_content = (TextView) findViewById(R.id.detail_content);
		detail_hint = (TextView) findViewById(R.id.detail_hint);
		load_fail = (RelativeLayout) findViewById(R.id.load_fail);
		load_view = (RelativeLayout) findViewById(R.id.load_view);
		mGridView = (MyGridview) findViewById(R.id.image_gl);
		mImageView.setOnClickListener(this);
		title_center.setText(getResources().getString(R.string.activity_detail));
		btn_apply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty stored "id" is treated as no logged-in member and shows a dialog
				// instead of applying.
				if (TextUtils.isEmpty(Tools.getString(getApplicationContext(),
						"id"))) {
					Tools.dialog(ActivityDetail.this);
				} else if (mDetailData != null) {
					// the pay screen needs the activity's title and cost: apply once the detail is in
					apply();
				}
			}
		});
	}

	public void setImg() {
		// Appends to mList rather than replacing its contents.
		for (int i = 0; i < imageList.length; i++) {
			mList.add(imageList[i]);
		}

	}

	/**
	 * Sends activityId and memberId; a reply whose message equals the fixed success text opens
	 * PayActivity with id, title and price under request code 3000, and any other message is
	 * toasted.
	 */
	public void apply() {
		RequestParams params = new RequestParams();
		params.put("activityId", mActivityId);
		params.put("memberId",
				Tools.getString(getApplicationContext(), "id"));
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// A missing "message" key throws JSONException, which is only printed, so the
					// user sees nothing.
					String message = obj.getString("message");
					if (message.equals("成功")) {

						Intent apply_intent = new Intent(getApplicationContext(),
								PayActivity.class);
						apply_intent.putExtra("id", mActivityId);
						apply_intent.putExtra("title",
								mDetailData.getActivitytitle());
						apply_intent.putExtra("price", mDetailData.getCost());
						startActivityForResult(apply_intent, 3000);
					}else{
					Tools.shortToast(getApplicationContext(), message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(String result) {
				if (result != null) {
					Tools.shortToast(getApplicationContext(), result);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/activity/apply", params);
	}

	/**
	 * Hides the loading view and shows the failure panel with the given text; tapping the text
	 * brings back the loading view and reruns getData, whose failure path calls this again, so the
	 * user can retry as often as needed.
	 */
	public void loadFail(String text) {
		load_view.setVisibility(View.GONE);
		load_fail.setVisibility(View.VISIBLE);
		TextView loadFail = (TextView) findViewById(R.id.loadFail);
		loadFail.setText(text);
		loadFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				load_view.setVisibility(View.VISIBLE);
				getData();
			}
		});
	}

	/**
	 * Reads only from mDetailData, so it may be called only after getData has set it; the time
	 * string is reformatted to "yyyy-MM-dd HH:mm" through Tools.strToStr.
	 */
	public void setView() {

		MyApplication.imageLoader.displayImage(
				mDetailData.getActivitypicture(), mImageView,
				MyApplication.   options,null);
		detail_title.setText(mDetailData.getActivitytitle());
		detail_adress.setText("地点：" + mDetailData.getAddress());
		detail_time.setText("时间："
				+ Tools.strToStr(mDetailData.getActivitytime(),
						"yyyy-MM-dd HH:mm"));
		detail_money.setText("费用：" + mDetailData.getCost() + "元/人");
		detail_people.setText("人数：" + mDetailData.getPeopleCount());
		detail_content.setText(mDetailData.getContent());
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("activityId", mActivityId);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String result) {
				Log.d(TAG, result);
				// Both panels are hidden before parsing, so a later failure path must show the
				// failure panel again, as loadFail does.
				load_fail.setVisibility(View.GONE);
				load_view.setVisibility(View.GONE);
				ActivityDetailModel modle = JsonUtils.shareJsonUtils()
						.parseJson2Obj(result, ActivityDetailModel.class);
				// a body that does not parse or holds no activity is a failure
				if (modle == null || modle.getData() == null || modle.getData().isEmpty()) {
					// Calls this listener's own onFail with null, which shows the retry panel and
					// the generic toast.
					onFail(null);
					return;
				}
				// Only the first entry of the data list is shown.
				mDetailData = modle.getData().get(0);
				// an activity without pictures has none to show
				imageList = mDetailData.getPicture() == null ? new String[0] : mDetailData.getPicture().split(",");
				setImg();
				mGridView.setAdapter(new ImageAdapter(getApplicationContext(),
						mList));
				setView();

			}

			@Override
			public void onFail(String result) {
				loadFail("网络异常，稍后重试");
				if (result != null) {
					Tools.shortToast(getApplicationContext(), result);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常。。。");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/activity/detailActivity", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, and every resultCode other than 3001, including the
		// platform's RESULT_OK and RESULT_CANCELED, marks the button as applied and disables it.
		if (resultCode != 3001) {
			btn_apply.setText("已报名");
			btn_apply.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getApplicationContext(),
				ZoomPicActivity.class);
		intent.putStringArrayListExtra("imgList", mList);
		startActivity(intent);

	}

}
