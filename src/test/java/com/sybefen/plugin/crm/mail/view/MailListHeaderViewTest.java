/*
 * Builds a MailListHeaderView on the Robolectric application, feeds it counts and reads its two
 * text views back. The exact texts show that its layout and string formats are both in use.
 */
package com.sybefen.plugin.crm.mail.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource pipeline: a first-commit view inflates its pinned layout and fills its pinned strings. */
@RunWith(RobolectricTestRunner.class)
public class MailListHeaderViewTest {

    @Test
    public void showsCountsFromItsLayoutAndStrings() {
        Application app = RuntimeEnvironment.getApplication();
        MailListHeaderView header = new MailListHeaderView(app);

        // Passing false is expected to hide the unread line, as the GONE check shows, while its
        // text is still filled in.
        header.updateCounts(12, 3, false);

        TextView total = (TextView) header.findViewById(R.id.tv_mail_total);
        TextView unread = (TextView) header.findViewById(R.id.tv_mail_unread_total);
        // The string formats turn 12 into "共12封邮件" and 3 into "未读3封", so a change to either
        // resource breaks these exact matches.
        assertEquals("共12封邮件", total.getText().toString());
        assertEquals("未读3封", unread.getText().toString());
        assertEquals(View.GONE, unread.getVisibility());
    }
}
