/*
 * A Robolectric test covers the smart-form list. With one form answered by findAvailableFormList,
 * it opens the list for a record, taps the first form item and checks the generateFormCard
 * request.
 */
package com.mibetra.fs.metadata.api;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.smartform.SmartFormListAct;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Smart forms of an object: the list from findAvailableFormList, a tapped form asks generateFormCard for its card. */
@RunWith(RobolectricTestRunner.class)
public class SmartFormServiceCallTest extends ServerScreenTest {

    @Test
    public void tappedFormAsksForItsCardWithTheCardType() throws Exception {
        answer("FHE/EM1ACRMSMARTFORM/smartform/findAvailableFormList",
                "{\"formList\":[{\"id\":\"form1\",\"display_name\":\"Visit form\",\"record_type_label\":\"Default\"}]}");
        SmartFormListAct act = Robolectric.buildActivity(SmartFormListAct.class,
                SmartFormListAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "Shop__c", "d1")).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Visit form"));

        // tapFirst returns whether it found and tapped an item bound to a SmartFormListItemInfo.
        assertTrue(TradeScreenServer.tapFirst(act.getWindow().getDecorView(), SmartFormListItemInfo.class));
        settle(act);
        String body = sent("FHE/EM1ACRMSMARTFORM/smartform", "generateFormCard");
        // The card request names the tapped form's id and carries 400 under M5.
        assertTrue(calls().toString(), body != null && body.contains("\"M1\":\"form1\""));
        assertTrue(body, body.contains("\"M5\":400"));
    }
}
