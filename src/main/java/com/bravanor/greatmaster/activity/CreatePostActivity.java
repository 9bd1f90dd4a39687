/*
 * Lets a user compose a community post with a category, a title, body text and up to three
 * pictures, then submits it as a form post. onCreate builds the views and requests the category
 * list. listenerWithTag handles both that response and the submit response, telling them apart by
 * the tags "getType" and "post". Pictures reach picPaths from the album picker, the camera or the
 * full-size viewer through onActivityResult, and GridAdapter draws them followed by an add cell.
 * The activity always finishes with result code 1000 and an "isPost" flag saying whether a post
 * was sent.
 */
package com.bravanor.greatmaster.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.ImageLoader;
import com.bravanor.greatmaster.adapter.KindGridAdapter;
import com.bravanor.greatmaster.adapter.MyAdapter;
import com.bravanor.greatmaster.listeners.RequestListenerWithTag;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.ActionSheetDialog;
import com.bravanor.greatmaster.weight.MyGridview;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class CreatePostActivity  extends BaseActivity{

	private GridView imgGrid;
	private GridAdapter adapter;
	private EditText contentEt, titleTv;
	/**
	 * Request codes that onActivityResult switches on to tell the album picker, the camera and the
	 * full-size viewer apart.
	 */
	private static final int TAKE_PICTURE = 2000, CHOOSE_PICTURE = 1000, LOOK_BIG_PIC = 3000;
	private ProgressDialog dialog;
	/**
	 * Category entries with keys "typeId" and "typeName", shared with kindGridAdapter;
	 * addTypeToList refills this same list object so the adapter keeps seeing it.
	 */
	private List<Map<String, String>> data;
	private MyGridview kindGrid;
	private KindGridAdapter kindGridAdapter;
	private TextView kindTv, kindFailTv;
	/**
	 * File uri of the latest camera shot; if it is null when the camera returns, it is rebuilt
	 * from the path saved under "path".
	 */
	private Uri uri;
	/**
	 * Set by the retry tap so that a successful reload opens the category grid at once.
	 */
	private boolean isReLoad = false;
	/**
	 * File paths of the chosen pictures in display order; GridAdapter reads it on every draw, and
	 * data2View swaps in a whole new list.
	 */
	private List<String> picPaths = new ArrayList<String>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_post);
		intiView();
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载...");
		dialog.setCanceledOnTouchOutside(false);
		// Stays up until either listener callback dismisses it.
		dialog.show();
		getType();
	}


	public void intiView(){
		intiTitle();
		final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.layout);

		// The listener runs on layout passes after onCreate returns, so contentEt and titleTv,
		// assigned further down, are set by then.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){  

			@Override 
			public void onGlobalLayout(){
				// A height difference of 100px or more means the soft keyboard is showing
				if((rootView.getRootView().getHeight()-rootView.getHeight())>=100 && (contentEt.isFocused() || titleTv.isFocused())){
					if (kindFailTv.getVisibility() == View.VISIBLE) {
						kindFailTv.setVisibility(View.GONE);
					}
					if (kindGrid.getVisibility() == View.VISIBLE) {
						kindGrid.setVisibility(View.GONE);
					}
				} else{
					// When the keyboard is gone, the grid or retry text comes back only if the
					// user had opened it, as recorded in the want flags.
					if (isWantToShowGrid) {
						if (kindGrid.getVisibility() == View.GONE) {
							kindGrid.setVisibility(View.VISIBLE);
						}
					}
					if (isWantToShowTv) {
						if (kindFailTv.getVisibility() == View.GONE) {
							kindFailTv.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

		contentEt = (EditText) findViewById(R.id.create_post_content_et);
		titleTv = (EditText)findViewById(R.id.create_post_title);

		kindTv = (TextView) findViewById(R.id.create_post_kind);
		kindTv.setOnClickListener(clickListener);

		kindFailTv = (TextView) findViewById(R.id.create_post_kind_failTv);
		kindFailTv.setOnClickListener(clickListener);

		data = new ArrayList<Map<String,String>>();
		kindGrid = (MyGridview) findViewById(R.id.create_post_kind_grid);
		kindGridAdapter = new KindGridAdapter(R.layout.grid_text_lay, this, data);
		kindGrid.setAdapter(kindGridAdapter);
		kindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes data directly because KindGridAdapter is built on the same
				// list; type keeps the id later sent as "typeId".
				kindTv.setText(data.get(position).get("typeName"));
				type = data.get(position).get("typeId");
				kindGrid.setVisibility(View.GONE);
				isWantToShowGrid = false;
			}
		});

		imgGrid = (GridView) findViewById(R.id.create_post_gridView);
		imgGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter();
		imgGrid.setAdapter(adapter);
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell after the last picture is the add cell: with two pictures, position 2
				// opens the photo chooser, while 0 and 1 open PhotoActivity at that index.
				if (position == picPaths.size()) {
					choosePhotoWay();
				}else {
					Intent intent = new Intent(CreatePostActivity.this,PhotoActivity.class);
					intent.putStringArrayListExtra("imgs", (ArrayList<String>) picPaths);
					intent.putExtra("ID", position);
					startActivityForResult(intent,LOOK_BIG_PIC);
				}
			}
		});
	}
	/**
	 * Wires the base-class title bar: the left icon cancels and the right icon submits, both
	 * through clickListener.
	 */
	public void intiTitle(){
		findViewById(this);
		setLeftIvVisilable();
		setLeftIvListener(clickListener);

		setRightIv(R.drawable.icon_over);
		setRightIvListener(clickListener);

		setCenterTxt("\u53d1\u8868\u5e16\u5b50");
	}

	public void getType()
	{
		// The tag "getType" routes the response into the category branch of listenerWithTag; a
		// null params argument sends no fields.
		HttpUtils.AsyncHttpPost("getType",listenerWithTag, "http://203.0.113.10:8080/salon/rest/api/community/goPost", null);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override 
		public void onClick(View view){
			int id = view.getId();
			switch (id) {
			case R.id.title_right_iv:
				// A new dialog replaces the field, and the listener dismisses whichever dialog the
				// field holds when the response arrives.
				dialog = new ProgressDialog(CreatePostActivity.this);
				dialog.setMessage("\u6b63\u5728\u53d1\u8868...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				boolean isTitleEmpty = Tools.isEmpty(titleTv.getText().toString());
				boolean isContentEmpty = Tools.isEmpty(contentEt.getText().toString());
				// Checks run in order kind, title, content; the first failure shows a toast,
				// closes the dialog and sends nothing. The kind counts as empty while kindTv still
				// holds exactly the fixed text compared here, which only a grid pick replaces.
				boolean isKindEmpty = kindTv.getText().toString().trim().equals("\u5206\u7c7b");
				if(isKindEmpty) {
					Tools.shortToast(getApplicationContext(), "\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
					dialog.dismiss();
					return;	
				}
				if(isTitleEmpty) {
					Tools.shortToast(getApplicationContext(), "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
					dialog.dismiss();
					return;	
				}
				if (isContentEmpty) {
					Tools.shortToast(getApplicationContext(), "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
					dialog.dismiss();
					return;		
				}
				StringBuffer buffer = null;
				int size = picPaths.size();
				// With paths A, B and C the value is encA,encB,encC with no trailing comma; the
				// Base64 alphabet has no comma, so commas separate the pictures. With no pictures
				// buffer stays null and getPostParams leaves "picture" out.
				if (size> 0) {
					buffer = new StringBuffer();
					for (int i = 0; i < size; i++) {
						if (i == size -1) {
							// A file that cannot be decoded yields "", leaving an empty slot
							// between commas.
							buffer.append(encodeBase64File(picPaths.get(i)));
						}else {
							buffer.append(encodeBase64File(picPaths.get(i))+",");
						}

					}
				}
				HttpUtils.AsyncHttpPost("post", listenerWithTag, "http://203.0.113.10:8080/salon/rest/api/community/setPost", getPostParams(buffer));
				break;

			case R.id.title_left_iv:
				// Cancel returns the same result as onBackPressed: code 1000 with isPost false.
				Intent it = new Intent(CreatePostActivity.this,MainFragmentActivity.class);
				it.putExtra("isPost", false);
				setResult(1000, it);
				finish();
				break;

			case R.id.create_post_kind:
				// Three cases: still loading shows or hides the loading text, loaded with no
				// categories shows or hides the retry text, and loaded with categories shows or
				// hides the grid. Each time something opens, the keyboard is hidden and a want
				// flag is set so the layout listener can restore it.
				if (!isLoadOver) {
					kindGrid.setVisibility(View.GONE);
					if (kindFailTv.getVisibility() == View.VISIBLE) {
						kindFailTv.setVisibility(View.GONE);
						isWantToShowTv = false;
					}else {
						isWantToShowTv = true;
						kindFailTv.setText("\u5206\u7c7b\u52a0\u8f7d\u4e2d...");
						kindFailTv.setVisibility(View.VISIBLE);
						InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				}else {
					if (data.size() == 0) {
						kindGrid.setVisibility(View.GONE);
						if (kindFailTv.getVisibility() == View.VISIBLE) {
							kindFailTv.setVisibility(View.GONE);
							isWantToShowTv = false;
						}else {
							isWantToShowTv = true;
							kindFailTv.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
							kindFailTv.setVisibility(View.VISIBLE);
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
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
							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						}
					}
				}
				break;

			case R.id.create_post_kind_failTv:
				// Unlike the first load, this dialog can be dismissed with the back key.
				dialog = new ProgressDialog(CreatePostActivity.this);
				dialog.setMessage("\u6b63\u5728\u52a0\u8f7d...");
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Makes a successful response open the grid instead of leaving it closed.
				isReLoad = true;
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				getType();
				break;


			}
		}
	};

	/**
	 * Category id from the grid; null until a pick, which the kind check on submit requires.
	 */
	private String type;
	
	/**
	 * Turns true on any category response, success or failure, so the category label then shows
	 * either the grid or the retry text.
	 */
	private boolean isLoadOver = false;

	private RequestListenerWithTag listenerWithTag = new RequestListenerWithTag() {

		// The dialog is closed first, whichever request this response belongs to.
		@Override public void onsuccess(String result, Object tag) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (tag.toString().equals("getType")) {
				JSONObject json = null;
				isLoadOver  = true;
				try {
					// A parse error leaves json null, which falls into the failure branch below.
					json = new JSONObject(result).getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (json != null) {
					addTypeToList(json);
					// On the first load the grid stays closed until the label is tapped; only a
					// retry opens it directly.
					if (isReLoad) {
						isWantToShowTv = false;
						kindFailTv.setVisibility(View.GONE);
						kindGrid.setVisibility(View.VISIBLE);
					}
				}else {
					Tools.shortToast(getApplicationContext(), "\u5206\u7c7b\u52a0\u8f7d\u5931\u8d25");
					isWantToShowGrid =false;
					kindFailTv.setVisibility(View.VISIBLE);
					kindGrid.setVisibility(View.GONE);
				}
			} else if (tag.toString().equals("post")) {
				// Returns isPost true with code 1000 so the caller can tell a sent post from a
				// cancel.
				Tools.shortToast(getApplicationContext(), "\u53d1\u8868\u6210\u529f\u3002");
				Intent it = new Intent(CreatePostActivity.this, MainFragmentActivity.class);
				it.putExtra("isPost", true);
				setResult(1000, it);
				finish();
			}
		}

		@Override public void onFail(String result, Object tag) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A failed post only shows a toast and keeps the activity open, so the user can submit
			// again.
			if (tag.toString().equals("post")) {
				Tools.shortToast(getApplicationContext(), "\u53d1\u8868\u5931\u8d25\u3002");
			}else if (tag.toString().equals("getType")) {
				// Marked as loaded so the label shows the retry text instead of the loading text.
				isLoadOver  = true;
				Tools.shortToast(getApplicationContext(), "\u5206\u7c7b\u52a0\u8f7d\u5931\u8d25");
				isWantToShowGrid =false;
				kindFailTv.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u8bd5");
				kindFailTv.setVisibility(View.VISIBLE);
				kindGrid.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Record what the user last opened, so the layout listener can bring it back after the
	 * keyboard hides.
	 */
	private boolean isWantToShowGrid = false, isWantToShowTv = false;



	/**
	 * Each key of the "data" object becomes a typeId and its string value the typeName, so
	 * {"3":"Art"} gives one entry with typeId "3" and typeName "Art". Pairs with an empty key or
	 * value are dropped, and the order follows the JSONObject's key iteration.
	 */
	public void addTypeToList(JSONObject json) {
		data.clear();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			Map<String, String>  map = null;
			String key = it.next();
			String value = "";
			try {
				value = json.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!Tools.isEmpty(key) && !Tools.isEmpty(value)) {
				map = new HashMap<String, String>();
				map.put("typeId", key);
				map.put("typeName", value);
				data.add(map);
			}
		}
		kindGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the cancel result before super finishes the activity.
	 */
	@Override public void onBackPressed() {
		Intent it = new Intent(CreatePostActivity.this,MainFragmentActivity.class);
		it.putExtra("isPost", false);
		setResult(1000, it);
		super.onBackPressed();
	}

	/**
	 * Builds the submit form from the current field text, the chosen type and the member id stored
	 * under "id".
	 */
	private RequestParams getPostParams(StringBuffer buffer){
		RequestParams parrams = new RequestParams();
		if (buffer != null) {
			parrams.put("picture", buffer.toString());
		}
		parrams.put("typeId", type);
		parrams.put("content",contentEt.getText().toString());
		parrams.put("title", titleTv.getText().toString());
		parrams.put("memberId",Tools.getString(getApplicationContext(), "id"));
		return parrams;

	}


	/**
	 * The first sheet item opens TestPicActivity as the album picker under CHOOSE_PICTURE; the
	 * second starts the camera.
	 */
	private void choosePhotoWay() {
		new ActionSheetDialog(CreatePostActivity.this).builder()
		.setCanceledOnTouchOutside(true).setCancelable(true).setCanceledOnTouchOutside(false).addSheetItem("\u76f8\u518c", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent intent = new Intent(CreatePostActivity.this, TestPicActivity.class);
				startActivityForResult(intent,CHOOSE_PICTURE);
			}
		}).addSheetItem("\u62cd\u7167", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				photo();
			}
		}).show();
	}



	public void photo() {	
		// Clears the previous photo path before a new one is saved below.
		Tools.deleteData(this, "path");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
		File fileOut = new File(file.getPath() + File.separator + "GreatMaster");
		if (!fileOut.exists()) {
			fileOut.mkdirs();
		}
		// Each photo gets its own file, so an earlier one that is still selected is kept
		File fi = new File(fileOut,"GreatMaster" + System.currentTimeMillis() + ".jpg");
		if(fi.exists()){
			fi.delete();			
		}
		uri = Uri.fromFile(fi);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Kept so the photo can be found again if the activity is recreated
		Tools.saveString(this, "path", fi.getAbsolutePath());
		startActivityForResult(intent, TAKE_PICTURE);
	}



	/**
	 * Album results replace picPaths whenever an intent comes back; camera results add one path
	 * only while fewer than three are chosen; viewer results count only with code 3001.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOOSE_PICTURE:
			data2View(data);
			break;

		case TAKE_PICTURE:
			if (resultCode == RESULT_OK){
				if (picPaths.size() < 3) {
					if (uri == null) {
						File fi = new File(Tools.getString(this, "path"));
						if (fi.exists()) {
							uri = Uri.fromFile(fi);
						}
					}
					picPaths.add(uri.getPath());
					// A new adapter is set instead of notifying the old one, so the grid redraws
					// from the current picPaths.
					adapter = new GridAdapter();
					imgGrid.setAdapter(adapter);
					// The camera path also joins the shared selection lists, so the album picker
					// shows it as chosen.
					MyAdapter.mSelectedImage.add(uri.getPath());
					TestPicActivity.lastSelect.add(uri.getPath());
				}
			}
			break;
		case LOOK_BIG_PIC:
			if (resultCode == 3001) {
				data2View(data);
			}
			break;
		default:
			break;
		} 

	}

	/**
	 * Draws one cell per picture plus the add cell, reading the outer picPaths directly.
	 */
	public class GridAdapter extends BaseAdapter
	{

		private int selectedPosition = -1;

		private boolean shape ;

		public boolean isShape(){
			return shape;
		}

		public void setShape(boolean shape){
			this.shape = shape;

		}

		@Override
		public int getCount() {
			// One extra cell for the "add picture" button
			return  picPaths.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With three pictures the count is 4 and the add cell at index 3 is hidden, which caps
			// the grid at three.
			if (position == picPaths.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.add_img));
				if (position == 3) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				 // A stock image shows first so a reused cell does not keep its old picture while
				 // the loader works.
				 holder.image.setImageResource(R.drawable.pictures_no);
				 holder.setImageByUrl(R.id.id_item_image, picPaths.get(position), holder.image);
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;

			/**
			 * viewId is not used; the path and target view go to the shared ImageLoader instance.
			 */
			public ViewHolder setImageByUrl(int viewId, String url, ImageView iv) {
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, iv);
				return this;
			}
		}

	}

	/**
	 * Decodes at inSampleSize 2, so a 4000x3000 photo becomes 2000x1500, then re-encodes it as
	 * JPEG at quality 80 and Base64. Returns "" when the file cannot be decoded.
	 */
	public  String encodeBase64File(String url) {
		String photos = "";
		Bitmap bitmap = BitmapFactory.decodeFile(url, getBitmapOption(2));
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] buffer = baos.toByteArray();
			photos = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
		}
		return photos;
	}


	/**
	 * RGB_565 uses two bytes per pixel, half of ARGB_8888, which lowers memory use while decoding.
	 */
	private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * A null intent leaves the current pictures unchanged; otherwise the "imgs" extra replaces the
	 * whole list.
	 */
	private void data2View(Intent data) {
		if (data != null) {
			picPaths = data.getStringArrayListExtra("imgs");
			adapter = new GridAdapter();
			imgGrid.setAdapter(adapter);
		}
	}

	public String getString(String s) {
		String str = null;
		if (s == null) {
			str = "";
		}else {
			for(int i=s.length()-1;i>0;i--){    
				s.charAt(i);
			}
		}
		return str;
	}

	/**
	 * Clears the shared image cache and the static selection lists, so the next opening starts
	 * with no pictures selected.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clear();
		MyAdapter.mSelectedImage.clear();
		TestPicActivity.lastSelect.clear();
	}

}
