package com.sybefen.plugin.crm.crm_home.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.crmhost.StartApp;
import com.sybefen.fscommon_res.view.FCSearchBar;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The menu search of the home's menu management: a keyword searched lists the menus whose title holds it. */
@RunWith(RobolectricTestRunner.class)
public class SearchCrmObjScreenTest extends ServerScreenTest {

    @Test
    public void listsTheMenusMatchingTheKeyword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrmMenuUtils.saveMenus(app, new ArrayList<>(Arrays.asList(
                new CrmMenu(ServiceObjectType.Customer, 0, "", null),
                new CrmMenu(ServiceObjectType.Contact, 0, "", null))));
        // The saved menus, as the menu management screen hands them to its search.
        SearchCrmObjAct act = Robolectric.buildActivity(SearchCrmObjAct.class, SearchCrmObjAct.getIntent(
                app, CrmMenuUtils.getMenus(app, null), SearchCrmObjAct.EntryType.LIST)).setup().get();
        settle(act);

        EditText box = find(act.getWindow().getDecorView(), FCSearchBar.class).getSearchEditTextView();
        box.setText("客户");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(act);
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(act.findViewById(R.id.content_container), texts);
        assertTrue(texts.toString(), texts.contains("客户"));
        assertFalse(texts.toString(), texts.contains("联系人"));
    }
}
