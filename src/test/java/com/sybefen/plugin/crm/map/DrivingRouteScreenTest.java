/*
 * Opens DrivingRouteActivity with three fixed points and works the dialog behind its reselect
 * button. One test resets and then cancels the dialog, routes the given points, and expects both
 * buttons enabled again once the main looper is idle. The other enters a lone dot in a latitude
 * field and expects a format toast, with the start button left enabled.
 */
package com.sybefen.plugin.crm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Route planning over the given points, and the dialog that sets random points. */
@RunWith(RobolectricTestRunner.class)
public class DrivingRouteScreenTest {

    private DrivingRouteActivity open() {
        // Three points in ascending latitude and longitude; getIntent hands them to the screen as
        // the points it routes.
        ArrayList<LatLonPoint> points = new ArrayList<>(Arrays.asList(
                new LatLonPoint(39.90, 116.40), new LatLonPoint(39.95, 116.45), new LatLonPoint(39.99, 116.50)));
        return Robolectric.buildActivity(DrivingRouteActivity.class,
                DrivingRouteActivity.getIntent(RuntimeEnvironment.getApplication(), points)).setup().get();
    }

    private static AlertDialog openDialog(DrivingRouteActivity screen) {
        // Clicking reselect shows the dialog. getLatestDialog returns the dialog shown last, which
        // is cast because the screen shows an AlertDialog.
        screen.btn_reselect_addr.performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterAResetDialogIsCancelledTheGivenPointsAreRoutedAndTheButtonsComeBack() {
        DrivingRouteActivity screen = open();
        AlertDialog dialog = openDialog(screen);
        dialog.findViewById(R.id.btn_route_reset).performClick();
        // Reset followed by Cancel must leave the given points in place, since the route below is
        // planned from them.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        screen.btn_start_route.performClick();
        // Idling the main looper lets the posted route result arrive before the button states are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.btn_start_route.isEnabled());
        assertTrue(screen.btn_reselect_addr.isEnabled());
    }

    @Test
    public void aLoneDotInAFieldIsRefusedWithAToast() {
        DrivingRouteActivity screen = open();
        AlertDialog dialog = openDialog(screen);
        ((EditText) dialog.findViewById(R.id.et_min_lat)).setText(".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A lone "." is not a number. It must be caught and reported with this toast rather than
        // thrown.
        assertEquals("输入格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.btn_start_route.isEnabled());
    }
}
