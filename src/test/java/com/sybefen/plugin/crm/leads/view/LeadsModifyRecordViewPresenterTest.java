/*
 * Creates a modify-log row view with LeadsModifyRecordViewPresenter in a plain activity and binds
 * a record made at 14:30 local time. It then checks that the row shows the date in Chinese form
 * with a 24-hour clock.
 */
package com.sybefen.plugin.crm.leads.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.leads.beans.ModifyLogInfo;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** A lead's modify-log row shows when the change was made. */
@RunWith(RobolectricTestRunner.class)
public class LeadsModifyRecordViewPresenterTest {

    @Test
    public void afternoonRecordShowsItsTwentyFourHourTime() {
        Calendar time = Calendar.getInstance();
        // Calendar.getInstance keeps the current seconds and milliseconds; only fields down to the
        // minute are set, which is all the shown text uses. Calendar.MARCH is shown as 3月.
        time.set(2024, Calendar.MARCH, 5, 14, 30);
        ModifyLogInfo log = new ModifyLogInfo();
        log.createTime = time.getTimeInMillis();
        log.description = "修改了电话";
        LeadsModifyRecordViewPresenter presenter = new LeadsModifyRecordViewPresenter();
        CrmModelView view = presenter.createRecordView(Robolectric.buildActivity(Activity.class).setup().get(), log);
        // Creating and binding are separate steps; the texts are read only after binding has
        // filled them in.
        presenter.bindRecordView(view, log);
        List<String> texts = TradeScreenServer.texts(view.getView());
        assertTrue(texts.toString(), texts.contains("2024年3月5日 14:30"));
    }
}
