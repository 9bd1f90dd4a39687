/*
 * Pages through the passed picture paths, one ImageView per page filled by ImageLoader. Deleting
 * edits the same list the pager reads and both shared picker selections, then rebuilds the pager.
 * Every other way out goes through back(), which returns the list as it now stands.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.ImageLoader;
import com.bravanor.greatmaster.adapter.MyAdapter;

import java.util.ArrayList;

/**
 * Shows the pictures chosen in CreatePostActivity big ("imgs", starting at "ID"). "删除" drops the
 * one shown, also from the picker's selection; leaving returns result 3001 with the remaining
 * "imgs".
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<String> imgs;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		imgs = getIntent().getStringArrayListExtra("imgs");
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PhotoAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		findViewById(R.id.photo_bt_exit).setOnClickListener(this);
		findViewById(R.id.photo_bt_del).setOnClickListener(this);
		findViewById(R.id.photo_bt_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photo_bt_del) {
			// Deleting the last of three, at position 2, leaves two paths, so Math.min moves the
			// pager to position 1; deleting from the middle shows the picture that moved into the
			// gap.
			int pos = pager.getCurrentItem();
			String path = imgs.remove(pos);
			MyAdapter.mSelectedImage.remove(path);
			TestPicActivity.lastSelect.remove(path);
			if (imgs.size() > 0) {
				// A fresh adapter makes the pager drop its old pages, which the default
				// PagerAdapter keeps on notifyDataSetChanged.
				pager.setAdapter(new PhotoAdapter());
				pager.setCurrentItem(Math.min(pos, imgs.size() - 1));
				return;
			}
		}
		// Exit, enter, and deleting the only picture all land here; in the last case the returned
		// list is empty.
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		Intent it = new Intent();
		it.putStringArrayListExtra("imgs", imgs);
		setResult(3001, it);
		finish();
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(PhotoActivity.this);
			container.addView(iv);
			ImageLoader.getInstance().loadImage(imgs.get(position), iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
