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
import com.bravanor.greatmaster.adapter.MyMessageAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.MsgModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MyMessageFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
    /**
     * Paged list of the member's messages. page holds the page the next getData call will send.
     * getData increments it after sending, so after the first request it is 2.
     */
    private View v;
    private String memberId;
    private WaterDropListView lv;
    private List<MsgModle.Msg> list;
    private BaseAdapter adapter;

    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private int page = 1; // 页
    private int pageSize = 10; // 条


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every call, even when the cached view is reused. getArguments() must not be null
        // here.
        memberId = getArguments().getString("memberId");
        // The root view is inflated once and kept, so the list, its rows and page survive the
        // fragment's view being destroyed and recreated.
        if(v == null){
            v = inflater.inflate(R.layout.fragment_coll, container, false);
            intiView(v);
        }
        // A View can have only one parent. Detaching it from its previous container avoids the
        // IllegalStateException thrown when the framework attaches it again.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }
    public void intiView(View v){
        list = new ArrayList<MsgModle.Msg>();
        lv = (WaterDropListView) v.findViewById(R.id.col_lv);
        lv.setPullLoadEnable(true);
        lv.setWaterDropListViewListener(this);
        adapter = new MyMessageAdapter(list, R.layout.my_message_item,getActivity());

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data rows start at position 1 in this list view, so the list index is position -
                // 1.
                Intent it = new Intent(getActivity(), CommDetailActivity.class);
                String commId;
                //类型2用消息自身的id，其余用postid
                if (list.get(position - 1).getType().equals("2")){
                    commId =   list.get(position - 1).getId();
                }else {
                    commId =   list.get(position - 1).getPostid();
                }
                it.putExtra("commId", commId);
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
            // A sent first load or refresh leaves page one past the page it asked for (a failed
            // load-more steps back itself; its rows hide this view). Stepping back makes the
            // retry ask for the same page: page 1 fails, page is 2, the retry sets it to 1 and
            // sends 1 again. page never drops below 1.
            if (page != 1) {
                page--;
            }
            getData();
        }
    };
    /**
     * 获取网络数据
     */
    public void getData() {
        // Shows the loading view first. The failure view replaces it when offline, or the response
        // handler does.
        lv.setLoadEmptyView(R.layout.loading_view);
        if (Tools.isNetWorkConnected(getActivity())) {
            // getNetData reads the page field while building the request, so it must run before
            // the increment.
            getNetData();
            page++;
        } else {
            lv.setLoadEmptyView(R.layout.load_fail);
            TextView textView = (TextView) lv.getLoadView().findViewById(R.id.loadFail);
            textView.setText("加载失败，点击重试。");
            lv.getLoadView().setOnClickListener(clickListener);
        }
    }
    public void getNetData() {
        RequestParams params = new RequestParams();
        params.put("memberId",memberId);
        params.put("page", page);// 第几页
        params.put("pageSize", pageSize);// 每页条数

        HttpUtils.AsyncHttpGet(new RequestFinishListener() {
            @Override
            public void onsuccess(String json) {
                MsgModle modle = JsonUtils.shareJsonUtils().parseJson2Obj(json, MsgModle.class);
                if (modle != null) { //数据不为空
                    // 马上停止加载动画
                    if (isRefresh) {
                        isRefresh = false;
                        lv.stopRefresh();
                        // Clearing before the addAll below makes page 1 replace the old rows
                        // instead of being appended to them. A response without data keeps them.
                        if (modle.getData() != null) {
                            list.clear();// 清空数据
                        }
                    }
                    if (isLoadMore) {
                        isLoadMore = false;
                        lv.stopLoadMore();
                    }
                    if(modle.getData()!=null){
                        // A short page is the last one. For example, 7 items with pageSize 10 set
                        // footer state 0, which stops further load-more.
                        if(modle.getData().size() < pageSize){//页没填满 没有更多数据了
                            lv.changeFooterState(0);
                            if(modle.getData().size() == 0){//全加载完了
                                lv.setLoadEmptyView(R.layout.load_fail);//用空布局把footer顶了
                                TextView textView = (TextView) lv.getLoadView()
                                        .findViewById(R.id.loadFail);
                                textView.setText("没有消息。");
                                // Not clickable, so the empty message offers no retry.
                                lv.getLoadView().setClickable(false);
                            }
                        }else {//还有数据 设定尾部为正常状态
                            lv.changeFooterState(1);
                        }
                        list.addAll(modle.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        // A response without a data field is shown as "no data" with no retry. A
                        // body that fails to parse gets tap-to-retry below.
                        lv.setLoadEmptyView(R.layout.load_fail);//用空布局把footer顶了
                        TextView textView = (TextView) lv.getLoadView()
                                .findViewById(R.id.loadFail);
                        textView.setText("没有数据。");
                        lv.getLoadView().setClickable(false);
                    }
                    // Pull-up loading stays on only when there are more rows than laid-out
                    // children and at least one full page has arrived. 10 rows with 8 children
                    // enables it; 7 rows disables it.
                    int visCount = lv.getChildCount();
                    if ((list.size() > visCount) && (list.size() >= pageSize)) {//数据多于一页,出滚动条
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.setPullLoadEnable(false);
                    }
                } else {

                    // An unparsable body ends whichever gesture is running, then offers the same
                    // tap-to-retry as a request failure.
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
                        page--;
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
                    lv.stopRefresh();// 取消刷新动画
                    Tools.shortToast(getActivity(),
                            "更新失败。");
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    lv.stopLoadMore();
                    // the failed page was sent and page advanced past it, so the next load-more
                    // asks for it again
                    page--;
                    Tools.shortToast(getActivity(),
                            "加载失败。");
                }
                lv.setLoadEmptyView(R.layout.load_fail);
                TextView textView = (TextView) lv.getLoadView().findViewById(R.id.loadFail);
                textView.setText("加载失败，点击重试。");
                lv.getLoadView().setOnClickListener(clickListener);
            }
        },"http://203.0.113.10:8080/salon/rest/api/member/message",params);

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        if (Tools.isNetWorkConnected(getActivity())) {
            // Resetting to 1 makes the request fetch the first page, and isRefresh makes the
            // success handler clear the list before adding it.
            page = 1;// 第一页 需要清空数据
            getData();
        } else {
            // nothing is sent, so the indicator stops and the flag is cleared here
            isRefresh = false;
            lv.stopRefresh();
            Tools.shortToast(getActivity(), "更新失败。");
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so the success or failure handler stops the load-more animation
        // and resets the flag. Offline nothing is sent, so that happens here.
        isLoadMore = true;
        if (Tools.isNetWorkConnected(getActivity())) {
            getData();// 页在里面改变
        } else {
            isLoadMore = false;
            lv.stopLoadMore();
            Tools.shortToast(getActivity(), "加载失败。");
        }
    }
}
