/*
 * Shows one member's profile, chosen by the memberId extra, and lets the logged-in member either
 * edit their own profile or follow someone else. onCreate reads both ids, intiView decides which
 * of those two modes the screen is in, and getData loads the profile into myResultData for setView
 * to display. In own-profile mode, tapping the avatar runs the camera or the gallery, then a
 * square crop, and the cropped bitmap is Base64-encoded and posted by uploadHead; the edit button
 * opens EditMyInfoActivity, and its reply reloads the data. In other-profile mode, getFocus pages
 * through the follow list to set isFocus, and focus toggles it on each tap.
 */
package com.bravanor.greatmaster.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.FocusModle;
import com.bravanor.greatmaster.model.MyDataModel;
import com.bravanor.greatmaster.model.UserInfoModle;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.util.UserSaveUtil;
import com.bravanor.greatmaster.weight.ActionSheetDialog;
import com.bravanor.greatmaster.weight.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{

	
    private static final String TAG = "MyInfoActivity";
	private ImageView iv_sex;
    private TextView focus_tv;
    private TextView person_addr_tv;
    private TextView person_brithday_tv;
    private CircleImageView person_header_iv;
    private TextView et_year;
	private RadioGroup person_rg;
	private EditText et_address;
	private EditText et_school;
	private EditText et_specialty;
	private EditText et_zhiwei;
	private EditText person_name_et;
	/**
	 * Request codes for the camera, gallery-pick and crop screens, matched against requestCode in
	 * onActivityResult.
	 */
	public static final int PHOTOHRAPH=1;// 拍照  
    public static final int PHOTOZOOM = 2; // 从相册选择  
    public static final int PHOTORESOULT = 3;// 结果  
    public static final String IMAGE_UNSPECIFIED = "image/*";  
	private Bitmap photodata;
    
    private ImageView person_info_edit;
	public static final int NONE = 0;  
	/**
	 * Holds the image to crop: either the camera's temp-file Uri, set before capture, or the Uri
	 * the gallery returned. It is shared by showDialog, onActivityResult and startPhotoZoom.
	 */
	private Uri imageUrl;
	/**
	 * Whether the shown member is already followed; set true by getFocus on a match and flipped by
	 * focus after each successful reply.
	 */
	private boolean isFocus;
	/**
	 * memberId is the profile being shown; curMemberId is the logged-in member, read through
	 * Tools.getString under the key id, and may be empty.
	 */
	private String memberId,curMemberId;
	/**
	 * Built in onActivityResult just before uploadHead is called, which reads it.
	 */
	RequestParams picParams;
	private String headUrl;
	
	ProgressDialog progressDialog = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		memberId = getIntent().getStringExtra("memberId");
		curMemberId = Tools.getString(getApplicationContext(), "id");
		initTopView();
		intiView();
		getData(null);
	}
	
	private MyDataModel.MyResultData myResultData;
	/**
	 * tag is null for the first load and update for the reload after an edit; setView uses it to
	 * decide whether to save the fresh data locally. A new progress dialog is created and shown on
	 * each call and is dismissed in either callback.
	 */
	public void getData(final String tag){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.submit_feedbank));
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				Log.d(TAG, json);
				MyDataModel model = JsonUtils.shareJsonUtils().parseJson2Obj(json, MyDataModel.class);
				// myResultData is later read by getUser and by the edit intent, so both depend on
				// this first reply having arrived.
				myResultData = model.getData();
				setView(tag);
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
			
			@Override
			public void onFail(String message) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(message != null){
					Tools.shortToast(getApplicationContext(), message);
				}else{
					Tools.shortToast(getApplicationContext(), "网络异常。。。");
				}
			}
		}, "http://203.0.113.10:8080/salon/rest/api/member/mydata", params);
	}
	
	/**
	 * Builds the stored user record from the logged-in id and the current text of the form views,
	 * taking the picture url from myResultData rather than from any view.
	 */
	public UserInfoModle.User getUser(int year){
		UserInfoModle.User u = new UserInfoModle.User();
		u.setId(curMemberId);
		u.setMemberName(person_name_et.getText().toString().trim());
		u.setMemberContent(et_zhiwei.getText().toString().trim());
		u.setSpeciality(et_specialty.getText().toString().trim());
		u.setBirthday(person_brithday_tv.getText().toString().trim());
		u.setHometown(person_addr_tv.getText().toString().trim());
		u.setMemberPicture(myResultData.getPicture());
		u.setWorkplace(et_address.getText().toString().trim());
		u.setEducation(et_school.getText().toString().trim());
		return u;
	}
	
	public void initTopView() {
		ImageView iv = (ImageView) findViewById(R.id.person_info_goback);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void intiView() {

		person_header_iv = (CircleImageView) findViewById(R.id.person_header_iv);
		person_addr_tv = (TextView) findViewById(R.id.person_addr_tv);
		person_brithday_tv = (TextView) findViewById(R.id.person_brithday_tv);
		person_info_edit = (ImageView) findViewById(R.id.person_info_edit);
		focus_tv = (TextView) findViewById(R.id.person_focus_tv);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
			
		person_rg = (RadioGroup) findViewById(R.id.person_rg);
		et_address = (EditText) findViewById(R.id.et_address);
		et_school = (EditText) findViewById(R.id.et_school);
		et_specialty = (EditText) findViewById(R.id.et_specialty);
		et_year = (TextView) findViewById(R.id.et_year);
		et_zhiwei = (EditText) findViewById(R.id.et_zhiwei);
		person_name_et = (EditText) findViewById(R.id.person_name_et);
		
		// The screen counts as the member's own profile only when a logged-in id exists and equals
		// the shown memberId; the editing clicks are then wired and the follow button is hidden.
		// memberId must be non-null here.
		if(!Tools.isEmpty(curMemberId) && memberId.equals(curMemberId)){
			person_info_edit.setVisibility(View.VISIBLE);
			focus_tv.setVisibility(View.GONE);
			person_info_edit.setOnClickListener(this);
			person_addr_tv.setOnClickListener(this);
			person_brithday_tv.setOnClickListener(this);
			et_year.setOnClickListener(this);
			person_header_iv.setOnClickListener(this);
			person_rg.setVisibility(View.GONE);
		}else{
			person_info_edit.setVisibility(View.GONE);
			focus_tv.setVisibility(View.VISIBLE);
			focus_tv.setOnClickListener(this);
			// A logged-out viewer still sees the follow button, but no follow check runs, so
			// isFocus stays false.
			if(!Tools.isEmpty(curMemberId)){
				getFocus(1);
			}
		}
		
		
		RadioButton rb_post = (RadioButton) findViewById(R.id.person_rb_post);
		RadioButton rb_collect = (RadioButton) findViewById(R.id.person_rb_collect);
		RadioButton rb_activity = (RadioButton) findViewById(R.id.person_rb_activity);
		RadioButton rb_videos = (RadioButton) findViewById(R.id.person_rb_video);
		
		
		// In both modes these four tabs open MyPostActivity, MyCollActivity, VideoRecordActivity
		// and MyActivity for the shown memberId, as handled in onClick.
		rb_activity.setOnClickListener(this);
		rb_collect.setOnClickListener(this);
		rb_post.setOnClickListener(this);
		rb_videos.setOnClickListener(this);
	}
	
	public void setView(String tag){
        
        person_addr_tv.setText(myResultData.getHometown());
		if(!Tools.isEmpty(myResultData.getBirthday())){
			person_brithday_tv.setText(Tools.strToStr(myResultData.getBirthday()+"", "yyyy-MM-dd"));
		}
		
		// Sex 0 shows the boy icon; any other value, including 1, shows the girl icon.
		if(myResultData.getMemberSex() == 0){
			iv_sex.setImageResource(R.drawable.icon_boy);
		}else{
			iv_sex.setImageResource(R.drawable.icon_girl);
		}
		
        // A work-year value of 6 is shown as 5 followed by 年以上 (5 years or more); any other value
        // n is shown as n年, so 3 becomes 3年.
        if(myResultData.getWorkyear() == 6){
        	et_year.setText((myResultData.getWorkyear()-1)+"年以上");
        }else{
        	et_year.setText(myResultData.getWorkyear()+"年");
        }
		person_name_et.setText(myResultData.getMemberName());
		et_address.setText(myResultData.getWorkplace());
		
		et_zhiwei.setText(myResultData.getContent());
		et_school.setText(myResultData.getEducation());
		et_specialty.setText(myResultData.getSpeciality());
		
		MyApplication.imageLoader.displayImage(myResultData.getPicture(), person_header_iv, MyApplication.options, null);
		
		// Only the reload that follows an edit writes the user record locally; the first load
		// never does.
		if(!Tools.isEmpty(tag) && tag.equals("update")){
			UserSaveUtil.saveUserInfo(getApplicationContext(), getUser(myResultData.getWorkyear()));
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The edit screen's reply is recognised by resultCode 1001, whatever the requestCode.
		// getData is asynchronous, so the save below reads the form before the reload arrives, and
		// setView saves again from the fresh data once it does.
		if (resultCode == 1001) {
			Tools.shortToast(getApplicationContext(), "修改成功");
			getData("update");
			/*
			 * 保存数据。
			 */
			UserSaveUtil.saveUserInfo(getApplicationContext(),getUser(resultCode));
		}
		// The camera wrote its photo to the file in imageUrl, so that Uri is cropped. This branch
		// does not need data, which a camera given EXTRA_OUTPUT may leave null.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {  
            // 拍照返回后裁剪图片  
			startPhotoZoom(imageUrl);
        } 
		 if (data != null) {  
			 if (requestCode == PHOTOZOOM) {  
				 // For a gallery result, the picked image's Uri replaces imageUrl and goes to the
				 // crop screen.
				 imageUrl = data.getData();
				 startPhotoZoom(imageUrl);
			 }  
			 if (requestCode == PHOTORESOULT) {  
				 Bundle extras = data.getExtras();  
				 if (extras != null) {  
					 // The crop screen returns the bitmap itself under the key data, because
					 // startPhotoZoom asked for return-data.
					 photodata = extras.getParcelable("data");
					 ByteArrayOutputStream baos = new ByteArrayOutputStream();
					 // JPEG at quality 80 keeps the upload smaller. The bytes are then
					 // Base64-encoded so the image travels as a plain form field named pic,
					 // alongside memberId.
					 photodata.compress(Bitmap.CompressFormat.JPEG, 80, baos);
					 byte[] photo = baos.toByteArray();
					 Log.e("upload", photo.length+"");
					 String photos = Base64.encodeToString(photo, 0, photo.length, Base64.DEFAULT);
					 picParams = new RequestParams();
					 picParams.put("memberId", curMemberId);
					 picParams.put("pic", photos);
					 uploadHead();
				 }  
			 }  
		     super.onActivityResult(requestCode, resultCode, data);  
	      }
	}
	
	public void uploadHead(){
		AsyncHttpClient client = new AsyncHttpClient();
		HttpUtils.proxied(client);
		Log.d(TAG, "http://203.0.113.10:8080/salon/rest/api/member/uploadPic"+"?"+picParams);
		client.post("http://203.0.113.10:8080/salon/rest/api/member/uploadPic", picParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				Tools.shortToast(getApplicationContext(), "上传头像失败!");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// The local cropped bitmap is shown at once instead of loading the url the server
				// returns.
				String body = new String(responseBody);
				person_header_iv.setImageBitmap(photodata);
				Tools.shortToast(getApplicationContext(), "上传头像成功!");
				try {
					JSONObject jo = new JSONObject(body);
					jo = jo.getJSONObject("data");
					// If the body is not JSON or lacks data.memberPicture, the exception is only
					// printed and headUrl keeps its previous value, which is still saved below.
					headUrl = jo.getString("memberPicture");
					Log.d("tag", "imageUrl===="+headUrl);  
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Tools.saveString(MyInfoActivity.this, "memberPicture", headUrl);
			}
		});
	}
	
	
	/** 
     * 剪切图片 
     *  
     * @param uri
     */  
    private void startPhotoZoom(Uri uri) {  
            // 调用系统中自带的图片剪裁  
            Intent intent = new Intent("com.android.camera.action.CROP");  
            // Asks the crop screen for a 1:1 region scaled to 300 by 300 pixels and returned
            // inline as a bitmap; the reply comes back with request code PHOTORESOULT.
            intent.setDataAndType(uri, IMAGE_UNSPECIFIED);  
            intent.putExtra("scale", "true");  
            // 设置裁剪  
            intent.putExtra("aspectX", 1);  
            intent.putExtra("aspectY", 1);  
            // aspectX aspectY 是宽高的比例  
            intent.putExtra("outputX", 300);  
            intent.putExtra("outputY", 300);  
            intent.putExtra("return-data", true);  
            startActivityForResult(intent, PHOTORESOULT);  
    }  
	/*
	 * 显示选择框
	 * 
	 * */

	private void showDialog() {
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo is written to temp.jpg at the root of external storage, and the same
				// Uri is kept in imageUrl so it can be cropped once the camera returns.
				imageUrl = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
				startActivityForResult(intent, PHOTOHRAPH);  
			}
		}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onClick(int which) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				                    IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOZOOM);  
			}
		}).show();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.person_info_edit:
			Intent it = new Intent(getApplicationContext(), EditMyInfoActivity.class);
			it.putExtra("info", myResultData);
			// Passes the loaded myResultData to the editor; it is null if the first load has not
			// finished.
			startActivityForResult(it, 1001);
			break;
		case R.id.person_header_iv:
			showDialog();
			break;
		case R.id.person_focus_tv:
			focus();
			break;
		case R.id.person_rb_post:
			 it = new Intent(this, MyPostActivity.class);
			it.putExtra("memberId", memberId);
			startActivity(it);
			break;
		case R.id.person_rb_collect:
			 it = new Intent(this, MyCollActivity.class);
			 it.putExtra("memberId", memberId);
			 startActivity(it);
			 break;
		case R.id.person_rb_video:
			 it = new Intent(this, VideoRecordActivity .class);
			 it.putExtra("memberId", memberId);
			 startActivity(it);
			 break;
		case R.id.person_rb_activity:
			 it = new Intent(this, MyActivity.class);
			 it.putExtra("memberId", memberId);
			 startActivity(it);
			 break;
		default:
			break;
		}
	}
	
	
	/*
	 * 是否已关注：在登录会员的关注列表里逐页找这个会员
	 */
	public void getFocus(final int page){
		// Fetches the logged-in member's follow list ten entries at a time and stops at the first
		// entry whose id equals memberId. A full page of 10 with no match triggers the next page,
		// and a shorter page ends the search. For example, with 23 followed members and no match,
		// pages 1, 2 and 3 are fetched and the 3-item page stops the search. A failed request ends
		// the search silently.
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("pageSize", 10);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				FocusModle fm = JsonUtils.shareJsonUtils().parseJson2Obj(json, FocusModle.class);
				if(fm == null || fm.getData() == null){
					return;
				}
				for(FocusModle.FocusDataModle f : fm.getData()){
					if(memberId.equals(f.getId())){
						isFocus = true;
						Tools.changeDrawable(MyInfoActivity.this, focus_tv, R.drawable.icon_collected_selected);
						return;
					}
				}
				if(fm.getData().size() == 10){
					getFocus(page + 1);
				}
			}
			
			@Override
			public void onFail(String message) {
				
			}
		}, String.format("http://203.0.113.10:8080/salon/rest/api/member/getattention?memberId=%s", curMemberId), params);
	}
	
	public void focus(){
		RequestParams params = new RequestParams();
		params.put("memberId1", curMemberId);
		params.put("memberId2", memberId);
		// Follow and unfollow send the same request with both ids. The reply body is not read: any
		// successful reply flips isFocus and swaps the icon between selected and normal, while a
		// failure leaves both unchanged.
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				if(isFocus){
					isFocus = false;
					Tools.changeDrawable(MyInfoActivity.this, focus_tv, R.drawable.icon_collected_normal);
					Tools.shortToast(getApplicationContext(), "取消关注。");
				}else{
					isFocus = true;
					Tools.shortToast(getApplicationContext(), "关注成功。");
					Tools.changeDrawable(MyInfoActivity.this, focus_tv, R.drawable.icon_collected_selected);
				}
			}
			
			@Override
			public void onFail(String message) {
				
			}
		}, "http://203.0.113.10:8080/salon/rest/api/member/attention", params);
	}
}
