/*
 * Three Robolectric tests cover the home menu screens, and each seeds menus through
 * CrmMenuUtils.saveMenus before building its activity. The drag test moves the first of three rows
 * onto the third by dispatching touch events at that row's drag handle. It then saves and reads
 * the order back with getMenus. The quick-add test filters the saved menus with a permissions
 * reply and checks the intent started for the tapped row. The search test submits a keyword and
 * reads the texts under the results container. The idle helper drains posted and delayed UI tasks
 * so that each assertion sees the settled screen.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.ServerScreenTest;
import com.sybefen.crmhost.StartApp;
import com.sybefen.fscommon_res.view.FCSearchBar;
import com.sybefen.plugin.crm.order.TradeScreenServer;
import com.sybefen.cmviews.dragable_listfragment.DragSortListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.crm_home.beans.UserDefinedObjectItem;
import com.sybefen.plugin.crm.metadata.addbridge.AddBridgeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home's menu management: the saved menus load into the list, "编辑排序" turns dragging on,
 * a row dragged by its handle moves, and "保存" stores the new order for the home. Quick add
 * offers the saved menus that may be created (licensed core types are refused by the licence
 * stand-in; a custom object with the Add right stays) and opens the add bridge for the one tapped.
 * The menu search lists the menus whose title holds the keyword searched.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmMenuManageScreenTest extends ServerScreenTest {

    @Test
    public void dragsAMenuToANewPlaceAndSavesTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The order saved here (Customer, Contact, CrmRemind) is the starting order that the drag
        // test rearranges.
        CrmMenuUtils.saveMenus(app, new ArrayList<>(Arrays.asList(
                new CrmMenu(ServiceObjectType.Customer, 0, "", null),
                new CrmMenu(ServiceObjectType.Contact, 0, "", null),
                new CrmMenu(ServiceObjectType.CrmRemind, 0, "", null))));

        CrmMenuManageAct act = Robolectric.buildActivity(CrmMenuManageAct.class, CrmMenuManageAct.getIntent(app)).setup().get();
        idle();
        DragSortListView list = act.findViewById(R.id.list);
        // All three rows must be laid out as children, because centerY reads the positions of rows
        // 0 and 2 from them.
        assertEquals(3, list.getChildCount());
        // Rows follow the saved order, so the first title is Customer's, 客户.
        assertEquals("客户", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Sorting mode is entered before the handle is looked up on the first row.
        click(act.getWindow().getDecorView(), "编辑排序");
        idle();
        View handle = list.getChildAt(0).findViewById(R.id.iv_drag);
        int[] h = new int[2], l = new int[2];
        handle.getLocationOnScreen(h);
        list.getLocationOnScreen(l);
        // x is the handle's horizontal centre in list coordinates: the handle's screen offset,
        // minus the list's, plus half the handle's width. For example, a handle at 600 in a list
        // at 0 with width 80 gives x = 640.
        float x = h[0] - l[0] + handle.getWidth() / 2f;
        // from and to are the vertical centres of rows 0 and 2, taken from centerY in list
        // coordinates.
        float from = centerY(list, 0), to = centerY(list, 2);
        long t = SystemClock.uptimeMillis();
        // A down, one move halfway and an up at the target row together form the drag. All three
        // events share the down time t, and their event times step forward by 50 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        idle();

        click(act.getWindow().getDecorView(), "保存");
        idle();
        List<ServiceObjectType> saved = new ArrayList<>();
        for (CrmMenu m : CrmMenuUtils.getMenus(app, null)) {
            saved.add(m.getType());
        }
        // Customer has moved from first to last, while Contact and CrmRemind keep their relative
        // order.
        assertEquals(Arrays.asList(ServiceObjectType.Contact, ServiceObjectType.CrmRemind, ServiceObjectType.Customer), saved);
        // After the save, a view with the text 编辑排序 must be reachable in the window again.
        assertTrue(TradeScreenServer.find(act.getWindow().getDecorView(), "编辑排序") != null);
    }

    @Test
    public void quickAddOffersTheCreatableObjectsAndOpensTheAddBridge() throws Exception {
        // This empty permissions reply in M12 is the only reply registered for the quick-add
        // screen.
        answer("FHE/EM1ACRM/HomePage/GetHomePermissions", "{\"M12\":\"[]\"}");
        Application app = RuntimeEnvironment.getApplication();
        CrmMenu custom = new CrmMenu(ServiceObjectType.MetaData, 0, "", null);
        // The apiName Project__c is what the started intent must carry, and disPlayName Projects
        // is the row title asserted below.
        custom.setExtraInfoAndId(JSON.parseObject(
                "{\"id\":\"o1\",\"apiName\":\"Project__c\",\"disPlayName\":\"Projects\",\"privilegeAction\":[\"Add\"]}",
                UserDefinedObjectItem.class));
        CrmMenuUtils.saveMenus(app, new ArrayList<>(Arrays.asList(new CrmMenu(ServiceObjectType.Customer, 0, "", null), custom)));

        CrmQuickAddAct act = Robolectric.buildActivity(CrmQuickAddAct.class, CrmQuickAddAct.getIntent(app)).setup().get();
        List<String> texts = settle(act);
        assertNotNull(sent("FHE/EM1ACRM", "HomePage/GetHomePermissions"));
        assertTrue(texts.toString(), texts.contains("Projects"));
        assertFalse(texts.toString(), texts.contains("客户"));

        DragSortListView list = act.findViewById(R.id.list);
        // Customer was left out of the list, so row 0 is the custom object. performItemClick goes
        // through the list's item click listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddBridgeAct.class.getName(), add.getComponent().getClassName());
        // The api_name extra must equal the apiName set in the menu's extra info.
        assertEquals("Project__c", add.getStringExtra("api_name"));
    }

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

        // The search bar's inner EditText is used so that the keyword can be set directly.
        EditText box = find(act.getWindow().getDecorView(), FCSearchBar.class).getSearchEditTextView();
        box.setText("客户");
        // The keyword is submitted through the IME search action, as the keyboard's search key
        // would do.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(act);
        List<String> texts = new ArrayList<>();
        StartApp.collectTexts(act.findViewById(R.id.content_container), texts);
        // Only the title 客户 may match the keyword; the Contact title 联系人 must be absent.
        assertTrue(texts.toString(), texts.contains("客户"));
        assertFalse(texts.toString(), texts.contains("联系人"));
    }

    /**
     * Returns the vertical centre of a row in list coordinates as its top plus half its height.
     * For example, top 120 and height 80 give 160.
     */
    private static float centerY(ViewGroup list, int row) {
        View v = list.getChildAt(row);
        return v.getTop() + v.getHeight() / 2f;
    }

    /**
     * Runs queued and delayed UI tasks ten times with a 20 ms sleep between passes, about 200 ms
     * in all. It then idles the main looper, so that work posted by the later passes runs too.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
