/*
 * Shows one community category as a pull-to-refresh list of posts, with a carousel of adverts in
 * the list header. getData checks the network and calls getNetData, which sends an async GET. Its
 * callbacks hand the JSON to handler as message 1 on success or 2 on failure. handler parses it
 * into CommModle, ends the refresh or load-more state and calls setData, which fills the advert
 * list and the post list. The page counter and the isRefresh and isLoadMore flags are shared by
 * all of these steps. The root view is inflated once and reused each time onCreateView runs.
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

/**
 * Implements the list listener so that WaterDropListView calls onRefresh and onLoadMore when the
 * user pulls.
 */
public class CommChildFragment extends Fragment implements WaterDropListView.IWaterDropListViewListener {

	private WaterDropListView lv;
	/**
	 * Kept across onCreateView calls, so the list and its rows survive when the fragment's view is
	 * rebuilt.
	 */
	private View v;// 缓存视图
	private CommIndexLvAdapter lvAdapter;// 列表adapter
	private View header;// lv头部View
	/**
	 * Read from the arguments in onCreateView and replaced by updateData.
	 */
	private String type;// 需要加载哪个社区标签
	private ChildViewPager viewPager;// 最新社区广告
	private CommIndexPagerAdapter adapter;// viewpager适配器
	private RadioGroup group;// viewpager底部的圆点
	private OnCommLoadOverListener loadOverListener;// 加载结果回调
	private ScheduledExecutorService scheduledExecutorService;// 自动播放viewpager
	/**
	 * The same list object is shared with the pager adapter, so it is only cleared and refilled,
	 * never replaced. Its items are cast to AdvertListModel when tapped.
	 */
	private List<Object> imgList;// 广告对象
	/**
	 * Shared with lvAdapter and changed in place; refresh and first load replace its contents,
	 * while load-more appends to them.
	 */
	private List<CommListModle> commList;// 列表的数据
	/**
	 * Set by onRefresh or onLoadMore and cleared once that load ends. When both flags are false,
	 * the load is a first load, a retry or a category switch.
	 */
	private boolean isRefresh;// 是否是刷新操作
	private boolean isLoadMore;// 是否是加载更多操作

	/**
	 * 1-based index of the next page to request.
	 */
	private int page = 1;// 需要加载是第几页

