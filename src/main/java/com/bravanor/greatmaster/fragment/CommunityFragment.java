/*
 * Hosts the community screen: a child index fragment is added on first view creation, and its load
 * callback supplies a JSON object of post types that fills typeList and a drop-down PopupWindow
 * opened from the left title icon. Picking a type either shows the index fragment again or shows
 * one shared CommChildFragment loaded with that typeId. The root view, typeList, popup and adapter
 * are built once and reused while the fragment lives, so the popup adapter and the loading
 * callbacks all read the same list.
 */
package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.CreatePostActivity;
import com.bravanor.greatmaster.listeners.OnCommLoadOverListener;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.PopuListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment {
	/**
	 * Each entry holds "typeId" and "typeName"; it is created in intiView and refilled in place by
	 * addTypeToList, so the adapter always reads the current contents.
	 */
	private List<Map<String,String>> typeList;
	private PopupWindow popupWindow;
	private View v;
	private CommIndexFragment indexFrag;
	private LvAdapter adapter;
	/**
	 * Currently shown typeId; null until the first popup pick.
	 */
	private String type;
	/**
	 * Shared by the index and child fragments, so every successful load rebuilds the type list and
	 * the menu icon.
	 */
	OnCommLoadOverListener loadOverListener = new OnCommLoadOverListener() {
		@Override
		public void onCommLoadOver(JSONObject obj) {
			// Refills typeList before the size check; an object with no keys leaves it empty and
			// hides the icon.
			addTypeToList(obj);
			if(typeList.size() > 0){
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				initPopupWindow(inflater);
				getIv_left().setVisibility(View.VISIBLE);
				setLeftImgRes(R.drawable.icon_kind);
				getIv_left().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()){
							popupWindow.dismiss();
						}else{
							// The offsets are converted from dip to pixels, so the popup sits
							// 10dip left of and 12dip below the icon on any screen density.
							popupWindow.showAsDropDown(getIv_left(), Tools.dip2px(getActivity(), -10.0F), Tools.dip2px(getActivity(), 12.0F));
						}
					}
				});
			}else{
				getIv_left().setVisibility(View.GONE);
			}
		}
		@Override
		public void onCommLoadFail(String json) {
			// typeList is not touched here, so a failed load keeps whatever types an earlier
			// success put in it.
			if(typeList.size() > 0){
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				initPopupWindow(inflater);
				getIv_left().setVisibility(View.VISIBLE);
				setLeftImgRes(R.drawable.icon_kind);
				getIv_left().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()){
							popupWindow.dismiss();
						}else{
							popupWindow.showAsDropDown(getIv_left());
						}
					}
				});
			}else{
				getIv_left().setVisibility(View.GONE);
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getView(inflater, container);
		return v;
	}
	/**
	 * Inflates and sets up the root view only on the first call; later onCreateView calls return
	 * the same view.
	 */
	private void getView(LayoutInflater inflater, ViewGroup container) {
		if(v == null){
			v = inflater.inflate(R.layout.fragment_community, container,false);
			intiView(inflater,v);
		}
		// A reused view is still attached to its old container, and Android throws if a view with
		// a parent is added again, so it is detached first.
		if(v.getParent() != null){
			((ViewGroup)v.getParent()).removeView(v);
		}
	}

	public void intiView(LayoutInflater inflater,View v) {
		typeList = new ArrayList<Map<String,String>>();
		intiTitle(v);
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		indexFrag = new CommIndexFragment();
		indexFrag.setLoadOverListener(loadOverListener);
		// The tag is how getFragment and onActivityResult find child fragments again later.
		transaction.add(R.id.comm_frag_layout,indexFrag,"CommIndexFragment");
		transaction.show(indexFrag);
		transaction.commit();
	}

	public void initPopupWindow(LayoutInflater inflater){
		// Builds the popup on the first call only; later calls just tell the existing adapter that
		// typeList changed.
		if (popupWindow == null) {
			View puopuView = inflater.inflate(R.layout.popuwindow_layout,null);
			popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(R.style.AnimationPreview);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			PopuListView lv = (PopuListView) puopuView.findViewById(R.id.popu_lv);
			adapter = new LvAdapter(inflater);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					popupWindow.dismiss();
					if(type != null){
						// Picking the type already shown only dismisses the popup; for example
						// with type "index", choosing the first entry again does nothing else.
						if (!type.equals(typeList.get(position).get("typeId"))) {
							type = typeList.get(position).get("typeId");
							getFragment(type);
							setCenterTxt(typeList.get(position).get("typeName"));
						}
					}else{
						type = typeList.get(position).get("typeId");
						getFragment(type);
						setCenterTxt(typeList.get(position).get("typeName"));
					}
				}
			});
			popupWindow.setContentView(puopuView);
			// Any touch on the content view closes the popup and is consumed.
			popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					return true;
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	public void addTypeToList(JSONObject obj){
		typeList.clear();
		Iterator<String> iterator = obj.keys();
		// The fixed "index" entry is added only when the object has at least one key, so an empty
		// object gives an empty list.
		if(iterator.hasNext()){
			Map<String,String> map = new HashMap<String,String>();
			map.put("typeName", "首页");
			map.put("typeId","index");
			typeList.add(map);
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = "";
				try {
					value = obj.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A key whose getString throws keeps value "", so it is skipped along with keys or
				// values that are empty.
				if(!Tools.isEmpty(key) && !Tools.isEmpty(value)){
					Map<String,String> map1 = new HashMap<String,String>();
					map1.put("typeId",key);
					map1.put("typeName",value);
					typeList.add(map1);
				}
			}
		}
	}

	/**
	 * Reads typeList directly, so notifyDataSetChanged is enough to show a refilled list.
	 */
	public class LvAdapter extends BaseAdapter{
		LayoutInflater inflater;

		public LvAdapter(LayoutInflater mInflater){
			this.inflater = mInflater;
		}
		@Override
		public int getCount() {
			return typeList.size();
		}
		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.popu_lv_item, parent,false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.popu_lv_item_tv);
			tv.setText(typeList.get(position).get("typeName"));
			return convertView;
		}
	}
	public void getFragment(String type){
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// One CommChildFragment serves every non-index type: it is created with the first typeId
		// as an argument and later types are passed through updateData.
		CommChildFragment childFrag = (CommChildFragment) fragmentManager.findFragmentByTag("CommChildFragment");
		if(type.equals("index")){
			transaction.show(indexFrag);
			if (childFrag != null && childFrag.isVisible()) {
				transaction.hide(childFrag);
			}
		}else{
			if(childFrag == null){
				childFrag = new CommChildFragment();
				Bundle bundle = new Bundle();
				bundle.putString("typeId", type);
				childFrag.setArguments(bundle);
				childFrag.setLoadOverListener(loadOverListener);
				transaction.add(R.id.comm_frag_layout,childFrag,"CommChildFragment");
			}else{
				childFrag.updateData(type);
			}
			// Hide and show are only queued when visibility must change, and everything is applied
			// by the single commit at the end.
			if (indexFrag.isVisible()) {
				transaction.hide(indexFrag);
			}
			if (!childFrag.isVisible()) {
				transaction.show(childFrag);
			}
		}
		transaction.commit();
	}
	private void intiTitle(View v) {
		findViewById(v);
		setCenterTxt("首页");
		setRightImgRes(R.drawable.icon_edit);
		getIv_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creating a post needs a stored non-empty "id"; without one Tools.dialog is shown
				// instead.
				if(!Tools.isEmpty(Tools.getString(getActivity(), "id"))){
					Intent it = new Intent(getActivity(),CreatePostActivity.class);
					startActivityForResult(it, 1001);
				}else{
					Tools.dialog(getActivity());
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with codes 1000 or 2000 and result 10001 are forwarded to the child or index
		// fragment.
		if(requestCode == 1000 && resultCode == 10001){
			if(getChildFragmentManager().findFragmentByTag("CommChildFragment") instanceof CommChildFragment)
			((CommChildFragment)getChildFragmentManager().findFragmentByTag("CommChildFragment")).onActivityResult(requestCode,resultCode,data);
		}else if (requestCode == 2000&&resultCode == 10001){
			indexFrag.onActivityResult(requestCode, resultCode, data);
		}else if(requestCode == 1001 && resultCode == 1000 && data != null){
			// After a new post, the image memory cache is cleared and both the index and any child
			// fragment refresh.
			boolean isPost = data.getBooleanExtra("isPost", false);
			if(isPost){
				MyApplication.imageLoader.clearMemoryCache();
				indexFrag.onRefresh();
				if(getChildFragmentManager().findFragmentByTag("CommChildFragment") instanceof CommChildFragment){
					((CommChildFragment)getChildFragmentManager().findFragmentByTag("CommChildFragment")).onRefresh();
				}
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the Fragment superclass's private child manager field to null by reflection; if
			// the field is missing or inaccessible, detaching fails with a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
