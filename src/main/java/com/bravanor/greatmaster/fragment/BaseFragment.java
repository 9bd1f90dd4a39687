/*
 * Gives subclass fragments a shared title bar. findViewById looks up the left, right and center
 * text views and the two image views in a given layout, and the other methods then show, hide or
 * fill them. findViewById must run on the inflated view before any other method, since all the
 * others dereference those fields. Each toggle turns a VISIBLE view GONE and turns any other
 * state, INVISIBLE included, VISIBLE.
 */
package com.bravanor.greatmaster.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravanor.greatmaster.R;

public class BaseFragment extends Fragment{
	
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_center;
	private ImageView iv_left;
	private ImageView iv_right;

	/**
	 * 根据id获取初始化引用
	 */
	public void findViewById(View v){
		// An id that is not present in v leaves its field null, and later calls on that view then
		// throw a NullPointerException.
		tv_left = (TextView) v.findViewById(R.id.title_left);
		tv_right = (TextView) v.findViewById(R.id.title_right);
		tv_center = (TextView) v.findViewById(R.id.title_center);
		iv_left = (ImageView) v.findViewById(R.id.title_left_iv);
		iv_right = (ImageView) v.findViewById(R.id.title_right_iv);
	}
	
	/**
	 * 根据返回值设置标题样式
	 */
	
	public TextView setLeft(Drawable drawableLeft,String leftTxt){
		// Shows the left text and adds an optional drawable to its left with 4 pixels of padding,
		// and a null label becomes empty text. The view is returned so the caller can attach a
		// click listener.
		tv_left.setVisibility(View.VISIBLE);
		if(drawableLeft != null){
			tv_left.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
			tv_left.setCompoundDrawablePadding(4);
		}
		leftTxt = leftTxt==null ? "" : leftTxt;
		tv_left.setText(leftTxt+"");
		return tv_left;
	}
	
	public TextView setRight(Drawable drawableRight,String rightTxt){
		tv_right.setVisibility(View.VISIBLE);
		if(drawableRight != null){
			// As in setLeft, the drawable goes on the left side of this text.
			tv_right.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null);
			tv_right.setCompoundDrawablePadding(4);
		}
		rightTxt = rightTxt==null ? "" : rightTxt;
		tv_right.setText(rightTxt+"");
		return tv_right;
	}
	
	public void setCenterTxt(String titleTxt){
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setText(titleTxt);
	}

	public TextView getTv_left() {
		return tv_left;
	}

	public TextView getTv_right() {
		return tv_right;
	}

	public TextView getTv_center() {
		return tv_center;
	}

	public ImageView getIv_left() {
		return iv_left;
	}

	/**
	 * Only swaps the stored reference; the left-image toggle and setLeftImgRes then act on the new
	 * view.
	 */
	public void setIv_left(ImageView iv_left) {
		this.iv_left = iv_left;
	}

	public ImageView getIv_right() {
		return iv_right;
	}

	public void setCenterVisibility() {
		if(tv_center.getVisibility() == View.VISIBLE){
			tv_center.setVisibility(View.GONE);
		}else{
			tv_center.setVisibility(View.VISIBLE);
		}
	}


	public void setLeftVisibility() {
		if(tv_left.getVisibility() == View.VISIBLE){
			tv_left.setVisibility(View.GONE);
		}else{
			tv_left.setVisibility(View.VISIBLE);
		}
	}

	public void setRightVisibility() {
		if(tv_right.getVisibility() == View.VISIBLE){
			tv_right.setVisibility(View.GONE);
		}else{
			tv_right.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftIvVisible() {
		if(iv_left.getVisibility() == View.VISIBLE){
			iv_left.setVisibility(View.GONE);
		}else{
			iv_left.setVisibility(View.VISIBLE);
		}
	}

	public void setRightIvVisible() {
		if(iv_right.getVisibility() == View.VISIBLE){
			iv_right.setVisibility(View.GONE);
		}else{
			iv_right.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftImgRes(int id){
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(id);
	}
	public void setRightImgRes(int id){
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(id);
	}

}
