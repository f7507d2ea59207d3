/*
 * Drives the marketing event list, detail and add screens against TradeScreenServer, a rule that
 * answers named calls with canned JSON and records the request bodies. Each test registers its
 * answers first, builds the activity, then settles so that requests run and their results reach
 * the views before anything is checked. The detail test starts the presenter by reflection because
 * the screen loads nothing by itself. The add test fills the one required field and checks the
 * submitted body.
 */
package com.sybefen.plugin.crm.marketingevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The marketing event list as the home opens it: the server's events, a tap opening the event's detail. */
@RunWith(RobolectricTestRunner.class)
public class MarketingEventScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listsTheEventsAndOpensTheTappedOne() throws Exception {
        // One event, E1, named Spring fair. The list must show that name and pass the id on when
        // the row is tapped.
        server.answer("FHE/EM1ACRM/MarketingEvent/GetMarketingEventList",
                "{\"M1\":[{\"marketingEventID\":\"E1\",\"name\":\"Spring fair\",\"showEventTypeName\":\"Exhibition\"}]}");
        MarketingEventListAct act = Robolectric.buildActivity(MarketingEventListAct.class,
                MarketingEventListAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        List<String> texts = TradeScreenServer.texts(root);
        // The recorded requests are added to the failure message so that a failure shows which
        // calls went out.
        assertTrue(texts.toString() + server.requests(), texts.contains("Spring fair"));

        // tapFirst clicks the first row bound to a MarketingEventInfo and returns whether it found
        // one. The started intent must target the detail screen with E1 under detail_id.
        assertTrue(TradeScreenServer.tapFirst(root, MarketingEventInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(MarketingEventDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("E1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void detailShowsTheEventTheServerSends() throws Exception {
        server.answer("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail",
                "{\"M1\":{\"marketingEventID\":\"E1\",\"name\":\"Spring fair\",\"showName\":\"Spring fair\"},\"M2\":[],\"M3\":[]}");
        MarketingEventDetailAct act = Robolectric.buildActivity(MarketingEventDetailAct.class,
                MarketingEventDetailAct.getIntent(RuntimeEnvironment.getApplication(), "E1")).setup().get();
        server.settle();
        // The module's licence right is refused: the screen loads nothing until its presenter starts.
        assertNull(server.body("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail"));
        // Once start is called directly, the detail request goes out carrying the id E1 and the
        // answer's name must appear on screen.
        startPresenter(act);
        server.settle();
        String body = server.body("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("E1"));
        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Spring fair"));
    }

    @Test
    public void submitsANewEventWithTheEnteredName() throws Exception {
        // One user-defined field labelled 名称 with M7 true. The form must mark it required, showing
        // "* 名称".
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"名称\",\"M6\":2,\"M7\":true}],\"M2\":1}");
        AddOrEditMarketingEventAct act = Robolectric.buildActivity(AddOrEditMarketingEventAct.class,
                AddOrEditMarketingEventAct.getAddedToDetailIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("* 名称"));

        // The form's edit box is taken with the findEdit helper from LeadsScreensTest. The button
        // labelled 提交 then submits.
        android.widget.EditText name = com.sybefen.plugin.crm.leads.LeadsScreensTest.findEdit(root);
        name.setText("Autumn expo");
        TradeScreenServer.find(root, "提交").performClick();
        server.settle();

        // The AddMarketingEvent body must carry the typed name.
        String body = server.body("FHE/EM1ACRM/MarketingEvent/AddMarketingEvent");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("Autumn expo"));
    }

    /**
     * Reads the private mPresenter field declared on BaseDetailAct, so it works for any screen
     * extending that class. A renamed field throws NoSuchFieldException, and a presenter not yet
     * set throws NullPointerException at start.
     */
    static void startPresenter(android.app.Activity act) throws Exception {
        java.lang.reflect.Field f = com.sybefen.plugin.crm.commondetail.BaseDetailAct.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        ((com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract.Presenter) f.get(act)).start();
    }
}
