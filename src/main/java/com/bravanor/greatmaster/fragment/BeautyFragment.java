/*
 * Shows a paged pull-to-refresh list of videos for the category id passed in the fragment
 * arguments under "Cosmetology", and opens a detail screen when a row is tapped. onCreateView
 * builds an empty list and adapter, then fetches page 1 if the network is up. getData sends page,
 * pageSize and TypeId. Its success handler uses the isRefresh and isLoadMore flags, set by
 * onRefresh and onLoadMore, to decide whether to replace the rows, append to them or do a first
 * load. The failure handler clears whichever flag was set.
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

public class BeautyFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener{
	
	private static final String TAG = "BeautyFragment";
	private View view;
	public String mCosmetology = "";
	private WaterDropListView mListView;
	/**
	 * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
	 * advances it before asking.
	 */
	private int page = 1;
	private int pageSize = 10;
	private boolean isRefresh;
	private boolean isLoadMore;
	private List<FeaturedVideosModel.FeaturedVideoList> mData;
	private VideoAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_videos2, container, false);
		// getArguments must be non-null here, so the fragment has to be created with a Bundle.
		mCosmetology = getArguments().getString("Cosmetology");
		initView();
		page = 1;
		if(Tools.isNetWorkConnected(getActivity())){
			getData();
		}else{
			// When offline only a toast is shown, and the list keeps the loading view until a
			// refresh or load-more sends another request.
			Tools.shortToast(getActivity(), "请连接网络。。。");
		}
		return view;
	}
	
	private void initView() {
		mListView = (WaterDropListView) view.findViewById(R.id.video_list2);
		mListView.setWaterDropListViewListener(this);
		mListView.setLoadEmptyView(R.layout.loading_view);
		mListView.setPullLoadEnable(true);
		mData = new ArrayList<FeaturedVideosModel.FeaturedVideoList>();
		mAdapter = new VideoAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
				// The click position is one more than the data index, so position 1 opens
				// mData.get(0). The field is read at click time, so it sees whatever list a first
				// load has put in place.
				intent.putExtra("videoId", mData.get(position - 1).getVideoId());
				startActivity(intent);
				
			}
		});

	};
	

	private void getData(){
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("TypeId", mCosmetology);
		
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onsuccess(String json) {
				Log.d(TAG, "success json====="+json);
				FeaturedVideosModel featuredVideosModel = JsonUtils.shareJsonUtils().parseJson2Obj(json, FeaturedVideosModel.class);
				
				// A refresh replaces the rows and a load-more appends them; both reuse mData and
				// mAdapter, which initView creates empty. Any other response is treated as the
				// first load.
				if(isRefresh){
					
					mListView.stopRefresh();
					isRefresh = false;
					mData.clear();
					mData.addAll(featuredVideosModel.getData().getList());
					mAdapter.notifyDataSetChanged();
					
				}else if(isLoadMore){
					mListView.stopLoadMore();
					isLoadMore = false;
					mData.addAll(featuredVideosModel.getData().getList());
					mAdapter.notifyDataSetChanged();
					// A full page keeps footer state 1; with pageSize 10, a reply of 7 rows sets
					// state 0.
					if(featuredVideosModel.getData().getList().size()>=pageSize){
						mListView.changeFooterState(1);
					}else{
						mListView.changeFooterState(0);
					}
				}else{
					// The first load swaps in the parsed list and a fresh adapter, so later
					// refreshes clear and extend that list rather than the one initView made.
					mData = featuredVideosModel.getData().getList();
					mAdapter = new VideoAdapter(getActivity(), mData);
					mListView.setAdapter(mAdapter);
					
					if(featuredVideosModel.getData().getList().size()==0){
						mListView.setLoadEmptyView(R.layout.load_fail);
						TextView tv = (TextView) mListView.getLoadView().findViewById(R.id.loadFail);
						tv.setText("暂时没有数据");
						tv.setOnClickListener(new onClickListener());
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
					// Undoes onLoadMore's increment so the same page is asked for again: a failed
					// request for page 3 leaves page at 2, and the next load-more requests 3.
					page--;
				}
				mListView.setLoadEmptyView(R.layout.load_fail);
				if(json != null){
					Tools.shortToast(getActivity(),json);
				}else{
					Tools.shortToast(getActivity(),"网络异常");
				}
			}
			
			class onClickListener implements View.OnClickListener{

				@Override
				public void onClick(View v) {
					mListView.setLoadEmptyView(R.layout.loading_view);
					getData();
				}
				
			}
		}, "http://203.0.113.10:8080/salon/rest/api/video/getVideo", params);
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
