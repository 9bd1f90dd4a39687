/*
 * Shows a paged, pull-to-refresh list of videos for one type, taken from the "hairdressing"
 * argument and sent as TypeId. onCreateView reads the argument, initView wires the list and
 * adapter, and getData asks for page 1. onRefresh and onLoadMore set a flag and the page before
 * calling getData, and the callback picks its branch from those flags: refresh replaces the rows,
 * load-more appends them, and the first load replaces the list and adapter. A failure clears the
 * flags and shows a fail view.
 */
package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.VideoDetailActivity;
import com.bravanor.greatmaster.adapter.VideoAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.FeaturedVideosModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HairdressingFregment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
	
	private View view;
	private String mHairdressing;
	private WaterDropListView mListView;
	private List<FeaturedVideosModel.FeaturedVideoList> mData;
	/**
	 * Set by onRefresh or onLoadMore before a request and cleared by either callback, so the next
	 * response is not taken as a refresh or load-more.
	 */
	private boolean isRefresh,isLoadMore;
	private static final String TAG = "HairdressingFregment";
	/**
	 * page is set to 1 in onCreateView; pageSize is the number of items asked for per request.
	 */
	private int page,pageSize = 10;
	private VideoAdapter mAdapter;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_videos, container, false);
		// Arguments must be set before the view is created, as setFragment does.
		mHairdressing = getArguments().getString("hairdressing");
		initView();
		page = 1;
		if (Tools.isNetWorkConnected(getActivity())) {
			getData();
		}else {
			Tools.shortToast(getActivity(), "请连接网络。。。");
		}
		return view;
	}

	private void initView() {
		mListView = (WaterDropListView)view.findViewById(R.id.video_list);
		mListView.setWaterDropListViewListener(this);   //设置监听
		mListView.setLoadEmptyView(R.layout.loading_view);
		mListView.setPullLoadEnable(true);  	//设置上拉加载可用    	
		mData = new ArrayList<FeaturedVideosModel.FeaturedVideoList>();
		mAdapter = new VideoAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(), VideoDetailActivity.class);
				// One is subtracted from the list position to index mData, so list position k + 1
				// holds data row k.
				intent.putExtra("videoId", mData.get(position-1).getVideoId());
				startActivityForResult(intent, 100);
			}
		});
	}
	
	/**
	 * Sends the current page, pageSize and type; the flags set before the call pick how the
	 * callback merges the result.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("TypeId", mHairdressing);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				Log.d(TAG, "success json====="+json);
				FeaturedVideosModel featuredVideosModel = JsonUtils.shareJsonUtils().parseJson2Obj(json, FeaturedVideosModel.class);

				if (isRefresh) {
					mListView.stopRefresh();
					isRefresh = false;
					mData.clear();
					mData.addAll(featuredVideosModel.getData().getList());
					mAdapter.notifyDataSetChanged();
				} else if (isLoadMore) {
					mListView.stopLoadMore();
					isLoadMore = false;
					mData.addAll(featuredVideosModel.getData().getList());
					mAdapter.notifyDataSetChanged();
					// Footer state 1 is set when a full page (pageSize items) comes back.
					// Otherwise it is state 0.
					if (featuredVideosModel.getData().getList().size()>=pageSize) {
						mListView.changeFooterState(1);
					}else {
						mListView.changeFooterState(0);
					}
				}else {
					// On the first load mData is rebound to the response's list with a new
					// adapter, so later refreshes and load-mores change that list.
					mData = featuredVideosModel.getData().getList();
					mAdapter = new VideoAdapter(getActivity(), mData);
					mListView.setAdapter(mAdapter);
					if (featuredVideosModel.getData().getList().size()==0) {
						// An empty first page swaps in the fail layout with a message; tapping it
						// restores the loading view and requests the same page again.
						mListView.setLoadEmptyView(R.layout.load_fail);
						TextView tv = (TextView)mListView.getLoadView().findViewById(R.id.loadFail);
						tv.setText("暂时没有数据");
						tv.setOnClickListener(new onClickListener());
					}
				}
			}
			
			@Override
			public void onFail(String json) {
				// Each failure clears whichever flag was set, so the next response is not handled
				// as a refresh or load-more. A failed load-more steps page back, so the next one
				// asks for the same page again.
				if (isRefresh) {
					mListView.stopRefresh();
					isRefresh = false;
				}
				if (isLoadMore) {
					isLoadMore = false;
					mListView.stopLoadMore();
					page--;
				}
				mListView.setLoadEmptyView(R.layout.load_fail);
				if (json!=null) {
					Tools.shortToast(getActivity(), json);
				}else {
					Tools.shortToast(getActivity(), "网络异常");
				}		
			}
			
			class onClickListener implements View.OnClickListener{

				@Override
				public void onClick(View arg0) {
					mListView.setLoadEmptyView(R.layout.loading_view);
					getData();
				}	
			}
		}, "http://203.0.113.1:8080/salon/rest/api/video/getVideo", params);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Resetting to 1 makes the next load-more ask for page 2.
		page = 1;
		getData();
		
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; e.g. after the first load it asks for page 2, and
		// onFail steps it back to 1.
		page++;
		isLoadMore = true;
		getData();
	}
}
