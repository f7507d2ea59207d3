/*
 * Rules of the wheel pickers: how WheelTimeUtils writes a date whose year is not numeric, how
 * WheelView moves its current item with and without cycling and reports each change, and how
 * MonthWithDayClamp resizes the day wheel when the month changes.
 */
package com.sybefen.cmviews.wheels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelRulesTest {

    @Test
    public void unknownDatePartsAreWrittenAsZeros() {
        WheelTimeHolder holder = new WheelTimeHolder();
        // The year is a non-numeric value, which the long form writes as 0000 and the short form
        // leaves out.
        holder.year = "未知";
        holder.month = "03";
        holder.day = "15";
        assertEquals("0000-03-15", WheelTimeUtils.toDateString(holder));
        assertEquals("03-15", WheelTimeUtils.toShortDateString(holder));
    }

    @Test
    public void cyclicWheelWrapsAndOthersClampAndListenersHearEachChange() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new NumericWheelAdapter(1, 12));
        final List<Integer> changes = new ArrayList<Integer>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(newValue);
            }
        });
        wheel.setCyclic(true);
        // Cyclic: over the twelve items 1..12, index -1 wraps to index 11, whose text is 12.
        wheel.setCurrentItem(-1);
        assertEquals("12", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        wheel.setCyclic(false);
        // Not cyclic: 20 is past the end and clamps to the last index, 11.
        wheel.setCurrentItem(20);
        assertEquals(11, wheel.getCurrentItem());
        wheel.setCurrentItem(-5);
        // The index starts at 0. The cyclic wrap goes to 11 (event 11), the clamp of 20 stays at
        // 11 (no event) and -5 clamps to 0 (event 0), so an unchanged index fires nothing and the
        // listener gets indices, not texts.
        assertEquals(Arrays.asList(11, 0), changes);
    }

    @Test
    public void februaryOfALeapYearGetsTwentyNineDaysWhenTheMonthWheelMoves() {
        WheelMain main = new WheelMain(new android.view.View(RuntimeEnvironment.getApplication()));
        main.yearWheel = new WheelView(RuntimeEnvironment.getApplication());
        main.yearWheel.setAdapter(new NumericWheelAdapter(WheelMain.minYear, 2100));
        // The year wheel is set to 2024 by its index from WheelMain.minYear, and the day wheel to
        // index 30, the 31st day.
        main.yearWheel.setCurrentItem(2024 - WheelMain.minYear);
        main.dayWheel = new WheelView(RuntimeEnvironment.getApplication());
        main.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        main.dayWheel.setCurrentItem(30);
        // big lists the 31-day months and little the 30-day ones. February is in neither, so its
        // length has to come from the year wheel.
        List<String> big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        List<String> little = Arrays.asList("4", "6", "9", "11");
        // New value 1 is February here, as the expected day count shows.
        new MonthWithDayClamp(main, big, little).onChanged(null, 0, 1);
        // 2024 is a leap year, so the day wheel shrinks from 31 entries to 29.
        assertEquals(29, main.dayWheel.getAdapterItemCount());
    }
}