	private int pageSize = 10;// 每页条数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry "typeId". It is read again on every view creation.
		type = getArguments().getString("typeId");
		getView(inflater, container);
		return v;
	}

	/**
	 * 初始化界面
	 */
	private void getView(LayoutInflater inflater, ViewGroup container) {
		// Inflates and wires the view only the first time; later calls reuse it.
		if (v == null) {
			v = inflater.inflate(R.layout.fragment_comm_index, container,
					false);
			intiView(v);
			// Each fragment instance registers one listener, which clears the image loader's
			// memory cache when memory runs low.
			MyApplication.getInstance().registerOnLowMemoryListener(
					new OnLowMemoryListener() {

						@Override
						public void onLowMemoryReceived() {
							MyApplication.imageLoader.clearMemoryCache();
						}
					});
		}
		// A view can have only one parent, so the cached view must be detached from its old
		// container before it is returned and added to a new one.
		if (v.getParent() != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
	}

	public void intiView(View v) {
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.comm_lv_header, null);
		lv = (WaterDropListView) v.findViewById(R.id.comm_index_lv);
		// The header is added before setAdapter, which older ListView versions require.
		lv.addHeaderView(header);
		lv.setWaterDropListViewListener(this);
		lv.setLoadEmptyView(R.layout.loading_view);
		lv.setPullLoadEnable(true);
		intiHeader(header);
		commList = new ArrayList<CommListModle>();
		lvAdapter = new CommIndexLvAdapter(getActivity(),
				R.layout.comm_index_lv_item, commList);
		lv.setAdapter(lvAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run two ahead of commList indexes because of the rows above the
				// first item, so position 2 opens commList.get(0). The raw position is passed on
				// so onActivityResult can find the same row again. The header rows and the load-more
				// footer have no post and open nothing.
				if (position < 2 || position - 2 >= commList.size()) {
					return;
				}
				Intent it = new Intent(getActivity(), CommDetailActivity.class);
				it.putExtra("commId",
						commList.get(position - 2).getPostId());
				it.putExtra("commTitle",
						commList.get(position - 2).getTitle());
				it.putExtra("position", position);
				getParentFragment().startActivityForResult(it,
						1000);
			}
		});
		// The first request goes out as soon as the view is built, with both flags false, so it
		// takes the first-load path.
		getData(type);
	}

	/**
	 * 初始化listview头部数据
	 */
	public void intiHeader(View headerView) {
		// Created before the adapter so that the adapter holds this same list instance.
		imgList = new ArrayList<Object>();
		adapter = new CommIndexPagerAdapter(imgList, getActivity(), "index");
		viewPager = (ChildViewPager) headerView
				.findViewById(R.id.comm_index_pager);
		viewPager.setAdapter(adapter);
		viewPager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

					@Override
					public void onSingleTouch(int currentItem) {
						if (imgList != null && imgList.size() > 0) {
							Intent it = null;
							AdvertListModel model = (AdvertListModel) imgList
									.get(currentItem);
							// currentItem indexes imgList. Type "1" opens a video detail with
							// videoId, and "2" opens an activity detail with id.
							if (model.getType().equals("1")) {
								it = new Intent(getActivity(),
										VideoDetailActivity.class);
								it.putExtra("videoId", model.getId());
							} else if (model.getType().equals("2")) {
								it = new Intent(getActivity(),
										ActivityDetail.class);
								it.putExtra("id", model.getId());
							}
							startActivity(it);
						}
					}
				});
		group = (RadioGroup) headerView.findViewById(R.id.comm_index_rg);
		// intiDot gives each dot an id equal to its index, so checkedId is the page to show.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				viewPager.setCurrentItem(checkedId);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Dots exist only while the group is visible, which means there are two or more
				// adverts. The dot at the page's index is checked.
				if (group.getVisibility() == View.VISIBLE) {
					RadioButton button = (RadioButton) group.getChildAt(position);
					button.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化底部的圆点
	 */
	public void intiDot(int num) {
		// Rebuilds all the dots on every call and checks the one for the current page. For
		// example, with 3 adverts and item 1 showing, the dots get ids 0, 1 and 2, and id 1 is
		// checked.
		if (num > 1) {
			int curr = viewPager.getCurrentItem();
			group.setVisibility(View.VISIBLE);
			group.removeAllViews();
			for (int i = 0; i < num; i++) {
				RadioButton rb = (RadioButton) LayoutInflater.from(
						getActivity()).inflate(R.layout.comm_index_dot, null);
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
	 * 切换了社区标签，重新加载数据的方法
	 */
	public void updateData(String typeId) {
		// Resetting page to 1 and emptying the list means the next response fills the list from
		// the start.
		type = typeId;
		commList.clear();
		lvAdapter.notifyDataSetChanged();
		page = 1;
		getData(typeId);
	}

	/**
	 * 根据网络情况加载指定分类的数据
	 */
	public void getData(String typeId) {
		lv.setLoadEmptyView(R.layout.loading_view);
		// During a refresh or load-more, an offline state ends that spinner with a toast. On a
		// first load it shows a tap-to-retry view in place of the empty list.
		if (isLoadMore || isRefresh) {
			if (Tools.isNetWorkConnected(getActivity())) {
				// page always holds the next page to fetch: the request uses the current value,
				// then it is advanced. A failed load-more steps it back again.
				getNetData(page, typeId);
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
				getNetData(page, typeId);
				page++;
			} else {
				if (loadOverListener != null) {
					loadOverListener.onCommLoadFail("nonetwork");
				}
				lv.setLoadEmptyView(R.layout.load_fail);
				TextView tv = (TextView) lv.getLoadView().findViewById(
						R.id.loadFail);
				tv.setText("加载失败，点击重试。");
				lv.getLoadView().setOnClickListener(clickListener);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Steps back to the page whose request failed before retrying: a failed first load or
			// refresh leaves page at 2, and this sets it back to 1. It stays at 1 when no request was
			// ever sent. A failed load-more steps back itself; its rows hide this view, which shows
			// only while the list is empty.
			if (page != 1) {
				page--;
			}
			getData(type);
		}
	};

	/**
	 * getJSONObject throws instead of returning null, so a reply without data.type is logged here
	 * and the listener is not called.
	 */
	public void paserType(String json) {
		try {
			JSONObject jo = new JSONObject(json).getJSONObject("data")
					.getJSONObject("type");
			if (loadOverListener != null && jo != null) {
				loadOverListener.onCommLoadOver(jo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络加载数据
	 */
	public void getNetData(int page, String typeId) {
		// The callbacks only post messages, so parsing and all view changes run on the thread that
		// owns handler.
		RequestFinishListener mRequest = new RequestFinishListener() {

			@Override
			public void onsuccess(String json) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = json;
				handler.sendMessage(msg);
			}

			@Override
			public void onFail(String json) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = json;
				handler.sendMessage(msg);
			}
		};
		HttpUtils.AsyncHttpGet(
				mRequest,
				"http://203.0.113.10:8080/salon/rest/api/community/getPost",
				getParams(page, pageSize,
						typeId));
	}

	/**
	 * 获取请求需要的参数
	 */
	public RequestParams getParams(Object... params) {
		// Arguments are positional: page, page size, then type id. For example, getParams(2, 10,
		// "5") sends page=2, pageSize=10 and TypeId=5.
		RequestParams rp = new RequestParams();
		rp.put("page", params[0]);
		rp.put("pageSize", params[1]);
		rp.put("TypeId", params[2]);
		return rp;
	}

	/**
	 * 根据加载到的数据填充界面
	 */
	public void setData(CommModle commModle) {
		// Adverts are replaced on every response but posts are appended. A refresh clears the old
		// posts in handler before this runs.
		imgList.clear();
		if (commModle.getData().getAdvert() != null) {
			imgList.addAll(commModle.getData().getAdvert());
		}
		setHeaderData();
		commList.addAll(commModle.getData().getList());
		lvAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据社区最新数据的数量确定头部viewpager是否显示
	 */
	public void setHeaderData() {
		// The header is hidden when there are no adverts. Auto-play runs only with two or more,
		// and a new timer starts only when none is running, so repeated loads do not stack timers.
		if (imgList.size() > 0) {
			header.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			if (imgList.size() > 1) {
				intiDot(imgList.size());
				// a shut down executor rejects new tasks, so it is replaced by a fresh one
				if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
					scheduledExecutorService = Executors
							.newSingleThreadScheduledExecutor();
					// Runs immediately, then again 3 seconds after each run ends.
					scheduledExecutorService.scheduleWithFixedDelay(
							new ViewPagerTask(), 0, 3, TimeUnit.SECONDS);
				}
			} else {
				if (scheduledExecutorService!=null &&!scheduledExecutorService.isShutdown()) {
					scheduledExecutorService.shutdownNow();
				}
			}
		} else {
			if (header != null) {
				header.setVisibility(View.GONE);
			}
			if (scheduledExecutorService!=null &&!scheduledExecutorService.isShutdown()) {
				scheduledExecutorService.shutdownNow();
			}
		}
	}

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// The timer thread may not touch views, so it posts the page change to the pager's UI
			// thread. For example, with 3 adverts at item 2, (2 + 1) % 3 moves back to item 0.
			viewPager.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (imgList.size() > 1) {
						viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
								% imgList.size());
					}
				}
			}, 0);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 1:
				// A reply that does not parse, or has no list, is handled as a failure by
				// reposting it as message 2 with "nonetwork".
				CommModle commModle = JsonUtils.shareJsonUtils()
						.parseJson2Obj(json, CommModle.class);
				if (commModle != null) {
					if (commModle.getData().getList() != null) {
						paserType(json);
						if (isRefresh) {
							lv.stopRefresh();
							isRefresh = false;
							// A refresh and a first load both replace the old rows. A load-more
							// keeps them and appends.
							commList.clear();
							System.gc();
						} else if (isLoadMore) {
							isLoadMore = false;
							lv.stopLoadMore();
						} else {
							commList.clear();
						}
						// A full page of 10 or more posts sets footer state 1, because more pages
						// may exist. A shorter page sets state 0.
						if (commModle.getData().getList().size() >= pageSize) {
							lv.changeFooterState(1);
						} else {
							lv.changeFooterState(0);
						}
						if (commModle.getData().getList().size() == 0) {
							lv.setLoadEmptyView(R.layout.load_fail);
							TextView tv = (TextView) lv.getLoadView()
									.findViewById(R.id.loadFail);
							tv.setText("没有数据。");
						}
						setData(commModle);
						// Compares against the number of row views on screen. Pull-to-load is
						// enabled once the posts fill the screen and make at least a full page. It
						// is disabled when there are fewer posts than rows shown, and otherwise
						// left unchanged.
						int visCount = lv.getChildCount();
						if (commList.size() >= visCount
								&& commList.size() >= pageSize) {
							lv.setPullLoadEnable(true);
						} else if (commList.size() < visCount) {
							lv.setPullLoadEnable(false);
						}
					} else {
						Message handleMsg = handler.obtainMessage();
						handleMsg.what = 2;
						handleMsg.obj = "nonetwork";
						handler.sendMessage(handleMsg);
					}
				} else {
					Message handleMsg = handler.obtainMessage();
					handleMsg.what = 2;
					handleMsg.obj = "nonetwork";
					handler.sendMessage(handleMsg);
				}
				break;
			case 2:
				// Every failure reaches the listener and ends any running refresh or load-more. It
				// also sets a retry view, which shows only while the list is empty.
				if (loadOverListener != null) {
					loadOverListener.onCommLoadFail(json);
				}
				if (isRefresh) {
					lv.stopRefresh();
					isRefresh = false;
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
				TextView tv = (TextView) lv.getLoadView().findViewById(
						R.id.loadFail);
				tv.setText("加载失败，点击重试。");
				lv.getLoadView().setOnClickListener(clickListener);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// A refresh starts over from page 1. onLoadMore keeps page as it is, because it already
		// points at the next page. Offline nothing is sent, so page keeps its value too.
		if (Tools.isNetWorkConnected(getActivity())) {
			page = 1;
		}
		isRefresh = true;
		getData(type);
	}

	@Override
	public void onLoadMore() {
		// page is left alone, because it already names the next page to fetch.
		isLoadMore = true;
		getData(type);
	}

	/**
	 * May stay unset; each call site checks for null first.
	 */
	public void setLoadOverListener(OnCommLoadOverListener loadOverListener) {
		this.loadOverListener = loadOverListener;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The kept view outlives onDestroyView, so the ad timer runs until the fragment goes.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 matches the request code used on item click, and pos is the raw list position
		// passed along with it. pos - start gives the index among the visible row views, and pos -
		// 2 gives the commList index. For example, pos 5 with the first visible row at 3 gives
		// child 2 and post 3.
		if (requestCode == 1000
				&& resultCode == 10001) {
			if (data != null) {
				int pos = data.getIntExtra("position", -1);
				if (pos != -1) {
					int start = lv.getFirstVisiblePosition();
					View childView = lv.getChildAt(pos - start);
					String likeNum = data.getStringExtra("zanCount");
					String collNum = data.getStringExtra("collCount");
					String commNum = data.getStringExtra("commCount");
					TextView tv_coll = (TextView) childView
							.findViewById(R.id.comm_lv_item_collectIv);
					TextView tv_zan = (TextView) childView
							.findViewById(R.id.comm_lv_item_goodIv);
					TextView tv_comm = (TextView) childView
							.findViewById(R.id.comm_lv_item_comIv);
					tv_zan.setText(likeNum);
					tv_coll.setText(collNum);
					tv_comm.setText(commNum);
					// The parsed counts are also stored on the model, so a row that scrolls away
					// and is bound again shows the new numbers.
					int collCount = Tools.paserInt(collNum);
					int likeCount = Tools.paserInt(likeNum);
					int commCount = Tools.paserInt(commNum);
					commList.get(pos - 2).setCollectCount(collCount);
					commList.get(pos - 2).setLikeCount(likeCount);
					commList.get(pos - 2).setCommentCount(commCount);
				}
			}
		}
	}
}
