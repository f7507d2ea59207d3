/*
 * Draws a DividerView into a 128×8 bitmap and checks the colour of the pixel at (1, 1).
 * GraphicsMode NATIVE makes the canvas paint real pixels into the bitmap, so getPixel reads what
 * the view drew.
 */
package com.sybefen.plugin.crm.trade.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The dashed connector between two approvers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DividerViewTest {

    @Test
    public void drawsItsRectangles() {
        DividerView divider = new DividerView(RuntimeEnvironment.getApplication());
        // The rectangle width is set before measuring, so it is in place when the view measures
        // and draws.
        divider.setRectWidth(6);
        // Width is exactly 128 to match the bitmap, while the height is unspecified so the view
        // chooses it and layout uses the measured value.
        divider.measure(View.MeasureSpec.makeMeasureSpec(128, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        divider.layout(0, 0, 128, divider.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(128, 8, Bitmap.Config.ARGB_8888);

        divider.draw(new Canvas(bitmap));

        // The expected ARGB value includes full alpha 0xff, so a transparent pixel fails.
        assertEquals(0xffdce2e7, bitmap.getPixel(1, 1));
    }
}
