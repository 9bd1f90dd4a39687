/*
 * Lists activities of one type, whose id arrives in the "type" argument set by ActivityFragment,
 * as a paged pull-to-refresh list that opens a detail screen for a tapped row. Requests carry
 * page, pageSize and TypeId, and the success handler picks the refresh, load-more or first-load
 * branch by the isRefresh and isLoadMore flags. A first load also passes the response's type names
 * to ActivityFragment.setTitle, which does nothing once that fragment's views are gone. Offline
 * starts, failures and empty first loads all show the same retry view through setLoadView.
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

public class ChairFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener{
	
	private static final String TAG = "ChairFragment";
	private WaterDropListView mListView;
	private int page;
	private int pageSize = 10;
	private String type = null;
	private View view;
	private boolean isRefresh;
	private boolean isLoadMore;
	private ActivityAdapter mAdapter;
	private List<ActivityModel.ActivityList> mData;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_child, container, false);
		type = getArguments().getString("type");
		// page is set before initView and the first getData call, which sends it as the one-based
		// page number.
		page = 1;
		initView();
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),ActivityDetail.class);
				// Row positions are one above data indexes: position 1 maps to mData.get(0).
				intent.putExtra("id", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		// The request is sent with whatever page the field holds. After onFail has cleared both
		// flags, the reply to a retry takes the first-load branch.
		params.put("TypeId", type);		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onsuccess(String json) {
				Log.d(TAG,json);
				ActivityModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json, ActivityModel.class);
				
				// Every success first sets footer state 1. Only a short load-more page, with fewer
				// than pageSize rows (for example 4 against 10), sets it back to 0.
				mListView.changeFooterState(1);
				if(isRefresh){
					mListView.stopRefresh();
					isRefresh = false;
					// Refresh and load-more reuse mData and mAdapter, which initView creates empty
					// and a first load that succeeded replaces.
					mData.clear();
					mData.addAll(model.getData().getList());
					mAdapter.notifyDataSetChanged();
					
				}else if(isLoadMore){
					mListView.stopLoadMore();
					isLoadMore = false;
					mData.addAll(model.getData().getList());
					mAdapter.notifyDataSetChanged();
					if(model.getData().getList().size()>=pageSize){
						mListView.changeFooterState(1);
					}else{
						mListView.changeFooterState(0);
					}
				}else{
					mData = model.getData().getList();
					mAdapter = new ActivityAdapter(getActivity(), mData);
					mListView.setAdapter(mAdapter);
					ActivityFragment.setTitle(model.getData().getType());
					if(model.getData().getList().size()==0){
						setLoadView("暂时没有数据");
					}
					
				}
			
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onFail(String json) {
				if(isRefresh){
					mListView.stopRefresh();
					isRefresh = false;
				}
				if(isLoadMore){
					isLoadMore = false;
					mListView.stopLoadMore();
					// Restores the page number that onLoadMore advanced, so a failed request for
					// page 2 leaves page at 1.
					page--;
				}
				setLoadView("网络异常");
			}
		}, "http://203.0.113.10:8080/salon/rest/api/activity/getActivity", params);
		
		
	}
	
	/**
	 * Swaps the list's empty view to the failure layout and turns its text into a retry button,
	 * which shows the loading view and calls getData again.
	 */
	public void setLoadView(String title){
		mListView.setLoadEmptyView(R.layout.load_fail);
		TextView tv = (TextView) mListView.getLoadView().findViewById(R.id.loadFail);
		tv.setText(title+",点击重试");
		tv.setOnClickListener(new onClickListener());
	}
	
	class onClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mListView.setLoadEmptyView(R.layout.loading_view);
			getData();
		}
		
	}
	
	@Override
	public void onRefresh() {
		isRefresh = true;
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
