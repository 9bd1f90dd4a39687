/*
 * Shows a paged list of the activities of the member whose id comes in the intent, with
 * pull-to-refresh and load-more on a WaterDropListView. One response handler serves three modes,
 * chosen by the flags isRefresh and isLoadMore: refresh replaces the list, load-more appends, and
 * neither means the first load, which installs a new list and adapter. page is the next page to
 * ask for; it is advanced after each request is sent and moved back when a load-more fails. Any
 * failure shows a tap-to-retry view that restarts from page 1, and tapping a row opens
 * MyActivityDetail with that row's id.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.MyAcitivityAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.MyActivityModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 */
public class MyActivity extends BaseActivity implements
        WaterDropListView.IWaterDropListViewListener {
    private static final String TAG = "MyActivity";
    private WaterDropListView mListView;
    private MyAcitivityAdapter mAdapter;
    private List<MyActivityModel.MyActivityList> mData;
    /**
     * pageSize also acts as the "maybe more" threshold: a load-more response with 10 or more items
     * keeps the footer ready for another page.
     */
    private int page = 1, pageSize = 10;
    private boolean isRefresh = false, isLoadMore = false;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity);
        memberId = getIntent().getStringExtra("memberId");
        initView();
        findViewById(this);
        // The intent must carry memberId; matching the stored "id" picks the own-activities title,
        // any other id the other-member title.
        if (memberId.equals(Tools.getString(getApplicationContext(), "id")))
            setCenterTxt("我的活动");
        else
            setCenterTxt("TA的活动");
        setLeftIvVisilable();
        setLeftIvListener();
        getNetData();
    }


    public void initView() {
        mListView = (WaterDropListView) findViewById(R.id.lv_activity);
        mListView.setWaterDropListViewListener(this);
        //还没有内容
        mListView.setLoadEmptyView(R.layout.loading_view);
        // 能够加载更多
        mListView.setPullLoadEnable(true);
        // An empty list and its adapter from the start, so a refresh or load-more that succeeds
        // after a failed first load has them; the empty view still shows while it is empty.
        mData = new ArrayList<MyActivityModel.MyActivityList>();
        mAdapter = new MyAcitivityAdapter(getApplicationContext(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MyActivityDetail.class);
                // Row positions are one ahead of mData, so row 1 opens mData[0].
                intent.putExtra("activityid", mData.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    public void getNetData() {
        mListView.setLoadEmptyView(R.layout.loading_view);
        if (Tools.isNetWorkConnected(getApplicationContext())) {
            getData();
            // getData reads page while building its parameters, so this increment only affects the
            // next request: the first load sends page 1 and leaves page at 2.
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

    /** A failed request ends the running pull or load-more; a failed load-more gives its page back. */
    private void endFailedPullOrLoadMore() {
        if (isRefresh) {
            mListView.stopRefresh();
            isRefresh = false;
        } else if (isLoadMore) {
            mListView.stopLoadMore();
            isLoadMore = false;
            // Example: a load-more sent page 3 and left page at 4; the failure restores 4 to 3 so
            // the next load-more asks for page 3 again.
            page--;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry is merged as a first load (it replaces the list), so it asks for page 1 again,
            // whether or not the failed attempt had sent a request.
            page = 1;
            getNetData();
        }
    };

    public void getData() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("memberId", memberId);
        HttpUtils.AsyncHttpGet(new RequestFinishListener() {
                                   @Override
                                   public void onsuccess(String str) {
                                       Log.d(TAG, str);
                                       MyActivityModel model = JsonUtils.shareJsonUtils().parseJson2Obj(str, MyActivityModel.class);
                                       if (model != null && model.getData() != null) {
                                           // A successful refresh ends the pull and replaces the
                                           // contents in place, keeping the adapter.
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
                                               // A full page sets footer state 1 and a short page
                                               // state 0.
                                               if (model.getData().size() >= pageSize)
                                                   mListView.changeFooterState(1);
                                               else
                                                   mListView.changeFooterState(0);
                                           } else {
                                               // The first load replaces the empty list and
                                               // adapter that initView set up.
                                               mData = model.getData();
                                               mAdapter = new MyAcitivityAdapter(getApplicationContext(), mData);
                                               mListView.setAdapter(mAdapter);
                                               mListView.setLoadEmptyView(null);
                                           }
                                           // Checked after every mode, so an empty first load or
                                           // refresh shows a "no activities yet" message instead
                                           // of the list.
                                           if (mData.size() == 0) {
                                               mListView.setLoadEmptyView(R.layout.load_fail);
                                               ((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("你还没报名过活动。");
                                           }
                                           int visCount = mListView.getChildCount();
                                           // Example: 10 items with 6 child views enables
                                           // load-more; 7 items disables it because fewer than a
                                           // page arrived.
                                           if (mData.size() > visCount && mData.size() >= pageSize)
                                               mListView.setPullLoadEnable(true);
                                           else mListView.setPullLoadEnable(false);// 加载完毕
                                       } else {
                                           // A body that does not parse, or that has no data, is
                                           // treated like a network failure.
                                           endFailedPullOrLoadMore();
                                           mListView.setLoadEmptyView(R.layout.load_fail);
                                           ((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
                                           mListView.getLoadView().setOnClickListener(clickListener);
                                       }
                                   }

                                   @Override
                                   public void onFail(String err) {
                                       if (err != null) Tools.shortToast(getApplicationContext(), err);
                                       else
                                           Tools.shortToast(getApplicationContext(), "网络异常。。。");
                                       endFailedPullOrLoadMore();
                                       mListView.setLoadEmptyView(R.layout.load_fail);
                                       ((TextView) mListView.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
                                       mListView.getLoadView().setOnClickListener(clickListener);
                                   }
                               }

                , "http://203.0.113.10:8080/salon/rest/api/activity/myActivity", params);
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh always asks for page 1; getNetData then advances page to 2 for the following
        // load-more.
        page = 1;
        getNetData();
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the page already advanced by the previous request.
        isLoadMore = true;
        getNetData();
    }
}
