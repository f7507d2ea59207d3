/*
 * Both tests use a TradeScreenServer rule. Answers are registered before the screen is built,
 * settle runs the pending calls, and checks read either the texts in the view tree or the recorded
 * body of a call. The first test goes from LeadsTransferMenuAct to LeadsTransferTabAct by building
 * the second activity from the intent the first one started. The form therefore receives exactly
 * that intent's extras. The second test builds the form directly from a LeadsTransferConfig with
 * lead L1 and record type default__c.
 */
package com.sybefen.plugin.crm.metadata.leadstransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferMenuAct;
import com.sybefen.plugin.crm.metadata.leadstransfer.activity.LeadsTransferTabAct;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Converting a lead as its detail screen starts it: the customer record type comes from the
 * server, and confirming fetches the lead's field mapping and opens the conversion form with it.
 * Confirming the conversion form checks for duplicates with the customer name typed there.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadsTransferScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void confirmingFetchesTheMappingAndOpensTheConversionForm() throws Exception {
        // The privilege call gets an empty object. The record type list holds one active type
        // labelled Standard, which the menu must show.
        server.answer("FHE/EM1HCRMUdobj/roleShareApi/getObjectsPrivilege", "{}");
        server.answer("FHE/EM1ACRMUdobj/recordType/findValidRecordTypeList",
                "{\"M8\":[{\"api_name\":\"default__c\",\"label\":\"Standard\",\"is_active\":true}]}");
        // The mapping answer is one entry with M1 2 and an empty M2 list. The test checks only
        // that the call goes out with the lead id and that the form opens afterwards.
        server.answer("FHE/EM1ACRM/CRMCommon/GetObjectFieldMapping", "{\"M1\":[{\"M1\":2,\"M2\":[]}]}");
        LeadsTransferMenuAct act = Robolectric.buildActivity(LeadsTransferMenuAct.class,
                LeadsTransferMenuAct.getIntent(RuntimeEnvironment.getApplication(), "L1")).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString() + server.requests(),
                TradeScreenServer.texts(root).contains("Standard"));

        // 确定 is the confirm button. Settling lets the mapping call finish before the started
        // intent is read.
        TradeScreenServer.find(root, "确定").performClick();
        server.settle();
        String body = server.body("FHE/EM1ACRM/CRMCommon/GetObjectFieldMapping");
        assertNotNull(String.valueOf(server.requests()), body);
        // The mapping request must carry L1, the lead id the menu was opened with.
        assertTrue(body, body.contains("L1"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LeadsTransferTabAct.class.getName(), next.getComponent().getClassName());

        // The conversion form asks for the customer form of the chosen record type.
        LeadsTransferTabAct tab = Robolectric.buildActivity(LeadsTransferTabAct.class, next).setup().get();
        // Settling lets the form request the AccountObj describe. That body must name both the
        // object and the default__c type chosen on the menu, and the screen must offer 关联已有客户.
        server.settle();
        assertTrue(TradeScreenServer.texts(tab.getWindow().getDecorView()).contains("关联已有客户"));
        String form = server.body("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName");
        assertNotNull(String.valueOf(server.requests()), form);
        assertTrue(form, form.contains("AccountObj") && form.contains("default__c"));
    }

    @Test
    public void duplicateCheckCarriesTheTypedCustomerName() throws Exception {
        // Same describe answer as in AddCustomerScreenTest: one required text field, name, in a
        // single form section.
        server.answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{"
                + "\"M1\":{\"api_name\":\"AccountObj\",\"display_name\":\"客户\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\","
                + "\"label\":\"客户名称\",\"is_required\":true,\"max_length\":100}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\","
                + "\"field_section\":[{\"header\":\"基本信息\",\"form_fields\":[{\"field_name\":\"name\",\"render_type\":\"text\",\"is_required\":true}]}]}]}}");
        // The config carries only the lead id and customer record type, which is what the menu
        // passes in the first test.
        LeadsTransferTabAct tab = Robolectric.buildActivity(LeadsTransferTabAct.class, LeadsTransferTabAct.getIntent(
                RuntimeEnvironment.getApplication(), LeadsTransferConfig.builder().setLeadsID("L1").setCustomerRecordType("default__c").build()))
                .setup().get();
        server.settle();
        View root = tab.getWindow().getDecorView();
        ArrayList<View> nameViews = new ArrayList<>();
        // The name field is found through a content description that contains "name". The
        // assertion below prints the screen texts if nothing matched.
        root.findViewsWithText(nameViews, "name", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(TradeScreenServer.texts(root).toString(), !nameViews.isEmpty());
        ((EditText) nameViews.get(0)).setText("北辰贸易");

        // Confirming must first call the duplicate search for lead conversion, and that body must
        // contain the name typed in the form.
        TradeScreenServer.find(root, "确定").performClick();
        server.settle();
        String check = server.body("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchForTransSaleClue");
        assertNotNull(String.valueOf(server.requests()), check);
        assertTrue(check, check.contains("北辰贸易"));
    }
}
