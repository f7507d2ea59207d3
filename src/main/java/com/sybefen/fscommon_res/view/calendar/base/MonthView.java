/*
 * Draws and drives one month grid. focus holds the focused day, and loadMonth derives year, month
 * and the grid cells from it; currentHeight decides between week and month mode and how far the
 * rows slide. Height changes go through setHeightInternal, which clamps the height, requests
 * layout and reports whether today is visible. Paging, taps and goToToday move focus, reload the
 * cells and call the IMonthViewListener. DateManager holds the selections and marks, which onDraw
 * and onDayTapped read directly.
 */
package com.sybefen.fscommon_res.view.calendar.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sybefen.fscommon_res.view.calendar.IMonthViewListener;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.bean.MarkData;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A month as the six-row, Monday-first grid of DateUtils.getMonthDateBeans, with selected days
 * circled, today in blue and marked days dotted in their mark's colour. Its height runs from one
 * row (week mode) to six rows (month mode); in between, the rows slide up so that the focused
 * week stays in view. A horizontal swipe pages by month, or by week in week mode; a tap picks a
 * day (toggles it in multi-choice mode).
 */
public class MonthView extends View {

    public enum CollapseMode {
        /** The month's first week stays when the month collapses. */
        FIRST_WEEK,
        /** The week of the focused (last picked or shown) day stays. */
        FOCUSED_WEEK;

        public static CollapseMode getMode(int value) {
            // 0 gives FIRST_WEEK; any other value, unknown ones included, gives FOCUSED_WEEK.
            return value == 0 ? FIRST_WEEK : FOCUSED_WEEK;
        }
    }

    public enum CalendarMode {
        /** Opens showing the whole month. */
        MONTH,
        /** Opens collapsed to one week. */
        WEEK;

        public static CalendarMode getMode(int value) {
            // Only 1 gives WEEK; every other value gives MONTH.
            return value == 1 ? WEEK : MONTH;
        }
    }

    public interface OnTodayShowListener {
        void onTodayVisibilityChanged(boolean isVisible);
    }

    /** The picked days and the marks; days compare by year, month and day. */
    public static class DateManager {
        /**
         * onDraw and onDayTapped read these directly, so changes appear at the next redraw; the
         * methods here do not invalidate the view.
         */
        private final HashSet<DateBean> selectedDays = new HashSet<>();
        private final HashMap<DateBean, Object> marks = new HashMap<>();

        public void addSelectedDate(DateBean dateBean) {
            selectedDays.add(dateBean);
        }

        public void clearSelectedDates() {
            selectedDays.clear();
        }

        public HashSet<DateBean> getSelectedDays() {
            // The live set is returned, so a caller's changes show at the next redraw.
            return selectedDays;
        }

        /** Adds the mark to each date, replacing an earlier mark of the same day. */
        public void markDates(List<DateBean> dateBeans, Object mark) {
            for (DateBean dateBean : dateBeans) {
                // A mark may be a MarkData or any other object; any other object is drawn in
                // DEFAULT_MARK_COLOR.
                marks.put(dateBean, mark);
            }
        }

        public void clearMarkData() {
            marks.clear();
        }
    }

    private static final int DAY_TEXT_COLOR = Color.parseColor("#29323a");
    private static final int OTHER_MONTH_TEXT_COLOR = Color.parseColor("#b2b2b2");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#dddddd");
    private static final int TODAY_TEXT_COLOR = Color.parseColor("#3487e2");
    private static final int SELECTED_BG_COLOR = Color.parseColor("#3487e2");
    private static final int DEFAULT_MARK_COLOR = Color.parseColor("#fcb058");

    private final DateManager dateManager = new DateManager();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far in pixels a pointer may move and still count as a tap; a swipe must go further than
     * this.
     */
    private final int touchSlop;

    /** The focused day; the shown month is its month. */
    private final Calendar focus = Calendar.getInstance();
    private int year;
    private int month;
    /**
     * Rebuilt by loadMonth after focus changes in paging, taps and goToToday; indexed row * 7 +
     * column, and at least six rows deep, since onDayTapped reaches index 41.
     */
    private DateBean[] cells;

