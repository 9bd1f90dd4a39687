/*
 * Shows a paged, pull-to-refresh list of videos for the category passed in the "modelling"
 * argument and opens VideoDetailActivity for a tapped row. getData requests the current page, and
 * its callback reads the isRefresh and isLoadMore flags to decide whether to replace the list,
 * append to it, or rebuild it with a new adapter. onRefresh and onLoadMore set those flags and
 * adjust page before calling getData, and onFail steps page back after a failed load-more.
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

public class SculptFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
    private static final String TAG = "SculptFragment";
    private View view;
    // 视频列表
    private WaterDropListView mListView;
    // 适配器
    private VideoAdapter mAdapter;
    /**
     * Mark which kind of request is in flight; they are set before getData and cleared in both
     * callbacks. With both false, a response is handled as a first load or a retry.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * 1-based page number sent with each request; onLoadMore advances it before requesting and
     * onFail steps it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<FeaturedVideosModel.FeaturedVideoList> mData;

    private String mModelling;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video3, container, false);
        // The category from the fragment arguments is sent to the server as TypeId.
        mModelling = getArguments().getString("modelling");
        initView();

        // Resets to the first page because onCreateView can run again on the same instance while
        // page keeps its last value.
        page = 1;
        if (Tools.isNetWorkConnected(getActivity())) {
            getData();
        } else {
            Tools.shortToast(getActivity(), "请连接网络。。。");
        }
        return view;
    }

    private void initView() {
        mListView = (WaterDropListView) view.findViewById(R.id.video_list3);
        mListView.setWaterDropListViewListener(this);
        // Shows the loading layout while the list is empty, until the first response arrives.
        mListView.setLoadEmptyView(R.layout.loading_view);
        mListView.setPullLoadEnable(true);
        mData = new ArrayList<FeaturedVideosModel.FeaturedVideoList>();
        mAdapter = new VideoAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The click position runs one ahead of the index into mData, so position 1 reads
                // mData index 0.
                intent.putExtra("videoId", mData.get(position - 1).getVideoId());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("TypeId", mModelling);
        HttpUtils.AsyncHttpGet(new RequestFinishListener() {

            @Override
            public void onsuccess(String json) {
                Log.d(TAG, "success json=====" + json);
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
                    // Footer state 1 needs a full page: with pageSize 10, a page of exactly 10
                    // gives state 1, a shorter one state 0.
                    if (featuredVideosModel.getData().getList().size() >= pageSize) {
                        mListView.changeFooterState(1);
                    } else {
                        mListView.changeFooterState(0);
                    }
                } else {
                    // First-load or retry path: mData becomes the parsed list itself and a fresh
                    // adapter is set, so the adapter from initView is dropped and later refreshes
                    // clear and fill this new list.
                    mData = featuredVideosModel.getData().getList();
                    mAdapter = new VideoAdapter(getActivity(), mData);
                    mListView.setAdapter(mAdapter);
                    // An empty first page swaps in the failure layout with a message, and tapping
                    // the message restarts loading.
                    if (featuredVideosModel.getData().getList().size() == 0) {
                        mListView.setLoadEmptyView(R.layout.load_fail);
                        TextView tv = (TextView) mListView.getLoadView().findViewById(R.id.loadFail);
                        tv.setText("暂时没有数据");
                        tv.setOnClickListener(new onClickListener());
                    }
                }
            }

            // Retry restores the loading view and calls getData with both flags false, so the
            // response takes the first-load branch again.
            class onClickListener implements View.OnClickListener {
                @Override
                public void onClick(View arg0) {
                    mListView.setLoadEmptyView(R.layout.loading_view);
                    getData();
                }
            }

            @Override
            public void onFail(String json) {
                if (isRefresh) {
                    mListView.stopRefresh();
                    isRefresh = false;
                }

                // Undoes the page++ from onLoadMore, so a failed request for page 3 is followed by
                // another request for page 3 rather than page 4.
                if (isLoadMore) {
                    isLoadMore = false;
                    mListView.stopLoadMore();
                    page--;
                }
                // Set on every failure, including refresh and load-more failures.
                mListView.setLoadEmptyView(R.layout.load_fail);
                if (json != null) {
                    Log.d(TAG, json);
                } else {
                    Log.d(TAG, "网络异常");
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
