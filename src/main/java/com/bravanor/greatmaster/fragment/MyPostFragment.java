package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.CommDetailActivity;
import com.bravanor.greatmaster.adapter.MyPostAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发表的帖子
 */
public class MyPostFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
    /**
     * Paged list of the member's own posts. page holds the page the next getData call will send,
     * and getData advances it after sending.
     */
    private View v;
    private String memberId;
    private WaterDropListView lv;
    private List<CommunityDetailModel.CommunityDetailData> list;
    private BaseAdapter adapter;

    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private int page = 1; // 页
    private int pageSize = 10; // 条


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read on every call, even when the cached view is reused. getArguments() must not be
        // null.
        memberId = getArguments().getString("memberId");
        // Inflated once and kept, so rows and page survive view recreation.
        if(v == null){
            v = inflater.inflate(R.layout.fragment_coll, container, false);
            intiView(v);
        }
        // A View can have only one parent. It is detached from its old container before the
        // framework attaches it again.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }
    public void intiView(View v){
        list = new ArrayList<CommunityDetailModel.CommunityDetailData>();
        lv = (WaterDropListView) v.findViewById(R.id.col_lv);
        lv.setPullLoadEnable(true);
        lv.setWaterDropListViewListener(this);
        adapter = new MyPostAdapter(list, R.layout.my_post_item,getActivity());

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data rows start at position 1 in this list view, so the list index is position -
                // 1.
                Intent it = new Intent(getActivity(), CommDetailActivity.class);
                it.putExtra("commId", list.get(position - 1).getPostId());
                startActivity(it);
            }
        });
        getData();
    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failed first load or refresh already advanced page, so stepping back retries the
            // same page: page 1 failed and page is 2; the retry sends 1 again. (A failed load-more
            // steps back itself; its rows hide this view.) The guard keeps page at 1 or above.
            if (page > 1) {
                page--;
            }
            getData();
        }
    };
    /**
     * 获取网络数据
     */
    public void getData() {
        lv.setLoadEmptyView(R.layout.loading_view);
        if (Tools.isNetWorkConnected(getActivity())) {
            // The current page is passed by value before the increment, so the request carries the
            // page being fetched, not the next one.
            getNetData(page);
            page++;
        } else {
            // nothing is sent, so a running refresh or load-more stops here
            if (isRefresh) {
                isRefresh = false;
                lv.stopRefresh();
                Tools.shortToast(getActivity(),
                        "更新失败。");
            }
            if (isLoadMore) {
                isLoadMore = false;
                lv.stopLoadMore();
                Tools.shortToast(getActivity(),
                        "加载失败。");
            }
            lv.setLoadEmptyView(R.layout.load_fail);
            TextView textView = (TextView) lv.getLoadView().findViewById(R.id.loadFail);
            textView.setText("加载失败，点击重试。");
            lv.getLoadView().setOnClickListener(clickListener);
        }
    }
    /**
     * The parameter shadows the page field. The request uses only the value passed in; a failed
     * load-more steps the field back through MyPostFragment.this.
     */
    public void getNetData(int page) {
        RequestParams params = new RequestParams();
        params.put("memberId",memberId);
        params.put("page", page);// 第几页
        params.put("pageSize", pageSize);// 每页条数

        HttpUtils.AsyncHttpGet(new RequestFinishListener() {
            @Override
            public void onsuccess(String json) {
                CommunityDetailModel modle = JsonUtils.shareJsonUtils().parseJson2Obj(json, CommunityDetailModel.class);
                if (modle != null) { //数据不为空
                    // 马上停止加载动画
                    if (isRefresh) {
                        isRefresh = false;
                        lv.stopRefresh();
                        // A refresh replaces the rows: clearing happens before the addAll below.
                        // A response without data keeps them.
                        if (modle.getData() != null) {
                            list.clear();// 清空数据
                        }
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        lv.stopLoadMore();
                    }
                    if(modle.getData()!=null){
                        // Fewer than pageSize items marks the last page and sets footer state 0.
                        // For example, 3 items with pageSize 10.
                        if(modle.getData().size() < pageSize){//页没填满 没有更多数据了
                            lv.changeFooterState(0);
                            if(modle.getData().size() == 0){//全加载完了
                                lv.setLoadEmptyView(R.layout.load_fail);//用空布局把footer顶了
                                TextView textView = (TextView) lv.getLoadView()
                                        .findViewById(R.id.loadFail);
                                textView.setText("没有发表帖子。");
                                // The empty message is not clickable, so it offers no retry.
                                lv.getLoadView().setClickable(false);
                            }
                        }else {//还有数据 设定尾部为正常状态
                            lv.changeFooterState(1);
                        }
                        list.addAll(modle.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        // Unlike the message list, a missing data field here offers tap-to-retry.
                        lv.setLoadEmptyView(R.layout.load_fail);//用空布局把footer顶了
                        TextView textView = (TextView) lv.getLoadView()
                                .findViewById(R.id.loadFail);
                        textView.setText("加载失败，点击重试。");
                        lv.getLoadView().setOnClickListener(clickListener);
                    }
                    // Pull-up loading stays on only when there are more rows than laid-out
                    // children and at least one full page. 10 rows with 6 children enables it.
                    int visCount = lv.getChildCount();
                    if ((list.size() > visCount) && (list.size() >= pageSize)) {//数据多于一页,出滚动条
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.setPullLoadEnable(false);
                    }
                } else {

                    // A body that fails to parse ends the running gesture and shows tap-to-retry.
                    if (isRefresh) {
                        isRefresh = false;
                        lv.stopRefresh();
                        Tools.shortToast(getActivity(),
                                "更新失败。");
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        lv.stopLoadMore();
                        // the failed page was sent and page advanced past it, so the next
                        // load-more asks for it again
                        MyPostFragment.this.page--;
                        Tools.shortToast(getActivity(),
                                "加载失败。");
                    }
                    lv.setLoadEmptyView(R.layout.load_fail);
                    TextView textView = (TextView) lv.getLoadView().findViewById(R.id.loadFail);
                    textView.setText("加载失败，点击重试。");
                    lv.getLoadView().setOnClickListener(clickListener);
                }

            }

            @Override
            public void onFail(String json) {
                if (isRefresh) {
                    isRefresh = false;
                    lv.stopRefresh();
                    Tools.shortToast(getActivity(),
                            "更新失败。");
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    lv.stopLoadMore();
                    // the failed page was sent and page advanced past it, so the next load-more
                    // asks for it again
                    MyPostFragment.this.page--;
                    Tools.shortToast(getActivity(),
                            "加载失败。");
                }
                lv.setLoadEmptyView(R.layout.load_fail);
                TextView textView = (TextView) lv.getLoadView().findViewById(R.id.loadFail);
                textView.setText("加载失败，点击重试。");
                lv.getLoadView().setOnClickListener(clickListener);
            }
        },"http://203.0.113.10:8080/salon/rest/api/member/post",params);

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Back to the first page. With isRefresh set, a successful response clears the list before
        // adding. Offline nothing is sent, so page keeps pointing past the rows shown.
        if (Tools.isNetWorkConnected(getActivity())) {
            page = 1;// 第一页 需要清空数据
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        // No page change here: getData sends the current page and then advances it. When offline,
        // getData stops the load-more and shows the retry view itself.
        isLoadMore = true;
        getData();// 页在里面改变
    }
}
