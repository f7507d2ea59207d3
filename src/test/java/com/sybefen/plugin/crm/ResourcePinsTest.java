/*
 * Checks that the packaged resources resolve through the R constants and literal ids the code
 * uses, and that they hold the values the screens depend on. It covers strings, colours,
 * dimensions, an array, a dialog style, state lists, drawables, a raw sound and styleable
 * attributes. Every test reads from the same Robolectric application Context and its Resources, so
 * the tests share no state and run in any order.
 */
package com.sybefen.plugin.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.mibetra.fs.sizectrlviews.SizeControlButton;
import com.sybefen.plugin.crm.common_view.UprightDivider;
import com.sybefen.plugin.crm.trade.beans.TradeFlowStepStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The packaged resources carry the ids the hand-written R classes and the code's literals give them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void valuesResolveThroughTheirRConstants() {
        assertEquals("确定", res.getString(R.string.ok));
        // The format argument 3 must appear in the result, so the string must keep exactly one
        // integer placeholder.
        assertEquals("3个附件", res.getString(R.string.attach_count_hint, 3));
        assertEquals(Color.WHITE, res.getColor(com.sybefen.cmviews.R.color.white));
        assertTrue(res.getDimensionPixelSize(R.dimen.crm_helper_img_margin_left) > 0);
        // WheelMain splits every entry into hour and minute
        String[] times = res.getStringArray(com.sybefen.cmviews.R.array.times);
        assertEquals("00:00", times[0]);
        for (String time : times) {
            assertEquals(2, time.split(":").length);
            // Integer.valueOf throws NumberFormatException on a non-numeric minute part, which
            // fails the test.
            Integer.valueOf(time.split(":")[1]);
        }
        // The attribute array has one element, so index 0 is windowNoTitle. The default of false
        // makes a style that lacks the attribute fail.
        TypedArray dialog = context.obtainStyledAttributes(R.style.custom_dialog, new int[] {android.R.attr.windowNoTitle});
        assertTrue(dialog.getBoolean(0, false));
        dialog.recycle();
    }

    @Test
    public void stateListsTellStatesApart() {
        ColorStateList content = res.getColorStateList(R.color.selector_form_content_color_read_only_or_not);
        // Both lookups fall back to 0, so the disabled (negated state) and enabled colours must
        // really differ; two missing states would compare equal and fail.
        assertNotEquals(content.getColorForState(new int[] {-android.R.attr.state_enabled}, 0),
                content.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
        View item = new View(context);
        item.setBackgroundResource(R.drawable.attach_item_selector);
        // A plain, non-selector drawable would report false here.
        assertTrue(item.getBackground().isStateful());
    }

    @Test
    public void literalDrawableIdsAndRawResolve() {
        for (TradeFlowStepStatus status : TradeFlowStepStatus.values()) {
            // Statuses with an imgId of 0 carry no image and are skipped. The status name is the
            // failure message for the one that does not resolve.
            if (status.imgId != 0) {
                assertNotNull(status.name(), context.getDrawable(status.imgId));
            }
        }
        // If the packaged id no longer matches this literal, getDrawable throws
        // Resources.NotFoundException.
        assertNotNull(context.getDrawable(2130837774)); // the list screens' filter icon
        // QrCodeScanActivity plays it through a file descriptor: it must be stored uncompressed
        assertTrue(res.openRawResourceFd(com.zbar.lib.R.raw.beep).getLength() > 0);
    }

    @Test
    public void viewsReadTheirStyleableAttrs() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.mibetra.fs.sizectrlviews.R.attr.allowControl, "false").build();
        assertFalse(new SizeControlButton(context, attrs).isAllowControl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uprightDividerDrawsInItsColourAttr() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.styleable.upright_divider[R.styleable.upright_divider_dividerColor], "#ff0000")
                .addAttribute(R.styleable.upright_divider[R.styleable.upright_divider_dividerWidth], "4")
                .build();
        UprightDivider divider = new UprightDivider(context, attrs);
        divider.layout(0, 0, 20, 20);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        divider.draw(new Canvas(bitmap));
        // The view is laid out at 20 by 20 and drawn onto a bitmap of the same size. The centre
        // pixel at (10, 10) must be opaque red, so the test expects the 4-wide line to cover the
        // middle.
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
    }
}
