/*
 * Starts a local CrmServer with port 0 over a temporary folder and points the web layer at it
 * through a system property, so CrmRemindHelper.saveRemind makes real HTTP calls. Each test writes
 * its canned answer as a JSON file under the folder and calls saveRemind with an intent that may
 * carry a RemindRawData. It then polls the main looper until a toast appears. The loading view
 * counts show and dismiss calls, and the server's recorded requests show what was sent. A last
 * test checks openRemindDetail with an empty list.
 */
package com.sybefen.plugin.crm.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.feed.beans.RemindRawData;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.ServiceObjectType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

/**
 * Saving a remind from an object's detail screen: the remind the host's picker returned goes to
 * CRMCommon/AddCrmRemaind with its time and the object; the server's answer decides the toast;
 * without a picked remind nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmRemindHelperTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private CrmServer server;
    /**
     * Slot 0 counts showLoading calls and slot 1 counts dismissLoading calls.
     */
    private final int[] loading = new int[2];
    /**
     * Only the two loading methods record anything; the rest are no-ops.
     */
    private final ILoadingView view = new ILoadingView() {
        public void updateTitle(String title) { }
        public void hideInput() { }
        public void showInput() { }
        public void showLoading() { loading[0]++; }
        public void updateLoadingContent(String content) { }
        public void dismissLoading() { loading[1]++; }
    };

    @Before
    public void startServer() throws Exception {
        server = CrmServer.start(0, data.getRoot());
        // Routes the helper's requests to this server; stopServer clears the property so later
        // tests see no leftover URL.
        System.setProperty(WebApiUtils.URL_PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(WebApiUtils.URL_PROPERTY);
    }

    @Test
    public void sendsThePickedRemindForTheObjectAndReportsSuccess() throws Exception {
        // A code 0 answer whose data flag is true, the case that must produce the success toast.
        answer("{\"code\":0,\"data\":{\"M1\":true}}");
        RemindRawData remind = new RemindRawData();
        // A fixed millisecond time, so the body's time field can be compared exactly.
        remind.mDate = new Date(1765700000000L);
        remind.mContent = "回访";
        // Two employee ids; the assert below checks that 1002 keeps its second place in the array.
        remind.mEmps = Arrays.asList(1001, 1002);

        CrmRemindHelper.saveRemind(view, new Intent().putExtra("remind_data", remind), "cust-7", ServiceObjectType.Customer);
        // The reply is awaited by polling the main looper through waitForToast.
        String toast = waitForToast();

        assertEquals("保存提醒成功", toast);
        // Exactly one show and one dismiss, so the loading view is opened and closed once per
        // save.
        assertEquals(1, loading[0]);
        assertEquals(1, loading[1]);
        // A single request, so a repeated or extra call would fail the test.
        assertEquals(1, server.requests().size());
        CrmServer.Request request = server.requests().get(0);
        assertEquals("FHE/EM1ACRM", request.controller);
        assertEquals("CRMCommon/AddCrmRemaind", request.action);
        JsonNode body = new ObjectMapper().readTree(request.body);
        // The body carries the time, the content, the employee ids, the object id and the object
        // type's value.
        assertEquals(1765700000000L, body.get("M1").asLong());
        assertEquals("回访", body.get("M2").asText());
        assertEquals(1002, body.get("M3").get(1).asInt());
        assertEquals("cust-7", body.get("M4").asText());
        assertEquals(ServiceObjectType.Customer.value, body.get("M5").asInt());
    }

    @Test
    public void aFalseAnswerIsReportedAsAnError() throws Exception {
        // Same success code but a false data flag, which must be reported with the error toast.
        answer("{\"code\":0,\"data\":{\"M1\":false}}");
        RemindRawData remind = new RemindRawData();
        remind.mDate = new Date();

        CrmRemindHelper.saveRemind(view, new Intent().putExtra("remind_data", remind), "opp-1", ServiceObjectType.Opportunity);

        assertEquals("保存提醒出错", waitForToast());
        // dismissLoading still runs once on the error path.
        assertEquals(1, loading[1]);
    }

    @Test
    public void withoutAPickedRemindNothingIsSent() throws Exception {
        // The intent has no remind_data extra.
        CrmRemindHelper.saveRemind(view, new Intent(), "cust-7", ServiceObjectType.Customer);
        // Idles the main looper so a posted toast runs before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("没有有效的提醒数据!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, loading[0]);
        // Gives any stray request time to reach the server before checking that none was recorded.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aBpmRemindWithAnEmptyListOpensNothing() {
        // A plain Activity serves as the launcher whose started intents are inspected.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.sybefen.plugin.crm.remind.beans.RemindRecordInfo info = new com.sybefen.plugin.crm.remind.beans.RemindRecordInfo();
        // The type value stands as given; content2 is an empty JSON array.
        info.type = 66;
        info.content2 = "[]";

        CrmRemindHelper.openRemindDetail(activity, info);

        // A null next started activity means openRemindDetail launched nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Writes the answer under the data root at the request's controller and action path plus
     * .json.
     */
    private void answer(String json) throws Exception {
        File file = new File(data.getRoot(), "FHE/EM1ACRM/CRMCommon/AddCrmRemaind.json");
        // Creates the nested folders first, because Files.write does not create parent
        // directories.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls for up to ten seconds, idling the main looper so posted toasts run, then sleeping 10
     * ms. Returns the toast text at the end, or null if none appeared.
     */
    private String waitForToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
