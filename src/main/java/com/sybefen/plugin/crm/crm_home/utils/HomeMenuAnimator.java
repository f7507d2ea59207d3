/*
 * Moves a home menu and its content view up, or back to zero, in response to list drags, using one
 * shared 150 ms value animator. Each hide or reset first loads the frame ranges into the update
 * listener and the exact final values into the end listener, then starts the animator. Requests
 * made while it runs are ignored. Touch tracking keeps a gesture's first raw Y until ACTION_UP
 * clears it.
 */
package com.sybefen.plugin.crm.crm_home.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.crm_home.view.CrmHomeMenuLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 首页动画管理
 */

public class HomeMenuAnimator {
    private static final String TAG = HomeMenuAnimator.class.getSimpleName();

    private ValueAnimator animator;
    private MyAnimatorUpdateListener updateListener;
    private MyAnimatorListener animatorListener;

    private View contentView;
    private View menuLayout;

    /**
     * A startRawY below zero means no gesture is being tracked; rawY holds the latest pointer
     * position.
     */
    private float startRawY = -1, rawY;
    private int touchSlop;

    private final int minOffset;
    private final int maxOffset;


    public HomeMenuAnimator(Context context, CrmHomeMenuLayout menuLayout, View contentView) {
        this.menuLayout = menuLayout;
        this.contentView = contentView;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.minOffset = FSScreen.dip2px(context, 15);
        // With these values, hiding moves the menu up 15 dp and the content up 42 dp.
        this.maxOffset = FSScreen.dip2px(context, 27) + minOffset;

        updateListener = new MyAnimatorUpdateListener(menuLayout, contentView);
        animatorListener = new MyAnimatorListener(menuLayout, contentView);
        // Because the animator starts at 0.1, the first frame is already a tenth of the way along.
        // The end listener then sets the exact final values.
        animator = ValueAnimator.ofFloat(0.1f, 1.0f);
        animator.setDuration(150);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    /**
     * Always returns false, so the caller's touch handling continues after this call.
     */
    public boolean onTouchEvent(XListView listView, MotionEvent event) {
        // The first event seen with no tracked start becomes the gesture's origin, whatever its
        // action.
        if (startRawY < 0) {
            startRawY = event.getRawY();
        }
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the gesture's origin, not from the previous event,
                // and a positive value means the finger moved down.
                float dy = rawY - startRawY;
                int diff = (int) dy;
                int[] location = new int[2];
                listView.getHeaderView().getLocationOnScreen(location);
                // A downward drag resets the menu only while the list header's top is below the
                // screen top. An upward drag hides it once it exceeds the touch slop: with a 16 px
                // slop, 10 px up does nothing and 20 px up hides.
                if (diff > 0 && location[1] > 0) {
                    animateReset();
                } else if (diff < 0 && Math.abs(diff) > touchSlop) {
                    animateHide();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only ACTION_UP clears the origin; every other action keeps it.
                startRawY = -1;
                break;
        }
        return false;
    }

    public void animateReset() {
        // Skips the request while the animator runs, so the shared listeners' ranges are not
        // overwritten mid-animation.
        if (animator.isRunning()) return;
        float translationY = menuLayout.getTranslationY();
        // Only the menu's offset decides whether to reset. The content animates from its current
        // offset to 0, and the title alpha from 0 to 1.
        if (translationY != 0) {
            animatorListener.setEndState(0, 0, 1.0f);
            updateListener.setRange(
                    translationY,
                    0,
                    contentView.getTranslationY(),
                    0,
                    0,
                    1.0f);
            animator.start();
        }
    }

    public void animateHide() {
        if (animator.isRunning()) return;
        // The exact float comparison detects a menu that is already hidden. Hide always animates
        // from 0, so a partly moved menu jumps to 0 on the first frame.
        if (menuLayout.getTranslationY() == -minOffset) return;
        animatorListener.setEndState(-minOffset, -maxOffset, 0);
        updateListener.setRange(
                0, -minOffset,
                0, -maxOffset,
                1.0f, 0);
        animator.start();
    }

    /**
     * On each frame, it interpolates linearly between the stored from and to values using the
     * animator's value. It applies the menu offset, the title alpha and the content offset.
     */
    private class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        CrmHomeMenuLayout menuLayout;
        View contentView;
        float menuFrom;
        float menuTo;
        float contentFrom;
        float contentTo;
        float offsetFrom;
        float offsetTo;

        public MyAnimatorUpdateListener(CrmHomeMenuLayout menuLayout, View contentView) {
            this.menuLayout = menuLayout;
            this.contentView = contentView;
        }

        public void setRange(float menuFrom, float menuTo, float contentFrom, float contentTo, float offsetFrom, float
                offsetTo) {
            this.menuFrom = menuFrom;
            this.menuTo = menuTo;
            this.contentFrom = contentFrom;
            this.contentTo = contentTo;
            this.offsetFrom = offsetFrom;
            this.offsetTo = offsetTo;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Casting to float matches ofFloat. During a hide with minOffset at 30 px, a value of
            // 0.5 puts the menu at -15 px.
            float percent = (float) valueAnimator.getAnimatedValue();

            float menuY = menuFrom + (menuTo - menuFrom) * percent;
            float contentY = contentFrom + (contentTo - contentFrom) * percent;
            float offset = offsetFrom + (offsetTo - offsetFrom) * percent;

            menuLayout.setTranslationY(menuY);
            // The interpolated offset is used as the title alpha: it runs from 1 to 0 on hide and
            // from 0 to 1 on reset.
            menuLayout.setTitleAlpha(offset);
            contentView.setTranslationY(contentY);
        }
    }

    /**
     * Applies the stored final offsets and alpha when the animation ends, so the views finish
     * exactly there whatever the last frame's value was.
     */
    private class MyAnimatorListener extends AnimatorListenerAdapter {
        CrmHomeMenuLayout menuLayout;
        View contentView;
        float menuStartY;
        float contentStartY;
        float endAlpha;

        public MyAnimatorListener(CrmHomeMenuLayout menuLayout, View contentView) {
            this.menuLayout = menuLayout;
            this.contentView = contentView;
        }

        public void setEndState(float menuStartY, float contentStartY, float endAlpha) {
            this.menuStartY = menuStartY;
            this.contentStartY = contentStartY;
            this.endAlpha = endAlpha;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            menuLayout.setTranslationY(menuStartY);
            contentView.setTranslationY(contentStartY);
            menuLayout.setTitleAlpha(endAlpha);
        }
    }
}
