/*
 * Lists the members the logged-in user follows, ten at a time, in a pull-to-refresh list that also
 * loads further pages on pull-up. intiView builds the list and fires the first request. getMyFocus
 * checks connectivity and either calls getNetData or shows a tap-to-retry view. getNetData's
 * callback appends each page to focusData and ends any refresh or load-more animation. isRefresh
 * and isLoadMore record which gesture started the request, so the callback knows whether to clear
 * the list first and which animation to stop, and page holds the number of the next page to ask
 * for.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.MyFocusAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.FocusModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyFocusActivity extends BaseActivity implements WaterDropListView.IWaterDropListViewListener{
	private WaterDropListView lv;
	private MyFocusAdapter adapter;
	private List<FocusModle.FocusDataModle> focusData;
	/**
	 * Set by onRefresh and onLoadMore and cleared by whichever callback ends the request; both are
	 * false for the first load and for a retry.
	 */
	private boolean isRefresh, isLoadMore;
	/**
	 * page is sent with a request and then bumped, so after page 1 has been requested it reads 2.
	 */
	private int page = 1, pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myactivity);
		intiView();
	}
	
	
	public void intiView() {
		findViewById(this);
		setCenterTxt("我的关注");
		setLeftIvVisilable();
		setLeftIvListener();

		
		// focusData is handed to the adapter below and is only cleared and appended to in place,
		// never replaced, so the adapter and this activity see the same rows.
		focusData = new ArrayList<FocusModle.FocusDataModle>();
		lv = (WaterDropListView) findViewById(R.id.lv_activity);
		lv.setLoadEmptyView(R.layout.loading_view);
		lv.setPullLoadEnable(true);
		lv.setWaterDropListViewListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
            		long id) {

            	Intent it  = new Intent(MyFocusActivity.this, MyInfoActivity.class);
            	// One is subtracted from the list position before indexing focusData, so tapped
            	// row 1 opens element 0; that member's id is passed on as memberId.
            	it.putExtra("memberId", focusData.get(position-1).getId());
            	startActivity(it);
            }
        });
		adapter = new MyFocusAdapter(this, R.layout.my_focus_item, focusData);
		lv.setAdapter(adapter);
		getMyFocus();
	}

	
	public void getMyFocus() {
		lv.setLoadEmptyView(R.layout.loading_view);
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			getNetData();
			// getPageParams is evaluated while getNetData builds its call, before this increment,
			// so the request carries the current page and page then points at the next one.
			page++;
		} else {
			if(isRefresh){
				isRefresh = false;
				lv.stopRefresh();
				Tools.shortToast(MyFocusActivity.this, "加载失败。");
			}
			if(isLoadMore){
				isLoadMore = false;
				lv.stopLoadMore();
				Tools.shortToast(MyFocusActivity.this, "加载失败。");
			}
			lv.setLoadEmptyView(R.layout.load_fail);
			((TextView)lv.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
			lv.getLoadView().setOnClickListener(clickListener);
		}
	}
	
	
	/*
	 * 重新加载监听
	 * */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Steps page back by one, never below 1, so that getMyFocus, which advances page again
			// when online, asks for the same page that failed.
			if(page > 1){
				page--;
			}
			getMyFocus();
		}
	};
	
	public void getNetData() {
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				FocusModle fm = JsonUtils.shareJsonUtils().parseJson2Obj(json, FocusModle.class);
				if(fm != null){
					if(isRefresh){
						isRefresh = false;
						lv.stopRefresh();
						// A pull-down refresh replaces the list, so the old rows are dropped
						// before the fresh page 1 is appended.
						focusData.clear();
					}
					if(isLoadMore){
						isLoadMore = false;
						lv.stopLoadMore();
					}
					// A page shorter than pageSize means the end of the list is reached: 7 items
					// gives footer state 0, and a full page of 10 gives state 1.
					if(fm.getData().size() < pageSize){
						lv.changeFooterState(0);
					}else{
						lv.changeFooterState(1);
					}
					focusData.addAll(fm.getData());
					adapter.notifyDataSetChanged();
					if(fm.getData().size() ==0){
						lv.setLoadEmptyView(R.layout.load_fail);
						((TextView)lv.getLoadView().findViewById(R.id.loadFail)).setText("没有数据。");
						lv.getLoadView().setClickable(false);
					}
					
					int visCount = lv.getChildCount();
					//如果条目数小于等于可显示条目数,则不加载更多
            		  if(focusData.size() > visCount && focusData.size() >= pageSize){
            			 lv.setPullLoadEnable(true);
            		 }else{
            			 lv.setPullLoadEnable(false);
            		 }
					
				}else{
					if(isRefresh){
						isRefresh = false;
						lv.stopRefresh();
						Tools.shortToast(getApplicationContext(), "加载失败。");
					}
					if(isLoadMore){
						isLoadMore = false;
						lv.stopLoadMore();
						Tools.shortToast(getApplicationContext(), "加载失败。");
					}
					lv.setLoadEmptyView(R.layout.load_fail);
					((TextView)lv.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
					lv.getLoadView().setOnClickListener(clickListener);
				}
			}

			@Override
			public void onFail(String message) {
				if(isRefresh){
					isRefresh = false;
					lv.stopRefresh();
					Tools.shortToast(getApplicationContext(), "加载失败。");
				}
				if(isLoadMore){
					isLoadMore = false;
					lv.stopLoadMore();
					Tools.shortToast(getApplicationContext(), "加载失败。");
				}
				lv.setLoadEmptyView(R.layout.load_fail);
				((TextView)lv.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
				lv.getLoadView().setOnClickListener(clickListener);
				
			}
		}, String.format("http://203.0.113.10:8080/salon/rest/api/member/getattention?memberId=%s",Tools.getString(getApplicationContext(), "id")), getPageParams());
	}
	
	public RequestParams getPageParams() {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting page to 1 together with setting isRefresh makes the callback clear focusData
		// and reload from the start.
		page = 1;
		isRefresh = true;
		getMyFocus();
	}

	/*
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		isLoadMore = true;
		getMyFocus();
	}
}
