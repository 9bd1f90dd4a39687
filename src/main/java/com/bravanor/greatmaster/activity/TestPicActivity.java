/*
 * Reads every image path from MediaStore once, grouping file names under their parent folder, then
 * shows the largest folder in the grid and all folders in a list that the folder label swaps with
 * the grid. The selection itself lives in MyAdapter.mSelectedImage, which PhotoActivity also
 * edits; lastSelect is the last confirmed copy, so confirming copies one into the other and Back
 * copies the other way.
 */
package com.bravanor.greatmaster.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;
import com.bravanor.greatmaster.adapter.CommonAdapter;
import com.bravanor.greatmaster.adapter.MyAdapter;
import com.bravanor.greatmaster.adapter.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album picker CreatePostActivity starts for CHOOSE_PICTURE: the device's images from
 * MediaStore, grouped by folder (the folder with most images first; a tap on the folder name lists
 * the folders). MyAdapter keeps the selection, at most three, in MyAdapter.mSelectedImage. "确定"
 * returns it as "imgs" and keeps it in lastSelect; Back restores the selection from lastSelect.
 */
public class TestPicActivity extends BaseActivity {

	/**
	 * Static, so it outlives this activity; PhotoActivity also removes deleted paths from it.
	 */
	public static List<String> lastSelect = new ArrayList<String>();

	/**
	 * Folder to file names; dirs holds the same folders in first-seen order so list positions map
	 * to folders.
	 */
	private Map<File, List<String>> dirImages = new LinkedHashMap<File, List<String>>();
	private List<File> dirs = new ArrayList<File>();
	private GridView grid;
	private ListView dirList;
	private TextView tv_dir, tv_total, tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		grid = (GridView) findViewById(R.id.id_gridView);
		dirList = (ListView) findViewById(R.id.id_list_dir);
		tv_dir = (TextView) findViewById(R.id.id_choose_dir);
		tv_total = (TextView) findViewById(R.id.id_total_count);
		tv_count = (TextView) findViewById(R.id.id_select_count);
		getImages();
		File max = null;
		for (File dir : dirs) {
			// Strict > keeps the first-seen folder on a tie; with no images nothing is shown and
			// the grid stays empty.
			if (max == null || dirImages.get(dir).size() > dirImages.get(max).size()) {
				max = dir;
			}
		}
		if (max != null) {
			showDir(max);
		}
		dirList.setAdapter(new CommonAdapter<File>(this, dirs, R.layout.list_dir_item) {
			@Override
			public void convert(ViewHolder helper, File dir) {
				List<String> names = dirImages.get(dir);
				// getImages adds a folder only together with a file, so get(0) always exists and
				// is its newest image.
				helper.setImageByUrl(R.id.id_dir_item_image, dir.getAbsolutePath() + "/" + names.get(0));
				((TextView) helper.getView(R.id.id_dir_item_name)).setText(dir.getName());
				((TextView) helper.getView(R.id.id_dir_item_count)).setText(names.size() + "张");
			}
		});
		dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDir(dirs.get(position));
				dirList.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
			}
		});
		tv_dir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean showDirs = dirList.getVisibility() != View.VISIBLE;
				dirList.setVisibility(showDirs ? View.VISIBLE : View.GONE);
				grid.setVisibility(showDirs ? View.GONE : View.VISIBLE);
			}
		});
		findViewById(R.id.id_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lastSelect.clear();
				lastSelect.addAll(MyAdapter.mSelectedImage);
				Intent it = new Intent();
				// A new ArrayList, so the returned extra does not follow later edits to
				// mSelectedImage.
				it.putStringArrayListExtra("imgs", new ArrayList<String>(MyAdapter.mSelectedImage));
				setResult(RESULT_OK, it);
				finish();
			}
		});
	}

	/** Groups the paths of the device's images by their folder. */
	private void getImages() {
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves both collections empty.
		if (c == null) {
			return;
		}
		while (c.moveToNext()) {
			File file = new File(c.getString(0));
			File dir = file.getParentFile();
			if (!dirImages.containsKey(dir)) {
				dirImages.put(dir, new ArrayList<String>());
				dirs.add(dir);
			}
			dirImages.get(dir).add(file.getName());
		}
		c.close();
	}

	private void showDir(File dir) {
		// A new MyAdapter per folder, given the folder path to pair with the bare names.
		MyAdapter adapter = new MyAdapter(this, dirImages.get(dir), R.layout.grid_item, dir.getAbsolutePath());
		adapter.setTv_count(tv_count);
		grid.setAdapter(adapter);
		tv_dir.setText(dir.getName());
		tv_total.setText(dirImages.get(dir).size() + "张");
	}

	@Override
	public void onBackPressed() {
		// Discards picks made since the last 确定; before any 确定 lastSelect is empty, so Back clears
		// the selection.
		MyAdapter.mSelectedImage.clear();
		MyAdapter.mSelectedImage.addAll(lastSelect);
		super.onBackPressed();
	}
}
