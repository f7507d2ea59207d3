/*
 * Wraps an Activity's content so that a fast rightward swipe finishes the Activity.
 * attachToActivity moves the decor view's first child into this layout and adds the layout to the
 * decor view. A global layout listener keeps lists of the ViewPagers and HorizontalScrollViews
 * found below it. onInterceptTouchEvent leaves touches on those children alone and otherwise
 * claims a mostly horizontal rightward drag. onTouchEvent then tracks velocity and direction and
 * finishes the Activity on release, while dispatchDraw paints a shadow strip beside the content.
 */
package com.sybefen.cmviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.sybefen.fxlog.FCLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 向右滑动关闭当前界面
 */
public class SwipeBackLayout extends FrameLayout {

    static final String TAG = SwipeBackLayout.class.getSimpleName();

    /**
     * Raw screen coordinates of the last ACTION_DOWN seen in onInterceptTouchEvent, used as the
     * baseline for the slop test.
     */
    private int downX;
    private int downY;
    /**
     * Scaled platform touch slop in pixels; a drag must move right by more than this, and
     * vertically by less, before it is intercepted.
     */
    private int touchSlop;

    private VelocityTracker velocityTracker;
    /**
     * Set by attachToActivity; finishActivity dereferences it, so attaching must happen before a
     * qualifying swipe.
     */
    private Activity activity;
    /**
     * After attachToActivity this is the parent of the moved decor child, which is this layout
     * itself; dispatchDraw places the shadow from its edges.
     */
    private View contentParent;
    private Drawable shadow;

    /**
     * Both lists are cleared and refilled on every global layout.
     */
    List<ViewPager> viewPagers = new LinkedList<>();
    List<HorizontalScrollView> scrollViews = new LinkedList<>();

