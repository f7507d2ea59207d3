/*
 * An abstract vertical layout that holds a title bar chosen by the subclass above a MonthView. It
 * reads XML attributes and passes each one to the MonthView. When the MonthView can switch, it
 * takes vertical drags from its children to resize the MonthView. On release it animates to month
 * or week mode, or snaps to the minimum or maximum height. Selection and marking calls go through
 * to the MonthView's date manager, and ICalendarListener is wrapped as an IMonthViewListener so
 * callbacks report this layout.
 */
package com.sybefen.fscommon_res.view.calendar.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.calendar.ICalendarListener;
import com.sybefen.fscommon_res.view.calendar.IMonthViewListener;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * T is the type of mark data passed through to the date manager in markDates.
 */
public abstract class CalendarLayout<T> extends LinearLayout {
    /**
     * HOR means a sideways drag, which is left to the children. VER means a vertical drag, which
     * this layout takes over to resize.
     */
    enum ScrollMode {
        HOR, VER
    }

    private float downY;
    private float downX;
    private float lastY;
    private MonthView monthView;
    private static float minHeight = 40;
    private static float maxHeight = 240;
    /**
     * True from the synthesized DOWN in onTouchEvent until UP. While it is set,
     * onInterceptTouchEvent keeps claiming the gesture.
     */
    private boolean touching = false;

    /**
     * Set back to null on each DOWN, and stays null until a move goes past touchSlop.
     */
    private ScrollMode scrollMode = null;

    private int touchSlop;

    protected ICalendarListener calendarListener;
    protected View todayButton;
    protected TextView todayText;

