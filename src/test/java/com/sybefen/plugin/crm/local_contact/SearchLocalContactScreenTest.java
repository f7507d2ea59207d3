/*
 * Grants the contacts permission and opens SearchLocalContactAct with null as its second argument.
 * After settling, it checks that the title 搜索本地联系人 is on screen and that the first EditText found
 * carries the hint 搜索联系人.
 */
package com.sybefen.plugin.crm.local_contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The phone-contact search (its search bar is an FSFragSearchView): the screen opens with its bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchLocalContactScreenTest extends ServerScreenTest {

    @Test
    public void opensWithItsSearchBar() throws Exception {
        // The permission is granted on the application before the activity exists, so it already
        // holds during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchLocalContactAct act = Robolectric.buildActivity(SearchLocalContactAct.class,
                SearchLocalContactAct.getIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        List<String> texts = settle(act);

        assertTrue(texts.toString(), texts.contains("搜索本地联系人"));
        EditText bar = find(act.getWindow().getDecorView(), EditText.class);
        // contentEquals compares characters whatever CharSequence type getHint returns, and the
        // message shows the actual hint on failure.
        assertTrue(String.valueOf(bar.getHint()), "搜索联系人".contentEquals(bar.getHint()));
    }
}
