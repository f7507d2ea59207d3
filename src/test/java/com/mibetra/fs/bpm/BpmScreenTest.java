/*
 * Robolectric tests drive the business-process screens against canned server answers from
 * ServerScreenTest. They cover the instance list, the detail web page, the task edit form and the
 * start-workflow picker. Each test registers replies with answer, builds the activity and lets
 * settle run pending work, which returns the visible texts. It then checks request bodies through
 * sent and the next started activity through the Robolectric shadows. Two tests only recreate an
 * activity and check that it stays open and, for the detail page, loads again.
 */
package com.mibetra.fs.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.bpm.activity.BpmDetailWebAct;
import com.mibetra.fs.bpm.activity.BpmEditFormAct;
import com.mibetra.fs.bpm.activity.BpmListActivity;
import com.mibetra.fs.bpm.activity.StartInstanceActivity;
import com.mibetra.fs.bpm.beans.CustomerData;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.js.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Business processes: the list from GetInstanceList, a row opens the process page, whose update-form call opens the task form. */
@RunWith(RobolectricTestRunner.class)
public class BpmScreenTest extends ServerScreenTest {

    @Test
    public void listsProcessesAndThePageOfTheClickedOneOpensTheTaskForm() throws Exception {
        // One instance row. Its M2 and M9 values are the texts the list must show, and its M1
        // value "inst1" is the id the detail page URL must carry.
        answer("FHE/EM1ABPM/MInstance/GetInstanceList", "{\"M1\":1,\"M2\":[{\"M1\":\"inst1\",\"M2\":\"Shop opening flow\","
                + "\"M3\":\"Shops\",\"M4\":\"Shop__c\",\"M5\":\"d1\",\"M6\":\"Alpha shop\",\"M7\":\"in_progress\",\"M9\":\"Check shop\",\"M10\":\"1002\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BpmListActivity.class);

        BpmListActivity list = Robolectric.buildActivity(BpmListActivity.class, intent).setup().get();
        List<String> texts = settle(list);
        // sent returns the body sent to that service and method, or null if none was sent; calls()
        // is printed as the failure message.
        assertTrue(calls().toString(), sent("FHE/EM1ABPM/MInstance", "GetInstanceList") != null);
        assertTrue(texts.toString(), texts.contains("Shop opening flow") && texts.contains("Check shop"));

        ListView rows = find(list.getWindow().getDecorView(), ListView.class);
        // Picks the first position whose item is non-null; the row < 0 condition ends the loop as
        // soon as one is found.
        int row = -1;
        for (int i = 0; i < rows.getCount() && row < 0; i++) {
            if (rows.getItemAtPosition(i) != null) {
                row = i;
            }
        }
        // The position is passed as both the position and the id of the item click.
        rows.performItemClick(rows.getChildAt(row), row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BpmDetailWebAct.class.getName(), next.getComponent().getClassName());

        BpmDetailWebAct page = Robolectric.buildActivity(BpmDetailWebAct.class, next).setup().get();
        settle(page);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The id of the clicked row reaches the page URL as id=inst1.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("id=inst1"));

        // The bridge is the object registered on the WebView under "_WebViewJavascriptBridge", so
        // calling it stands in for the page's own JavaScript.
        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridge");
        // bpmFlowUpdateForm carries the task id and, in taskExtension, the record's object api
        // name and id; cb1 is the callback id the answer would go to.
        bridge._handleMessageFromJs("{\"action\":\"bpmFlowUpdateForm\",\"data\":{\"taskId\":\"task1\","
                + "\"taskExtension\":{\"entityId\":\"Shop__c\",\"objectId\":\"d1\"}}}", null, null, "cb1", null);
        settle(page);
        // The page activity opens the form, so the started intent is read from the page's shadow.
        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(BpmEditFormAct.class.getName(), form.getComponent().getClassName());
    }

    @Test
    public void processPageKeepsItsTaskWhenRecreated() throws Exception {
        // Only instance_id is set, and the page URL must still carry it as id=inst1 after
        // recreation.
        TaskMViewArg arg = new TaskMViewArg();
        arg.put("instance_id", "inst1");
        ActivityController<BpmDetailWebAct> page = Robolectric.buildActivity(BpmDetailWebAct.class,
                BpmDetailWebAct.getIntent(RuntimeEnvironment.getApplication(), arg)).setup();
        settle(page.get());

        // recreate runs the full destroy and create cycle, so anything not kept in the intent or
        // saved state is gone afterwards.
        page.recreate();
        settle(page.get());
        assertFalse(page.get().isFinishing());
        // The details page the manager restored is set up and loaded again.
        WebView web = find(page.get().getWindow().getDecorView(), WebView.class);
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()),
                shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("id=inst1"));
        // The bridge must be registered again on the new WebView, or the page could no longer call
        // the host.
        assertTrue(shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridge") != null);
    }

    @Test
    public void taskFormSurvivesRecreation() throws Exception {
        // Data, layout and describe are all empty but non-null, the smallest CustomerData this
        // form is built with here.
        CustomerData data = new CustomerData();
        data.setData(new HashMap<String, Object>());
        Layout layout = new Layout();
        layout.setComponentMaps(new ArrayList<Map<String, Object>>());
        data.setLayout(layout);
        data.setDescribe(new ObjectDescribe());
        ActivityController<BpmEditFormAct> form = Robolectric.buildActivity(BpmEditFormAct.class,
                BpmEditFormAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1", "task1", data)).setup();
        settle(form.get());

        form.recreate();
        settle(form.get());
        // The rebuilt form must not finish itself.
        assertFalse(form.get().isFinishing());
    }

    @Test
    public void choosingAWorkflowStartsItForTheRecordAndCloses() throws Exception {
        // One available workflow, id wf1, which tapping its row must start.
        answer("FHE/EM1ABPM/MDefinition/GetAvailableWorkflowOfObject", "{\"M1\":[{\"M1\":\"wf1\",\"M2\":\"src1\",\"M3\":\"Shop opening flow\"}]}");
        StartInstanceActivity start = Robolectric.buildActivity(StartInstanceActivity.class,
                StartInstanceActivity.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1")).setup().get();
        settle(start);
        ListView rows = find(start.getWindow().getDecorView(), ListView.class);
        int row = -1;
        for (int i = 0; i < rows.getCount() && row < 0; i++) {
            if (rows.getItemAtPosition(i) != null) {
                row = i;
            }
        }
        rows.performItemClick(rows.getChildAt(row), row, row);
        settle(start);

        String body = sent("FHE/EM1ABPM/MInstance", "StartInstance");
        // The start request carries the workflow id from the answer, then the record's api name
        // and id from getIntent, adjacent and in that order.
        assertTrue(calls().toString(), body != null && body.contains("\"M1\":\"wf1\",\"M2\":\"Shop__c\",\"M3\":\"d1\""));
        // Starting the workflow closes the picker.
        assertTrue(start.isFinishing());
    }
}
