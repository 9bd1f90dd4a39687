/*
 * Shows a paged list of activities of one type, fetched by an async GET that sends page, pageSize
 * and the "type" argument as TypeId, and opens ActivityDetail with the tapped row's id.
 * onCreateView builds the list and sends the first request only when a network is connected,
 * otherwise it shows a retry view. Refresh and load-more set flags before the request, and the
 * success handler uses them to pick one of three paths: replace the rows, append a page, or
 * install the first page with a new adapter. Either handler clears the flags and stops the
 * matching animation, and a failure shows a retry view whose click sends the request again.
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

/**
* 按类型展示的活动列表
*/
public class PartyFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener{
    /**
     * Activity list filtered by type. getData changes page only to step a failed load-more back:
     * onLoadMore increments it before calling, onRefresh resets it to 1, and retry keeps it.
     */
    private WaterDropListView mListView;
    private View view;
    private int pageSize = 10;
    private int page;
    private boolean isRefresh;
    private boolean isLoadMore;
    private List<ActivityModel.ActivityList> mData ;
    private ActivityAdapter mAdapter ;
    private String type = null;


    private static final String TAG = "PartyFragment";

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState) {
        // Each call inflates a new view, restarts at page 1 and, through initView, gets a new
        // empty list and adapter.
        view = inflater.inflate(R.layout.activity_child, container, false);
        type = getArguments().getString("type");
        page = 1;
        initView();
        // When offline nothing is sent. The first load then happens only when the retry text is
        // clicked.
        if (Tools.isNetWorkConnected(getActivity())) {
            getData();
        } else {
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
                // Data rows start at position 1, so the list index is position - 1.
                intent.putExtra("id", mData.get(position - 1).getId()) ;
                startActivity(intent);
            }
        });
}
    
    /**
     * Swaps the empty view for the load_fail layout and appends the retry hint, so "网络异常" becomes
     * "网络异常,点击重试". The listener is set on the TextView itself, so only a tap on that text retries.
     */
    public void setLoadView(String title) {
        mListView.setLoadEmptyView(R.layout.load_fail);
        TextView tv = (TextView) mListView.getLoadView().findViewById(R.id.loadFail);
        tv.setText(title + "," + "点击重试");
        tv.setOnClickListener(new onClickListener());
    }
    
    /**
     * page, pageSize and type are read when the request is built. The success handler checks
     * isRefresh first, then isLoadMore, and runs the first-load path only when neither is set.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("TypeId", type);
        HttpUtils.AsyncHttpGet(new RequestFinishListener() {
            
            @Override
            public void onsuccess(String json) {
            Log.d(TAG, json);
                ActivityModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json,ActivityModel.class);
                // Every success starts from the normal footer state. Only the load-more branch may
                // then switch it to the no-more state.
                mListView.changeFooterState(1);
                if (isRefresh) {
                    mListView.stopRefresh();
                    isRefresh = false ;
                    mData.clear();
                    mData.addAll(model.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }else if(isLoadMore) {
                    mListView.stopLoadMore();
                    isLoadMore = false ;
                    mData.addAll(model.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    // A full page means more may follow: 10 rows keep state 1, while 7 rows are
                    // fewer than pageSize and give state 0.
                    if (model.getData().getList().size() >= pageSize) {
                        mListView.changeFooterState(1);
                    } else {
                        mListView.changeFooterState(0);
                    }
                }else {
                    // The first load replaces the empty mData and mAdapter that initView set. The
                    // refresh and load-more branches above use them.
                    mData = model.getData().getList();
                    mAdapter = new ActivityAdapter(getActivity(), mData);
                    mListView.setAdapter(mAdapter);
                    // An empty first page shows "暂时没有数据" with a retry link in place of the list.
                    if (model.getData().getList().size() == 0) {
                        setLoadView("暂时没有数据");
                    }
                }
            }
            
            @Override
            public void onFail(String json) {
                if (isRefresh) {
                    mListView.stopRefresh();
                    isRefresh = false ;
                }
                if (isLoadMore) {
                    isLoadMore = false ;
                    mListView.stopLoadMore();
                    // This undoes onLoadMore's increment. For example, page 2 is shown, load-more
                    // sets page to 3, the request fails and page returns to 2, so the next
                    // load-more asks for page 3 again.
                    page-- ;
                }
                setLoadView("网络异常");
            }
        }, "http://203.0.113.10:8080/salon/rest/api/activity/getActivity", params);
    }

    /**
     * 点击重试
     */
    class onClickListener implements View.OnClickListener{
        
        @Override
        public void onClick(View arg0) {
            // The current page value is reused (a failed load-more has stepped it back).
            mListView.setLoadEmptyView(R.layout.loading_view);
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // With isRefresh set, a successful response clears mData before adding page 1, so the
        // refreshed page replaces the old rows.
        isRefresh = true ;
        page = 1 ;
        getData();
    }

    @Override
    public void onLoadMore() {
        page++ ;
        isLoadMore = true ;
        getData();
        }
    }