    public abstract int getTitleLayout(boolean multiChoose);

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs inside the constructor, before any subclass field initializers, so an override must
        // not rely on subclass fields that have initializers.
        initFromAttributes(context, attributeSet);
    }

    protected void initFromAttributes(Context context, AttributeSet attributeSet) {

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // Defaults when an attribute is missing: single choice, collapse enabled, collapse mode 1,
        // calendar mode 0, animation time 0 and item height 0.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CalendarLayout);

        boolean multiChoose = typedArray.getBoolean(R.styleable.CalendarLayout_multiChoose, false);

        boolean enableCollapse = typedArray.getBoolean(R.styleable.CalendarLayout_enableCollapse, true);
        int collapseMode = typedArray.getInt(R.styleable.CalendarLayout_collapseMode, 1);
        int calendarMode = typedArray.getInt(R.styleable.CalendarLayout_calendarMode, 0);
        int animateTime = typedArray.getInt(R.styleable.CalendarLayout_animateTime, 0);
        float itemHeight = typedArray.getDimension(R.styleable.CalendarLayout_itemHeight, 0);
        // The returned layout must contain btn_today, tx_today and monthView, because the lookups
        // below use them with no null check.
        LayoutInflater.from(context).inflate(getTitleLayout(multiChoose), this, true);

        setOrientation(LinearLayout.VERTICAL);

        todayButton = findViewById(R.id.btn_today);
        todayText = (TextView) findViewById(R.id.tx_today);
        monthView = (MonthView) findViewById(R.id.monthView);
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthView.goToToday();
            }
        });
        // INVISIBLE keeps the button's space, so the title bar does not shift when today scrolls
        // in or out of view.
        monthView.setOnTodayShowListener(new MonthView.OnTodayShowListener() {
            @Override
            public void onTodayVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    todayButton.setVisibility(View.INVISIBLE);
                } else {
                    todayButton.setVisibility(View.VISIBLE);
                }
            }
        });

        setMutilChooseMode(multiChoose);
        setCollapseEnabled(enableCollapse);
        setCollapseMode(MonthView.CollapseMode.getMode(collapseMode));
        setCalendarMode(MonthView.CalendarMode.getMode(calendarMode));
        setAnimationTime(animateTime);
        setItemHeight(itemHeight);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;

        // When the MonthView cannot switch, nothing is intercepted and children get every event.
        if (monthView.isSwitchable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN is never intercepted (handled stays false), so children still see the
                    // start of every gesture.
                    scrollMode = null;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:

                    float offsetX = event.getX() - this.downX;
                    float offsetY = event.getY() - this.downY;

                    // Worked out again on each move from the total offset since DOWN, with the
                    // horizontal check first. With a slop of 8 and offsets (10, 30), the mode is
                    // HOR.
                    if (Math.abs(offsetX) > touchSlop) {
                        scrollMode = ScrollMode.HOR;
                    } else if (Math.abs(offsetY) > touchSlop) {
                        scrollMode = ScrollMode.VER;
                    }

                    // Covers both VER and the still-undecided null mode.
                    if (scrollMode != ScrollMode.HOR) {
                        // For a drag that starts below the MonthView, downward moves are ignored.
                        // Upward moves near the minimum height snap to it without intercepting;
                        // with a minimum of 40 and a slop of 8, any height of 49 or less becomes
                        // 40.
                        if (this.downY > this.monthView.getBottom()) {
                            //触点在月视图下方：向下拖动不处理，已接近最小高度时直接收起
                            if (event.getY() > this.downY) {
                                break;
                            }
                            if (monthView.getHeight() <= monthView.getMinHeight() + touchSlop + 1) {
                                monthView.applyHeight((int) monthView.getMinHeight());
                                break;
                            }
                        }
                        // On the first vertical move, a DOWN at the original touch point is built
                        // and fed to onTouchEvent, which sets touching and lastY. Returning true
                        // then sends the rest of the gesture to onTouchEvent.
                        if (scrollMode == ScrollMode.VER && !touching) {
                            long timeMs = SystemClock.currentThreadTimeMillis();
                            onTouchEvent(MotionEvent.obtain(timeMs, timeMs + 100, MotionEvent.ACTION_DOWN,
                                    this.downX, this.downY, 0));
                            handled = true;
                        } else if (touching) {
                            handled = true;
                        }
                    }
                    break;

            }

        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so every event it receives is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                // Starting lastY at downY makes the first MOVE also cover the distance dragged
                // before interception.
                this.lastY = this.downY;
                break;
            case MotionEvent.ACTION_UP:
                // A net vertical move past the slop picks a mode by direction. With a slop of 8, a
                // drag from y 100 to 150 opens month mode and one to 60 goes to week mode.
                if (Math.abs(event.getY() - this.downY) > touchSlop) {
                    if (event.getY() > this.downY) {
                        monthView.animateToMonthMode();
                    } else {
                        monthView.animateToWeekMode();
                    }
                } else
                    //点点击
                    if (monthView.getHeight() < monthView.getMinHeight() + touchSlop + 1) {
                        monthView.applyHeight((int) monthView.getMinHeight());
                    } else {
                        monthView.applyHeight((int) monthView.getMaxHeight());
                    }
                // Cleared on UP, so the next gesture has to count as vertical again before it is
                // intercepted.
                this.touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the change since the last MOVE to the current height; any limit on the
                // range is left to applyHeight.
                float offset = event.getY() - this.lastY;
                this.lastY = event.getY();

                float newHeight = monthView.getHeight() + offset;
                monthView.applyHeight((int) newHeight);

                break;

        }

        return true;
    }

    public void setTitle(String title) {
        todayText.setText(title);
    }


    public void addSelectedDate(DateBean dateBean) {
        monthView.getDateManager().addSelectedDate(dateBean);
    }

    public void clearSelectedDates() {
        monthView.getDateManager().clearSelectedDates();
    }

    public HashSet<DateBean> getSelectedDays() {
        return monthView.getDateManager().getSelectedDays();
    }

    public void markDates(List<DateBean> dateBeans, T mark) {
        monthView.getDateManager().markDates(dateBeans, mark);
        // Invalidates so the new marks are drawn; clearMarkData does not redraw by itself.
        monthView.invalidate();
    }

    public void clearMarkData() {
        monthView.getDateManager().clearMarkData();
    }

    public MonthView getMonthView() {
        return monthView;
    }

    /**
     * 设置是否多选模式
     *
     * @param multiModel true-多选
     */

    public void setMutilChooseMode(boolean multiModel) {
        monthView.setMutilChooseMode(multiModel);
    }

    /**
     * 设置折叠模式
     */
    public void setCollapseMode(MonthView.CollapseMode mode) {
        monthView.setCollapseMode(mode);
    }

    /**
     * 设置是否开启折叠
     */
    public void setCollapseEnabled(boolean enabled) {
        monthView.setCollapseEnabled(enabled);
    }


    /**
     * 设置显示模式
     */
    public void setCalendarMode(MonthView.CalendarMode mode) {
        monthView.setCalendarMode(mode);
    }

    /**
     * 设置日历事件监听
     */
    public void setCalendarListener(final ICalendarListener listener) {
        // Forwards callbacks without a null check, so it expects a non-null listener. MonthView
        // events are reported with this layout as their source.
        this.calendarListener = listener;
        monthView.setMonthViewListener(new IMonthViewListener() {
            @Override
            public void onWeekChanged(MonthView view, int year, int month, int weekth) {
                listener.onWeekChanged(CalendarLayout.this, year, month, weekth);
            }

            @Override
            public void onMonthChanged(int year, int month) {
                listener.onMonthChanged(CalendarLayout.this, year, month);
            }

            @Override
            public void onDateSelected(MonthView view, int year, int month, int day) {
                listener.onDateSelected(CalendarLayout.this, year, month, day);
            }
        });
    }


    public ICalendarListener getCalendarListener() {
        return this.calendarListener;
    }

    public void setAnimationTime(int animationTime) {
        monthView.setAnimationTime(animationTime);
    }

    /**
     * 设置日历的行高
     */
    public void setItemHeight(float itemHeight) {
        monthView.setItemHeight(itemHeight);
    }

    /**
     * Clears the marks before converting and marking, so this call replaces earlier marks rather
     * than adding to them.
     */
    public void markDatesFromMillis(ArrayList<Long> dates, T data) {
        clearMarkData();
        ArrayList<DateBean> list = DateUtils.toDateBeans(dates);
        markDates(list, data);
    }


}
