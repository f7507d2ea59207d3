/*
 * Starts the mail list for one customer record with a canned one-mail answer, then counts the
 * MailListFragment pages in the fragment manager. It recreates the activity and expects the same
 * count, with the mail still shown. The pages helper keeps only MailListFragment instances, so
 * other fragments the screen holds do not change the count.
 */
package com.sybefen.plugin.crm.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The mail list recreated (e.g. on rotation): each tab's page is there once, not again beside the old one. */
@RunWith(RobolectricTestRunner.class)
public class MailListRecreateTest extends ServerScreenTest {
    @Test
    public void aRecreatedMailListKeepsOnePagePerTab() throws Exception {
        FSMailModel model = new FSMailModel();
        model.crmObjectId = "c1";
        model.objectApiName = "AccountObj";
        answer("FHE/EM1ACRMTemplate/emailInfoApi/getEmailInfo", "{\"emailDetailCrmResults\":[{\"id\":1,\"subject\":\"Hello\"}],\"totalCount\":1}");
        ActivityController<MailListActivity> controller = Robolectric.buildActivity(MailListActivity.class,
                MailListActivity.getIntent(RuntimeEnvironment.getApplication(), model)).setup();
        settle(controller.get());
        // The count before recreate is the baseline, whatever number of tabs the screen builds.
        List<Fragment> before = pages(controller.get());

        // recreate saves and restores the fragment manager's state, so restored pages come back by
        // themselves. If the screen also added new ones, the count would double.
        controller.recreate();
        List<String> texts = settle(controller.get());
        // The failure message prints the pages, so duplicates are easy to spot.
        assertEquals(pages(controller.get()).toString(), before.size(), pages(controller.get()).size());
        assertTrue(texts.toString(), texts.contains("Hello"));
    }

    /**
     * Filters by type rather than taking every fragment.
     */
    private static List<Fragment> pages(MailListActivity act) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof MailListFragment) {
                pages.add(f);
            }
        }
        return pages;
    }
}
