/*
 * Builds MailListPresenter with a view whose callbacks do nothing, so only the requests it sends
 * are observed. It refreshes once with one mail, refreshes again with none, then loads more. The
 * recorded body of the mail call must ask for page 2.
 */
package com.sybefen.plugin.crm.mail;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.contracts.MailListContract;
import com.sybefen.plugin.crm.mail.presenter.MailListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A mail list's paging: after a refresh that brings nothing, load-more still asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class MailListPagingTest extends ServerScreenTest {
    private static final String CALL = "FHE/EM1ACRMTemplate/emailInfoApi/getEmailInfo";

    @Test
    public void loadMoreAfterAnEmptyRefreshAsksForPageTwo() throws Exception {
        MailListContract.Presenter presenter = new MailListPresenter(new MailListContract.View() {
            public void setPresenter(MailListContract.Presenter p) { }
            public void refreshView() { }
            public void stopRefresh(boolean isSuccess) { }
            public void stopLoadMore() { }
            public void showErrorToast(String errorToast) { }
            public void updateMailList(List<EmailListInfo.EmailDetail> list, int totalCount, int totalUnRead) { }
        }, 0, "c1", "AccountObj");
        answer(CALL, "{\"emailDetailCrmResults\":[{\"id\":1,\"subject\":\"Hello\"}]}");
        presenter.pullToRefresh();
        server.settle();
        // Replacing the answer before the second refresh makes that refresh bring an empty list,
        // the case under test.
        answer(CALL, "{\"emailDetailCrmResults\":[]}");
        presenter.pullToRefresh();
        server.settle();

        presenter.pullToLoadMore();
        server.settle();
        String body = server.body(CALL);
        // M1 set to 2 means the empty refresh still counts as page 1, so load-more moves on to the
        // next page.
        assertTrue(body, body.contains("\"M1\":2"));
    }
}
