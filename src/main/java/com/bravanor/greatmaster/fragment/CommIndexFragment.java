/*
 * Shows a paged feed of community posts under an auto-advancing advert banner, inside a
 * pull-to-refresh list. A load starts in getData, which checks the network and calls getNetData.
 * Its async callbacks post message 1 on success or 2 on failure to the handler. The handler parses
 * the response, settles the refresh and load-more state, and passes the result to setData, which
 * refills the banner and appends posts. The fields page, isRefresh and isLoadMore are shared by
 * the list callbacks, getData and the handler. A post opened through the parent fragment returns
 * its counts to onActivityResult.
 */
package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.ActivityDetail;
import com.bravanor.greatmaster.activity.CommDetailActivity;
import com.bravanor.greatmaster.activity.VideoDetailActivity;
import com.bravanor.greatmaster.adapter.CommIndexLvAdapter;
import com.bravanor.greatmaster.adapter.CommIndexPagerAdapter;
import com.bravanor.greatmaster.listeners.OnCommLoadOverListener;
import com.bravanor.greatmaster.listeners.OnLowMemoryListener;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.AdvertListModel;
import com.bravanor.greatmaster.model.CommListModle;
import com.bravanor.greatmaster.model.CommModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.ChildViewPager;
import com.bravanor.greatmaster.weight.WaterDropListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CommIndexFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {
    /**
     * Root view, inflated once and reused on later onCreateView calls, so the list, banner and
     * loaded posts survive the view being detached and reattached.
     */
    private View v;
    private WaterDropListView lv;
    /**
     * Next page number to request, starting at 1. Each request asks for pageSize posts, and a
     * shorter answer is taken as the last page.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Posts shown in the list. The list adapter holds this same list object, so it is changed in
     * place and the adapter is then notified.
     */
    private List<CommListModle> commData;
    private CommIndexLvAdapter lvAdapter;
    /**
     * Set by onRefresh and onLoadMore, these flags tell the handler which indicator to stop and
     * whether to drop the old posts. When both are false, the load is the first one.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    private View headerView;
    private ChildViewPager viewPager;
    private RadioGroup group;
    private CommIndexPagerAdapter adapter;
    /**
     * Advert models for the banner. The pager adapter and the auto-scroll task share this list,
     * which is refilled in place on every successful response.
     */
    private List<Object> imgList;
    /**
     * Single thread that advances the banner. It stays null until more than one advert arrives,
     * and it is shut down when fewer than two remain or the fragment is destroyed.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        getView(inflater, container);
        return v;
    }

    private void getView(LayoutInflater inflater, ViewGroup container) {
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_comm_index, container, false);
            intiView(v);

            // Registered only alongside the first inflation, so repeated onCreateView calls do not
            // add more low-memory listeners.
            MyApplication.getInstance().registerOnLowMemoryListener(new OnLowMemoryListener() {

                @Override
                public void onLowMemoryReceived() {
                    MyApplication.imageLoader.clearMemoryCache();
                }
            });

        }
        // A reused view can still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }

    }

    /**
     * Wires the list to this fragment's refresh and load-more callbacks, adds the banner header,
     * attaches the post adapter and starts the first load.
     */
    public void intiView(View v) {
        commData = new ArrayList<CommListModle>();
        lv = (WaterDropListView) v.findViewById(R.id.comm_index_lv);
        lv.setPullLoadEnable(true);
        lv.setWaterDropListViewListener(this);
        lv.setLoadEmptyView(R.layout.loading_view);

        intiHeader();

        lvAdapter = new CommIndexLvAdapter(getActivity(), R.layout.comm_index_lv_item, commData);
        lv.setAdapter(lvAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent(getActivity(),CommDetailActivity.class);
                // The list counts two rows before the first post, one of them the banner header
                // added in intiHeader, so list position 2 maps to commData index 0. The raw
                // position is also sent on and comes back in onActivityResult. The header rows and
                // the load-more footer have no post and open nothing.
                if (position < 2 || position - 2 >= commData.size()) {
                    return;
                }
                it.putExtra("commId", commData.get(position-2).getPostId());
                it.putExtra("commTitle", commData.get(position-2).getTitle());
                it.putExtra("position", position);
                getParentFragment().startActivityForResult(it, 2000);
            }
        });
        getData();
    }

    /**
     * Builds the banner header: an advert pager whose page and radio-button dots follow each
     * other, and a tap handler that opens the advert's target. Type "1" opens a video detail and
     * type "2" an activity detail.
     */
    public void intiHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_lv_header, null);
        lv.addHeaderView(headerView);
        imgList = new ArrayList<Object>();
        adapter = new CommIndexPagerAdapter(imgList, getActivity(), "index");
        viewPager = (ChildViewPager) headerView.findViewById(R.id.comm_index_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch(int currentItem) {
                if (imgList != null && imgList.size() > 0) {
                    Intent it = null;
                    // The pager adapter is built on imgList, so the tapped page number is also the
                    // index of its advert.
                    AdvertListModel model = (AdvertListModel) imgList.get(currentItem);
                    if (model.getType().equals("1")) {
                        it = new Intent(getActivity(), VideoDetailActivity.class);
                        it.putExtra("videoId", model.getId());
                    } else if (model.getType().equals("2")) {
                        it = new Intent(getActivity(), ActivityDetail.class);
                        it.putExtra("id", model.getId());
                    }
                    startActivity(it);
                }
            }
        });
        group = (RadioGroup) headerView.findViewById(R.id.comm_index_rg);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // intiDot gives each dot its index as its id, so the checked id is the page to
                // show.
                viewPager.setCurrentItem(checkedId);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // When one advert or none is shown, the dot row is hidden and is not kept in step.
                if (group.getVisibility() == View.VISIBLE) {
                    ((RadioButton) (group.getChildAt(position))).setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds one dot per advert when there are at least two, checking the current page's dot.
     * With num 3 and current item 1, dots with ids 0, 1 and 2 are added and dot 1 is checked. With
     * one advert or none, the row is hidden.
     */
    public void intiDot(int num) {
        if (num > 1) {
            int curr = viewPager.getCurrentItem();
            group.setVisibility(View.VISIBLE);
            group.removeAllViews();
            for (int i = 0; i < num; i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.comm_index_dot, null);
                rb.setId(i);
                if (i == curr) {
                    rb.setChecked(true);
                }
                group.addView(rb);
            }
        } else {
            group.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the loading view, then requests page when online. Offline, it reports "nonetwork" to
     * the listener. During a refresh or load-more it then stops that indicator and toasts. On a
     * first load it instead shows the fail view, and a tap on that view retries through
     * clickListener.
     */
    public void getData() {
        lv.setLoadEmptyView(R.layout.loading_view);
        if (isLoadMore || isRefresh) {
            if (Tools.isNetWorkConnected(getActivity())) {
                // page always holds the next page to request, so it is advanced only after the
                // request is sent; a failed load-more steps it back again.
                getNetData(page);
                page++;
            } else {
                if (loadOverListener != null) {
                    loadOverListener.onCommLoadFail("nonetwork");
                }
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
            }

        } else {
            if (Tools.isNetWorkConnected(getActivity())) {
                getNetData(page);
                page++;
            } else {
                if (loadOverListener != null) {
                    loadOverListener.onCommLoadFail("nonetwork");
                }
                lv.setLoadEmptyView(R.layout.load_fail);
                ((TextView) lv.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
                lv.getLoadView().setOnClickListener(clickListener);
            }
        }

    }
    
    /**
     * Passes the data.type object of the raw response to the listener. If the response lacks that
     * object, getJSONObject throws, the exception is only printed, and the listener is not called.
     */
    public void paserType(String json){
        try {
            JSONObject typeObj=new JSONObject(json).getJSONObject("data").getJSONObject("type");
            if(loadOverListener!=null&&typeObj!=null){
                loadOverListener.onCommLoadOver(typeObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks only post messages, so parsing and all view changes happen in handleMessage on
     * the handler's thread.
     */
    public void getNetData(int page) {
        String url = "http://203.0.113.10:8080/salon/rest/api/community/getPost";
        HttpUtils.AsyncHttpGet(new RequestFinishListener() {

            @Override
            public void onsuccess(String json) {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = json;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(String json) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = json;
                handler.sendMessage(message);
            }
        }, url, getParams(page,pageSize));
    }

    /**
     * Expects at least two values, the page and then the page size. Fewer values throw
     * ArrayIndexOutOfBoundsException.
     */
    public RequestParams getParams(Object... params) {
        RequestParams p = new RequestParams();
        p.put("page", params[0]);
        p.put("pageSize", params[1]);
        return p;
    }

    /**
     * Replaces the banner adverts on every response but appends the posts, so a refresh depends on
     * the handler clearing commData first. A null advert list leaves imgList empty, and
     * setHeaderData then hides the header.
     */
    public void setData(CommModle commModle) {

        imgList.clear();
        if (commModle.getData().getAdvert() != null)
        {
            imgList.addAll(commModle.getData().getAdvert());
        }

        setHeaderData();

        commData.addAll(commModle.getData().getList());
        lvAdapter.notifyDataSetChanged();

    }

    /**
     * Message 1 carries the response body, and message 2 carries a failure text for the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            switch (msg.what) {
            case 1:
                // An unparseable response, or one without a post list, is not shown. It is
                // rerouted below as a failure.
                CommModle commModle = JsonUtils.shareJsonUtils().parseJson2Obj(json, CommModle.class);
                if (commModle != null) {
                    if(commModle.getData().getList()!=null){
                        paserType(json);
                        if (isRefresh) {
                            isRefresh = false;
                            lv.stopRefresh();
                            // Old posts are cleared here so that setData, which appends, leaves
                            // only the refreshed page.
                            commData.clear();
                            System.gc();
                        } else if (isLoadMore) {
                            isLoadMore = false;
                            lv.stopLoadMore();
                        }
                        // With pageSize 10, a page of 7 posts sets footer state 0, while a full
                        // page of 10 sets footer state 1.
                        if(commModle.getData().getList().size()<pageSize){
                            lv.changeFooterState(0);
                        }else{
                            lv.changeFooterState(1);
                        }
                        // The empty-list view shows only while the list has no rows, so this
                        // message is seen only when no posts are loaded at all.
                        if(commModle.getData().getList().size()==0){
                            lv.setLoadEmptyView(R.layout.load_fail);
                            ((TextView) lv.getLoadView().findViewById(R.id.loadFail)).setText("没有数据。");
                        }
                        setData(commModle);
                        // Post count is compared with the child views the list currently holds,
                        // header rows included. With 10 posts and 8 children, load-more is
                        // enabled. With 5 posts and 8 children, it is disabled. Other cases leave
                        // it unchanged.
                        int visCount=lv.getChildCount();
                        if(commData.size()>=visCount&&commData.size()>=pageSize){
                            lv.setPullLoadEnable(true);
                        }else {
                            if(commData.size()<visCount)
                            {
                                lv.setPullLoadEnable(false);
                            }
                        }
                    }else{
                        //没网络
                        Message message=handler.obtainMessage();
                        // The failure is queued as message 2 so that it runs through the same
                        // failure handling as a request that failed outright.
                        message.what=2;
                        message.obj="nonetwork";
                        handler.sendMessage(message);
                    }
                } else {
                    //没网络
                    Message message=handler.obtainMessage();
                    message.what=2;
                    message.obj="nonetwork";
                    handler.sendMessage(message);
                }
                break;
            case 2:
                // Reports the failure text, stops whichever indicator is active, and sets up the
                // retry view. That view appears only while the list is empty.
                if (loadOverListener != null) {
                    loadOverListener.onCommLoadFail(json);
                }
                if (isRefresh) {
                    isRefresh = false;
                    lv.stopRefresh();
                    Tools.shortToast(getActivity(), "刷新失败。");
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
                ((TextView) lv.getLoadView().findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
                lv.getLoadView().setOnClickListener(clickListener);
                break;
            default:
                break;
            }
        }
    };
    /**
     * Retry action for the fail view. It steps page back to the failed page, then loads again
     * through getData.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (page != 1) {
                // The failed request already moved page forward, so it is stepped back before
                // retrying. A failed first load leaves page at 2, and this retries page 1. (A failed
                // load-more steps back itself; its rows hide this view, which shows only while the
                // list is empty.)
                page--;
            }
            getData();
        }
    };

    /**
     * Shows the header when there are adverts. With two or more adverts, it rebuilds the dots and
     * keeps one live timer that runs at once and then 3 seconds after each run. With exactly one
     * advert, it stops the timer. With none, it hides the header and stops the timer.
     */
    public void setHeaderData() {
        if (imgList.size() > 0) {
            headerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            if (imgList.size() > 1) {
                intiDot(imgList.size());

                // A live executor is reused, so repeated responses do not stack timers that would
                // advance the banner faster.
                if (scheduledExecutorService == null) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                    scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 0, 3, TimeUnit.SECONDS);
                } else {
                    if (scheduledExecutorService.isShutdown()) {
                        // a shut down executor rejects new tasks, so start a fresh one
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 0, 3, TimeUnit.SECONDS);
                    }
                }
            } else {
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                }
            }
        } else {
            if (headerView != null) {
                headerView.setVisibility(View.GONE);
            }
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                scheduledExecutorService.shutdownNow();
            }
        }
    }

    /**
     * Runs on the executor thread and posts the page change to the view's thread, because views
     * may only be changed there. With 3 adverts, page 2 wraps to (2+1)%3 = 0. The size is checked
     * again because imgList can shrink between scheduling and running.
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            viewPager.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (imgList.size() > 1) {
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imgList.size());
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // A refresh restarts at page 1; the old posts are cleared only when the response arrives,
        // so a failed refresh keeps the current list. Offline nothing is sent, so page keeps
        // pointing past the posts shown.
        if (Tools.isNetWorkConnected(getActivity())) {
            page = 1;
        }
        getData();
    }

    @Override
    public void onLoadMore() {
        // page already holds the next page, so load-more just flags the load and fetches.
        isLoadMore = true;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The kept view outlives onDestroyView, so the banner timer runs until the fragment goes.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Optional receiver of post types and failure texts. Every use checks it for null first.
     */
    private OnCommLoadOverListener loadOverListener;

    public OnCommLoadOverListener getLoadOverListener() {
        return loadOverListener;
    }

    public void setLoadOverListener(OnCommLoadOverListener loadOverListener) {
        this.loadOverListener = loadOverListener;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2000&&resultCode==10001&&data!=null){
            int pos=data.getIntExtra("position", -1);
            if(pos!=-1){
                
                int start= lv.getFirstVisiblePosition();
                View childView=lv.getChildAt(pos-start);
                String likeNum=data.getStringExtra("zanCount");
                String collNum=data.getStringExtra("collCount");
                String commNum=data.getStringExtra("commCount");
                
                TextView tv_coll=(TextView) childView.findViewById(R.id.comm_lv_item_collectIv);
                TextView tv_zan=(TextView) childView.findViewById(R.id.comm_lv_item_goodIv);
                TextView tv_comm=(TextView) childView.findViewById(R.id.comm_lv_item_comIv);
                
                // The row's text views show the strings as returned.
                tv_zan.setText(likeNum);
                tv_coll.setText(collNum);
                tv_comm.setText(commNum);

                int collCount=Tools.paserInt(collNum);
                int likeCount=Tools.paserInt(likeNum);
                int commCount=Tools.paserInt(commNum);
                
                // The counts are also stored in the model as parsed ints, so the row keeps them
                // when the adapter redraws it later.
                commData.get(pos-2).setCollectCount(collCount);
                commData.get(pos-2).setLikeCount(likeCount);
                commData.get(pos-2).setCommentCount(commCount);
                
                
            }
        }
    }
}
