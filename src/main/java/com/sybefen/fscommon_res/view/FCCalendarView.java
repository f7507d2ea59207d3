/*
 * Month calendar that pages through months in a ViewPager with an effectively endless page count.
 * It reuses three CalendarPagerView instances, chosen by page position modulo 3. The position
 * starts at 1000, and each page selection steps calendarYear and calendarMonth by one month in the
 * swipe direction, then relabels the two neighbour views so the next swipe either way lands on a
 * prepared month. All three views share one marks map, one background map and one click listener,
 * which forwards taps to calendarClickListener. The month and date-change listeners are told about
 * each selection.
 */
package com.sybefen.fscommon_res.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybefen.fscommon_res.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FCCalendarView extends FrameLayout implements ViewPager.OnPageChangeListener {


    public ViewPager viewPager;
    public CalendarPagerAdapter pagerAdapter;
    public int calendarYear;
    public int calendarMonth;
    private CalendarPagerView.OnDateClickListener dateClickListener;
    OnCalendarClickListener calendarClickListener;
    private OnCalendarDateChangedListener dateChangedListener;
    private OnCalendarMonthListener monthListener;
    private CalendarPagerView[] pagerViews;
    /**
     * Shared by reference with all three page views, so an entry shows on whichever page displays
     * that date.
     */
    private Map<String, Integer> marksMap = new HashMap<String, Integer>();
    private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
    /**
     * 1000 % 3 is 1, so view 1 starts as the current month, with view 0 before it and view 2
     * after. Starting high leaves room to page backwards.
     */
    public int currentPosition = 1000;//当前pagerView位置
    // 选中日期的背景id
    int clickBgImageId = 0;

    public FCCalendarView(Context context) {
        super(context);
        initView();
    }

    public FCCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FCCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fc_calendar_layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.view_pager);


        //取出当前年月
        Calendar calendar = Calendar.getInstance();
        calendarYear = calendar.get(Calendar.YEAR);
        calendarMonth = calendar.get(Calendar.MONTH);

        // 日期点击监听器
        dateClickListener = new CalendarPagerView.OnDateClickListener() {
            @Override
            public void onClick(int year, int month, int day) {
                if (calendarClickListener != null) calendarClickListener.onDateClick(year, month, day);
            }
        };
        pagerViews = new CalendarPagerView[3];
        for (int i = 0; i < pagerViews.length; i++) {
            pagerViews[i] = new CalendarPagerView(getContext());
            pagerViews[i].setMarksMap(marksMap);
            pagerViews[i].setDayBgColorMap(dayBgColorMap);
            pagerViews[i].setOnDateClickListener(dateClickListener);
        }


        // Months are set before the adapter is attached, so the first instantiated pages already
        // show the right months.
        updatePages();
        pagerAdapter = new CalendarPagerAdapter(pagerViews);


        viewPager.setAdapter(pagerAdapter);


        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);


    }


    private void updatePages() {
        // With calendarMonth 0 the previous view gets month 11 of the year before; with 11 the
        // next view gets month 0 of the next year.
        pagerViews[(currentPosition - 1) % pagerViews.length].setYearMonth(CalendarUtils.getPrevYear(calendarYear, calendarMonth), CalendarUtils.getPrevMonth(calendarMonth));
        pagerViews[currentPosition % pagerViews.length].setYearMonth(calendarYear, calendarMonth);
        pagerViews[(currentPosition + 1) % pagerViews.length].setYearMonth(CalendarUtils.getNextYear(calendarYear, calendarMonth), CalendarUtils.getNextMonth(calendarMonth));

        pagerViews[(currentPosition - 1) % pagerViews.length].invalidate();
        pagerViews[currentPosition % pagerViews.length].invalidate();
        pagerViews[(currentPosition + 1) % pagerViews.length].invalidate();
    }




    public int getCalendarYear() {
        return calendarYear;
    }


    public int getCalendarMonth() {
        return calendarMonth;
    }


    /**
     * 获取布局中日历view第一个单元格的日期时间戳表示
     *
     * @return
     */
    public long getCurrentFirstDay() {
        // Reflects the grid as last drawn by the current view.
        return pagerViews[currentPosition % pagerViews.length].getCurrentFirstDay();
    }


    /**
     * 获取布局中日历view最后一个单元格的日期时间戳表示
     * @return
     */
    public long getCurrentEndDay() {
        return pagerViews[currentPosition % pagerViews.length].getCurrentEndDay();
    }

    /**
     * Pushes the id to all three reusable views so selected-day colouring matches on every page.
     */
    public void setClickBgImageID(int id) {
        this.clickBgImageId = id;
        pagerViews[(currentPosition - 1) % pagerViews.length].setClickImgId(id);
        pagerViews[currentPosition % pagerViews.length].setClickImgId(id);
        pagerViews[(currentPosition + 1) % pagerViews.length].setClickImgId(id);
    }

    /**
     * These helpers wrap January back to December of the previous year and December forward to
     * January of the next.
     */
    private int getPrevMonth(int month) {
        return month == Calendar.JANUARY ? Calendar.DECEMBER : month - 1;
    }

    private int getNextMonth(int month) {
        return month == Calendar.DECEMBER ? Calendar.JANUARY : month + 1;
    }

    private int getPrevYear(int year, int month) {
        return month == Calendar.JANUARY ? year - 1 : year;
    }

    private int getNextYear(int year, int month) {
        return month == Calendar.DECEMBER ? year + 1 : year;
    }


    /**
     * 更新相邻页面
     *
     * @param position 当前页下标
     */
    private void updateAdjacentPages(int position) {
        // The view at position already shows the new month, having been a neighbour before. Moving
        // from 1000 to 1001, view 2 becomes current, view 1 (formerly current) gets the previous
        // month and view 0 is reused for the next month.
        pagerViews[(position - 1) % pagerViews.length].setYearMonth(
                getPrevYear(calendarYear, calendarMonth),
                getPrevMonth(calendarMonth));
        pagerViews[(position + 1) % pagerViews.length].setYearMonth(
                getNextYear(calendarYear, calendarMonth),
                getNextMonth(calendarMonth));
        pagerViews[(position - 1) % pagerViews.length].invalidate();
        pagerViews[(position + 1) % pagerViews.length].invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener registered only once, since initView already added it.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection moves exactly one month in the direction of change. An unchanged position
        // changes no month but still notifies dateChangedListener.
        if (position > currentPosition) {
            // forward
            currentPosition = position;
            calendarYear = getNextYear(calendarYear, calendarMonth);
            calendarMonth = getNextMonth(calendarMonth);
            updateAdjacentPages(position);
            if (monthListener != null) monthListener.onNextMonth();
        } else if (position < currentPosition) {
            // backward
            currentPosition = position;
            calendarYear = getPrevYear(calendarYear, calendarMonth);
            calendarMonth = getPrevMonth(calendarMonth);
            updateAdjacentPages(position);
            if (monthListener != null) monthListener.onPrevMonth();
        }

        if (dateChangedListener != null) dateChangedListener.onDateChanged(calendarYear, calendarMonth);

        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnCalendarClickListener {
        void onDateClick(int year, int month, int day);

    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }

    public void setOnCalendarMonthListener(OnCalendarMonthListener listener) {
        this.monthListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.dateChangedListener = listener;
    }


    private class CalendarPagerAdapter<V extends View> extends PagerAdapter {

        private V[] views;

        public CalendarPagerAdapter(V[] views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Once all three views are children, the reused one is detached first because a View
            // can have only one parent. destroyItem does nothing, so views stay attached between
            // pages.
            if (container.getChildCount() == views.length) {
                container.removeView(views[position % views.length]);
            }
            container.addView(views[position % views.length], 0);
            return views[position % views.length];
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE makes the pager effectively endless.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so an identity comparison matches it.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
        }
    }

    public interface OnCalendarMonthListener {
        /**
         * 前一月
         */
        void onPrevMonth();

        /**
         * 下一月
         */
        void onNextMonth();
    }

    public interface OnCalendarDateChangedListener {
        /**
         * 日期改变
         *
         * @param year  日期改变后的年份
         * @param month 0-11
         */
        void onDateChanged(int year, int month);
    }

}
