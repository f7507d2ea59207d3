/*
 * The first test starts the advanced filter screen with a filter panel and board parameters in its
 * intent, recreates it, taps the query button, and expects an OK result that carries the
 * parameters back. The second calls the data board service directly with a callback. It then pumps
 * the main looper until that callback has stored the parsed category list. The category answer is
 * registered with answer before the call, so the service's request gets that JSON.
 */
package com.sybefen.plugin.crm.data_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.data_board.api.DataBoardService;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.beans.GetHomepageCategoryListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

/** The data board's screens and calls: the advanced filter across a rotation, the home's category list. */
@RunWith(RobolectricTestRunner.class)
public class DataBoardScreenTest extends ServerScreenTest {

    @Test
    public void advancedFilterStillQueriesAfterRotation() throws Exception {
        FilterPanelInfo filter = new FilterPanelInfo();
        filter.mFilter3DateRangeCustomerTrade = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBoardAdvancedAct.class)
                .putExtra("filter", filter).putExtra("param", new BoardFilterInfo());
        // setup runs create, start and resume. recreate then tears the activity down and builds a
        // new one from its saved state, the way a rotation does.
        ActivityController<DataBoardAdvancedAct> controller = Robolectric.buildActivity(DataBoardAdvancedAct.class, intent).setup();
        controller.recreate();
        settle(controller.get());

        // The query button is found by its label text in the recreated activity's window.
        click(controller.get().getWindow().getDecorView(), "查询");
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        // The result intent must still carry the param extra. A null here means the recreated
        // screen came back without the parameters it was started with.
        assertNotNull(shadowOf(controller.get()).getResultIntent().getSerializableExtra("param"));
    }

    @Test
    public void homepageCategoriesComeFromTheirAction() throws Exception {
        answer("FHE/EM1ACRM/DataBoard/GetHomepageCategoryList", "{\"M1\":[{\"M1\":\"销售\",\"M2\":3}]}");
        // A one-element array lets the anonymous callback pass the result out, because a local
        // captured by an inner class must be effectively final.
        final GetHomepageCategoryListResult[] received = new GetHomepageCategoryListResult[1];
        DataBoardService.loadHomepageCategoryList(new WebApiExecutionCallback<GetHomepageCategoryListResult>() {
            @Override
            public void completed(Date time, GetHomepageCategoryListResult result) {
                received[0] = result;
            }

            // Both type hooks are supplied: the generic TypeReference for the wrapped response,
            // and the plain class returned by getTypeReferenceFHE.
            public TypeReference<WebApiResponse<GetHomepageCategoryListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetHomepageCategoryListResult>>() {
                };
            }

            @Override
            public Class<GetHomepageCategoryListResult> getTypeReferenceFHE() {
                return GetHomepageCategoryListResult.class;
            }
        });
        // The answer may arrive asynchronously, so the loop idles the main looper to run any
        // posted callback, then sleeps 10 ms. It stops as soon as the result is stored, or after
        // 10 seconds, so the assertions fail instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; received[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(received[0]);
        assertNotNull(received[0].mHomepageCategories);
        // The expected name is M1 of the first element in the answer's M1 array; its M2 is not
        // checked.
        assertEquals("销售", received[0].mHomepageCategories.get(0).mCategoryName);
    }
}
