/*
 * Shows a video screen that loads one page of data, fills an advert carousel from its adverts and
 * then hosts three category tabs in a pager. onCreateView builds the views through initView and,
 * when the network is up, calls getData. The response's adverts become mImageList, which
 * setImgViewPager wraps in an adapter and setHeaderData animates with a task that advances the
 * page every 3 seconds. The category labels go to setView, which builds the three child fragments.
 * A loading panel shows until the response arrives, a failed or empty result shows the fail panel,
 * whose tap runs getData again, and onDestroyView stops the scrolling executor.
 */
package com.bravanor.greatmaster.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.ActivityDetail;
import com.bravanor.greatmaster.activity.CreateVideoActivity;
import com.bravanor.greatmaster.activity.VideoDetailActivity;
import com.bravanor.greatmaster.adapter.CommIndexPagerAdapter;
import com.bravanor.greatmaster.adapter.FragmentAdapter;
import com.bravanor.greatmaster.listeners.RequestFinishListener;
import com.bravanor.greatmaster.model.AdvertListModel;
import com.bravanor.greatmaster.model.FeaturedVideosModel;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.ChildViewPager;
import com.bravanor.greatmaster.weight.MyScrollView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FeaturedVideosFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Assigned in initView from this fragment's resources and read there for the title text.
	 */
	private static Resources mResources;
	/**
	 * Loading panel, visible at start and hidden once a response or failure arrives; load_fail is
	 * shown on failure or empty data and retries when tapped.
	 */
	private RelativeLayout video_load;
	private RelativeLayout load_fail;
	private TextView title_center,mHairdressing,mCosmetology,mModelling;
	private ViewPager mViewPager;
	private MyScrollView myScrollView;
	private ChildViewPager image_viewpager;
	private RadioGroup group;
	private CommIndexPagerAdapter adapter;
	/**
	 * Adverts from the last response that carried any, in the same order as mImageList.
	 */
	private List<AdvertListModel> mAdvertListModel;
	private View view;
	/**
	 * Content value of each advert, in advert order; this list is passed to the carousel adapter
	 * and sized by the dots and the scrolling task.
	 */
	private List<Object> mImageList = new ArrayList<Object>();
	
	/**
	 * Stays null until setHeaderData first sees more than one image.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Category labels from the latest response; setView runs only when this is non-null.
	 */
	private com.bravanor.greatmaster.model.FeaturedVideosModel.FeaturedVideoType mType;
	

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.fragment_featured_videos, container, false);
		initView();
		// When offline no request is made; the fail panel is shown so that tapping it retries
		// through onClick.
		if (Tools.isNetWorkConnected(getActivity())) {
			getData();
		}else {
			video_load.setVisibility(View.GONE);
			load_fail.setVisibility(View.VISIBLE);
			Tools.shortToast(getActivity(), "请连接网络。。。");
		}	
		return view;
	}

	/**
	 * Always asks for page 1 with 10 items; both callbacks update this fragment's views.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("page", 1);
		params.put("pageSize", 10);
		HttpUtils.AsyncHttpGet(new RequestFinishListener() {
			
			@Override
			public void onsuccess(String json) {
				// The raw response is stored under the key "video" before it is parsed.
				Tools.saveString(getActivity(), "video", json);
				FeaturedVideosModel featuredVideosModel = JsonUtils.shareJsonUtils().parseJson2Obj(json, FeaturedVideosModel.class);
				mType = featuredVideosModel.getData().getType();
				if (featuredVideosModel.getData().getAdvert()!=null) {
					mAdvertListModel = featuredVideosModel.getData().getAdvert();
					// Carousel image i matches advert i. The touch handler in setImgViewPager()
					// relies on this, as it reads mAdvertListModel.get(i) for the tapped page, so a
					// retry's adverts replace the images of the last response.
					mImageList.clear();
					for (int i = 0; i < mAdvertListModel.size(); i++) {
						mImageList.add(mAdvertListModel.get(i).getContent());
					}
					// setImgViewPager must run first, because setHeaderData uses the adapter and
					// the dot group that it assigns.
					setImgViewPager();
					setHeaderData();
				}
				// Tabs are built only when both labels and at least one image exist, so a response
				// with labels but no adverts on the first load ends on the fail panel.
				if (mType!=null && mImageList.size()!=0) {
					setView();
				}else {
					load_fail.setVisibility(View.VISIBLE);
				}
				// The loading panel is hidden on both branches.
				video_load.setVisibility(View.GONE);
			}
			
			@Override
			public void onFail(String json) {
				// The toast shows the failure text when there is one and a fixed message
				// otherwise.
				video_load.setVisibility(View.GONE);
				load_fail.setVisibility(View.VISIBLE);
				if (json!=null) {
					Tools.shortToast(getActivity(), json);
				}else {
					Tools.shortToast(getActivity(), "网络异常");
				}			
			}
		}, "http://203.0.113.1:8080/salon/rest/api/video/getVideo", params);
	}
	
	/**
	 * 滚动广告栏开始
	 */
	//变更推荐图片集合
	public void setHeaderData() {
		// With exactly one image the adapter is refreshed, but no dots are shown and no
		// auto-scroll starts.
		if (mImageList.size()>0) {
			adapter.notifyDataSetChanged();
			if (mImageList.size()>1) {
				intiDot(mImageList.size());
				// The executor is created once for each view (onDestroyView shuts it down), so
				// later calls never schedule a second scrolling task.
				if (scheduledExecutorService==null) {
					scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();	
					scheduledExecutorService.scheduleWithFixedDelay(	
							new ViewPagerTask(), 0, 3,  		
							TimeUnit.SECONDS);
				}
			}
		}		
	}
	
	//初始化导航点
	public void intiDot(int size) {
		// Builds one radio button per image and checks the one for the pager's current page; e.g.
		// size 4 with page 2 current gives dots 0 to 3 with dot 2 checked.
		if (size>1) {
			int curr = image_viewpager.getCurrentItem();
			group.setVisibility(View.VISIBLE);				
			// Clears the old dots, so a second call does not add a second set.
			group.removeAllViews();
			for (int i = 0; i < size; i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.comm_index_dot, null);
				// The button id is its page index, which onCheckedChanged passes straight to
				// setCurrentItem.
				rb.setId(i);
				if (i==curr) {
					rb.setChecked(true);
				} 					
				group.addView(rb);
			}
		}else {
			group.setVisibility(View.GONE);
		}			
	}
	
	//设置viewpage属性
	public void setImgViewPager() {
		// A new adapter over mImageList is made on each call, with the mode string "index".
		adapter = new CommIndexPagerAdapter(mImageList, getActivity(), "index");
		image_viewpager = (ChildViewPager) view.findViewById(R.id.image_viewpager);
		image_viewpager.setAdapter(adapter);   //设置适配器
		// The touched page index selects the advert: type "1" opens the video detail with
		// "videoId", type "2" opens the activity detail with "id", and any other type does
		// nothing.
		image_viewpager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch(int i) {
				if (mImageList!=null && mImageList.size()>0) {
					Intent it = null;
					AdvertListModel model = mAdvertListModel.get(i);
					if (model.getType().equals("1")) {
						it = new Intent(getActivity(), VideoDetailActivity.class);
						it.putExtra("videoId", model.getId());
					}else if (model.getType().equals("2")) {
						it = new Intent(getActivity(), ActivityDetail.class);
						it.putExtra("id", model.getId());
					}
					if (it != null) {
						startActivity(it);
					}
				}				
			}
		});
		
		
		group = (RadioGroup) view.findViewById(R.id.video_index_rg);
		
		//设置导航点随滑动更替
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Because dot ids are page indexes, checking a dot moves the pager to that page;
				// when onPageSelected checks a dot, the pager is already on that page.
				image_viewpager.setCurrentItem(checkedId);
			}
		});
									
		image_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
			@Override
			public void onPageSelected(int position) {
				// Dots exist only when the group is visible, which means more than one image. Dot
				// index position matches page position.
				if (group.getVisibility()==View.VISIBLE) {
					((RadioButton) group.getChildAt(position)).setChecked(true);
				}				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {													
			}	
			@Override
			public void onPageScrollStateChanged(int arg0) {													
			}
		});
	}

	/**
	 * Runs on the executor's thread and posts the page change to the pager, because views may only
	 * be changed on the main thread.
	 */
	private class ViewPagerTask implements Runnable{
    			     	
		public void run() {
				    		
			image_viewpager.postDelayed(new Runnable() {
			    						
             	@Override
                public void run() {
					// Wraps back to the first page; e.g. with 3 images on page 2, (2 + 1) % 3
					// gives page 0.
					image_viewpager.setCurrentItem((image_viewpager.getCurrentItem() + 1)%mImageList.size());
				}
			}, 0);
		}	
	}
			
	/**
	 * 滚动广告栏结束
	 */
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The carousel posts to this view's pager, so it stops with the view.
		if (scheduledExecutorService!=null) {
			scheduledExecutorService.shutdown();
			// Cleared so that setHeaderData for a new view creates a new executor and task.
			scheduledExecutorService = null;
		}
	}
	
	/**
	 * Must run after inflation because every lookup goes through view; it wires the tab labels,
	 * the fail panel and the title icon to onClick.
	 */
	private void initView() {
		mResources = getResources();
		video_load = (RelativeLayout)view.findViewById(R.id.video_load);
		load_fail = (RelativeLayout)view.findViewById(R.id.load_fail);
		myScrollView = (MyScrollView)view.findViewById(R.id.MyScrollView);
		title_center = (TextView)view.findViewById(R.id.title_center);
		mHairdressing = (TextView)view.findViewById(R.id.tv_hairdressing);
		mCosmetology = (TextView)view.findViewById(R.id.tv_beauty);
		mModelling = (TextView)view.findViewById(R.id.tv_sculpt);
		title_center.setText(mResources.getString(R.string.fraturedVideos));
		mHairdressing.setOnClickListener(this);
		mCosmetology.setOnClickListener(this);
		mModelling.setOnClickListener(this);
		load_fail.setOnClickListener(this);
		view.findViewById(R.id.title_right_iv).setVisibility(View.VISIBLE);
		view.findViewById(R.id.title_right_iv).setOnClickListener(this);
		mViewPager = (ViewPager)view.findViewById(R.id.videos_viewpager);
		//滚动到顶部
		myScrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Tab texts come from mType, so it must be non-null here, as getData ensures.
	 */
	public void setView() {
		mModelling.setText(mType.getModelling());
		mHairdressing.setText(mType.getHairdressing());
		mCosmetology.setText(mType.getCosmetology());
		setFragment();
	}
	
	/**
	 * Builds the three category pages, each given one string argument; they are added through the
	 * child fragment manager because they live inside this fragment. HairdressingFregment reads
	 * its "hairdressing" value and sends it as TypeId.
	 */
	private void setFragment(){
		Fragment [] fragments = new  Fragment[3];
		HairdressingFregment fregment = new HairdressingFregment();
		Bundle bundle = new Bundle();
		bundle.putString("hairdressing", "hairdressing");
		fregment.setArguments(bundle);
		BeautyFragment beautyFragment = new BeautyFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("Cosmetology", "Cosmetology");
		beautyFragment.setArguments(bundle1);
		SculptFragment sculptFragment = new SculptFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("modelling", "modelling");
		sculptFragment.setArguments(bundle2);
		fragments[0] = fregment;
		fragments[1] = beautyFragment;
		fragments[2] = sculptFragment;
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// A swipe calls updatePagerTitle, so the tab highlight follows the page.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				updatePagerTitle(position);			
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	

	/**
	 * setBackground needs API 16, and the annotation silences the lint check for it.
	 */
	@SuppressLint("NewApi")
	private void updatePagerTitle(int position) {
		mViewPager.setCurrentItem(position);
		if (position==0) {
			mHairdressing.setBackground(getResources().getDrawable(R.drawable.btn_left_on_style));
			mCosmetology.setBackground(getResources().getDrawable(R.drawable.btn_center_off_style));
			mModelling.setBackground(getResources().getDrawable(R.drawable.btn_right_off_style));		
		}else if (position==1) {
			mHairdressing.setBackground(getResources().getDrawable(R.drawable.btn_left_off_style));
			mCosmetology.setBackground(getResources().getDrawable(R.drawable.btn_center_on_style));
			mModelling.setBackground(getResources().getDrawable(R.drawable.btn_right_off_style));
		}else if (position==2) {
			mHairdressing.setBackground(getResources().getDrawable(R.drawable.btn_left_off_style));
			mCosmetology.setBackground(getResources().getDrawable(R.drawable.btn_center_off_style));
			mModelling.setBackground(getResources().getDrawable(R.drawable.btn_right_on_style));
		}
	}

	@Override
	public void onClick(View v) {
		// Tab labels switch pages, the fail panel retries the load, and the title icon opens video
		// creation.
		switch (v.getId()) {
		case 0:
			Tools.shortToast(getActivity(), "0");
			break;
		case 1:
			Tools.shortToast(getActivity(), "1");
			break;
		case 2:
			Tools.shortToast(getActivity(), "2");
			break;
		case 3:
			Tools.shortToast(getActivity(), "3");
			break;
		case R.id.tv_hairdressing:
			updatePagerTitle(0);
			break;
		case R.id.tv_beauty:
			updatePagerTitle(1);
			break;
		case R.id.tv_sculpt:
			updatePagerTitle(2);
			break;
		case R.id.load_fail:
			// The panels are swapped before the request, so the loading panel shows while the
			// retry runs.
			video_load.setVisibility(View.VISIBLE);
			load_fail.setVisibility(View.GONE);
			getData();
			break;
		case R.id.title_right_iv:
			// An empty stored "id" shows Tools.dialog instead of opening CreateVideoActivity.
			if (Tools.isEmpty(Tools.getString(getActivity(), "id"))) {
				Tools.dialog(getActivity());
			}else {
				Intent it = new Intent(getActivity(),CreateVideoActivity.class);
				startActivity(it);
			}		
			break;
		default:
			break;
		}
	}
}
