package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.VideoRecordAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.VideoRecordModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoRecordActivity
 * @Description: 视频播放记录
 */

public class VideoRecordActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener {
	/**
	 * Pull-to-refresh and load-more both report back here through onRefresh and onLoadMore.
	 */
	private WaterDropListView mListView;
	private String memberId;
	private VideoRecordAdapter mAdapter;
	private List<VideoRecordModel.RecordData> mData;

	/**
	 * page is the next page to request, not the last one loaded. The first load asks for page 1
	 * and leaves page at 2.
	 */
	private int page = 1, pageSize = 10;
	private boolean isRefresh = false, isLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_record);
		memberId = getIntent().getStringExtra("memberId");
		initView();
		findViewById(this);
		// The stored "id" marks the current user, so a matching memberId titles the list as the
		// user's own videos.
		if (memberId.equals(Tools.getString(getApplicationContext(), "id"))) {
			setCenterTxt("我的视频");
		} else {
			setCenterTxt("TA的视频");
		}
		setLeftIvVisilable();
		setLeftIvListener();
		getNetData();
	}

	public void initView() {
		mListView = (WaterDropListView) findViewById(R.id.lv_record);
		mListView.setWaterDropListViewListener(this);
		mListView.setPullLoadEnable(true);
		// An empty list and its adapter from the start, so a refresh or load-more that succeeds after
		// a failed first load has them; the empty view still shows while it is empty.
		mData = new ArrayList<VideoRecordModel.RecordData>();
		mAdapter = new VideoRecordAdapter(getApplicationContext(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), VideoDetailActivity.class);
				// List positions run one ahead of mData, so position 1 opens mData.get(0).
				intent.putExtra("videoId", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	public void getNetData() {
		mListView.setLoadEmptyView(R.layout.loading_view);
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getData();
			// page advances when the request is sent, not when it succeeds; a failed load-more
			// steps it back.
			page++;
		} else {
			// Nothing is sent: the pull or load-more ends here and page stays as it is.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			isRefresh = false;
			isLoadMore = false;
			mListView.setLoadEmptyView(R.layout.load_fail);
			((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
			mListView.getLoadView().setOnClickListener(clickListener);
		}
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("memberId", memberId);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				VideoRecordModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json, VideoRecordModel.class);
				if (model != null && model.getData() != null) {
					// The two flags pick how the result is merged. Refresh replaces the rows,
					// load-more appends them, and neither flag means the first load, which creates
					// the adapter.
					if (isRefresh) {
						mListView.stopRefresh();
						isRefresh = false;
						mData.clear();
						mData.addAll(model.getData());
						mAdapter.notifyDataSetChanged();
					} else if (isLoadMore) {
						mListView.stopLoadMore();
						isLoadMore = false;
						mData.addAll(model.getData());
						mAdapter.notifyDataSetChanged();

						// A page shorter than pageSize is taken as the last one.
						if (model.getData().size() < pageSize) {
							mListView.changeFooterState(0);
						} else {
							mListView.changeFooterState(1);
						}
					} else {
						mData = model.getData();
						mAdapter = new VideoRecordAdapter(getApplicationContext(), mData);
						mListView.setAdapter(mAdapter);
						mListView.setLoadEmptyView(null);
					}
					if (mData.size() == 0) {
						mListView.setLoadEmptyView(R.layout.load_fail);
						((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("你还没看过视频。");
					}
					// This runs after every branch, so it sets the final footer from the page that
					// came back. With pageSize 10, a full page keeps load-more on and 9 rows turn it
					// off.
					if (model.getData().size() >= pageSize) {
						mListView.changeFooterState(1);
						mListView.setPullLoadEnable(true);
					} else {
						mListView.changeFooterState(0);
						mListView.setPullLoadEnable(false);
					}
				} else {
					endFailedPullOrLoadMore();
					mListView.setLoadEmptyView(R.layout.load_fail);
					((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
					mListView.getLoadView().setOnClickListener(clickListener);
				}
			}

			@Override
			public void onFail(String message) {
				if (message != null) {
					Tools.shortToast(getApplicationContext(), message);
				} else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
				endFailedPullOrLoadMore();
				mListView.setLoadEmptyView(R.layout.load_fail);
				((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
				mListView.getLoadView().setOnClickListener(clickListener);
			}
		}, "http://203.0.113.88:8080/salon/rest/api/video/getrecord", params);
	}

	/** A failed request ends the running pull or load-more; a failed load-more gives its page back. */
	private void endFailedPullOrLoadMore() {
		if (isRefresh) {
			mListView.stopRefresh();
			isRefresh = false;
		} else if (isLoadMore) {
			mListView.stopLoadMore();
			isLoadMore = false;
			page--;
		}
	}

	/**
	 * A retry is merged as a first load (it replaces the list), so it asks for page 1 again, whether
	 * or not the failed attempt had sent a request.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			page = 1;
			getNetData();
		}
	};

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Refresh restarts from page 1, and getNetData then moves page on to 2.
		page = 1;
		getNetData();

	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		getNetData();
	}

}
