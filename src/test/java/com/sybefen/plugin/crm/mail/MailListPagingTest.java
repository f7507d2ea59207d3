/*
 * Two tests of the mail list against one canned email info call. The first drives the presenter
 * directly through a stub view that only counts stopRefresh calls, so it can wait until each
 * refresh has been answered. It then loads more and checks the page asked for. The second runs the
 * real activity, refreshes its first fragment to an empty answer, and checks that the old mail is
 * gone and the empty text is shown.
 */
package com.sybefen.plugin.crm.mail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.contracts.MailListContract;
import com.sybefen.plugin.crm.mail.presenter.MailListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A mail list's paging: after a refresh that brings nothing, load-more still asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class MailListPagingTest extends ServerScreenTest {
    private static final String CALL = "FHE/EM1ACRMTemplate/emailInfoApi/getEmailInfo";

    @Test
    public void loadMoreAfterAnEmptyRefreshAsksForPageTwo() throws Exception {
        // Kept in an array so the anonymous view can increment it. Each stopRefresh counts one
        // handled refresh answer.
        final int[] refreshes = {0};
        MailListContract.Presenter presenter = new MailListPresenter(new MailListContract.View() {
            public void setPresenter(MailListContract.Presenter p) { }
            public void refreshView() { }
            public void stopRefresh(boolean isSuccess) { refreshes[0]++; }
            public void stopLoadMore() { }
            public void showErrorToast(String errorToast) { }
            public void updateMailList(List<EmailListInfo.EmailDetail> list, int totalCount, int totalUnRead) { }
        }, 0, "c1", "AccountObj");
        answer(CALL, "{\"emailDetailCrmResults\":[{\"id\":1,\"subject\":\"Hello\"}]}");
        presenter.pullToRefresh();
        settleUntil(refreshes, 1);
        // After this empty second refresh, the next load-more must still ask for page 2.
        answer(CALL, "{\"emailDetailCrmResults\":[]}");
        presenter.pullToRefresh();
        settleUntil(refreshes, 2);

        presenter.pullToLoadMore();
        // A single settle is enough here because the check reads the request body, not the view.
        server.settle();
        String body = server.body(CALL);
        // The body must contain M1 set to 2, meaning page 1 still counts as loaded even though the
        // latest refresh returned nothing.
        assertTrue(body, body.contains("\"M1\":2"));
    }

    /** Settles until the view has seen this many answers: the first call in a JVM can answer late. */
    private void settleUntil(int[] count, int wanted) throws Exception {
        // Capped at 20 settles, so an answer that never arrives shows up as a failed assertion
        // later instead of an endless loop.
        for (int i = 0; i < 20 && count[0] < wanted; i++) {
            server.settle();
        }
    }

    @Test
    public void aRefreshThatBringsNoMailsEmptiesTheList() throws Exception {
        FSMailModel model = new FSMailModel();
        model.crmObjectId = "c1";
        model.objectApiName = "AccountObj";
        answer(CALL, "{\"emailDetailCrmResults\":[{\"id\":1,\"subject\":\"Hello\"}],\"totalCount\":1}");
        MailListActivity act = Robolectric.buildActivity(MailListActivity.class,
                MailListActivity.getIntent(RuntimeEnvironment.getApplication(), model)).setup().get();
        List<String> before = settle(act);
        assertTrue(before.toString(), before.contains("Hello"));

        // The mail is removed on the server; the user pulls the list down again.
        answer(CALL, "{\"emailDetailCrmResults\":[],\"totalCount\":0}");
        ((XListFragment) act.getSupportFragmentManager().getFragments().get(0)).startRefresh();
        List<String> texts = settle(act);
        assertFalse(texts.toString(), texts.contains("Hello"));
        // The empty-list text must replace the removed mail.
        assertTrue(texts.toString(), texts.contains("暂无数据"));
    }
}
