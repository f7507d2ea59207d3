/*
 * Opens MailTmplPreActivity with null for both template arguments, taps 选择模板 after the first
 * settle, and settles again. The render call must then have been sent under the
 * FHE/EM1ACRMTemplate prefix.
 */
package com.sybefen.plugin.crm.mail;

import static org.junit.Assert.assertNotNull;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mail template preview (模板预览): choosing the template asks the server to render it. */
@RunWith(RobolectricTestRunner.class)
public class MailTmplPreScreenTest extends ServerScreenTest {

    @Test
    public void chooseWithoutATemplateDetailStillAsksTheServer() throws Exception {
        MailTmplPreActivity act = Robolectric.buildActivity(MailTmplPreActivity.class,
                MailTmplPreActivity.getIntent(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        settle(act);

        click(act.getWindow().getDecorView(), "选择模板");
        settle(act);
        // If the render call is missing, calls() in the failure message lists every call that was
        // recorded.
        assertNotNull(calls().toString(), sent("FHE/EM1ACRMTemplate", "emailSendApi/getSingleEmailRenderInfo"));
    }
}
