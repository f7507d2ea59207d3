/*
 * Shows the multi-choose calendar in a fragment. The factory turns millisecond timestamps into
 * DateBeans and stores them in the arguments under "mark_dates". onViewCreated reads them back and
 * marks them on the calendar. It also installs a listener wrapper that passes reset and confirm on
 * to the listener set from outside and then removes the fragment. A tap on the root view removes
 * the fragment as well.
 */
package com.sybefen.fscommon_res.view.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.bean.MarkData;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FsMultiChooseDateFrag extends Fragment {


    /**
     * The dates are stored as a serializable list, so they travel in the fragment arguments, not
     * in a field.
     */
    public static FsMultiChooseDateFrag newInstance(ArrayList<Long> dateBeans) {

        FsMultiChooseDateFrag fsMultiChooseDateFrag = new FsMultiChooseDateFrag();
        Bundle args = new Bundle();
        ArrayList<DateBean> dates = DateUtils.toDateBeans(dateBeans);
        args.putSerializable("mark_dates", dates);
        fsMultiChooseDateFrag.setArguments(args);

        return fsMultiChooseDateFrag;

    }

    /**
     * Held only in memory and not in the arguments. When it is null, reset and confirm still
     * dismiss the fragment.
     */
    private ICalendarListener calendarListener;

    public void setCalendarListener(ICalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public FsMultiChooseDateFrag() {
        super();
    }

    private ArrayList<DateBean> markDates;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_multi, null);
        return view;
    }

    /**
     * Removes the fragment through the activity's support fragment manager, so the fragment must
     * be attached. commitAllowingStateLoss lets the removal go through even after the activity
     * state has been saved.
     */
    private void dismiss() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // R.id.fs_calendar in calendar_multi must be a CalendarLayout whose mark type is
            // MarkData.
            CalendarLayout<MarkData> calendarLayout = (CalendarLayout<MarkData>) view.findViewById(R.id.fs_calendar);
            // Each callback runs the wrapper's own handling first, then the outside listener, then
            // dismiss, so the fragment is removed whether or not a listener is set.
            calendarLayout.setCalendarListener(new CalendarListenerWrapper() {
                @Override
                public void onReset(CalendarLayout view) {
                    super.onReset(view);

                    if (calendarListener != null) {
                        calendarListener.onReset(view);
                    }

                    dismiss();
                }

                @Override
                public void onConfirm(CalendarLayout view, List<DateBean> dates) {
                    super.onConfirm(view, dates);

                    if (calendarListener != null) {
                        calendarListener.onConfirm(view, dates);
                    }

                    dismiss();
                }
            });

            // Null when the key is absent, and then no date is marked.
            markDates = (ArrayList<DateBean>) getArguments().getSerializable("mark_dates");

            if (markDates != null) {
                // Clears first, so only the passed dates carry this colour.
                calendarLayout.clearMarkData();
                calendarLayout.markDates(markDates, new MarkData(Color.parseColor("#fcb058")));
            }

        }

    }
}
