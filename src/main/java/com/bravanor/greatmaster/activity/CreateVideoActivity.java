/*
 * Collects a video submission (contact fields, a title, a link and a category) and sends it to the
 * server. onCreate wires the views and then starts a tagged "getType" request. listenerWithTag
 * turns the reply's "data" object into typeId/typeName maps that back the category grid. Tapping
 * the category label toggles the grid, or a retry label if no categories loaded; the retry label
 * shows a progress dialog and fetches again. The right title icon checks that every field and a
 * category are filled in before sendPost, which finishes the activity on success or clears the
 * fields on failure.
 */
package com.bravanor.greatmaster.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.KindGridAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.listeners.RequestListenerWithTag;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.MyGridview;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class CreateVideoActivity extends BaseActivity {

	private TextView kindTv , kindFailTv;
	private EditText nameEt , emailEt , qqEt , titleEt , phoneEt ,linkEt;
	private MyGridview kindGrid;
	private KindGridAdapter kindGridAdapter;
	/**
	 * Backing list shared with kindGridAdapter; each entry holds "typeId" and "typeName".
	 * addTypeToList refills this same instance in place, so the adapter keeps pointing at current
	 * data.
	 */
	private List<Map<String, String>> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_video);
		// Views, data and the adapter must exist before getType, because its callback writes into
		// data and toggles kindGrid and kindFailTv.
		intiView();
		getType();
	}
	
	public void intiView() {
		intiTitle();
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.layout);    
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){  
		    @Override  
		    public void onGlobalLayout() {  
		        
		    }
		});
		
		kindTv = (TextView) findViewById(R.id.create_video_kind);
		nameEt = (EditText) findViewById(R.id.create_video_name_et);
		emailEt = (EditText) findViewById(R.id.create_video_email_et);
		qqEt = (EditText) findViewById(R.id.create_video_qq_et);
		titleEt = (EditText) findViewById(R.id.create_video_title);
		phoneEt = (EditText) findViewById(R.id.create_video_phone_et);
		linkEt = (EditText) findViewById(R.id.create_video_link_et);
		kindFailTv = (TextView) findViewById(R.id.create_video_kind_failTv);
		
		kindFailTv.setOnClickListener(clickListener);
		kindTv.setOnClickListener(clickListener);
		data = new ArrayList<Map<String,String>>();
		kindGrid = (MyGridview) findViewById(R.id.create_video_kind_grid);
		kindGridAdapter = new KindGridAdapter(R.layout.grid_text_lay, CreateVideoActivity.this, data);
		kindGrid.setAdapter(kindGridAdapter);
		// Picking a category shows its name, stores its id in type (checked on submit and sent as
		// TypeId) and collapses the grid.
		kindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				kindTv.setText(data.get(position).get("typeName"));
				type = data.get(position).get("typeId");
				kindGrid.setVisibility(View.GONE);
				isWantToShowGrid = false;
			}
		});
	}
	
	public void intiTitle() {
		findViewById(this);
		setLeftIvVisilable();
		// One shared listener handles both title icons: the left one finishes the activity, the
		// right one submits the form.
		setLeftIvListener(clickListener);
		setRightIv(R.drawable.icon_over);
		setRightIvListener(clickListener);
		setCenterTxt("我要投稿");
	}
	
	public void getType() {
		String url = "http://203.0.113.10:8080/salon/rest/api/activity/goVideo";
		// The "getType" tag is how listenerWithTag tells this reply apart from others; no
		// parameters are sent.
		HttpUtils.AsyncHttpPost("getType", listenerWithTag, url, null);
	}
	
	/**
	 * Stays null until a category is picked, so the submit check rejects the form until then.
	 */
	private String type;
	public void sendPost(String name , String email ,String qq ,String title ,String tel ,String link) {
		RequestParams params = new RequestParams();
		params.put("link", link);
		params.put("tel", tel);
		params.put("name", name);
		params.put("title", title);
		params.put("email", email);
		params.put("qq", qq);
		// The member id is read from what Tools stores under "id", not from the form.
		params.put("memberId", Tools.getString(getApplicationContext(),"id"));
		params.put("TypeId", type);
		
		// On success a toast is shown and the activity closes. On failure all six inputs are
		// cleared, and the server message is shown, or a network-error toast when json is null.
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				Tools.shortToast(getApplicationContext(), "投稿成功");
				finish();
			}
			
			@Override
			public void onFail(String json) {
				nameEt.setText("");
				emailEt.setText("");
				qqEt.setText("");
				titleEt.setText("");
				phoneEt.setText("");
				linkEt.setText("");
				if (json != null) {
					Tools.shortToast(getApplicationContext(), json);
				}else {
					Tools.shortToast(getApplicationContext(), "网络异常");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/activity/doVideo", params);
	}
	
	private RequestParams getPostParams(StringBuffer buffer) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tools.getString(getApplicationContext(),"id"));
		
		return params;
	}
	
	
	private RequestListenerWithTag listenerWithTag = new RequestListenerWithTag() {
		
		@Override
		public void onsuccess(String json , Object tag) {
			if (tag.toString().equals("getType")) {
				// close the loading dialog shown when retrying
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject obj = null;
				try {
					// A reply without a "data" object, or one that fails to parse, leaves obj null
					// and takes the failure branch below.
					obj = new JSONObject(json).getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null) {
					addTypeToList(obj);
					// isReLoad is set only by a retry tap, so the first automatic load fills the
					// grid without opening it, while a successful retry opens it straight away.
					if (isReLoad) {
						isWantToShowTv = false;
						kindFailTv.setVisibility(View.GONE);
						kindGrid.setVisibility(View.VISIBLE);
					}
				}else {
					Tools.shortToast(getApplicationContext(), "分类加载失败");
					isWantToShowGrid = false;
					kindFailTv.setVisibility(View.VISIBLE);
					kindGrid.setVisibility(View.GONE);
				}
				
			}else if (tag.toString().equals("post")) {
				Tools.shortToast(getApplicationContext(), "投稿成功。");
				dialog.dismiss();
				finish();
			}
		}
		
		@Override
		public void onFail(String json , Object tag) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			
			if (tag.toString().equals("post")) {
				dialog.dismiss();
				Tools.shortToast(getApplicationContext(), "投稿失败。");
			}else if (tag.toString().equals("getType")) {
				Tools.shortToast(getApplicationContext(), "分类加载失败");
				isWantToShowGrid = false;
				kindFailTv.setVisibility(View.VISIBLE);
				kindGrid.setVisibility(View.GONE);
			}
		}
	};
	
	public void addTypeToList(JSONObject obj) {
		// Clearing first keeps repeated loads (after a retry) from duplicating entries. Each JSON
		// key becomes typeId and its value becomes typeName; pairs with an empty key or value are
		// skipped. For example, {"3":"Music","4":""} yields one entry, typeId "3", typeName
		// "Music". Order follows JSONObject key iteration.
		data.clear();
		Iterator<String> its = obj.keys();
		while(its.hasNext()){
			String key =  its.next();
			String value = "";
			try {
				value = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!Tools.isEmpty(key) && !Tools.isEmpty(value)) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("typeId", key);
				map.put("typeName", value);
				data.add(map);
			}
		}
		kindGridAdapter.notifyDataSetChanged();
	}
	
	private ProgressDialog dialog;
	private boolean isWantToShowTv = false,isWantToShowGrid = false;
	private boolean isReLoad = false;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_iv:
				finish();
				break;
			
			case R.id.create_video_kind:
				// With no categories loaded, the tap toggles the retry label instead of the grid.
				// Either way the keyboard is hidden when a panel opens, so the panel is not
				// covered.
				if (data.size() == 0) {
					kindGrid.setVisibility(View.GONE);
					if (	kindFailTv.getVisibility() == View.VISIBLE) {
						kindFailTv.setVisibility(View.GONE);
						isWantToShowTv = false;
					}else {
						isWantToShowTv = true;
						kindFailTv.setVisibility(View.VISIBLE);
						InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				}else {
					kindFailTv.setVisibility(View.GONE);
					if (kindGrid.getVisibility() == View.VISIBLE) {
						kindGrid.setVisibility(View.GONE);
						isWantToShowGrid = false;
					}else {
						isWantToShowGrid = true;
						kindGrid.setVisibility(View.VISIBLE);
						InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE);
						 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				}
				break;
			case R.id.create_video_kind_failTv:
				// The dialog can be dismissed with back but not by touching outside. Both branches
				// of listenerWithTag dismiss it when the reply arrives.
				dialog = new ProgressDialog(CreateVideoActivity.this);
				dialog.setMessage("正在加载...");
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				isReLoad = true;
				InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE);
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				getType();
				break;
			case R.id.title_right_iv:
				String name = nameEt.getText().toString().trim();
				String email = emailEt.getText().toString().trim();
				String qq = qqEt.getText().toString().trim();
				String title = titleEt.getText().toString().trim();
				String phone = phoneEt.getText().toString().trim();
				String link = linkEt.getText().toString().trim();
				
				// Values are trimmed first, so a field holding only spaces counts as empty; type
				// must also have been set from the grid.
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)
					|| TextUtils.isEmpty(qq) || TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(phone) || TextUtils.isEmpty(link)
					|| TextUtils.isEmpty(type)
					) {
					Tools.shortToast(getApplicationContext(), "请填写完整");
				}else {
					sendPost(name, email, qq, title, phone, link);
				}
				break;

			default:
				break;
			}
		}
	};
}
