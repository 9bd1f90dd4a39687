/*
 * Callback for taps on a row's child views, by row and index.
 */
package com.bravanor.greatmaster.listeners;

/**
 * 列表中子控件的点击，index 为 -1 时表示点击的是评论本身
 */
public interface OnClickViewListener {
	void onClickView(int position, int index);
}