    private float itemHeight;
    /**
     * -1 until a height is first set; until then isWeekMode is false, and measuring and drawing
     * use the six-row height.
     */
    private int currentHeight = -1;
    private boolean multiChoose;
    private boolean collapseEnabled = true;
    private CollapseMode collapseMode = CollapseMode.FOCUSED_WEEK;
    private CalendarMode calendarMode = CalendarMode.MONTH;
    private int animationTime;

    private IMonthViewListener monthViewListener;
    private OnTodayShowListener onTodayShowListener;

    private float downX;
    private float downY;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemHeight = dp(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        fillPaint.setStyle(Paint.Style.FILL);
        // Focus starts on today and the cells load at once, so drawing and touch handling never
        // meet null cells.
        setToday(focus);
        loadMonth();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static void setToday(Calendar calendar) {
        calendar.setTime(DateUtils.fromMillis(System.currentTimeMillis()).getDate());
    }

    private void loadMonth() {
        year = focus.get(Calendar.YEAR);
        month = focus.get(Calendar.MONTH);
        cells = DateUtils.getMonthDateBeans(year, month, null, null);
    }

    public DateManager getDateManager() {
        return dateManager;
    }

    public float getMinHeight() {
        return itemHeight;
    }

    public float getMaxHeight() {
        return itemHeight * 6;
    }

    public boolean isSwitchable() {
        return collapseEnabled;
    }

    private boolean isWeekMode() {
        // An unset height (-1) counts as month mode; any height at or below one row is week mode.
        return currentHeight >= 0 && currentHeight <= (int) getMinHeight();
    }

    /** The grid row that stays in view while the month collapses. */
    private int visibleRow() {
        // Depends only on focus, so it follows paging and taps; after a FIRST_WEEK collapse it is
        // the row of the 1st.
        return DateUtils.getRowOfDate(focus.getTime());
    }

    public void setMutilChooseMode(boolean multiChoose) {
        this.multiChoose = multiChoose;
    }

    public void setCollapseEnabled(boolean enabled) {
        this.collapseEnabled = enabled;
    }

    public void setCollapseMode(CollapseMode mode) {
        this.collapseMode = mode;
    }

    public void setCalendarMode(CalendarMode mode) {
        this.calendarMode = mode;
        // Jumps straight to the mode's height without animation, even while collapsing is off.
        setHeightInternal((int) (mode == CalendarMode.WEEK ? getMinHeight() : getMaxHeight()));
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    /** A height of 0 or less keeps the default row height (40dp). */
    public void setItemHeight(float itemHeight) {
        // Read before itemHeight changes, because a new row height moves the week-mode threshold;
        // before any height is set, calendarMode decides. Example: rows of 150 px collapsed to
        // 150, then setItemHeight(100): read afterwards, 150 would exceed the new one-row height
        // and count as month mode; read first, the view lands at 100.
        boolean weekMode = currentHeight >= 0 ? isWeekMode() : calendarMode == CalendarMode.WEEK;
        if (itemHeight > 0) {
            this.itemHeight = itemHeight;
        }
        setHeightInternal((int) (weekMode ? getMinHeight() : getMaxHeight()));
    }

    public void setMonthViewListener(IMonthViewListener listener) {
        this.monthViewListener = listener;
    }

    public void setOnTodayShowListener(OnTodayShowListener listener) {
        this.onTodayShowListener = listener;
        notifyTodayVisibility();
    }

    /** Sets the height, kept between one and six rows; does nothing while collapsing is off. */
    public void applyHeight(int height) {
        if (!collapseEnabled) {
            return;
        }
        int max = (int) getMaxHeight();
        // Fires only on the step that leaves full height and moves focus to the 1st, so the 1st's
        // row stays in view; later steps of the same collapse leave focus alone.
        if (collapseMode == CollapseMode.FIRST_WEEK && currentHeight >= max && height < max) {
            focus.set(Calendar.DAY_OF_MONTH, 1);
        }
        setHeightInternal(height);
    }

    private void setHeightInternal(int height) {
        // Example with 100 px rows: a request of 650 becomes 600, and a request of 40 becomes 100.
        currentHeight = Math.max((int) getMinHeight(), Math.min((int) getMaxHeight(), height));
        requestLayout();
        invalidate();
        // Today's visibility is reported on every height change, so an animation reports it once
        // per frame even when it has not changed.
        notifyTodayVisibility();
    }

    public void animateToMonthMode() {
        animateToHeight((int) getMaxHeight());
    }

    public void animateToWeekMode() {
        animateToHeight((int) getMinHeight());
    }

    private void animateToHeight(int target) {
        if (!collapseEnabled) {
            return;
        }
        // Starts from the laid-out height when no height has been set yet. Each frame goes through
        // applyHeight, so the clamping and the FIRST_WEEK rule apply, and a negative animationTime
        // becomes 0.
        int from = currentHeight >= 0 ? currentHeight : getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(Math.max(0, animationTime));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Shows the month (or in week mode the week) of today. */
    public void goToToday() {
        setToday(focus);
        loadMonth();
        // onWeekChanged comes before onMonthChanged, and unlike paging, onMonthChanged is sent
        // even when the month has not changed.
        if (isWeekMode() && monthViewListener != null) {
            monthViewListener.onWeekChanged(this, year, month + 1, visibleRow());
        }
        if (monthViewListener != null) {
            monthViewListener.onMonthChanged(year, month + 1);
        }
        invalidate();
        notifyTodayVisibility();
    }

    /** direction 1 pages forward, -1 back. */
    private void page(int direction) {
        int oldYear = year;
        int oldMonth = month;
        boolean weekMode = isWeekMode();
        if (weekMode) {
            // A week step moves focus by seven days and may cross into another month, which
            // loadMonth then shows.
            focus.add(Calendar.DAY_OF_MONTH, 7 * direction);
        } else {
            // Setting the 1st before adding the month makes the new month's 1st the focus, so a
            // later collapse keeps its first row in view.
            focus.set(Calendar.DAY_OF_MONTH, 1);
            focus.add(Calendar.MONTH, direction);
        }
        loadMonth();
        if (monthViewListener != null) {
            if (weekMode) {
                monthViewListener.onWeekChanged(this, year, month + 1, visibleRow());
            }
            // A week step that stays inside the month reports only onWeekChanged.
            if (year != oldYear || month != oldMonth) {
                monthViewListener.onMonthChanged(year, month + 1);
            }
        }
        invalidate();
        notifyTodayVisibility();
    }

    private void notifyTodayVisibility() {
        if (onTodayShowListener == null) {
            return;
        }
        Date today = DateUtils.fromMillis(System.currentTimeMillis()).getDate();
        boolean visible;
        if (isWeekMode()) {
            visible = false;
            int row = visibleRow();
            // In week mode, today counts only if it is one of the seven cells of the kept row,
            // which may belong to a neighbouring month.
            for (int i = row * 7; i < row * 7 + 7; i++) {
                if (DateUtils.isSameDay(cells[i].getDate(), today)) {
                    visible = true;
                }
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(today);
            // In month mode only year and month are compared, so today in a leading or trailing
            // cell of a neighbouring month counts as hidden.
            visible = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month;
        }
        onTodayShowListener.onTodayVisibilityChanged(visible);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width always fills the given spec size; the height is the current height, or six
        // rows before one is set.
        int height = currentHeight >= 0 ? currentHeight : (int) getMaxHeight();
        setMeasuredDimension(width, height);
    }

    /** How far the rows are slid up: 0 in month mode, the rows above the focused week in week mode. */
    private float rowOffset() {
        float min = getMinHeight();
        float max = getMaxHeight();
        float height = currentHeight >= 0 ? currentHeight : max;
        // progress is 0 at six rows and 1 at one row. Example: 100 px rows, kept row 3, height
        // 400: progress is (600 - 400) / 500 = 0.4 and the offset -120; at height 100 the offset
        // is -300, and row 3 sits at the top.
        float progress = (max - height) / (max - min);
        return -visibleRow() * itemHeight * progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float offset = rowOffset();
        Date today = DateUtils.fromMillis(System.currentTimeMillis()).getDate();
        for (int i = 0; i < cells.length; i++) {
            float top = (i / 7) * itemHeight + offset;
            // Skips rows that lie wholly above or below the view.
            if (top + itemHeight <= 0 || top >= getHeight()) {
                continue;
            }
            DateBean bean = cells[i];
            float cx = (i % 7) * cellWidth + cellWidth / 2;
            float cy = top + itemHeight / 2;
            boolean selected = dateManager.selectedDays.contains(bean);
            if (selected) {
                fillPaint.setColor(SELECTED_BG_COLOR);
                // The circle's radius is 40% of the smaller cell side, so it fits in cells that
                // are not square.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, itemHeight) * 0.4f, fillPaint);
            }
            Object mark = dateManager.marks.get(bean);
            if (mark != null) {
                fillPaint.setColor(mark instanceof MarkData ? ((MarkData) mark).color : DEFAULT_MARK_COLOR);
                // The mark dot sits at 85% of the cell's height, below the number.
                canvas.drawCircle(cx, top + itemHeight * 0.85f, itemHeight * 0.06f, fillPaint);
            }
            // Colour precedence is selected white, then disabled, today, this month and other
            // month, so a selected today shows white.
            if (selected) {
                textPaint.setColor(Color.WHITE);
            } else if (bean.getMonthType() == DateBean.MonthType.CURRENT_MONTH_CANT_SELECTED) {
                textPaint.setColor(DISABLED_TEXT_COLOR);
            } else if (DateUtils.isSameDay(bean.getDate(), today)) {
                textPaint.setColor(TODAY_TEXT_COLOR);
            } else if (bean.getMonthType() == DateBean.MonthType.CURRENT_MONTH) {
                textPaint.setColor(DAY_TEXT_COLOR);
            } else {
                textPaint.setColor(OTHER_MONTH_TEXT_COLOR);
            }
            // Date.getDate gives the day of the month; subtracting half of ascent plus descent
            // centres the glyphs vertically on cy.
            canvas.drawText(String.valueOf(bean.getDate().getDate()), cx,
                    cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A horizontal swipe beyond the slop pages the view; a leftward swipe (dx < 0)
                // goes forward.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    page(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    // Called before the day is handled, so click listeners and accessibility
                    // services see the tap.
                    performClick();
                    onDayTapped(event.getX(), event.getY());
                }
                break;
        }
        // Always consumes the event, so the UP of the same gesture arrives here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onDayTapped(float x, float y) {
        if (getWidth() <= 0) {
            return;
        }
        // Undoing the row offset maps the tap to the grid row under it; floor keeps taps above the
        // first row negative, so they are dropped.
        int row = (int) Math.floor((y - rowOffset()) / itemHeight);
        int col = (int) (x / (getWidth() / 7f));
        if (row < 0 || row > 5 || col < 0 || col > 6) {
            return;
        }
        DateBean bean = cells[row * 7 + col];
        // Disabled days ignore taps in both modes.
        if (bean.getMonthType() == DateBean.MonthType.CURRENT_MONTH_CANT_SELECTED) {
            return;
        }
        if (multiChoose) {
            // Multi-choice only toggles membership; focus, the shown month and the listeners are
            // left unchanged.
            if (!dateManager.selectedDays.remove(bean)) {
                dateManager.addSelectedDate(bean);
            }
            invalidate();
            return;
        }
        dateManager.clearSelectedDates();
        dateManager.addSelectedDate(bean);
        int oldYear = year;
        int oldMonth = month;
        // Tapping a neighbouring month's cell moves focus there, so the grid switches to that
        // month and onMonthChanged comes before onDateSelected.
        focus.setTime(bean.getDate());
        loadMonth();
        if (monthViewListener != null) {
            if (year != oldYear || month != oldMonth) {
                monthViewListener.onMonthChanged(year, month + 1);
            }
            // The month here is 0-based, unlike in the paging callbacks.
            monthViewListener.onDateSelected(this, year, month, focus.get(Calendar.DAY_OF_MONTH));
        }
        invalidate();
        notifyTodayVisibility();
    }
}
