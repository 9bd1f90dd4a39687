/*
 * List adapter that shows each quality string in a row inflated from the
 * "venvy_video_item_quality_sdk" layout.
 */
package cn.com.oblenex.venvy.quality;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.videoview.ItemAdapter;

/**
 * 清晰度列表的Adapter
 *
 */
public  final class QualityAdapter extends ItemAdapter<String> {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QualityViewHolder holder;
        // New rows are inflated once, and their TextView is cached in the view tag; recycled rows
        // reuse that holder to avoid repeated lookups.
        if (convertView == null) {
            // Layout and view ids are resolved by resource name at runtime, so renaming either
            // resource breaks this lookup.
            int baseLayout = ResourceUtils.getLayoutId(parent.getContext(), "venvy_video_item_quality_sdk");

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(baseLayout, parent, false);
            holder = new QualityViewHolder();
            holder.textView = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "quality_text"));
            convertView.setTag(holder);

        } else {
            holder = (QualityViewHolder) convertView.getTag();
        }
        // Binds the string at this position, so recycled rows always show current data.
        holder.textView.setText(items.get(position));
        return convertView;
    }

}
