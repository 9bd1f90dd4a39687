package cn.com.oblenex.venvy.videoview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.oblenex.venvy.util.DisplayUtils;
import cn.com.oblenex.venvy.util.OrientationUtils;

/**
 * RelativeLayout that fills the screen in landscape and returns to its saved portrait size. It
 * adjusts only when the device was in portrait at construction. onMeasure records the portrait
 * size once it is known and applies the size that matches the current orientation, and
 * onConfigurationChanged applies the new size on rotation.
 */
public class AdaptiveLayout extends RelativeLayout {

  private Context mContext;
  /**
   * 标识初始是否为竖屏
   */
  private boolean mFristScreen;
  /**
   * 保存竖屏时的宽度和高度
   */
  private int mWith;
  /**
   * Zero until captured in onMeasure; both must be non-zero before they are used.
   */
  private int mHight;
  private ViewGroup.LayoutParams layoutParams;

  public AdaptiveLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);

  }

  public AdaptiveLayout(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    mContext = context;
    if (OrientationUtils.isPortrait(mContext)) {
      mFristScreen = true;
    } else {
      mFristScreen = false;
    }

  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    if (mFristScreen) {
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      // Returning to portrait restores the saved size; any other orientation takes the full screen
      // width and height.
      if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        layoutParams.width = mWith;
        layoutParams.height = mHight;
      } else {
        layoutParams.width = DisplayUtils.getScreenWidth(mContext);
        layoutParams.height = DisplayUtils.getScreenHeight(mContext);

      }
    }
    super.onConfigurationChanged(newConfig);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // getWidth/getHeight stay zero until the view has been laid out once, so the portrait size is
    // captured on a later measure pass.
    if (mFristScreen) {
      if (layoutParams == null) {
        layoutParams = getLayoutParams();
      }

      if (mWith == 0 || mHight == 0) {
        mWith = getWidth();
        mHight = getHeight();
      }

      if (mWith != 0 && mHight != 0) {
        // Changes to layoutParams made after super.onMeasure take effect on the next layout pass,
        // not this one.
        if (!OrientationUtils.isPortrait(mContext)) {
          layoutParams.width = DisplayUtils.getScreenWidth(mContext);
          layoutParams.height = DisplayUtils.getScreenHeight(mContext);
        } else {
          layoutParams.width = mWith;
          layoutParams.height = mHight;
        }

      }

    }

  }

}
