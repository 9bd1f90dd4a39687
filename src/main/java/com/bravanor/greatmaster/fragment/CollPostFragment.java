/*
 * Shows a member's collected posts in a paged pull-to-refresh list and opens a post's detail
 * screen when a row is tapped. onCreateView reads memberId and builds the view once, and intiView
 * wires the list and makes the first getPageData call. getPageData sends getData's asynchronous
 * request for the current page and advances page straight away, so after a send it names the next
 * page to ask for. onRefresh and onLoadMore set isRefresh or isLoadMore, which the reply callbacks
 * read to stop the matching indicator and to choose between replacing and appending rows. Failure
 * paths show a load-fail view whose click retries through clickListener.
 */
package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.CommDetailActivity;
import com.bravanor.greatmaster.adapter.ColPostAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CollPostFragment extends Fragment implements
		WaterDropListView.IWaterDropListViewListener {

	/**
	 * Rows backing the adapter; after intiView they are cleared and appended in place, never
	 * reassigned.
	 */
	private List<CommunityDetailModel.CommunityDetailData> data;
	private ColPostAdapter adapter;

	private String memberId;

	private View v;
	private WaterDropListView lv;
	/**
	 * Set by onRefresh or onLoadMore and cleared by whichever path finishes the request, so the
	 * callbacks know which indicator to stop.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;

	/**
	 * Next page to request, starting at 1; getPageData increments it when a request is sent,
	 * before the reply arrives. For example, the first load sends page 1 and leaves 2, and a
	 * load-more then sends 2 and leaves 3.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		memberId = getArguments().getString("memberId");
		// The inflated view is cached across view re-creation, so intiView, and with it the first
		// request, runs only once and the loaded rows survive.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_coll, container, false);
			intiView(v);
		}
		// A cached view may still be attached to its old parent and must be detached before it is
		// returned, since Android throws when a view that has a parent is added again.
		if (v.getParent() != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
		return v;
	}

	public void intiView(View v) {
		data = new ArrayList<CommunityDetailModel.CommunityDetailData>();
		lv = (WaterDropListView) v.findViewById(R.id.col_lv);
		lv.setPullLoadEnable(true);
		lv.setWaterDropListViewListener(this);
		lv.setLoadEmptyView(R.layout.loading_view);
		adapter = new ColPostAdapter(getActivity(), R.layout.col_post_item, data);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(getActivity(), CommDetailActivity.class);
				// the list's header view takes position 0
				it.putExtra("commId", data.get(position - 1).getPostId());
				startActivity(it);
			}
		});
		lv.setAdapter(adapter);
		getPageData();
	}

	public void getPageData() {
		lv.setLoadEmptyView(R.layout.loading_view);
		if (Tools.isNetWorkConnected(getActivity())) {
			getData();
			// page moves on only when a request is actually sent; offline it keeps its value.
			page++;
		} else {
			if (isRefresh) {
				isRefresh = false;
				lv.stopRefresh();
				Tools.shortToast(getActivity(), "加载失败。");
			}
			if (isLoadMore) {
				isLoadMore = false;
				lv.stopLoadMore();
				Tools.shortToast(getActivity(), "加载失败。");
			}
			// Offline nothing is sent, so the fail view replaces the loading view and its click
			// retries.
			lv.setLoadEmptyView(R.layout.load_fail);
			((TextView) lv.getLoadView().findViewById(R.id.loadFail))
					.setText("加载失败，点击重试。");
			lv.getLoadView().setOnClickListener(clickListener);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When a sent first load or refresh fails, page already points past it (a failed
			// load-more steps back itself; its rows hide this view). Stepping back re-requests that
			// page, never going below 1, and getPageData advances page again once it is sent.
			if (page > 1) {
				page--;
			}
			getPageData();
		}
	};

	/**
	 * Sends memberId, the current page and pageSize; the callbacks below run later, after
	 * getPageData has already advanced page.
	 */
	public void getData() {
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("page", page);
		params.put("pageSize", pageSize);

		HttpUtils.AsyncHttpGet(new RequestFinishListener() {

			@Override
			public void onsuccess(String jsonStr) {
				CommunityDetailModel model = JsonUtils.shareJsonUtils()
						.parseJson2Obj(jsonStr, CommunityDetailModel.class);
				// A null model means the reply could not be parsed and is handled as a failure in
				// the else branch.
				if (model != null) {
					if (isRefresh) {
						isRefresh = false;
						lv.stopRefresh();
						// Rows are cleared only once a response with data arrives, so a failed
						// refresh keeps the old list.
						if (model.getData() != null) {
							data.clear();
						}
					}
					if (isLoadMore) {
						isLoadMore = false;
						lv.stopLoadMore();
					}
					if (model.getData() != null) {
						// A short page ends paging: for example 7 rows with pageSize 10 set footer
						// state 0 and put the empty-list text in the load view, while 10 rows set
						// state 1.
						if (model.getData().size() < pageSize) {
							lv.changeFooterState(0);
							lv.setLoadEmptyView(R.layout.load_fail);
							((TextView) lv.getLoadView().findViewById(
									R.id.loadFail)).setText("没有收藏帖子。");
							// Stops the message view from acting as a retry button.
							lv.getLoadView().setClickable(false);
						} else {
							lv.changeFooterState(1);
						}
						// New rows are appended; after a refresh the list was cleared above, so it
						// then holds only page 1.
						data.addAll(model.getData());
						adapter.notifyDataSetChanged();
					} else {
						if (isRefresh) {
							isRefresh = false;
							lv.stopRefresh();
							Tools.shortToast(getActivity(), "更新失败。");
						}
						if (isLoadMore) {
							isLoadMore = false;
							lv.stopLoadMore();
							Tools.shortToast(getActivity(), "加载失败。");
						}
						lv.setLoadEmptyView(R.layout.load_fail);
						((TextView) lv.getLoadView().findViewById(R.id.loadFail))
								.setText("加载失败，点击重试。");
						lv.getLoadView().setOnClickListener(clickListener);
					}
					// Pull-to-load stays enabled only when the rows outnumber the list's current
					// child views and at least a full page is held; for example 10 rows with 6
					// children enable it, 8 rows disable it.
					int visible = lv.getChildCount();
					if (data.size() > visible && data.size() >= pageSize) {
						lv.setPullLoadEnable(true);
					} else {
						lv.setPullLoadEnable(false);
					}
				} else {
					if (isRefresh) {
						isRefresh = false;
						lv.stopRefresh();
						Tools.shortToast(getActivity(), "更新失败。");
					}
					if (isLoadMore) {
						isLoadMore = false;
						lv.stopLoadMore();
						// the failed page was sent and page advanced past it, so the next
						// load-more asks for it again
						page--;
						Tools.shortToast(getActivity(), "加载失败。");
					}
					lv.setLoadEmptyView(R.layout.load_fail);
					((TextView) lv.getLoadView().findViewById(R.id.loadFail))
							.setText("加载失败，点击重试。");
					lv.getLoadView().setOnClickListener(clickListener);
				}
			}

			@Override
			public void onFail(String error) {
				// A network error gets the same handling as an unparseable reply.
				if (isRefresh) {
					isRefresh = false;
					lv.stopRefresh();
					Tools.shortToast(getActivity(), "更新失败。");
				}
				if (isLoadMore) {
					isLoadMore = false;
					lv.stopLoadMore();
					// the failed page was sent and page advanced past it, so the next load-more
					// asks for it again
					page--;
					Tools.shortToast(getActivity(), "加载失败。");
				}
				lv.setLoadEmptyView(R.layout.load_fail);
				((TextView) lv.getLoadView().findViewById(R.id.loadFail))
						.setText("加载失败，点击重试。");
				lv.getLoadView().setOnClickListener(clickListener);
			}
		}, "http://203.0.113.1:8080/salon/rest/api/member/collectpost", params);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		// Offline nothing is sent, so page keeps pointing past the rows shown.
		if (Tools.isNetWorkConnected(getActivity())) {
			// Refresh restarts from page 1; getPageData sends it and leaves page at 2.
			page = 1;
		}
		getPageData();
	}

	@Override
	public void onLoadMore() {
		// Asks for the page already stored in page.
		isLoadMore = true;
		getPageData();
	}
}
