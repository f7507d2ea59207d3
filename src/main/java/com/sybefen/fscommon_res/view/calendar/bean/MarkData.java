/*
 * Holds one mark colour; MonthView draws marks of any other type in its default colour.
 */
package com.sybefen.fscommon_res.view.calendar.bean;

/** How a marked date is shown: the colour of its mark. */
public class MarkData {
    public final int color;

    public MarkData(int color) {
        this.color = color;
    }
}
