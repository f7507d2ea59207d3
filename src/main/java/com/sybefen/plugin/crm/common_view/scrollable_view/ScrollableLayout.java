/*
 * Splits one vertical scroll between a header and the content. The layout's own scrollY moves the
 * header, clamped to [0, mMaxScrollY], and whatever lies beyond that is left to the content.
 * Touches are taken over only after they pass the touch slop in a direction that shouldDrag
 * allows; onTouchEvent then scrolls with the finger and starts a Scroller fling on release.
 * computeScroll runs the fling one frame at a time and hands it off once it would go past the
 * range.
 */
package com.sybefen.plugin.crm.common_view.scrollable_view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnFlingOverListener;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnScrollChangedListener;

/**
 * A detail screen's frame: the header (first child) scrolls away between 0 and maxScrollY, after
 * which the content below it scrolls on its own. Pulling down brings the header back only once the
 * content is at its top. A fling that scrolls the header away hands its rest to OnFlingOverListener.
 */
public class ScrollableLayout extends FrameLayout {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private int mMaxScrollY;
    private boolean mAutoMaxScroll = true;
    private boolean mUnableToScroll;
    private View mDraggableView;
    /**
     * Set on each ACTION_DOWN; while it is true, every drag past the slop moves the header.
     */
    private boolean mDownOnDraggable;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private OnFlingOverListener mOnFlingOverListener;
    private OnScrollChangedListener mOnScrollChangedListener;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mOnFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * A drag that starts on this view (the tabs) always moves the header.
     */
    public void setDraggableView(View view) {
        mDraggableView = view;
    }

    /**
     * With auto max scroll the range is the header's height, measured on each layout pass.
     */
    public void setAutoMaxScroll(boolean autoMaxScroll) {
        if (mAutoMaxScroll != autoMaxScroll) {
            mAutoMaxScroll = autoMaxScroll;
            requestLayout();
        }
    }

    /**
     * With auto max scroll on and a child present, the next onMeasure overwrites this value with
     * the header's height.
     */
    public void setMaxScrollY(int maxScrollY) {
        int old = mMaxScrollY;
        mMaxScrollY = Math.max(0, maxScrollY);
        // Shrinking the range below the current offset pulls the header back to the new end: from
        // 300 to 200 when the range drops to 200.
        if (getScrollY() > mMaxScrollY) {
            scrollTo(0, mMaxScrollY);
        }
        // Called from layout listeners: a new pass only where the range changes what is measured.
        if (!mAutoMaxScroll && old != mMaxScrollY) {
            requestLayout();
        }
    }

    public int getMaxScrollY() {
        return mMaxScrollY;
    }

    public void setUnableToScroll(boolean unableToScroll) {
        mUnableToScroll = unableToScroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAutoMaxScroll && getChildCount() > 0) {
            View header = getChildAt(0);
            // The header is measured first, so mMaxScrollY is current before it is used to size
            // the children.
            measureChildWithMargins(header, widthMeasureSpec, 0, heightMeasureSpec, 0);
            mMaxScrollY = header.getMeasuredHeight();
        }
        // For example, a visible height of 1000 and a header of 300 measure the children at
        // exactly 1300, while this view still reports 1000.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The children get the room of the header on top of the visible height, so the content
        // fills the screen once the header is scrolled away.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll is clamped here, including scrollBy from drags and each fling frame: with a
        // range of 300, scrollTo(0, 350) lands at 300 and a negative y lands at 0.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    private boolean contentCanScroll(int direction) {
        // Without a delegate the content counts as unable to scroll, so a downward drag may always
        // pull the header back.
        return mCanScrollVerticallyDelegate != null && mCanScrollVerticallyDelegate.canScrollVertically(direction);
    }

    private boolean isOnDraggable(MotionEvent ev) {
        if (mDraggableView == null) {
            return false;
        }
        Rect rect = new Rect();
        mDraggableView.getHitRect(rect);
        // The hit rect is in layout coordinates, which scrolling shifts; subtracting scrollY
        // brings it to where the touch coordinates are. Tabs laid out at top 300 with scrollY 200
        // are hit at y 100.
        rect.offset(0, -getScrollY());
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * Moving the finger up (dy &lt; 0) hides the header while any is left; moving it down shows
     * the header once the content can no longer scroll up.
     */
    private boolean shouldDrag(float dy) {
        // A drag begun on the draggable view moves the header even at the ends of the range, where
        // scrollTo simply clamps it.
        if (mDownOnDraggable) {
            return true;
        }
        if (dy < 0) {
            return getScrollY() < mMaxScrollY;
        }
        // Example: with scrollY 150 and the content at its top, a downward drag moves the header;
        // if the content can still scroll up, the child keeps the gesture.
        return getScrollY() > 0 && !contentCanScroll(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mUnableToScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling, so touching during one halts the header where it is.
                mScroller.forceFinished(true);
                mDownY = mLastY = ev.getY();
                mDownOnDraggable = isOnDraggable(ev);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so slow movement adds up until it passes the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && shouldDrag(dy)) {
                    mDragging = true;
                    // Starting again from the current Y keeps the first scroll step from jumping
                    // by the slop distance.
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        // Once this is true, this event and the later events of the gesture go to onTouchEvent
        // instead of the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Reached only when no child took the down event; returning true keeps the rest of
                // the gesture here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mUnableToScroll) {
                    // Finger movement is turned into scroll the other way round: moving up 20
                    // pixels scrolls 20 further and hides more of the header.
                    scrollBy(0, (int) (mLastY - ev.getY()));
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum, and negated so
                // that an upward swipe gives a positive value, the direction that raises scrollY.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityY = (int) -mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinFlingVelocity) {
                    fling(velocityY);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void fling(int velocityY) {
        // The lower bound is 0, but the upper bound is Integer.MAX_VALUE / 2 rather than
        // mMaxScrollY, so an upward fling keeps its full distance and computeScroll can tell when
        // it runs past the header's range.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, Integer.MAX_VALUE / 2);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // The fling has hidden the header and is still heading further; for example, range
            // 300, current 310 and final 900 trigger the hand-off.
            if (y >= mMaxScrollY && mScroller.getFinalY() > mMaxScrollY) {
                scrollTo(0, mMaxScrollY);
                // The header is gone: the rest of the fling is the content's.
                if (mOnFlingOverListener != null) {
                    // The time left is never negative: 800 ms in total with 250 passed leaves 550.
                    long duration = Math.max(0, mScroller.getDuration() - mScroller.timePassed());
                    mOnFlingOverListener.onFlingOver((int) mScroller.getCurrVelocity(), duration);
                }
                mScroller.forceFinished(true);
                return;
            }
            scrollTo(0, y);
            postInvalidateOnAnimation();
        }
    }
}
