/*
 * Builds the personal-profile tab. It shows the member's name, avatar and sex icon read through
 * Tools, and turns taps on the header and menu rows into screen launches. onCreateView returns a
 * view that is inflated once, cached, and detached from any earlier parent. intiView runs only on
 * that first inflation: it binds the widgets, wires clicks and registers a preference listener.
 * The listener redraws the header on any change to the default SharedPreferences and switches to
 * the logged-out look when the stored id is empty; onDestroy unregisters it. onClick gates most
 * destinations on a non-empty stored id and shows Tools.dialog otherwise.
 */
package com.bravanor.greatmaster.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.activity.CreateVideoActivity;
import com.bravanor.greatmaster.activity.LoginActivity;
import com.bravanor.greatmaster.activity.MyActivity;
import com.bravanor.greatmaster.activity.MyCollActivity;
import com.bravanor.greatmaster.activity.MyFocusActivity;
import com.bravanor.greatmaster.activity.MyInfoActivity;
import com.bravanor.greatmaster.activity.MyPostActivity;
import com.bravanor.greatmaster.activity.SettingActivity;
import com.bravanor.greatmaster.activity.VideoRecordActivity;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;

/**
 * Implements the click interface itself so that setListener can hand this single instance to every
 * tappable view and onClick can route by view id.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Root view inflated on the first onCreateView and reused on later ones, so every widget field
	 * below stays bound to this one tree.
	 */
	private View v;
	private TextView tv_fouces,tv_post;
	private ImageView iv_uIcon,iv_sex;
	/**
	 * Kept in a field so that onDestroy can unregister the same instance that intiView registered.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener spListner;
	private LinearLayout linear_tougao,
						 linear_myInfo,
						 linear_myCollection,
						 linear_myPost,
						 linear_myRecord,
						 linear_myActivity,
						 linear_shareTo,
						 linear_setting;

	private TextView tv_userName;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getView(inflater, container);
		return v;
	}

	/**
	 * Inflates and binds only while v is null, so a recreated fragment view reuses the old tree
	 * and does not register a second preference listener.
	 */
	private void getView(LayoutInflater inflater, ViewGroup container) {
		if (v==null){
			v= inflater.inflate(R.layout.fragment_person, container, false);
			intiView(v);
		}

		// A View can have only one parent, and the cached v may still sit in the container from an
		// earlier pass; returning it attached would make the new container's addView fail, so it
		// is detached first.
		if (v.getParent()!=null){
			ViewGroup parent= (ViewGroup) v.getParent();
			parent.removeView(v);
		}
	}

	private void intiView(View view) {
		tv_userName= (TextView) view.findViewById(R.id.person_uName_tv);
		tv_fouces= (TextView) view.findViewById(R.id.person_focus_tv);
		tv_post= (TextView) view.findViewById(R.id.person_post_tv);
		iv_sex= (ImageView) view.findViewById(R.id.person_sex_iv);
		iv_uIcon= (ImageView) view.findViewById(R.id.person_uIcon_iv);

		linear_tougao= (LinearLayout) view.findViewById(R.id.person_tougao_linear);
		linear_myInfo= (LinearLayout) view.findViewById(R.id.person_myInfo_linear);
		linear_myCollection= (LinearLayout) view.findViewById(R.id.person_myCollection_linear);
		linear_myPost= (LinearLayout) view.findViewById(R.id.person_Post_linear);
		linear_myRecord= (LinearLayout) view.findViewById(R.id.person_myRecord_linear);
		linear_myActivity= (LinearLayout) view.findViewById(R.id.person_myActivity_linear);
		linear_shareTo= (LinearLayout) view.findViewById(R.id.person_shareTo_linear);
		linear_setting= (LinearLayout) view.findViewById(R.id.person_set_linear);

		// Each view listed here has a matching case in onClick; a view added to this list without
		// a case falls to default and ignores taps.
		setListener(tv_fouces,tv_post,
					linear_myInfo,linear_myCollection,linear_myPost,linear_myRecord,linear_myActivity,linear_shareTo,
					linear_setting,tv_userName,iv_uIcon,linear_tougao);

		// A stored memberSex of 0 shows the boy icon; any other value, for example 1, shows the
		// girl icon.
		if (Tools.getInt(getActivity(),"memberSex") == 0){
			iv_sex.setImageResource(R.drawable.icon_boy);
		}else {
			iv_sex.setImageResource(R.drawable.icon_girl);
		}

		MyApplication.imageLoader.displayImage(Tools.getString(getActivity(),"memberPicture"),
					iv_uIcon,MyApplication.options,null);

		// With no stored name the name slot becomes a login prompt, and tapping it opens
		// LoginActivity through onClick.
		if (Tools.isEmpty(Tools.getString(getActivity(),"memberName"))){
			tv_userName.setText(getString(R.string.toLogin));
		}else{
			tv_userName.setText(Tools.getString(getActivity(),"memberName"));
		}


		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Fires on a change to any key in the default preferences, so the whole header is redrawn
		// even when an unrelated key changed.
		spListner = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				String id = sharedPreferences.getString("id","");
				// The name falls back to the default_nick string when absent, but it is written to
				// the view only when an id is present.
				String name=sharedPreferences.getString("memberName",getResources().getString(R.string.default_nick));
				String pic=sharedPreferences.getString("memberPicture","");

				if (!Tools.isEmpty(id)){
					tv_userName.setText(name);
				}

				MyApplication.imageLoader.displayImage(pic,iv_uIcon,MyApplication.options,null);

				// Sex is read through Tools rather than from sharedPreferences, using the same
				// rule of 0 for the boy icon and anything else for the girl icon as intiView.
				if (Tools.getInt(getActivity(),"memberSex") == 0){
					iv_sex.setImageResource(R.drawable.icon_boy);
				}else {
					iv_sex.setImageResource(R.drawable.icon_girl);
				}

				// Runs after the updates above so that, with an empty id, the login prompt,
				// placeholder avatar and boy icon overwrite whatever those lines set, such as a
				// picture that is still stored.
				if (Tools.isEmpty(id)){
					tv_userName.setText(getString(R.string.toLogin));
					iv_uIcon.setImageResource(R.drawable.icon_header_selected);
					iv_sex.setImageResource(R.drawable.icon_boy);
				}
			}
		};
		sp.registerOnSharedPreferenceChangeListener(spListner);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered in onDestroy rather than in a view callback because the cached view and its
		// listener live as long as the fragment instance.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		sp.unregisterOnSharedPreferenceChangeListener(spListner);
	}

	/**
	 * Sets this fragment as the click listener on each passed view; every argument must be
	 * non-null or the loop throws.
	 */
	private void setListener(View... views) {
		for(View view : views){
			view.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// Each member-only case checks the stored id first. An empty id shows Tools.dialog, and
		// the break inside the if leaves the switch before any Intent is built. Otherwise the id
		// is passed on as the memberId extra.
		switch (v.getId()){
			case R.id.person_focus_tv:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it=new Intent(getActivity(), MyFocusActivity.class);
				it.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it);
				break;
			case R.id.person_uIcon_iv://头像
				// Unlike the other entries, a logged-out tap here opens LoginActivity directly
				// instead of the dialog; a logged-in tap opens MyInfoActivity.
				if (Tools.isEmpty(Tools.getString(getActivity(),"id"))){
					Intent it1 = new Intent(getActivity(),LoginActivity.class);
					startActivity(it1);
				}else {
					Intent it2 = new Intent(getActivity(), MyInfoActivity.class);
					it2.putExtra("memberId", Tools.getString(getActivity(), "id"));
					startActivity(it2);
				}
				break;
			// Same routing as the avatar: LoginActivity when no id is stored, otherwise
			// MyInfoActivity with the id.
			case R.id.person_uName_tv:
				if (Tools.isEmpty(Tools.getString(getActivity(), "id"))) {
					Intent it1 = new Intent(getActivity(), LoginActivity.class);
					startActivity(it1);
				} else {
					Intent it2 = new Intent(getActivity(), MyInfoActivity.class);
					it2.putExtra("memberId", Tools.getString(getActivity(), "id"));
					startActivity(it2);
				}
				break;
			case R.id.person_post_tv:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it1=new Intent(getActivity(), MyPostActivity.class);
				it1.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it1);
				break;
			case R.id.person_myInfo_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it2 = new Intent(getActivity(), MyInfoActivity.class);
				it2.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it2);
				break;
			case R.id.person_myCollection_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it3 = new Intent(getActivity(), MyCollActivity.class);
				it3.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it3);
				break;
			case R.id.person_Post_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it4 = new Intent(getActivity(), MyPostActivity.class);
				it4.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it4);
				break;
			case R.id.person_myActivity_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it5 = new Intent(getActivity(), MyActivity.class);
				it5.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it5);
				break;
			case R.id.person_myRecord_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it6 = new Intent(getActivity(), VideoRecordActivity.class);
				it6.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it6);
				break;
			// Sharing needs no login. An ACTION_SEND text/plain Intent wrapped in createChooser
			// makes the system show the app picker on every tap instead of using a remembered
			// default.
			case R.id.person_shareTo_linear:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,"subject");
				intent.putExtra(Intent.EXTRA_TEXT,"美大师:http://www.app.example:8085/byh/appIndex/download");
				startActivity(Intent.createChooser(intent, "分享给小伙伴"));
				break;

			// Gated on login like the other entries, but SettingActivity receives no memberId
			// extra.
			case R.id.person_set_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it7 = new Intent(getActivity(), SettingActivity.class);
				startActivity(it7);
				break;
			case R.id.person_tougao_linear:
				if (TextUtils.isEmpty(Tools.getString(getActivity(),"id"))){
					Tools.dialog(getActivity());
					break;
				}
				Intent it8 = new Intent(getActivity(), CreateVideoActivity.class);
				it8.putExtra("memberId",Tools.getString(getActivity(),"id"));
				startActivity(it8);
				break;
			default:
				break;
		}
	}
}
