/*
 * Draws one month as a 7 by 7 grid. The top row holds weekday labels and the six lower rows hold
 * day numbers, with the first and last weeks padded by grey days from the neighbouring months.
 * Each onDraw rebuilds the cells table from year and month and paints per-day background images
 * and coloured dots, looked up by formatted date in two maps supplied by the caller. A touch
 * highlights the cell under the finger, and a short tap is mapped back through cells to a year,
 * month and day for the click listener. getCurrentFirstDay and getCurrentEndDay read cells, so
 * they reflect the month drawn last.
 */
package com.sybefen.fscommon_res.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CalendarPagerView extends View {


    public static final int BG_COLOR = Color.parseColor("#fafafa");
    public static final int WEEKDAY_TEXT_COLOR = Color.parseColor("#999999");
    public static final int DAY_TEXT_COLOR = Color.parseColor("#29323a");
    public static final int OTHER_MONTH_TEXT_COLOR = Color.parseColor("#b2b2b2");
    /**
     * Same value as BG_COLOR, so a selected day's number is drawn in the light background colour
     * over its image.
     */
    public static final int SELECTED_TEXT_COLOR = Color.parseColor("#fafafa");

    private Paint textPaint;
    private Paint highlightPaint;


    private int year;
    private int month;

    /**
     * 星期文字
     */
    private String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DisplayMetrics displayMetrics;

    /**
     * 星期文字大小,默认10sp
     */
    private int weekTextSize = 10;

    /**
     * 日期文字大小,默认12sp
     */
    private int dayTextSize = 12;

    /**
     * Day number shown in each cell, indexed [row][column]. Row 0 is the weekday header and is
     * never written, and 0 marks a cell that holds no day; the table is cleared and refilled on
     * every draw.
     */
    private int[][] cells;

    /**
     * 日期宽度
     */
    private int cellWidth;

    /**
     * 日期高度
     */
    private int cellHeight;

    /**
     * Maps a formatted date to a dot colour. It is held by reference, so later changes to the
     * caller's map show at the next draw.
     */
    private Map<String, Integer> marksMap = null;

    /**
     * Maps a formatted date to a drawable resource id, which is decoded and drawn behind the day
     * number.
     */
    private Map<String, Integer> dayBgColorMap = null;

    /**
     * 日期标记半径
     */
    private float markRadius;


    /**
     * Resource id that marks the selected day: a day whose background entry equals it gets
     * SELECTED_TEXT_COLOR text.
     */
    private int clickImgId = 0;

    /**
     * All three constructors reset the same grid and touch state and then call init.
     */
    public CalendarPagerView(Context context) {
        super(context);
        cells = new int[7][7];
        cellWidth = -1;
        cellHeight = -1;
        clickImgId = 0;
        downX = 0;
        downY = 0;
        upX = 0;
        upY = 0;

        touching = false;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = new int[7][7];
        cellWidth = -1;
        cellHeight = -1;
        clickImgId = 0;
        downX = 0;
        downY = 0;
        upX = 0;
        upY = 0;

        touching = false;
        init();
    }

    public CalendarPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cells = new int[7][7];
        cellWidth = -1;
        cellHeight = -1;
        clickImgId = 0;
        downX = 0;
        downY = 0;
        upX = 0;
        upY = 0;

        touching = false;
        init();
    }


    private void init() {


        displayMetrics = getResources().getDisplayMetrics();

        // Defaults to the current month. month is 0-based as in Calendar, so January is 0.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


        // Fills both the header strip and the pressed-cell highlight.
        highlightPaint = new Paint();
        highlightPaint.setColor(BG_COLOR);
        highlightPaint.setStyle(Paint.Style.FILL);


    }

    /**
     * 设置当前年月
     *
     * @param year  年
     * @param month 0-11
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // For EXACTLY and UNSPECIFIED the spec size is used as given.
        int width = widthSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            // For AT_MOST the fallback size is capped at the parent's bound; the height fallback is
            // 120% of the width one, e.g. 320 dpi gives 32000 by 38400 before capping.
            width = Math.min(widthSize, displayMetrics.densityDpi * 100);
        }


        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = heightSize;
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, displayMetrics.densityDpi * 100 * 120 / 100);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // A width of 700 gives cells 100 wide. With 705 the 5 leftover pixels on the right belong
        // to no column, which is why onDayClicked clamps its indexes.
        cellWidth = getWidth() / 7;
        cellHeight = getHeight() / 7;

        // Cells must be cleared first because each draw step writes only the cells it fills.
        // Numbers left from an earlier month would otherwise be reported by onDayClicked and the
        // first/end day getters.
        clearCells();


        if (touching) {
            // Here c is the row taken from downY and r is the column taken from downX. c > 0 keeps
            // the header row from highlighting, and the highlight is drawn before the text so the
            // numbers stay on top.
            int c = downY / cellHeight;
            int r = downX / cellWidth;
            if (c > 0) {
                canvas.drawRect(cellWidth * r, cellHeight * c, cellWidth * r + cellWidth, cellHeight * c + cellHeight, highlightPaint);
            }
        }

        drawWeekHeader(canvas);
        // drawDays must run before drawNextMonthDays, which reads cells[6][0] and cells[5][6] to
        // pick its starting row.
        drawDays(canvas);
        drawPrevMonthDays(canvas);
        drawNextMonthDays(canvas);
    }


    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;

    boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves and other actions leave the state as it is. Returning true keeps this view
        // receiving the rest of the gesture after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                touching = true;
                postInvalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                upX = (int) event.getX();
                upY = (int) event.getY();
                touching = false;

                postInvalidate();


                // A tap counts only if the finger moved less than 10 pixels on each axis, and the
                // midpoint of down and up picks the cell.
                if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    //只有当在同一日期内点击才触发事件
                    performClick();
                    onDayClicked(((upX + downX) / 2), ((upY + downY) / 2));
                }


            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                postInvalidate();
            }
            break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Maps a point to cells[r][c], with r as the row and c as the column, clamping index 7 from
     * leftover edge pixels to 6. Header cells and empty cells hold 0 and trigger nothing.
     */
    private void onDayClicked(int upX, int upY) {


        if (cellHeight > 0 || cellWidth > 0) {
            int r = upY / cellHeight;
            int c = upX / cellWidth;

            if (r >= 7) {
                r = 6;
            }
            if (c >= 7) {
                c = 6;
            }


            int day = cells[r][c];

            if (dateClickListener != null && day != 0) {
                // Rows 1 and 2 hold this month's days only up to 14, while leading fill days are
                // at least 23, so day > 20 marks a previous-month day. Likewise rows 5 and 6 hold
                // this month's days from 23 up and next-month days only up to 14, so a 3 in row 6
                // is reported as the next month.
                if ((r == 1 || r == 2) && day > 20) {
                    dateClickListener.onClick(CalendarUtils.getPrevYear(year, month), CalendarUtils.getPrevMonth(month), day);
                } else if ((r == 5 || r == 6) && day < 15) {
                    dateClickListener.onClick(CalendarUtils.getNextYear(year, month), CalendarUtils.getNextMonth(month), day);
                } else {
                    dateClickListener.onClick(year, month, day);
                }
            }
        }

    }


    /**
     * 获取布局中日历view第一个单元格的日期时间戳表示
     *
     * @return
     */
    public long getCurrentFirstDay() {
        // Reads the grid filled by the latest onDraw. A 1 in the first cell means the month starts
        // in the first column; any other value is a previous-month fill day.
        int day = cells[1][0];

        if (day == 1) {
            return toMillis(year, month, 1);
        }

        return toMillis(CalendarUtils.getPrevYear(year, month), CalendarUtils.getPrevMonth(month), day);
    }

    /**
     * 获取布局中日历view最后一个单元格的日期时间戳表示
     *
     * @return
     */
    public long getCurrentEndDay() {
        int day = cells[6][6];
        // A value below 20 means the last cell holds a next-month fill day; otherwise the shown
        // month's last day is used.
        if (day < 20) {
            return toMillis(CalendarUtils.getNextYear(year, month), CalendarUtils.getNextMonth(month), day);
        }
        return toMillis(year, month, CalendarUtils.getDaysInMonth(year, month));
    }


    private long toMillis(int year, int month, int day) {


        // Parses at midnight in the device's default time zone. On ParseException the trace is
        // printed and 0 is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long time = 0;
        try {
            date = simpleDateFormat.parse(CalendarUtils.formatDate(year, month, day) + " 00:00:00");
            time = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return time;
    }

    /**
     * 画头部星期
     *
     * @param canvas
     */
    private void drawWeekHeader(Canvas canvas) {

        // Header background strip, inset 10 pixels at each side and ending 10 pixels above the
        // first day row.
        canvas.drawRect(10, 0, getWidth() - 10, cellHeight - 10, highlightPaint);

        for (int i = 0; i < 7; i++) {
            textPaint.setTextSize(weekTextSize * displayMetrics.scaledDensity);
            textPaint.setColor(WEEKDAY_TEXT_COLOR);
            int size = weekNames[i].length();
            // Label width is estimated as character count times text size rather than measured.
            // The y term puts the text's vertical centre on the row centre, since ascent is
            // negative.
            int x = (int) (cellWidth * i + (cellWidth - size * textPaint.getTextSize()) / 2);
            int y = (int) (cellHeight * 0 + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawText("" + weekNames[i], x, y, textPaint);
        }
    }

    /**
     * 画日期
     *
     * @param canvas
     */
    private void drawDays(Canvas canvas) {

        int daysInMonth = CalendarUtils.getDaysInMonth(year, month);
        int firstDay = CalendarUtils.getFirstDayOfWeek(year, month);
        boolean pointDown = false;

        for (int day = 1; day <= daysInMonth; day++) {
            // The index day + firstDay - 2 counts cells from the first grid column, with firstDay
            // 1 meaning the first column. For firstDay 4, day 1 gets index 3 (row 1, column 3) and
            // day 5 gets index 7 (row 2, column 0).
            int row = ((day + firstDay - 1 - 1) / 7) + 1;
            int col = (day + firstDay - 1 - 1) % 7;
            cells[row][col] = day;

            textPaint.setColor(DAY_TEXT_COLOR);

            // The background is drawn before the mark and the number, so both stay visible on top
            // of it.
            if (dayBgColorMap != null && dayBgColorMap.containsKey(CalendarUtils.formatDate(year, month, day))) {
                drawDayBackground(canvas, row, col, dayBgColorMap.get(CalendarUtils.formatDate(year, month, day)));
                if (dayBgColorMap.get(CalendarUtils.formatDate(year, month, day)) == clickImgId) {
                    pointDown = true;
                }
            }

            if (marksMap != null && marksMap.containsKey(CalendarUtils.formatDate(year, month, day))) {
                drawMark(canvas, row, col, marksMap.get(CalendarUtils.formatDate(year, month, day)));
            }

            textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);


            // pointDown is reset once the colour is picked, so one selected day does not carry
            // over into the next.
            if (pointDown) {
                textPaint.setColor(SELECTED_TEXT_COLOR);
                pointDown = false;
            } else {
                textPaint.setColor(DAY_TEXT_COLOR);
            }

            int x = (int) (cellWidth * col + (cellWidth - textPaint.measureText(day + "")) / 2);
            int y = (int) (cellHeight * row + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
            canvas.drawText("" + day, x, y, textPaint);
        }
    }

    /**
     * 画日期背景
     *
     * @param canvas
     * @param row
     * @param col
     * @param resId
     */
    private void drawDayBackground(Canvas canvas, int row, int col, int resId) {

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);

        // The square side is 60% of the cell height, centred in the cell, so a 100-pixel cell gets
        // a 60 by 60 image. The bitmap is decoded and scaled again on every draw.
        int width = (int) (cellHeight * 0.6);
        int height = (int) (cellHeight * 0.6);
        float x = (float) (cellWidth * col + cellWidth / 2 - 0.5 * width);
        float y = (float) (cellHeight * row + cellHeight / 2 - 0.5 * height);


        // extractThumbnail scales and centre-crops the bitmap to the target size.
        bmp = ThumbnailUtils.extractThumbnail(bmp, width, height);

        canvas.drawBitmap(bmp, x, y, textPaint);
    }

    /**
     * 画日期标记
     *
     * @param canvas
     * @param row
     * @param col
     * @param color 标记颜色
     */
    private void drawMark(Canvas canvas, int row, int col, int color) {
        // Changes textPaint's colour, which is why every caller sets the text colour again
        // afterwards.
        textPaint.setColor(color);
        float x = cellWidth * col + cellWidth / 2;
        // The dot centre sits above the cell bottom by 10% of the cell width, and its radius is 6%
        // of the cell height.
        float y = cellHeight * row + cellHeight - cellWidth * 0.1f;
        markRadius = (float) (cellHeight * 0.06);
        canvas.drawCircle(x, y, markRadius, textPaint);
    }

    /**
     * 画上个月日期
     *
     * @param canvas
     */
    private void drawPrevMonthDays(Canvas canvas) {
        int firstDay = CalendarUtils.getFirstDayOfWeek(year, month);

        // firstDay 1 means the month starts in the first column, leaving no leading days.
        if (firstDay == 1) {
            return;
        }

        int offset = CalendarUtils.getPrevMonthVisibleDays(year, month);
        int numDaysLastMonth = CalendarUtils.getDaysInPrevMonth(year, month);
        // Walks row 1 from column offset - 1 back to column 0 while counting down from the
        // previous month's last day. With offset 3 and a 30-day month, columns 2, 1 and 0 get 30,
        // 29 and 28.
        for (int i = offset - 1, day = 0; i >= 0; i--, day++) {
            textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);
            textPaint.setColor(OTHER_MONTH_TEXT_COLOR);
            int dayValue = numDaysLastMonth - day;
            int px = (int) (cellWidth * i + (cellWidth - textPaint.measureText(dayValue + "")) / 2);
            int py = (int) (cellHeight * 1 + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
            cells[1][i] = numDaysLastMonth - day;
            int prevMonth = CalendarUtils.getPrevMonth(month);
            int prevYear = CalendarUtils.getPrevYear(year, month);
            boolean pointDown = false;
            if (dayBgColorMap != null && dayBgColorMap.containsKey(CalendarUtils.formatDate(prevYear, prevMonth, cells[1][i]))) {
                drawDayBackground(canvas, 1, i, dayBgColorMap.get(CalendarUtils.formatDate(prevYear, prevMonth, cells[1][i])));
                if (dayBgColorMap.get(CalendarUtils.formatDate(prevYear, prevMonth, cells[1][i])) == clickImgId)
                    pointDown = true;
            }


            if (marksMap != null && marksMap.containsKey(CalendarUtils.formatDate(prevYear, prevMonth, cells[1][i]))) {
                drawMark(canvas, 1, i, marksMap.get(CalendarUtils.formatDate(prevYear, prevMonth, cells[1][i])));
            }

            if (pointDown) {
                textPaint.setColor(SELECTED_TEXT_COLOR);
            } else {
                textPaint.setColor(OTHER_MONTH_TEXT_COLOR);
            }
            canvas.drawText("" + (numDaysLastMonth - day), px, py, textPaint);
        }

    }

    /**
     * 画下个月日期
     *
     * @param canvas
     */
    private void drawNextMonthDays(Canvas canvas) {
        // The 0-based column of the next month's first day.
        int next = CalendarUtils.getNextMonthFirstDayOfWeek(year, month) - 1;
        CalendarUtils.getFirstDayOfWeek(year, month);
        int daysInWeek = 7;
        // 第6行已有本月日期或第5行已排满时，从第6行开始画
        int startRow = 5;
        if (cells[6][0] != 0 || cells[5][6] != 0) {
            startRow = 6;
        }
        // The update step resets next to 0, so only the first drawn row starts mid-row while day
        // keeps counting. With next 3 and startRow 5, row 5 columns 3 to 6 get 1 to 4, and row 6
        // gets 5 to 11.
        for (int row = startRow, day = 1; row <= 6; row++, next = 0) {
            while (next <= daysInWeek - 1) {
                textPaint.setTextSize(dayTextSize * displayMetrics.scaledDensity);
                textPaint.setColor(OTHER_MONTH_TEXT_COLOR);
                int px = (int) (cellWidth * next + (cellWidth - textPaint.measureText(day + "")) / 2);
                int py = (int) (cellHeight * row + cellHeight / 2 - (textPaint.ascent() + textPaint.descent()) / 2);
                cells[row][next] = day;
                int nextYear = CalendarUtils.getNextYear(year, month);
                int nextMonth = CalendarUtils.getNextMonth(month);
                boolean pointDown = false;
                if (dayBgColorMap != null && dayBgColorMap.containsKey(CalendarUtils.formatDate(nextYear, nextMonth, cells[row][next]))) {
                    drawDayBackground(canvas, row, next, dayBgColorMap.get(CalendarUtils.formatDate(nextYear, nextMonth, cells[row][next])));
                    if (dayBgColorMap.get(CalendarUtils.formatDate(nextYear, nextMonth, cells[row][next])) == clickImgId) {
                        pointDown = true;
                    }
                }


                if (marksMap != null && marksMap.containsKey(CalendarUtils.formatDate(nextYear, nextMonth, cells[row][next]))) {
                    drawMark(canvas, row, next, marksMap.get(CalendarUtils.formatDate(nextYear, nextMonth, cells[row][next])));
                }

                if (pointDown) {
                    textPaint.setColor(SELECTED_TEXT_COLOR);
                } else {
                    textPaint.setColor(OTHER_MONTH_TEXT_COLOR);
                }
                canvas.drawText("" + day, px, py, textPaint);
                next++;
                day++;
            }
        }
    }

    private OnDateClickListener dateClickListener;

    public void setClickImgId(int resId) {
        this.clickImgId = resId;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }


    /**
     * Receives month 0-11. For fill days the year and month are shifted to the neighbouring month.
     */
    public interface OnDateClickListener {
        void onClick(int year, int month, int day);
    }

    public void setMarksMap(Map<String, Integer> markMap) {
        this.marksMap = markMap;
    }


    public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
        this.dayBgColorMap = dayBgColorMap;
    }

    private void clearCells() {
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                cells[i][j] = 0;
            }
        }
    }
}
