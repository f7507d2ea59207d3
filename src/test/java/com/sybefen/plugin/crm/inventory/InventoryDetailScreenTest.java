/*
 * Opens InventoryDetailActivity for visit "v1" and form "t1" through a TradeScreenServer rule that
 * records requests and settles queued work. It then starts an InventoryDetailPresenter by hand and
 * expects the detail request to have gone out. With no answer registered for that call, the screen
 * must toast the no_data string.
 */
package com.sybefen.plugin.crm.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.inventory.presenter.InventoryDetailPresenter;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An inventory check's detail, loaded for a check the server has no record of, says so. The
 * licence stand-in refuses the module, so the screen's presenter is started here.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryDetailScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void aCheckWithoutRecordShowsNoData() throws Exception {
        InventoryDetailActivity act = Robolectric.buildActivity(InventoryDetailActivity.class,
                InventoryDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "v1", "t1", true, true)).setup().get();
        // The activity fills both of the presenter's first two arguments; start() is what issues
        // the detail request.
        new InventoryDetailPresenter(act, act, "v1", "t1").start();
        // settle runs the queued request and its callbacks, so the toast exists before it is read.
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/Visit/GetInventoryDetail"));
        assertEquals(act.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
