/*
 * Shows one community post with its comment list and lets the member like it, collect it, comment
 * on it, or reply to a comment or to a reply. onCreate reads the post id and the stored member id,
 * builds the header and list in intiView, and requests the post detail. Every request goes through
 * getNetJSON and comes back to listenerWithTag, which branches on the tag string sent with the
 * request. The list row callback, the send button and the reply result share clickPos, clickIndex
 * and clickVos, which hold the reply target; like and collect counters change only after the
 * server succeeds and are handed back to the caller in setResult.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.CommDetailAdapter;
import com.bravanor.greatmaster.listeners.OnClickViewListener;
import com.bravanor.greatmaster.listeners.OnLowMemoryListener;
import com.bravanor.greatmaster.listeners.RequestListenerWithTag;
import com.bravanor.greatmaster.model.CommunityDetailModel;
import com.bravanor.greatmaster.model.CommunityDetailModel.CommunityDetailData;
import com.bravanor.greatmaster.model.CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos;
import com.bravanor.greatmaster.util.HttpUtils;
import com.bravanor.greatmaster.util.JsonUtils;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;
import com.bravanor.greatmaster.weight.CircleImageView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommDetailActivity extends BaseActivity implements
		OnClickListener {

	private EditText et_comment;
	private Button btn_comment;
	private ListView lv;
	private CommDetailAdapter adapter;
	private View emptyView;
	
	/**
	 * Tags that mark which request a response belongs to; listenerWithTag compares obj.toString()
	 * against them, so each value must stay distinct.
	 */
	private final String ZAN_TAG = "ZAN";
	private final String COLLECTION = "COLLECTION";
	private final String GETDATA_TAG = "GETDATA";
	private final String COMMENT_POST = "COMMENT";
	private final String REPLAY = "REPLAY";
	/**
	 * Whether the current member has liked or collected the post; on a success response these
	 * decide whether the counter goes down or up. They are read from the post's like and collect
	 * lists in setData and again in onClick when the stored member id changes.
	 */
	private boolean isAddGood = false;
	private boolean isCollection = false;
	/**
	 * clickPos indexes cDetailComments for the comment being replied to; clickIndex indexes that
	 * comment's reply list, -1 meaning the comment itself. clickPos of -1 means the send button
	 * posts a new top-level comment.
	 */
	private int clickPos = -1;
	private int clickIndex = -1;
	
	private String commId;
	
	private TextView iv_good;
	private TextView tv_collect;
	private TextView tv_comCount;
	/**
	 * Layout id of the current emptyView, so setEmptyView inflates again only when a different
	 * layout is asked for.
	 */
	private int lastLay;
	private CommunityDetailModel cDModle;
	/**
	 * Backing list shared with the adapter; setData and the comment response append to it and then
	 * call notifyDataSetChanged.
	 */
	private List<CommunityDetailCommentVos> cDetailComments = new ArrayList<CommunityDetailModel.CommunityDetailData.CommunityDetailCommentVos>();
	private String uId;
	private CommunityDetailCommentVos clickVos;
	private List<String> picStr = new ArrayList<String>();
	/**
	 * Row position supplied by the caller, returned unchanged in setResult so the caller knows
	 * which row to update.
	 */
	private int indexPos = -1;
	private TextView tv_title;
	private ImageView iv_sex;
	private TextView tv_userName;
	private TextView tv_time;
	private TextView tv_content;
	private LinearLayout picLayout;
	private CircleImageView iv_userPto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_detail);
		commId = getIntent().getStringExtra("commId");
		uId = Tools.getString(getApplicationContext(), "id");
		indexPos = getIntent().getIntExtra("position", -1);
		// Drops the image loader's memory cache when the application reports low memory.
		MyApplication.getInstance().registerOnLowMemoryListener(new OnLowMemoryListener() {
			
			@Override
			public void onLowMemoryReceived() {
				MyApplication.imageLoader.clearMemoryCache();
			}
		});
		intiView();
	}

	public void intiView() {
		initTitle();
		et_comment = (EditText) findViewById(R.id.comm_detail_comment_et);
		et_comment.clearFocus();
		btn_comment = (Button) findViewById(R.id.comm_detail_comm_btn);
		lv = (ListView) findViewById(R.id.comm_detail_lv);
		setEmptyView(R.layout.loading_view);
		adapter = new CommDetailAdapter(this, R.layout.comm_detail_item,
				cDetailComments, new OnClickViewListener() {
					
					@Override
					public void onClickView(int position, int index) {
						// position indexes cDetailComments and index is -1 for a tap on the
						// comment itself or the reply's place in its reply list; the name of the
						// tapped member goes into the hint, and the default nickname is used when
						// it is empty.
						et_comment.requestFocus();
						clickVos = cDetailComments.get(position);
						clickPos = position;
						clickIndex = index;
						String name = "";
						if (clickIndex != -1) {
							name = clickVos.getReplyList().get(clickIndex).getMemberName1();
							
						}else {
							name = clickVos.getMemberName();
						}
						if (Tools.isEmpty(name)) {
							name =getString(R.string.default_nick);
						}
						et_comment.setHint("回复:" + name);
						Tools.manageSoftInput(CommDetailActivity.this, et_comment, false);
					}
				});
		// The header is added before setAdapter, which older ListView versions require. initHeader
		// also creates iv_good, tv_collect and the other header fields, so setListener on the next
		// lines relies on this call coming first.
		lv.addHeaderView(initHeader());
		lv.setAdapter(adapter);
		setListener(iv_good, btn_comment, tv_collect);
		getNetJSON(GETDATA_TAG,
				"http://203.0.113.10:8080/salon/rest/api/community/detailPost",
				getParams(new String[] { "postId" },
						new String[] { commId }));
		// Any touch on the list resets the target to a plain comment and hides the keyboard;
		// returning false lets scrolling and row clicks still receive the event.
		lv.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_comment.setHint(getResources().getString(R.string.comm_hint));
				clickPos = -1;
				clickIndex = -1;
				clickVos = null;
				Tools.manageSoftInput(CommDetailActivity.this, et_comment, true);
				return false;
			}
		});
	}

	/**
	 * layId -1 detaches the empty view so only the list shows. Otherwise the view is inflated once
	 * per layout id, re-added to the list's parent and set as the list's empty view;
	 * CENTER_IN_PARENT only takes effect when that parent is a RelativeLayout.
	 */
	public void setEmptyView(int layId) {
		if (layId == -1) {
			if (emptyView != null) {
				if (emptyView.getParent() != null) {
					((ViewGroup) emptyView.getParent()).removeView(emptyView);
				}
			}
			lv.setEmptyView(null);
		} else {
			if (emptyView == null) {
				emptyView = getLayoutInflater().inflate(layId, null);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				emptyView.setLayoutParams(params);
			} else if (layId != lastLay) {
				if (emptyView.getParent() != null) {
					((ViewGroup) emptyView.getParent()).removeView(emptyView);
				}
				emptyView = getLayoutInflater().inflate(layId, null);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				emptyView.setLayoutParams(params);
			}
			// A view that already has a parent cannot be added again, so it is always detached
			// first.
			if (emptyView.getParent() != null) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			ViewGroup parent = (ViewGroup) lv.getParent();
			parent.addView(emptyView);
			// Clears a retry listener left from a previous failure layout; the failure paths set
			// it again right after this call.
			emptyView.setOnClickListener(null);
			lv.setEmptyView(emptyView);
			lastLay = layId;
		}

	}

	public void setListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The member id is re-read on every click so a login made through the prompt dialog is
		// picked up; when it changed and the post is loaded, the like and collect flags are
		// recomputed for the new member.
		int id = v.getId();
		String lastId = uId;
		uId = Tools.getString(getApplicationContext(), "id");
		boolean isNotLogin = Tools.isEmpty(uId);
		if (!uId.equals(lastId) && cDModle != null && cDModle.getData() != null && cDModle.getData().size() > 0) {
			// 登录的会员变了（如从登录提示登录）：点赞、收藏状态按这个会员
			isAddGood = cDModle.getData().get(0).getLike().contains(uId);
			isCollection = cDModle.getData().get(0).getCollect().contains(uId);
		}
		switch (id) {
		// Comment, collect and like all check the network first, then show the login dialog when
		// no member id is stored, and only then send the request.
		case R.id.comm_detail_comm_btn: // 评论
			if (Tools.isNetWorkConnected(getApplicationContext())) {
				if (isNotLogin) {
					Tools.dialog(this);
				}else {
					ReplayOrComment();
				}
			}else {
				Tools.shortToast(getApplicationContext(), "没有网络。");
			}
			break;
		// Opens the poster's profile; this listener is only attached in setData, so cDModle is
		// loaded by the time it runs.
		case R.id.comm_user_header_uIcon_iv:
			Intent it = new Intent(this,MyInfoActivity.class);
			it.putExtra("memberId", cDModle.getData().get(0).getPostertId());
			startActivity(it);
			break;
		case R.id.comm_lv_item_collectIv:
			if (Tools.isNetWorkConnected(getApplicationContext())) {
				if (isNotLogin) {
					Tools.dialog(this);
				}else {
					getNetJSON(
							COLLECTION,
							"http://203.0.113.10:8080/salon/rest/api/community/collect",
							getParams(
									new String[] { "postId", "memberId" },
									new String[] { commId, uId }));
				}
			}else {
				Tools.shortToast(getApplicationContext(), "没有网络。");
			}
			break;
		case R.id.comm_lv_item_goodIv: // 点赞
			if (Tools.isNetWorkConnected(getApplicationContext())) {
				if (isNotLogin) {
					Tools.dialog(this);
				}else {
					getNetJSON(
							ZAN_TAG,
							"http://203.0.113.10:8080/salon/rest/api/community/like",
							getParams(
									new String[] { "memberId", "postId" },
									new String[] { uId, commId }));
				}
			}else {
				Tools.shortToast(getApplicationContext(), "没有网络。");
			}
			break;
		}
		
	}

	/**
	 * Hides the keyboard and sends the text box content. With no target it posts a comment on the
	 * post; otherwise it posts a reply to the target comment, where memberId2 is the member being
	 * answered: the comment author when clickIndex is -1, or the author of the tapped reply.
	 */
	private void ReplayOrComment() {
		Tools.manageSoftInput(this, et_comment, true);
		String content = et_comment.getText().toString();
		if (Tools.isEmpty(content)) {
			Tools.shortToast(getApplicationContext(), "内容不能为空");
		} else {
			if (clickPos == -1) {
				
				getNetJSON(
						COMMENT_POST,
						"http://203.0.113.10:8080/salon/rest/api/community/comment",
						getParams(
								new String[] { "postId", "memberId",
										"content" }, new String[] { commId, uId,
										content }));
			} else {
				String memberId2 = "";
				if (clickIndex == -1) {
					memberId2 = clickVos.getMemberId();
				}else {
					memberId2 = clickVos.getReplyList().get(clickIndex).getMemberId1();
				}
				
				getNetJSON(
						REPLAY,
						"http://203.0.113.10:8080/salon/rest/api/community/reply",
						getParams(
								new String[] { "commentId", "memberId1",
										"memberId2", "content" },
								new String[] {
										clickVos.getCommentId(),
										uId, memberId2, content }));
							
					
			}
		}
		
	}
	/**
	 * Builds a local copy of the newly posted comment from the stored profile and the text box so
	 * it can appear without reloading. It reads et_comment, so it must run before the box is
	 * cleared.
	 */
	public CommunityDetailCommentVos getCommVos(String commentId){
		CommunityDetailCommentVos comVos = new CommunityDetailCommentVos();
		comVos.setCommentId( commentId);
		comVos.setCommentPicture(Tools.getString(getApplicationContext(), "memberPicture"));
		comVos.setCommentsex(Tools.getInt(getApplicationContext(), "memberSex"));
		String mName = Tools.getString(getApplicationContext(), "memberName");
		if (Tools.isEmpty(mName)) mName = getString(R.string.default_nick) ;
		comVos.setMemberName(mName);
		comVos.setMemberId(Tools.getString(getApplicationContext(), "id"));
		comVos.setReplyList(new ArrayList<CommunityDetailCommentVos.CommunityDetailRelyList>());
		comVos.setCommenttime(Tools.getCurrentDateStr());
		comVos.setContents(et_comment.getText().toString());
		return comVos;
	}
	/**
	 * Fills the header from the post. Sex 0 picks the boy icon and any other value the girl icon.
	 * Like and collect state is only computed when a member id is stored. The post's comments are
	 * appended to the shared list.
	 */
	public void setData(CommunityDetailData cDetailData){
		tv_title.setText(cDetailData.getTitle());
		tv_userName.setText(cDetailData.getPosterName());
		tv_time.setText(Tools.getTime(cDetailData.getPostTime()));
        tv_content.setText(cDetailData.getContent());
        tv_comCount.setText(cDetailData.getCommentCount()+"");
        iv_good.setText(cDetailData.getLikeCount()+"");
        tv_collect.setText(cDetailData.getCollectCount()+"");
        int sex =cDetailData.getSex();
		int resId = 0;
		if (sex == 0) {
			resId = R.drawable.icon_boy;
		}else {
			resId = R.drawable.icon_girl;
		}
		iv_sex.setImageResource(resId);
		MyApplication.imageLoader.displayImage(cDetailData.getPsoterPicture(), iv_userPto, MyApplication.options);
		iv_userPto.setOnClickListener(this);
		if (!Tools.isEmpty(uId)) {
			isAddGood = cDetailData.getLike().contains(uId);
			if (isAddGood) {
				Tools.changeDrawable(this, iv_good, R.drawable.icon_zan_selected);
			}
			isCollection = cDetailData.getCollect().contains(uId);
			if (isCollection) {
				Tools.changeDrawable(this, tv_collect, R.drawable.icon_collected_selected);
			}
		}
			cDetailComments.addAll(cDetailData.getCommentVOs());
		picStr.clear();
		picStr.addAll(Tools.getPicList(cDetailData.getPicture()));
		// One image view is inflated per picture. Tapping one opens ZoomPicActivity with the whole
		// list and that picture's index; with three pictures, tapping the second passes position
		// 1. indexOf returns the first match, so a repeated URL opens at its first copy.
		if (picStr.size() > 0) {
        	picLayout.setVisibility(View.VISIBLE);
        	picLayout.removeAllViews();
        	for (String s : picStr) {
				ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.img_lay, picLayout, false);
				picLayout.addView(iv);
				MyApplication.imageLoader.displayImage(s, iv, MyApplication.options, null);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it = new Intent(CommDetailActivity.this,ZoomPicActivity.class);
						it.putStringArrayListExtra("imgList", (ArrayList<String>) picStr);
						it.putExtra("position", picStr.indexOf(s));
						startActivity(it);
					}
				});
			}
        }else {
        	picLayout.setVisibility(View.GONE);
        }
		// Passes the poster id to the adapter before the list redraws.
		adapter.setPosterId(cDetailData.getPostertId());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only the detail load manages the loading and failure views; when offline it shows the
	 * failure layout with a retry listener instead of sending. The other tags are sent directly,
	 * since their callers check the network themselves.
	 */
	public void getNetJSON(final String tag, String url, RequestParams params) {
		if (tag.equals(GETDATA_TAG)) {
			setEmptyView(R.layout.loading_view);
			if (Tools.isNetWorkConnected(getApplicationContext())) {
				HttpUtils.AsyncHttpGet(tag, listenerWithTag, url, params);
			} else {
				setEmptyView(R.layout.load_fail);
				((TextView) emptyView.findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
				emptyView.setOnClickListener(clickListener);
			}
		} else {
			HttpUtils.AsyncHttpGet(tag, listenerWithTag, url, params);
		}
	}

	/**
	 * Pairs keys and values by index, so values must be at least as long as keys or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public RequestParams getParams(String[] keys, String[] values) {
		RequestParams params = new RequestParams();
		int len = keys.length;
		for (int i = 0; i < len; i++) {
			params.put(keys[i], values[i]);
		}
		return params;
	}

	private void initTitle() {
		findViewById(this);
		setCenterTxt(getIntent().getStringExtra("commTitle"));
		setLeftIvVisilable();
		// The back arrow sets the result before finishing, the same as onBackPressed.
		setLeftIvListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult();
				finish();
			}
		});
	}

	/**
	 * Returns the header counters as their displayed text with result code 10001, plus the
	 * caller's row position.
	 */
	public void setResult() {
		Intent it = new Intent();
		it.putExtra("collCount", tv_collect.getText().toString());
		it.putExtra("zanCount", iv_good.getText().toString());
		it.putExtra("position", indexPos);
		it.putExtra("commCount", tv_comCount.getText().toString());
		setResult(10001, it);
	}

	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();
	}

	/**
	 * Handles every response; obj is the tag passed to HttpUtils.AsyncHttpGet.
	 */
	RequestListenerWithTag listenerWithTag = new RequestListenerWithTag() {

		@Override
		public void onsuccess(String json, Object obj) {
			String tag = obj.toString();
			if (tag.equals(GETDATA_TAG)) {
				cDModle = JsonUtils.shareJsonUtils().parseJson2Obj(json,
						CommunityDetailModel.class);
				if (cDModle != null) {
					if (cDModle.getData() != null && cDModle.getData().size() > 0) {
						setData(cDModle.getData().get(0));
						// When the adapter has no items, ListView shows its empty view and hides
						// itself together with the header, so a post with no comments removes the
						// empty view to keep the post visible.
						if (cDModle.getData().get(0).getCommentVOs().size() == 0) {
							setEmptyView(-1);
						}
					} else {
						setEmptyView(R.layout.load_fail);
						((TextView) emptyView.findViewById(R.id.loadFail))
								.setText("加载失败，点击重试。");
						emptyView.setOnClickListener(clickListener);
					}
				}else {
					setEmptyView(R.layout.load_fail);
					((TextView) emptyView.findViewById(R.id.loadFail))
							.setText("加载失败，点击重试。");
					emptyView.setOnClickListener(clickListener);
				}
			} else if (tag.equals(ZAN_TAG)) {
				// The flag says which way the request went; with the post liked and a count of 5,
				// success unlikes it and shows 4.
				if (isAddGood) {
					isAddGood = false;
					Tools.changeDrawable(CommDetailActivity.this, iv_good,
							R.drawable.icon_zan_normal);
					iv_good.setText((Integer.parseInt(iv_good.getText()
							.toString()) - 1) + "");
				} else {
					isAddGood = true;
					Tools.shortToast(getApplicationContext(), "点赞成功");
					Tools.changeDrawable(CommDetailActivity.this, iv_good,
							R.drawable.icon_zan_selected);
					iv_good.setText((Tools.paserInt(iv_good.getText()
							.toString()) + 1) + "");
				}
			} else if (tag.equals(COMMENT_POST)) { // 评论
				String commentId = "";
				try {
					// The server returns the new comment's id in "data"; when it is missing or the
					// JSON cannot be parsed, commentId stays empty and the failure toast is shown.
					commentId = new JSONObject(json).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!Tools.isEmpty(commentId)) {
					cDetailComments.add(getCommVos(commentId));
					// The count is increased locally instead of reloading the post.
					int coun = Tools.paserInt(tv_comCount.getText().toString()) + 1;
					tv_comCount.setText(coun + "");
					adapter.notifyDataSetChanged();
					et_comment.setText("");
				}else {
					Tools.shortToast(getApplicationContext(), "评论失败");
				}
			} else if (tag.equals(COLLECTION)) { // 收藏
				// Works like the like toggle: the current flag decides whether the counter goes
				// down or up.
				if (isCollection) {
					isCollection = false;
					Tools.changeDrawable(CommDetailActivity.this,
							tv_collect, R.drawable.icon_collected_normal);
					tv_collect.setText((Tools.paserInt(tv_collect
							.getText().toString()) - 1)
							+ "");
				} else {
					isCollection = true;
					Tools.changeDrawable(CommDetailActivity.this,
							tv_collect, R.drawable.icon_collected_selected);
					tv_collect.setText((Tools.paserInt(tv_collect
							.getText().toString()) + 1)
							+ "");
				}
			}else if (tag.equals(REPLAY)) {
				// getChildAt counts only visible rows and the header takes list position 0, hence
				// clickPos + 1 - first visible position; with clickPos 3 and the first visible
				// position 2 the child is index 2.
				if (clickPos != -1) {
					int start = lv.getFirstVisiblePosition();
					View v = lv.getChildAt(clickPos + 1 - start);
					CommunityDetailCommentVos.CommunityDetailRelyList relyList = new CommunityDetailCommentVos.CommunityDetailRelyList();
					relyList.setMemberId1(uId);
					String mid2 = "";
					String mName2 = "";
					if (clickIndex != -1) {
						mid2 = clickVos.getReplyList().get(clickIndex).getMemberId1();
						mName2 = clickVos.getReplyList().get(clickIndex).getMemberName1();
					}else {
						mid2 = clickVos.getMemberId();
						mName2 = clickVos.getMemberName();
					}
					relyList.setMemberId1(uId);
					relyList.setMemberId2(mid2);
					String mName = "";
					if (Tools.isEmpty(Tools.getString(getApplicationContext(), "memberName"))) {
						mName=getString(R.string.default_nick);
					}else {
						mName = Tools.getString(getApplicationContext(), "memberName");
					}
					relyList.setMemberName1(mName);
					relyList.setMemberName2(mName2);
					String content = et_comment.getText().toString();
					relyList.setReplyContent(content);
					// clickVos is the same object held in cDetailComments, so the new reply also
					// stays on later redraws; getView then rebinds just that row instead of the
					// whole list.
					clickVos.getReplyList().add(relyList);
					adapter.getView(clickPos, v, lv);
					// Clears the text box and returns to plain comment mode for the next send.
					et_comment.setText("");
					et_comment.setHint(getResources().getString(R.string.comm_hint));
					clickVos = null;
					clickIndex = -1;
					clickPos = -1;
				}
			}
		}

		@Override
		public void onFail(String json, Object obj) {
			String tag = obj.toString();
			if (tag.equals(ZAN_TAG)) {
				if (isAddGood) {
					Tools.shortToast(getApplicationContext(), "取消点赞失败。");
				} else {
					Tools.shortToast(getApplicationContext(), "点赞失败。");
				}
			} else if (tag.equals(REPLAY)) {
				// The reply target is dropped, so the next send posts a top-level comment unless a
				// row is tapped again.
				clickVos = null;
				clickIndex = -1;
				clickPos = -1;
				Tools.shortToast(getApplicationContext(), "回复失败。");
			}  else if (tag.equals(GETDATA_TAG)) {
				setEmptyView(R.layout.load_fail);
				((TextView) emptyView.findViewById(R.id.loadFail)).setText("加载失败，点击重试。");
				emptyView.setOnClickListener(clickListener);
			} else if (tag.equals(COLLECTION)) {
				if (isCollection) {
					Tools.shortToast(getApplicationContext(), "取消收藏失败。");
				} else {
					Tools.shortToast(getApplicationContext(), "收藏失败。");
				}
			} else if (tag.equals(REPLAY)) {
				Tools.shortToast(getApplicationContext(), "回复失败。");
			} else if (tag.equals(COMMENT_POST)) {
				Tools.shortToast(getApplicationContext(), "评论失败。");
			}
		}

	};

	/**
	 * Retry listener for the failure layout; it repeats the detail request, which shows the
	 * loading view again first.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getNetJSON(GETDATA_TAG,
					"http://203.0.113.10:8080/salon/rest/api/community/detailPost",
					getParams(new String[] { "postId" },
							new String[] { commId }));
		}
	};

	/**
	 * Inflates the post header and stores every header view that setData and the response handlers
	 * use; it runs once from intiView before any request. The reply icon is hidden here because
	 * the post itself cannot be replied to from the header.
	 */
	public View initHeader() {
		View v = getLayoutInflater().inflate(R.layout.comm_detail_header, null);
		iv_good = (TextView) v.findViewById(R.id.comm_lv_item_goodIv);
		tv_collect = (TextView) v.findViewById(R.id.comm_lv_item_collectIv);
		tv_comCount = (TextView) v.findViewById(R.id.comm_lv_item_comIv);
		iv_userPto = (CircleImageView) v.findViewById(R.id.comm_user_header_uIcon_iv);
		tv_title = (TextView) v.findViewById(R.id.comm_detail_title_tv);
		iv_sex = (ImageView) v.findViewById(R.id.comm_user_header_sex_iv);
		tv_userName = (TextView) v.findViewById(R.id.comm_user_header_uName_tv);
		tv_time = (TextView) v.findViewById(R.id.comm_user_header_time_tv);
		tv_time.setVisibility(View.VISIBLE);
        tv_content = (TextView) v.findViewById(R.id.comm_detail_content_tv);
        v.findViewById(R.id.comm_user_header_reply_iv).setVisibility(View.GONE);
        picLayout = (LinearLayout) v.findViewById(R.id.comm_detail_gridview);
		return v;
	}
}
