package com.bravanor.greatmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.FragmentAdapter;
import com.bravanor.greatmaster.model.ActivityModel;

/**
 * Hosts three child list pages in a ViewPager. The type1..type3 headers switch pages when tapped.
 */
public class ActivityFragment extends Fragment implements View.OnClickListener {

	private View view;
	public static final String TAG = "ActivityFragment";
	private ViewPager mViewPager;
	/**
	 * The header views are static so child pages can call setTitle without a reference to this
	 * fragment. They point at the most recently created view, and are cleared when it is destroyed.
	 */
	private static TextView type1;
	private static TextView type2;
	private static TextView type3;
	private TextView title_center;
	private RadioGroup mGroup;
	/**
	 * Each key goes to one child page as its "type" argument. The array order must match the page
	 * order and the indices in onClick.
	 */
	private String[] type = {"asdf123","asdf184","asdf154"};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_activity, container, false);
		initView();
		return view;
	}

	private void initView() {
		mViewPager = (ViewPager) view.findViewById(R.id.activity_viewpager);
		title_center = (TextView) view.findViewById(R.id.title_center);
		type1 = (TextView) view.findViewById(R.id.type1);
		type2 = (TextView) view.findViewById(R.id.type2);
		type3 = (TextView) view.findViewById(R.id.type3);
		mGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
		title_center.setText(getResources().getString(R.string.activity));
		setViewPager();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// This assumes the radio group's child index lines up with the page index.
				if(mGroup.getVisibility() == View.VISIBLE){
					((RadioButton)mGroup.getChildAt(position)).setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// state is a scroll state, not a page: the button of the page showing is the
				// selected one.
				for (int i = 0; i < mGroup.getChildCount(); i++) {
					mGroup.getChildAt(i).setSelected(i == mViewPager.getCurrentItem());
				}
			}
		});
	}
	
	
	/**
	 * Only valid after initView has run; before that, and after the view is destroyed, the static
	 * views are null and nothing is set.
	 */
	public static void setTitle(ActivityModel.ActivityType data){
		if (type1 == null) {
			return;
		}
		type1.setText(data.getAsdf123());
		type2.setText(data.getAsdf184());
		type3.setText(data.getAsdf154());
		 
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the static fields would keep the destroyed views, and their activity, alive
		type1 = null;
		type2 = null;
		type3 = null;
	}

	private void setViewPager(){
		// Page order is chair, party, exchange (0, 1, 2), matching type[] and the click handler.
		Fragment[] fragments = new Fragment[3];
		ChairFragment fragment1 = new ChairFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", type[0]);
		fragment1.setArguments(bundle1);
		PartyFragment fragment2 = new PartyFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("type", type[1]);
		fragment2.setArguments(bundle2);
		ExchangeFragment fragment3 = new ExchangeFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("type", type[2]);
		fragment3.setArguments(bundle3);
		fragments[0] = fragment1;
		fragments[1] = fragment2;
		fragments[2] = fragment3;
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.type2:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.type3:
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

}
