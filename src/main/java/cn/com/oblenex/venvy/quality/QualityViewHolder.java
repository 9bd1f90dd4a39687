/*
 * Holds the text view of one quality row for reuse.
 */
package cn.com.oblenex.venvy.quality;

import android.widget.TextView;

/**
 * 清晰度列表，viewHolder
 *
 */
public  final class QualityViewHolder {
    public TextView textView;
}
