/*
 * Shows a set of images in a swipeable pager, full screen, with a "current of total" caption at
 * the bottom. The image list and the starting index come from the launching intent. The same list
 * feeds both the pager adapter and the caption's total. A page-change listener keeps the caption
 * in step as the user swipes.
 */
package com.bravanor.greatmaster.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.CommIndexPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ZoomPicActivity
 * @Description: 图片放大
 */

public class ZoomPicActivity extends BaseActivity {

	private List<Object> imgList;
	private ViewPager pager;
	private TextView tv_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom);

		ImageView left = (ImageView) findViewById(R.id.zoom_left_iv);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imgList = new ArrayList<Object>();
		// The string paths are copied into a List<Object>, which is the list type handed to
		// CommIndexPagerAdapter below.
		imgList.addAll(getIntent().getStringArrayListExtra("imgList"));
		pager = (ViewPager) findViewById(R.id.zoom_pager);
		pager.setAdapter(new CommIndexPagerAdapter(imgList, ZoomPicActivity.this, "zoom"));
		// Without a "position" extra, the pager opens on the first image.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));

		tv_bottom = (TextView) findViewById(R.id.zoom_bottom);
		// The caption is set once here because the listener below only fires on later page
		// changes. It is 1-based: opening at position 2 of 5 images formats "3" and "5" into
		// zoom_bootom.
		tv_bottom.setText(getString(R.string.zoom_bootom, pager.getCurrentItem() + 1 + "", imgList.size() + ""));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				// Reads the pager's current item, so it shows the newly selected page plus one
				// against the unchanged total.
				tv_bottom.setText(getString(R.string.zoom_bootom, pager.getCurrentItem() + 1 + "", imgList.size() + ""));

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

	}
}
