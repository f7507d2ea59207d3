/*
 * Builds one modify-log entry at a fixed local afternoon time and checks that the order's
 * modify-record row shows the date with a 24-hour clock.
 */
package com.sybefen.plugin.crm.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.beans.EmpSimpleInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.leads.beans.ModifyLogInfo;
import com.sybefen.plugin.crm.order.views.OrderModifyRecordViewPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

/** A row of an order's modify log shows when the change was made. */
@RunWith(RobolectricTestRunner.class)
public class OrderModifyRecordViewTest {

    @Test
    public void anAfternoonChangeShowsItsAfternoonHour() {
        Calendar time = Calendar.getInstance();
        // Hour 15 is in the afternoon, so a 12-hour format would print 3:30 and miss the expected
        // 15:30. The time is set in the default zone.
        time.set(2025, Calendar.MARCH, 4, 15, 30, 0);
        ModifyLogInfo log = new ModifyLogInfo();
        log.employee = new EmpSimpleInfo();
        log.employee.mName = "Li Lei";
        log.description = "修改了订单金额";
        log.createTime = time.getTimeInMillis();

        // A bare Activity supplies the context, and the texts are collected from the
        // CrmModelView's own view.
        CrmModelView row = new OrderModifyRecordViewPresenter().createView(
                Robolectric.buildActivity(Activity.class).setup().get(), log);
        List<String> texts = TradeScreenServer.texts(row.getView());
        assertTrue(texts.toString(), texts.contains("2025年3月4日 15:30"));
    }
}
