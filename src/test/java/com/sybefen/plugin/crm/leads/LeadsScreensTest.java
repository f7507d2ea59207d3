/*
 * Runs four leads screens against a TradeScreenServer rule that answers registered calls, records
 * request bodies and settles queued work. Each test registers answers first, builds the activity,
 * settles, then reads screen texts or sent bodies. The detail test also starts the screen's
 * presenter through reflection, calls the bottom bar's 跟进中 action directly, and returns a handling
 * note as the child screen's result. findEdit and startPresenter are helpers; startPresenter has
 * package access so other tests in this package can call it.
 */
package com.sybefen.plugin.crm.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The leads screens as the home menu opens them: the user's leads from the server, a tap opening
 * the lead's detail, and a new lead submitted with the entered name.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadsScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listsTheUsersLeadsAndOpensTheTappedOne() throws Exception {
        // One lead with id "L1". mShowSalesClueName is the text expected in the row, and the id is
        // what the tap must pass on.
        server.answer("FHE/EM1ACRM/SalesClue/GetSalesClueList",
                "{\"M1\":[{\"M1\":\"L1\",\"M4\":1,\"mShowSalesClueName\":\"Wang Fang\",\"mShowCompany\":\"Acme Ltd\"}]}");
        LeadsListAct act = Robolectric.buildActivity(LeadsListAct.class,
                LeadsListAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        List<String> texts = TradeScreenServer.texts(root);
        assertTrue(texts.toString(), texts.contains("Wang Fang"));
        assertNotNull(server.body("FHE/EM1ACRM/SalesClue/GetSalesClueList"));

        // Tapping the first row bound to a LeadsEntity must start LeadsDetailAct with the lead's
        // id under detail_id.
        assertTrue(TradeScreenServer.tapFirst(root, LeadsEntity.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(LeadsDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("L1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void poolScreenShowsTheFirstPoolAndItsLeads() throws Exception {
        // The pool list holds a single pool, P1; its name must be shown and its leads loaded.
        server.answer("FHE/EM1ACRM/SalesCluePool/GetSalesCluePoolList",
                "{\"M1\":[{\"M1\":\"P1\",\"M2\":\"Hot pool\",\"M4\":[],\"MemberInfos\":[]}]}");
        String leads = "{\"M1\":[{\"M1\":\"L2\",\"M2\":\"P1\",\"M4\":1,\"mShowSalesClueName\":\"Chen Jing\"}]}";
        // The same one-lead answer is registered for both lead list calls, so the test does not
        // depend on which one the pool screen sends. requests() in the failure messages shows
        // which calls were made.
        server.answer("FHE/EM1ACRM/SalesClue/GetAllSalesClueList", leads);
        server.answer("FHE/EM1ACRM/SalesClue/GetSalesClueList", leads);
        LeadsPoolAct act = Robolectric.buildActivity(LeadsPoolAct.class,
                LeadsPoolAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        assertTrue(texts.toString() + server.requests(), texts.contains("Hot pool"));
        assertTrue(texts.toString() + server.requests(), texts.contains("Chen Jing"));
    }

    @Test
    public void submitsANewLeadWithTheEnteredName() throws Exception {
        // One text field with M7 true; the form is expected to label it "* 姓名", with the mark
        // before the caption.
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"姓名\",\"M6\":2,\"M7\":true}],\"M2\":1}");
        AddOrEditLeadsAct act = Robolectric.buildActivity(AddOrEditLeadsAct.class,
                AddOrEditLeadsAct.getAddedToDetailIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("* 姓名"));

        // findEdit returns the first shown EditText, which is the name box because the form has
        // only this one field.
        EditText name = findEdit(root);
        assertNotNull(name);
        name.setText("Zhao Lei");
        TradeScreenServer.find(root, "提交").performClick();
        server.settle();

        // The body is recorded only once 提交 has been tapped and the queue settled; it must contain
        // the typed name.
        String body = server.body("FHE/EM1ACRM/SalesClue/AddSalesClue");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("Zhao Lei"));
    }

    @Test
    public void detailShowsTheLeadAndSendsItsFollowUp() throws Exception {
        server.answer("FHE/EM1ACRM/SalesClue/GetSalesClueByID",
                "{\"M1\":{\"M1\":\"L1\",\"M4\":1,\"mShowSalesClueName\":\"Wang Fang\",\"salesClueName\":\"Wang Fang\"},\"M2\":[],\"M3\":[],\"M4\":[{\"M1\":2001,\"M2\":1}],\"M6\":true}");
        LeadsDetailAct act = Robolectric.buildActivity(LeadsDetailAct.class,
                LeadsDetailAct.getIntent(RuntimeEnvironment.getApplication(), "L1")).setup().get();
        server.settle();
        // The module's licence right is refused: the screen loads nothing until its presenter starts.
        assertNull(server.body("FHE/EM1ACRM/SalesClue/GetSalesClueByID"));
        // Starts the presenter held by BaseDetailAct, which sends the by-id request that setup
        // alone did not send.
        startPresenter(act);
        server.settle();
        String body = server.body("FHE/EM1ACRM/SalesClue/GetSalesClueByID");
        assertNotNull(String.valueOf(server.requests()), body);
        assertTrue(body, body.contains("L1"));
        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Wang Fang"));

        // The bar offers "跟进中" for the granted right; a tap on it calls the item's action on the
        // bar's target, which asks for the handling note, then sends it with the lead.
        Object bar = act.getSupportFragmentManager().findFragmentById(com.sybefen.plugin.crm.R.id.bottom_action_bar_frag);
        // items and actionTarget are private fields of the bar fragment, read by reflection so the
        // action can be invoked without a click.
        java.lang.reflect.Field itemsField = bar.getClass().getDeclaredField("items");
        java.lang.reflect.Field targetField = bar.getClass().getDeclaredField("actionTarget");
        itemsField.setAccessible(true);
        targetField.setAccessible(true);
        com.sybefen.plugin.crm.webmenu.WebMenuItem2 following = null;
        for (Object o : (List<?>) itemsField.get(bar)) {
            com.sybefen.plugin.crm.webmenu.WebMenuItem2 i = (com.sybefen.plugin.crm.webmenu.WebMenuItem2) o;
            // The last item titled 跟进中 is kept. following stays null if none matches, and the next
            // assertion then prints the item list.
            following = "跟进中".equals(i.getTitle()) ? i : following;
        }
        assertNotNull(String.valueOf(itemsField.get(bar)), following);
        Object target = targetField.get(bar);
        // The item's action is taken as the name of a public no-argument method on the target,
        // invoked directly.
        target.getClass().getMethod(following.getAction()).invoke(target);
        Intent ask = shadowOf(act).getNextStartedActivity();
        assertEquals(LeadsHandleResultAct.class.getName(), ask.getComponent().getClassName());
        // Hands the note back as the handling screen's result under KEY_HANDLE_RESULT. The detail
        // screen must react by sending DealOrCloseSalesClue.
        shadowOf(act).receiveResult(ask, android.app.Activity.RESULT_OK,
                new Intent().putExtra(LeadsHandleResultAct.KEY_HANDLE_RESULT, "Called back"));
        server.settle();
        String deal = server.body("FHE/EM1ACRM/SalesClue/DealOrCloseSalesClue");
        assertNotNull(String.valueOf(server.requests()), deal);
        // The body must carry the lead id, the note and M3 set to 1.
        assertTrue(deal, deal.contains("L1") && deal.contains("Called back") && deal.contains("\"M3\":1"));
    }

    /**
     * Depth-first search for the first shown EditText. It returns null when the tree has none, so
     * callers assert non-null.
     */
    public static EditText findEdit(View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Reads BaseDetailAct's private mPresenter from act and starts it. It throws if act is not a
     * BaseDetailAct or if the field is still null.
     */
    static void startPresenter(android.app.Activity act) throws Exception {
        java.lang.reflect.Field f = com.sybefen.plugin.crm.commondetail.BaseDetailAct.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        ((com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract.Presenter) f.get(act)).start();
    }
}
