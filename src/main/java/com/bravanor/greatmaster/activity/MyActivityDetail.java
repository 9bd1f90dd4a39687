/*
 * Shows the ticket for one activity: it reads the activity id from the intent, requests that
 * activity's detail for the stored member id, and fills five text views from the response.
 * initView runs before getData so the views exist when the asynchronous response calls setView. On
 * any failure only a toast appears and the views keep their layout text.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.MyActivityDetailModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.loopj.android.http.RequestParams;

/**
 * 电子票
 */
public class MyActivityDetail extends BaseActivity {
    private MyActivityDetailModel.ActivityDetail mDetail;
    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mActivityId = getIntent().getStringExtra("activityid");
        initTitile();
        initView();
        getData();

    }

    private TextView order_address, order_id, order_ticket, order_time, order_name;

    public void initView() {
        order_address = (TextView) findViewById(R.id.order_address);
        order_id = (TextView) findViewById(R.id.order_id);
        order_ticket = (TextView) findViewById(R.id.order_ticket);
        order_time = (TextView) findViewById(R.id.order_time);
        order_name = (TextView) findViewById(R.id.order_name);
    }

    public void setView() {
        order_address.setText(mDetail.getAddress());
        // The number shown is the stored "phone" value, not a field of the response.
        order_id.setText(Tools.getString(getApplicationContext(), "phone"));
        order_ticket.setText(mDetail.getId());
        // The activity time string is converted by Tools.strToStr into the "yyyy-MM-dd HH:mm"
        // pattern.
        order_time.setText(Tools.strToStr(mDetail.getActivitytime(), "yyyy-MM-dd HH:mm"));
        order_name.setText(mDetail.getActivitytitle());
    }

    public void initTitile() {
        findViewById(this);
        setCenterTxt("门票信息");
        setLeftIvListener();
        setLeftIvVisilable();
    }

    public void getData() {
        RequestParams params = new RequestParams();
        params.put("activityId", mActivityId);
        params.put("memberId", Tools.getString(getApplicationContext(), "id"));
        HttpUtils.AsyncHttpGet(new RequestFinishListener() {
            @Override
            public void onsuccess(String str) {
                MyActivityDetailModel model = JsonUtils.shareJsonUtils().parseJson2Obj(str, MyActivityDetailModel.class);
                // setView reads mDetail, so it may only run after this response has arrived. A body
                // that does not parse, or has no data, is a failure.
                if (model != null && model.getData() != null) {
                    mDetail = model.getData();
                    setView();
                } else {
                    // Passing null makes onFail show its generic network message.
                    onFail(null);
                }
            }

            @Override
            public void onFail(String err) {
                // A null err, from a failed parse or an empty error, gets the generic message;
                // otherwise the given text is shown.
                if (err == null)
                    Tools.shortToast(getApplicationContext(), "网络异常。。");
                else Tools.shortToast(getApplicationContext(), err);
            }
        }, "http://203.0.113.10:8080/salon/rest/api/activity/myedit", params);
    }
}
