package com.sybefen.plugin.crm.common_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.order.TradeScreenServer;
import com.sybefen.plugin.crm.visit.DVisitMapAct;
import com.sybefen.plugin.crm.visit.XListCalendarAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bottom-bar command, tapped on the screen, runs the screen's command of that name. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarCommandScreenTest extends ServerScreenTest {

    @Test
    public void visitCalendarsRoutePlanOpensTheRouteMap() throws Exception {
        answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"我的拜访\",\"M3\":1,\"M5\":true}],\"M3\":[{\"M1\":\"VisitTime\",\"M2\":1,\"M3\":\"拜访时间\",\"M4\":true}]}");
        answer("FHE/EM1ACRM/Visit/GetVisitList",
                "{\"M1\":[{\"visitId\":\"v1\",\"customerId\":\"c1\",\"customerName\":\"Acme Ltd\",\"mShowCustomerName\":\"Acme Ltd\",\"status\":1,\"visitTime\":"
                        + System.currentTimeMillis() + ",\"ownerId\":1001,\"ownerName\":\"Tom\"}],\"M2\":1,\"M3\":0}");
        Activity cal = Robolectric.buildActivity(XListCalendarAct.class,
                XListCalendarAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(cal);
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "Visit/GetVisitList"));

        // The bar shows icons only; 路线规划 is its first button.
        BottomActionBarFrag bar = null;
        for (Fragment f : ((FragmentActivity) cal).getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomActionBarFrag) {
                bar = (BottomActionBarFrag) f;
            }
        }
        assertNotNull(bar);
        tap(firstClickable(bar.getView()));
        Intent map = shadowOf(cal).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(DVisitMapAct.class.getName(), map.getComponent().getClassName());
    }

    static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    static void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }
}