    /**
     * Raw X of the previous event, the reference point for each direction step in updateDirection.
     */
    private int lastX;
    /**
     * Sticky flags: each becomes true once any move step goes that way, and only resetTracking
     * clears them.
     */
    private boolean moveRight = false;
    private boolean moveLeft = false;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadow = getResources().getDrawable(R.drawable.shadow_left);
        // Registering in the constructor means the child lists are filled after the first layout
        // pass and stay current after each relayout.
        addLayoutListener();
    }

    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FCLog.d(TAG, "onGlobalLayout ");
                // Clearing first stops views from earlier passes from being kept or added twice.
                viewPagers.clear();
                scrollViews.clear();
                collectScrollViews(SwipeBackLayout.this);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        FCLog.d(TAG, "onLayout " + changed);
    }

    /**
     * Assumes the decor view's child at index 0 is a ViewGroup. It is removed before addView
     * because a view cannot have two parents.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorView.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decorView.addView(this);
    }

    private void setContentView(View view) {
        this.contentParent = (View) view.getParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewPager viewPager = findTouchedViewPager(viewPagers, ev);
        // A pager on its first page does not block the swipe, so a right swipe there can close the
        // Activity; on any other page the pager keeps the gesture.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            FCLog.d(TAG, "onInterceptTouchEvent VP != null");
            return super.onInterceptTouchEvent(ev);
        }
        HorizontalScrollView hsv = findTouchedScrollView(scrollViews, ev);
        // Any touched HorizontalScrollView blocks the swipe, whatever its scroll position.
        if (hsv != null) {
            FCLog.d(TAG, "onInterceptTouchEvent HSV != null");
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeding lastX here gives updateDirection a baseline for the first move once this
                // layout takes over.
                downX = lastX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - downX;
                int dy = (int) ev.getRawY() - downY;
                // With touchSlop 24, dx 30 and dy 10 intercept; dx -30 (leftward) or dy 30 do not,
                // so leftward or steep drags never start a swipe.
                if (dx > touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes into the velocity tracker before the action is handled.
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetTracking();

                break;
            case MotionEvent.ACTION_MOVE:
                // These are absolute raw screen coordinates, not offsets.
                int offsetX = (int) event.getRawX();
                int offsetY = (int) event.getRawY();
                updateDirection(offsetX, offsetY);
                lastX = offsetX;
                break;
            case MotionEvent.ACTION_UP:
                // Finish if the velocity of the gesture exceeds a certain threshold
                if (getTouchVelocityX() >= 400 && moveRight && !moveLeft) {
                    FCLog.d(TAG, "getTouchVelocityX() >= mTouchVelocityXThreshhold && mMoveRight && !mMoveLeft");
                    finishActivity();
                }

                resetTracking();
                break;

            default:
                resetTracking();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * dx is previous minus current X. With lastX 100 and offsetX 120, dx is -20 and moveRight is
     * set; dx 0 changes neither flag.
     */
    private void updateDirection(int offsetX, int offsetY) {
        int dx = lastX - offsetX;
        if (dx > 0) {
            moveLeft = true;
            FCLog.d(TAG, "deltaX > 0");
        }

        if (dx < 0) {
            moveRight = true;
            FCLog.d(TAG, "deltaX < 0");
        }

    }

    /**
     * Depth-first walk that does not descend into a ViewPager or HorizontalScrollView, so views
     * nested inside them are not collected.
     */
    private void collectScrollViews(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof ViewPager) {
                viewPagers.add((ViewPager) childAt);
            } else if (childAt instanceof HorizontalScrollView) {
                scrollViews.add((HorizontalScrollView) childAt);
            } else if (childAt instanceof ViewGroup) {
                collectScrollViews((ViewGroup) childAt);
            }
        }
    }

    /**
     * Returns the first pager, in collection order, whose rectangle contains the event point, or
     * null for an empty list.
     */
    private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent event) {
        if (viewPagers == null || viewPagers.size() == 0) {
            return null;
        }
        ViewPager vp = null;
        int[] location = new int[2];
        for (ViewPager viewPager : viewPagers) {
            viewPager.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + viewPager.getWidth(), location[1] + viewPager.getHeight());
            FCLog.d(TAG, "ViewPager rect " + rect.toString());
            FCLog.d(TAG, "MotionEvent getX " + event.getX() + " getY " + event.getY());
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                vp = viewPager;
                break;
            }
        }
        return vp;
    }

    private HorizontalScrollView findTouchedScrollView(List<HorizontalScrollView> scrollViews, MotionEvent event) {
        if (scrollViews == null || scrollViews.size() == 0) {
            return null;
        }
        HorizontalScrollView vp = null;
        int[] location = new int[2];
        for (HorizontalScrollView scrollView : scrollViews) {
            scrollView.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + scrollView.getWidth(), location[1] + scrollView.getHeight());
            FCLog.d(TAG, "HorizontalScrollView rect " + rect.toString());
            FCLog.d(TAG, "MotionEvent getX " + event.getX() + " getY " + event.getY());
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                vp = scrollView;
                break;
            }
        }
        return vp;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shadow lies on top. With the content's left at 0 and a
        // 20 px-wide drawable, the bounds run from -20 to 0 over the content's full height.
        super.dispatchDraw(canvas);
        if (shadow != null && contentParent != null) {
            int left = contentParent.getLeft() - shadow.getIntrinsicWidth();
            int right = left + shadow.getIntrinsicWidth();
            int top = contentParent.getTop();
            int bottom = contentParent.getBottom();
            shadow.setBounds(left, top, right, bottom);
            shadow.draw(canvas);
        }
    }

    /**
     * Gets the horizontal fling velocity of the event stream
     *
     * @return absolute horizontal velocity in pixels per second, 0 if nothing was tracked
     */
    private int getTouchVelocityX() {
        if (velocityTracker == null) {
            return 0;
        }
        // Units of 1000 give pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Dereferences velocityTracker without a null check; every call comes from onTouchEvent after
     * trackVelocity has created it.
     */
    private void resetTracking() {
        velocityTracker.clear();
        moveLeft = false;
        moveRight = false;
    }
}
