/*
 * Drives the opportunity list, detail and add-with-check screens against TradeScreenServer and its
 * canned JSON answers. Each test registers answers, builds the activity and settles so requests
 * run and their results reach the views. It then checks the visible texts, the started intents or
 * the recorded request bodies. The detail screen loads nothing by itself here, so the test starts
 * its presenter by reflection.
 */
package com.sybefen.plugin.crm.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The opportunity list as the home menu opens it: the user's opportunities, a tap opening the detail. */
@RunWith(RobolectricTestRunner.class)
public class OpportunityScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listsTheUsersOpportunitiesAndOpensTheTappedOne() throws Exception {
        // The function rights call gets an empty list, and the list must still show the user's
        // opportunities.
        server.answer("FHE/EM1ACRM/CRMCommon/GetFunctionRightByFunctionNos", "{\"M1\":[]}");
        server.answer("FHE/EM1ACRM/Opportunity/GetMyOpportunityList",
                "{\"M1\":[{\"M1\":\"O1\",\"M2\":\"Big deal\",\"mShowName\":\"Big deal\"}]}");
        // Opened with a plain intent to the class, as the home menu opens it.
        OpportunityListAct act = Robolectric.buildActivity(OpportunityListAct.class,
                new Intent(RuntimeEnvironment.getApplication(), OpportunityListAct.class)).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        List<String> texts = TradeScreenServer.texts(root);
        assertTrue(texts.toString() + server.requests(), texts.contains("Big deal"));

        // tapFirst clicks the first row bound to an OpportunityInfo. The intent it starts must
        // target OpportunityDetailAct.
        assertTrue(TradeScreenServer.tapFirst(root, OpportunityInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(OpportunityDetailAct.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void detailShowsTheOpportunityTheServerSends() throws Exception {
        // The detail answer holds the opportunity in M1 with empty M2 and M3 lists.
        server.answer("FHE/EM1ACRM/Opportunity/GetOpportunity",
                "{\"M1\":{\"M1\":\"O1\",\"M2\":\"Big deal\",\"mShowName\":\"Big deal\"},\"M2\":[],\"M3\":[]}");
        OpportunityDetailAct act = Robolectric.buildActivity(OpportunityDetailAct.class,
                OpportunityDetailAct.getIntent(RuntimeEnvironment.getApplication(), "O1")).setup().get();
        server.settle();
        // The module's licence right is refused: the screen loads nothing until its presenter starts.
        assertNull(server.body("FHE/EM1ACRM/Opportunity/GetOpportunity"));
        // Once start is called, the GetOpportunity request must go out with the id O1 and the
        // answer's name must appear on screen.
        startPresenter(act);
        server.settle();
        String body = server.body("FHE/EM1ACRM/Opportunity/GetOpportunity");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("O1"));
        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Big deal"));
    }

    @Test
    public void submitsANewOpportunityWithTheEnteredName() throws Exception {
        // One user-defined field labelled 名称 with M7 true. The form must show it starred as "*
        // 名称".
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"名称\",\"M6\":2,\"M7\":true}],\"M2\":1}");
        AddOrEditOpportunityWithCheckAct act = Robolectric.buildActivity(AddOrEditOpportunityWithCheckAct.class,
                AddOrEditOpportunityWithCheckAct.getAddedToDetailIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("* 名称"));

        // The edit box comes from the findEdit helper in LeadsScreensTest, and 提交 is the submit
        // button.
        android.widget.EditText name = com.sybefen.plugin.crm.leads.LeadsScreensTest.findEdit(root);
        name.setText("Spring order");
        TradeScreenServer.find(root, "提交").performClick();
        server.settle();

        // The AddOpportunity body must carry the typed name, and the recorded requests are printed
        // if it is missing.
        String body = server.body("FHE/EM1ACRM/Opportunity/AddOpportunity");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("Spring order"));
    }

    /**
     * Reads the private mPresenter field declared on BaseDetailAct and calls start on it. A
     * renamed field throws NoSuchFieldException, and an unset presenter throws
     * NullPointerException.
     */
    static void startPresenter(android.app.Activity act) throws Exception {
        java.lang.reflect.Field f = com.sybefen.plugin.crm.commondetail.BaseDetailAct.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        ((com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract.Presenter) f.get(act)).start();
    }
}
