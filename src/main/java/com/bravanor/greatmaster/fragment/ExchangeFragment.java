/*
 * Shows a paged list of activities for the "type" argument, fetched with an async GET using page,
 * pageSize and TypeId. Pull-to-refresh reloads page 1 and replaces the list, load-more asks for
 * the next page and appends it, and the first load installs a new adapter. The isRefresh and
 * isLoadMore flags tell the shared response handler which of these three cases it is finishing,
 * and tapping the error view retries the same request.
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
import com.bravanor.greatmaster.activity.ActivityDetail;
import com.bravanor.greatmaster.adapter.ActivityAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.ActivityModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
	private List<ActivityModel.ActivityList> mData;
	private ActivityAdapter mAdapter;
	private WaterDropListView mListView;
	/**
	 * 1-based page number; it is reset to 1 on create and refresh and moved forward by onLoadMore.
	 */
	private int page;
	private int pageSize = 10;
	private boolean isLoadMore;
	private boolean isRefresh;
	private View view;
	private String type = null;
	private static final String TAG = "ExchangeFragment";

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_child, container, false);
		// Throws if the fragment was created without arguments.
		type = getArguments().getString("type");
		page = 1;
		initView();
		// With no network no request is made, and the retry view is shown instead.
		if(Tools.isNetWorkConnected(getActivity())){
			getData();
		}else{
			setLoadView("请连接网络");
		}
		return view;
	}
	private void initView() {
		mListView = (WaterDropListView) view.findViewById(R.id.activity_list);
		mListView.setWaterDropListViewListener(this);
		mListView.setLoadEmptyView(R.layout.loading_view);
		mListView.setPullLoadEnable(true);
		mData = new ArrayList<ActivityModel.ActivityList>();
		mAdapter = new ActivityAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent intent = new Intent(getActivity(),ActivityDetail.class);
				// The list position is one ahead of the index in mData, so row position shows
				// mData[position-1].
				intent.putExtra("id", mData.get(position-1).getId());
				startActivity(intent);
			}
		});
	}
	/**
	 * 设置加载页面样式
	 * 
	 * @param message
	 */
	public void setLoadView(String message) {
		mListView.setLoadEmptyView(R.layout.load_fail);
		TextView tv = (TextView) mListView.getLoadView().findViewById(R.id.loadFail);
		tv.setText(message + ",点击重试");
		tv.setOnClickListener(new onClickListener());
	}

	/**
	 * Retry handler for the error view: puts the loading view back and repeats the request with
	 * the current page and flags.
	 */
	class onClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			mListView.setLoadEmptyView(R.layout.loading_view);
			getData();
		}
	}
	private void getData(){
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("TypeId", type);		
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {			
			@Override
			public void onsuccess(String back) {
				Log.d(TAG, back);
				ActivityModel model = JsonUtils.shareJsonUtils().parseJson2Obj(back, ActivityModel.class);
				// The footer is set to state 1 first; only the load-more branch may change it
				// afterwards.
				mListView.changeFooterState(1);
				if(isRefresh){
					mListView.stopRefresh();
					isRefresh = false;
					mData.clear();
					mData.addAll(model.getData().getList());
					mAdapter.notifyDataSetChanged();
				}else if(isLoadMore){
					mListView.stopLoadMore();
					isLoadMore = false;
					mData.addAll(model.getData().getList());
					mAdapter.notifyDataSetChanged();					
					// A full page suggests more may follow; for example with pageSize 10, a page
					// of 7 items sets footer state 0.
					if(model.getData().getList().size() >= pageSize){
						mListView.changeFooterState(1);						
					}else{
						mListView.changeFooterState(0);
					}
				}else{
					// The first load replaces mData and the adapter instead of appending, so list
					// clicks index into the new list.
					mData = model.getData().getList();
					mAdapter = new ActivityAdapter(getActivity(), mData);
					mListView.setAdapter(mAdapter);
					if(model.getData().getList().size() == 0){
						setLoadView("暂时没有数据");
					}
				}
			}			
			@Override
			public void onFail(String back) {
				if(isRefresh){
					mListView.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					isLoadMore = false;
					mListView.stopLoadMore();
					// Undoes the increment made by onLoadMore, so the next load-more asks for the
					// same page again.
					page--;
				}
				setLoadView("网络异常");
			}
	}, "http://203.0.113.88:8080/salon/rest/api/activity/getActivity", params);
	}
	@Override
	public void onRefresh() {
		isRefresh = true;
		// Page 1 is requested again, and on success the old rows are cleared before the new ones
		// are added.
		page = 1;
		getData();
	}
	@Override
	public void onLoadMore() {
		page++;
		isLoadMore = true;
		getData();
	}
}
