/*
 * Opens StageChangedOpportunityAct against TradeScreenServer and calls its fragment's onLoadMore
 * and onRefresh directly. The answer for the stage change list call is swapped between calls, so
 * each request gets the answer registered when it goes out. One test checks that a load-more whose
 * answer holds no list keeps the row already shown. The other checks that a refresh after a null
 * answer fills the list.
 */
package com.sybefen.plugin.crm.opportunity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.opportunity.monthreport.StageChangedOpportunityAct;
import com.sybefen.plugin.crm.opportunity.monthreport.StageChangedOpportunityFrag;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month report's list of opportunities whose stage changed, paged one row at a time. */
@RunWith(RobolectricTestRunner.class)
public class OpportunityMonthReportTest {
    private static final String CALL = "FHE/EM1ACRM/Opportunity/GetOpportunityChangeStageList";
    /**
     * One row, O1 named Big deal, whose name the list must show.
     */
    private static final String ONE = "{\"M1\":[{\"M1\":\"O1\",\"M2\":\"Big deal\",\"M9\":1700000000000,\"mShowName\":\"Big deal\"}]}";

    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void aLoadMoreWithoutAListKeepsTheRowsShown() throws Exception {
        server.answer(CALL, ONE);
        StageChangedOpportunityAct act = open();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("Big deal"));

        // "{}" has no M1, so the load-more receives no list at all.
        server.answer(CALL, "{}");
        fragment(act).onLoadMore();
        server.settle();

        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("Big deal"));
    }

    @Test
    public void aRefreshAfterAnEmptyAnswerLoadsAgain() throws Exception {
        // The literal null answers with no object, leaving the first load empty.
        server.answer(CALL, "null");
        StageChangedOpportunityAct act = open();

        server.answer(CALL, ONE);
        fragment(act).onRefresh();
        server.settle();

        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString() + server.requests(), TradeScreenServer.texts(root).contains("Big deal"));
    }

    private StageChangedOpportunityAct open() throws Exception {
        // The intent arguments are passed as given. Settling before returning ensures the first
        // page has loaded before the tests read the screen.
        StageChangedOpportunityAct act = Robolectric.buildActivity(StageChangedOpportunityAct.class,
                StageChangedOpportunityAct.getIntent(RuntimeEnvironment.getApplication(), 1, 1, 1, 0, 0)).setup().get();
        server.settle();
        return act;
    }

    private static StageChangedOpportunityFrag fragment(StageChangedOpportunityAct act) {
        // The fragment is looked up in the activity's fl_fragment container and cast to reach its
        // paging methods.
        return (StageChangedOpportunityFrag) act.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }
}
