/*
 * Supplies ViewPager pages, one ImageView per imgList entry; an entry may be a URL string, an
 * AdvertListModel or an Integer for a local image. The type string sets behaviour: "zoom" fits the
 * whole image and any other value crops it to fill the page. "detail" makes URL pages open
 * ZoomPicActivity, and "index" is the only type that loads advert images. instantiateItem adds the
 * view to the container and returns it as the page key, which isViewFromObject and destroyItem
 * compare against.
 */
package com.bravanor.greatmaster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravanor.greatmaster.activity.ZoomPicActivity;
import com.bravanor.greatmaster.model.AdvertListModel;
import com.bravanor.greatmaster.util.MyApplication;
import com.bravanor.greatmaster.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class CommIndexPagerAdapter extends PagerAdapter {
	
	/**
	 * 图片链接的集合
	 */
	private List<Object> imgList;
	private Context ctx;
	private String type;
	
	/**
	 * 
	 * @param imgList         图片链接集合
	 * @param ctx             Context上下文
	 * @param type            适配器类型  detail 类型，需要给ImageView设置可以点击
	 */
	public CommIndexPagerAdapter(List<Object> imgList,Context ctx,String type){
		this.imgList = imgList;
		this.ctx = ctx;
		this.type = type;
	}

	/**
	 * 返回图片集合的长度
	 */
	@Override
	public int getCount() {
		return (imgList==null)?0:imgList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(ctx);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		
		// zoom 类型按原比例完整显示图片
		if (type.equals("zoom")) {
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			params.height = ViewPager.LayoutParams.WRAP_CONTENT;
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}else {
			params.width = ViewPager.LayoutParams.MATCH_PARENT;
			params.height = ViewPager.LayoutParams.MATCH_PARENT;
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		iv.setLayoutParams(params);
		
		container.addView(iv);
		
		Object item = imgList.get(position);
		//如果 图片地址是String
		if (item instanceof String) {
			if (type.equals("detail")) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The whole list is copied into a string list, so ZoomPicActivity receives
						// every image under "imgList" and not just the tapped one. Each element is
						// cast to String.
						Intent it = new Intent(ctx,ZoomPicActivity.class);
						List<String> imgs = new ArrayList<String>();
						for (Object o : imgList) {
							imgs.add((String)o);
						}
						it.putStringArrayListExtra("imgList", (ArrayList<String>)imgs);
						ctx.startActivity(it);
					}
				});
			}
			MyApplication.imageLoader.displayImage((String)item, iv,MyApplication.options, null);
		}else if(item instanceof AdvertListModel){   //如果是广告图片地址
			AdvertListModel model = (AdvertListModel)item;
			// For any other type an advert page is still added, but nothing is loaded into it.
			if (type.equals("index")) {
				MyApplication.imageLoader.displayImage(model.getContent(), iv, MyApplication.options, null);
			}
		}else if(item instanceof Integer){    //如果是本地图片
			// Integer items are used as resource ids and decoded through Tools.readBitMap.
			iv.setImageBitmap(Tools.readBitMap(ctx, (Integer)item));
		}
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem returned as the key.
		container.removeView((View) object);
	}
}
