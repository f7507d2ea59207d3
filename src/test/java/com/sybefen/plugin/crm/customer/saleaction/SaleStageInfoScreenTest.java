/*
 * Runs three checks on the sale stage screens. The stage detail must load and stay open when the
 * opportunity object carries no amount. The detail must send the same opportunity and stage IDs
 * after the activity is recreated. The stage editor must finish at once when its intent has no
 * extras.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A sale stage's detail opens for an opportunity that has no expected amount. */
@RunWith(RobolectricTestRunner.class)
public class SaleStageInfoScreenTest extends ServerScreenTest {

    @Test
    public void opensAStageOfAnOpportunityWithoutAmount() throws Exception {
        // The opportunity under M9 has only M1, M2 and M11, so the screen must cope with every
        // other opportunity key being absent.
        answer("FHE/EM1ACRM/SaleAction/GetSaleActionStageInfoByID",
                "{\"M1\":{\"M1\":\"s1\",\"M2\":\"初步接洽\",\"M4\":1,\"M15\":1,\"M16\":10},"
                        + "\"M9\":{\"M1\":\"o1\",\"M2\":\"年度采购\",\"M11\":\"c1\"}}");
        SaleStageInfoAct act = Robolectric.buildActivity(SaleStageInfoAct.class,
                SaleStageInfoAct.getIntent(RuntimeEnvironment.getApplication(), "o1", "s1")).setup().get();
        List<String> texts = settle(act);

        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "SaleAction/GetSaleActionStageInfoByID"));
        // The screen not finishing shows that the missing amount did not make it close itself.
        assertFalse(act.isFinishing());
        assertTrue(texts.toString(), texts.contains("第1阶段") && texts.contains("初步接洽") && texts.contains("年度采购"));
    }

    @Test
    public void recreatedStageScreenLoadsTheSameStage() throws Exception {
        answer("FHE/EM1ACRM/SaleAction/GetSaleActionStageInfoByID",
                "{\"M1\":{\"M1\":\"s1\",\"M2\":\"初步接洽\",\"M4\":1},\"M9\":{\"M1\":\"o1\",\"M2\":\"年度采购\",\"M11\":\"c1\"}}");
        ActivityController<SaleStageInfoAct> controller = Robolectric.buildActivity(SaleStageInfoAct.class,
                SaleStageInfoAct.getIntent(RuntimeEnvironment.getApplication(), "o1", "s1")).setup();
        settle(controller.get());
        // Recreation makes a new activity instance, and the opportunity and stage IDs must carry
        // over for the repeated request to include them.
        controller.recreate();
        settle(controller.get());
        String body = sent("FHE/EM1ACRM", "SaleAction/GetSaleActionStageInfoByID");
        assertTrue(body, body.contains("o1") && body.contains("s1"));
    }

    @Test
    public void stageEditorOpenedWithoutStageInfoCloses() {
        // A bare intent that carries none of the editor's extras.
        AddOrEditSaleStageAct act = Robolectric.buildActivity(AddOrEditSaleStageAct.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOrEditSaleStageAct.class)).setup().get();
        assertTrue(act.isFinishing());
    }
}
