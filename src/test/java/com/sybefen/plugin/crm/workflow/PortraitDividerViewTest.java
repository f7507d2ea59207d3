/*
 * Measures a PortraitDividerView in count mode with a fixed height and an open width. It checks
 * the width that follows from the rect count and scales.
 */
package com.sybefen.plugin.crm.workflow;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sybefen.plugin.crm.workflow.views.PortraitDividerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dotted divider between approval steps. */
@RunWith(RobolectricTestRunner.class)
public class PortraitDividerViewTest {

    @Test
    public void measuredByCountItIsAsWideAsItsRects() {
        PortraitDividerView view = new PortraitDividerView(RuntimeEnvironment.getApplication());
        view.setMeasureType(PortraitDividerView.MEASURE_BY_COUNT);
        view.setRectNum(3);
        // With a divider scale of 1, the two gaps count as two more rects, so 100px splits into 5
        // units of 20px. A width scale of 0.5 then gives 0.5 × 20 = 10px.
        view.setDividerScale(1f);
        view.setRectWidthScale(0.5f);

        // Three rects and two gaps of the same height fill 100px: 20px rects, 10px wide.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

        assertEquals(10, view.getMeasuredWidth());
    }
}
