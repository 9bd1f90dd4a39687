/*
 * Binds the file names of one album folder to a picker grid and lets the user toggle selection by
 * tapping an image. Selections are kept as full paths, the folder plus "/" plus the file name.
 * They live in a static list shared by every instance, so choices survive switching folders and
 * are capped at three in total. An optional count TextView is refreshed after every tap.
 */
package com.bravanor.greatmaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravanor.greatmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册获取图片时选择图片的Adapter
 */
public class MyAdapter extends CommonAdapter<String>
{

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	
	private TextView tv_count;
	
	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	public TextView getTv_count() {
		return tv_count;
	}

	/**
	 * The current total is shown at once only when something is already selected. With an empty
	 * list the view keeps whatever text it had.
	 */
	public void setTv_count(TextView tv_count) {
		this.tv_count = tv_count;
		if (mSelectedImage.size() != 0) {
			tv_count.setText(mSelectedImage.size()+"");
		}
	}

	@Override
	public void convert(final ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Clears any darkening a recycled item may still carry. The check at the end reapplies it
		// for selected paths.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v)
			{
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				}else
				{
					// Cap rule: once three paths are stored, tapping an unselected image only
					// shows a toast. Removal has no limit, so deselecting one frees a slot for
					// another.
					if (mSelectedImage.size() < 3) {
						// 未选择该图片
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}else {
						Toast.makeText(mContext, "最多选三张", Toast.LENGTH_SHORT).show();
					}
				}
				// tv_count is null until setTv_count is called, so the counter update is skipped
				// until then.
				if (tv_count != null) {
					tv_count.setText(""+mSelectedImage.size());
				}
			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
