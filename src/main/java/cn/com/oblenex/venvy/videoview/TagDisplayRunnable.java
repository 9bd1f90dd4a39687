/*
 * Keeps the on-screen tag overlays in step with the playback position each time it runs. For every
 * tag it derives a time window from its points. The tag's layout is added to mShowTagLayout when
 * the position enters the window and removed when it leaves. A pop-up flag on the first point
 * stops repeated adds or removes. Entering also posts a show notification, and while the position
 * is inside the window, multi-point tags are moved along their dots.
 */
package cn.com.oblenex.venvy.videoview;

import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;
import cn.com.oblenex.venvy.request.VideoApi;
import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

final class TagDisplayRunnable implements Runnable {

    final KeepAliveThread owner;

    TagDisplayRunnable(KeepAliveThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long currentPosition = owner.videoView.getCurrentPosition();
        for (int i = 0; i < owner.videoView.mTags.size(); i++) {
            int size = owner.videoView.mTags.get(i).getTagMsg().getDot().size();
            VideoSDKTagDotUser point;
            // Tags with dots use the first dot as their start and flag holder; tags without dots
            // use the single dot_user point.
            if (size > 0) {
                point = owner.videoView.mTags.get(i).getTagMsg().getDot().get(0);
            } else {
                point = owner.videoView.mTags.get(i).getTagMsg().getDot_user();
            }
            RelativeLayout baseLayout = owner.videoView.mTags.get(i).getLayout();
            double startTime = Double.valueOf(point.getTime());
            double endTime = 0;
            // For example, a single point at 12000 with mTagShowTime 0 gives a window of 12000 to
            // 17000. A multi-point window runs from the first dot's time to the last dot's time.
            if (size == 0) {
                // default display time of 5000 when no show time is configured
                endTime = owner.videoView.mTagShowTime == 0 ? startTime + 5000 : startTime + owner.videoView.mTagShowTime;
            } else {
                endTime = Double.valueOf(owner.videoView.mTags.get(i).getTagMsg().getDot().get(size - 1).getTime());
            }
            // Both bounds are inclusive: a position equal to the start or end counts as inside the
            // window.
            if ((startTime > currentPosition) || (endTime < currentPosition)) {
                if (point.isPopUpFlag()) {
                    point.setIsPopUpFlag(false);
                    owner.videoView.mShowTagLayout.removeView(baseLayout);
                }
            } else {
                // The flag limits adding to once per entry; adding a view that already has a
                // parent throws on Android.
                if (!point.isPopUpFlag()) {
                    point.setIsPopUpFlag(true);
                    owner.videoView.mShowTagLayout.addView(baseLayout);
                    sendShowTagNotification(owner.videoView.mTags.get(i).getTagMsg().get_id());
                    if (size == 0) {//单固定点
                        owner.videoView.updateTagPos(baseLayout, point, Integer.valueOf(owner.videoView.mTags.get(i).getTagMsg().getDg().getCat()));
                    }
                }
                if (size > 0) {//多固定点
                    VideoSDKTagMsg tagMsg = owner.videoView.mTags.get(i).getTagMsg();
                    // Moves the tag to the first dot later than the position. For example, with
                    // dots at 1000, 3000 and 6000 and a position of 2500, it picks 3000. At the
                    // last dot's time no dot is later, so the layout stays where it is.
                    for (int j = 0; j < size; j++) {
                        VideoSDKTagDotUser dot = tagMsg.getDot().get(j);
                        if (currentPosition < Double.valueOf(dot.getTime())) {
                            owner.videoView.updateTagPos(baseLayout, dot, Integer.valueOf(tagMsg.getDg().getCat()));
                            break;
                        }
                    }

                }
            }
        }
    }

    private void sendShowTagNotification(String id) {
        String appKey = owner.videoView.mAppKey;
        String pageName = owner.videoView.mPageName;
        String base64AppKey = owner.videoView.mBase64AppKey;
        boolean timestamp = owner.videoView.mTimestamp;
        // A LinkedHashMap keeps tag ahead of utctime, so the JSON string passed into the token
        // follows insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("tag", id);
        params.put("utctime", CommonUtils.getUtcTime(timestamp));
        VideoApi.postShowTag(params, base64AppKey,
                MD5Util.vvcommontokenencryption(appKey, CommonUtils.toJsonString(params), pageName));
    }
}
