/*
 * A ViewFlipper that cycles its children automatically with a slide-and-fade transition and lets a
 * horizontal fling step backward or forward. Touches reach a GestureDetector both through the
 * touch listener and through onTouchEvent, and the detector calls back into the OnGestureListener
 * methods here. onFling sets the transition for its direction, flips, then restarts flipping. The
 * showNext and showPrevious overrides tell the registered OnFlipListener after each change.
 */
package com.bravanor.greatmaster.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 横向viewflipper
 *
 */
public class MyViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {

    /**
     * The two-argument constructor creates mDetector and the touch listener; the one-argument one
     * goes through it.
     */
    private Context mContext = null;
    /**
     * the GestureDetector object
     */
    private GestureDetector mDetector = null;
    private OnFlipListener onFlipListener;

    public interface OnFlipListener {
        void onShowPrevious(MyViewFlipper v);

        void onShowNext(MyViewFlipper v);
    }

    public MyViewFlipper(Context context) {
        this(context, null);
    }

    /**
     * Horizontal ViewFlipper that auto-flips and also flips on a fling. It calls
     * OnFlipListener.onShowNext after showNext and onShowPrevious after showPrevious.
     */
    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mDetector = new GestureDetector(this.mContext, this);
        this.setLongClickable(true);
        // The OnTouchListener returns the detector's result. When that is true, the view's
        // onTouchEvent is skipped; when it is false, onTouchEvent passes the same event to the
        // detector a second time.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void startFlipping() {
        // Auto-flip transition: the incoming child slides from +100 px to 0 while fading from 0.1
        // to full, and the outgoing one slides to -100 px while fading out, each over 600 ms.
        // AnimationSet(true) gives both parts one interpolator.
        super.startFlipping();
        TranslateAnimation inAnimation_translate = new TranslateAnimation(
                100, 0, 0, 0);
        inAnimation_translate.setDuration(600);
        AlphaAnimation inAnimation_alpha = new AlphaAnimation(0.1f, 1);
        inAnimation_alpha.setDuration(600);

        AnimationSet inAnimationSet = new AnimationSet(true);
        inAnimationSet.addAnimation(inAnimation_alpha);
        inAnimationSet.addAnimation(inAnimation_translate);

        this.setInAnimation(inAnimationSet);

        TranslateAnimation outAnimation_translate = new TranslateAnimation(
                0, -100, 0, 0);
        outAnimation_translate.setDuration(600);
        AlphaAnimation outAnimation_alpha = new AlphaAnimation(1, 0.1f);
        outAnimation_alpha.setDuration(600);
        AnimationSet outAnimationSet = new AnimationSet(true);
        outAnimationSet.addAnimation(outAnimation_alpha);
        outAnimationSet.addAnimation(outAnimation_translate);

        this.setOutAnimation(outAnimationSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning true on down is what lets the detector go on to report scroll and fling for
        // the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling is judged only by horizontal travel, not velocity. A down at x 50 and an up at x
        // 200 give 150 > 120, so the previous child slides in from the left. A travel of -150 goes
        // to the next child, and anything from -120 to 120 returns false.
        if (e2.getX() - e1.getX() > 120) {
            // Stops the timer so the manual flip happens alone; flipping is restarted at the end
            // of this branch.
            this.stopFlipping();

            TranslateAnimation inAnimation_translate = new TranslateAnimation(
                    -100, 0, 0, 0);
            inAnimation_translate.setDuration(600);
            AlphaAnimation inAnimation_alpha = new AlphaAnimation(0.1f, 1);
            inAnimation_alpha.setDuration(600);

            AnimationSet inAnimationSet = new AnimationSet(true);
            inAnimationSet.addAnimation(inAnimation_alpha);
            inAnimationSet.addAnimation(inAnimation_translate);

            this.setInAnimation(inAnimationSet);

            TranslateAnimation outAnimation_translate = new TranslateAnimation(
                    0, 100, 0, 0);
            outAnimation_translate.setDuration(600);
            AlphaAnimation outAnimation_alpha = new AlphaAnimation(1, 0.1f);
            outAnimation_alpha.setDuration(600);
            AnimationSet outAnimationSet = new AnimationSet(true);
            outAnimationSet.addAnimation(outAnimation_alpha);
            outAnimationSet.addAnimation(outAnimation_translate);

            this.setOutAnimation(outAnimationSet);
            this.showPrevious();
            // startFlipping re-installs the leftward transition, so the mirrored animations set
            // above apply only to this one showPrevious. setAutoStart(true) also restarts flipping
            // when the view is attached to a window again.
            this.setAutoStart(true);
            this.startFlipping();
            return true;
        } else if (e2.getX() - e1.getX() < -120) {
            this.stopFlipping();

            TranslateAnimation inAnimation_translate = new TranslateAnimation(
                    100, 0, 0, 0);
            inAnimation_translate.setDuration(600);
            AlphaAnimation inAnimation_alpha = new AlphaAnimation(0.1f, 1);
            inAnimation_alpha.setDuration(600);

            AnimationSet inAnimationSet = new AnimationSet(true);
            inAnimationSet.addAnimation(inAnimation_alpha);
            inAnimationSet.addAnimation(inAnimation_translate);

            this.setInAnimation(inAnimationSet);

            TranslateAnimation outAnimation_translate = new TranslateAnimation(
                    0, -100, 0, 0);
            outAnimation_translate.setDuration(600);
            AlphaAnimation outAnimation_alpha = new AlphaAnimation(1, 0.1f);
            outAnimation_alpha.setDuration(600);
            AnimationSet outAnimationSet = new AnimationSet(true);
            outAnimationSet.addAnimation(outAnimation_alpha);
            outAnimationSet.addAnimation(outAnimation_translate);

            this.setOutAnimation(outAnimationSet);
            this.showNext();
            this.setAutoStart(true);
            this.startFlipping();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Returning true reports the scroll as handled, though nothing moves until onFling
        // decides.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public void showNext() {
        // Calling the listener here rather than in onFling means timed flips, which ViewFlipper
        // runs through showNext, are reported as well.
        super.showNext();
        if(hasFlipListener()){
            onFlipListener.onShowNext(this);
        }
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        if(hasFlipListener()){
            onFlipListener.onShowPrevious(this);
        }
    }

    private boolean hasFlipListener() {
        if(onFlipListener!=null){
            return true;
        }
        return false;
    }

    public void setOnFlipListener(OnFlipListener flipListener) {
        this.onFlipListener=flipListener;
    }

}
