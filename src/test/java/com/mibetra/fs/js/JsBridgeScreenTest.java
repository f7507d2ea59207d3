/*
 * Robolectric tests cover the web screen's JavaScript bridge. open builds the screen and keeps the
 * activity, its WebView and the bridge in fields that call and lastMessage use, so every test
 * calls open first. A page call is simulated by handing a JSON message straight to the bridge. The
 * host's answer is read back from the last javascript: URL the WebView loaded, or from the
 * bridge's log for messages sent along the way. config registers a canned signature-check reply
 * and sends the page's config, after which the actions listed in SIG_RESULT can run. Some tests
 * set system properties whose values they then expect back in the answers, and clear them in
 * finally.
 */
package com.mibetra.fs.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.sybefen.plugin.crm.BaseWebAct;
import com.sybefen.plugin.crm.BaseWebConfig;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The JS-API web screen loads its page and answers the page's calls through the bridge: a known
 * action with its result, an unknown one with 40003 (not authorised: the permission check comes
 * first); after the page's config the actions the server lists run; host pickers, the title bar
 * and the recorder answer the page.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeScreenTest extends ServerScreenTest {
    /**
     * The server's answer to the signature check: errcode 0 and five allowed actions.
     * device.getUUID is not among them, which configLetsTheListedActionsRun relies on.
     */
    private static final String SIG_RESULT = "{\"apiList\":[\"device.getNetworkType\",\"contactSelectPeoples\","
            + "\"media.audio.startRecord\",\"media.audio.stopRecord\",\"service.geo.getLocation\"],\"errcode\":0,\"errmsg\":\"\",\"isInWhiteList\":\"false\",\"appLevel\":0}";

    private BaseWebAct act;
    private WebView web;
    private WebViewJavascriptBridge bridge;

    @Test
    public void answersThePagesCallsThroughTheBridge() throws Exception {
        open();
        // Before any call, the last loaded URL is exactly the configured page URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), "http://127.0.0.1/help.html".equals(shadowOf(web).getLastLoadedUrl()));

        // runtime.getVersion is called without config, yet an answer for cb7 still arrives as a
        // javascript: call into the page.
        bridge._handleMessageFromJs("{\"action\":\"runtime.getVersion\"}", null, null, "cb7", null);
        settle(act);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava(")
                && answer.contains("cb7") && answer.contains("errorCode"));

        bridge._handleMessageFromJs("{\"action\":\"no.such.action\"}", null, null, "cb8", null);
        settle(act);
        answer = shadowOf(web).getLastLoadedUrl();
        // The refusal is keyed by cb8, so a refused call still resolves on the page.
        assertTrue(answer, answer.contains("cb8") && answer.contains("40003"));
    }

    @Test
    public void configLetsTheListedActionsRun() throws Exception {
        open();
        JSONObject answer = config();
        // The check request carries appId, noncestr and signature just as the page sent them.
        String body = sent("FHE/EM1AJSAPI/JsApi", "GetCheckJsApiSig");
        assertTrue(body, body.contains("app-7") && body.contains("nonce-1") && body.contains("sig-1"));
        assertEquals(answer.toString(), 0, answer.getIntValue("errorCode"));

        answer = call("{\"action\":\"device.getNetworkType\"}", "cb2");
        assertEquals(answer.toString(), 0, answer.getIntValue("errorCode"));
        // Once allowed by config, the network action answers with a network field.
        assertNotNull(answer.toString(), answer.getString("network"));

        // Not in the server's list: still refused.
        answer = call("{\"action\":\"device.getUUID\"}", "cb3");
        assertEquals(answer.toString(), 40003, answer.getIntValue("errorCode"));
    }

    @Test
    public void getLocationAnswersTheDevicePosition() throws Exception {
        // Three comma-separated parts; the test expects the third back as the answer's street.
        System.setProperty("crm.location", "39.9087,116.3975,北京市东城区天安门");
        // With the permission already granted, the action needs no request, unlike the denied test
        // below, which grants nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            open();
            config();
            JSONObject answer = call("{\"action\":\"service.geo.getLocation\"}", "cb2");
            assertEquals(answer.toString(), 0, answer.getIntValue("errorCode"));
            assertEquals("北京市东城区天安门", answer.getString("street"));
        } finally {
            // Cleared in finally so a failed assertion does not leave the property set for later
            // tests.
            System.clearProperty("crm.location");
        }
    }

    @Test
    public void getLocationAnswersThePageWhenThePermissionIsDenied() throws Exception {
        open();
        config();
        // Sent without call(), because the answer only comes after the permission result below.
        bridge._handleMessageFromJs("{\"action\":\"service.geo.getLocation\"}", null, null, "cb2", null);
        settle(act);
        // No permission was granted, so the action asked for one; its request code and permissions
        // are fed back as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle(act);
        JSONObject answer = lastMessage();
        assertEquals(answer.toString(), "cb2", answer.getString("responseId"));
        // A denied permission answers the pending cb2 with 40050.
        assertEquals(answer.toString(), 40050, answer.getJSONObject("responseData").getIntValue("errorCode"));
    }

    @Test
    public void contactPickAnswersWithTheHostPickersPeople() throws Exception {
        open();
        config();
        JSONObject answer = call("{\"action\":\"contactSelectPeoples\"}", "cb2");
        assertEquals(answer.toString(), 0, answer.getIntValue("errorCode"));
        // The answer lists selectPeoples, each with a peopleName and a numeric peopleID.
        JSONArray people = answer.getJSONArray("selectPeoples");
        assertEquals(answer.toString(), 3, people.size());
        assertEquals("Lin Wei", people.getJSONObject(0).getString("peopleName"));
        assertEquals(1001, people.getJSONObject(0).getIntValue("peopleID"));
    }

    @Test
    public void setRightBtnsDrawsTheButtonsAndAnswersSuccess() throws Exception {
        open();
        // One icon button and one text button; no config() is done, so this action runs without
        // the server's list.
        JSONObject answer = call("{\"action\":\"webview.navbar.setRightBtns\",\"items\":["
                + "{\"icon\":\"add\",\"btnId\":\"b1\"},{\"text\":\"保存\",\"btnId\":\"b2\"}]}", "cb2");
        assertEquals(answer.toString(), 0, answer.getIntValue("errorCode"));

        LinearLayout right = act.getCommonTitleView().getRightLayout();
        // Each item becomes one child of the right layout, and the icon item is drawn as an
        // ImageView.
        assertEquals(2, right.getChildCount());
        assertTrue(find(right, ImageView.class) != null);
        View save = TradeScreenServer.find(right, "保存");
        assertNotNull(TradeScreenServer.texts(right).toString(), save);
        // Tapping the text button sends the page a rightBtnClickHandler message with that button's
        // btnId.
        save.performClick();
        settle(act);
        JSONObject tap = lastMessage();
        assertEquals(tap.toString(), "rightBtnClickHandler", tap.getString("handlerName"));
        assertEquals("b2", tap.getJSONObject("data").getString("btnId"));
    }

    @Test
    public void removeRightBtnsTakesThePageMenuAway() throws Exception {
        open();
        // showMenu with a one-entry menuList puts one view in the right layout, which
        // removeRightBtns then empties.
        assertEquals(0, call("{\"action\":\"webview.navbar.showMenu\",\"menuList\":[\"refresh\"]}", "cb2").getIntValue("errorCode"));
        LinearLayout right = act.getCommonTitleView().getRightLayout();
        assertEquals(1, right.getChildCount());
        assertEquals(0, call("{\"action\":\"webview.navbar.removeRightBtns\"}", "cb3").getIntValue("errorCode"));
        assertEquals(0, right.getChildCount());
    }

    @Test
    public void pageSetsTheTitleFromTheBridgeThread() throws Exception {
        open();
        // external is the screen's second JavaScript interface. The WebView calls such interfaces
        // off the main thread, which this test reproduces with a plain thread.
        final BaseWebAct.JavaScriptInterface external = (BaseWebAct.JavaScriptInterface) shadowOf(web).getJavascriptInterface("external");
        final AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread bridgeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    external.setTitle("{\"title\":\"Orders\"}");
                } catch (Throwable t) {
                    thrown.set(t);
                }
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        // Work the call posted to the main thread runs here, before the title is read.
        settle(act);
        assertNull(thrown.get());
        assertEquals("Orders", act.getCommonTitleView().getCenterTxtView().getText().toString());
    }

    @Test
    public void stopRecordAnswersThePage() throws Exception {
        open();
        config();
        assertEquals(0, call("{\"action\":\"media.audio.startRecord\"}", "cb2").getIntValue("errorCode"));
        // Clears the log so the scan below sees only messages sent from stopRecord on.
        ShadowLog.clear();
        bridge._handleMessageFromJs("{\"action\":\"media.audio.stopRecord\"}", null, null, "cb3", null);
        settle(act);

        // The call is answered, and the upload's outcome reaches the page: a failed upload tells
        // the page which file, a stored one answers the call with its mediaId.
        JSONObject failed = null;
        JSONObject stopped = null;
        // The bridge logs each JSON message it hands the page with the "sending:" prefix; the
        // upload-failure handler message and the cb3 answer are picked out of these.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebViewJavascriptBridge")) {
            if (!item.msg.startsWith("sending:")) {
                continue;
            }
            JSONObject message = JSON.parseObject(item.msg.substring("sending:".length()));
            if ("uploadFileHandler".equals(message.getString("handlerName"))) {
                failed = message.getJSONObject("data").getJSONObject("file");
            } else if ("cb3".equals(message.getString("responseId"))) {
                stopped = message.getJSONObject("responseData");
            }
        }
        assertNotNull(String.valueOf(ShadowLog.getLogsForTag("WebViewJavascriptBridge")), stopped);
        assertEquals(stopped.toString(), 0, stopped.getIntValue("errorCode"));
        String mediaId = stopped.getString("mediaId");
        // Without a mediaId the file was not stored, so the page must have received the failure
        // message naming an .amr file, with an id and result false.
        if (mediaId == null || mediaId.isEmpty()) {
            assertNotNull(String.valueOf(ShadowLog.getLogsForTag("WebViewJavascriptBridge")), failed);
            assertEquals(failed.toString(), false, failed.getBooleanValue("result"));
            assertTrue(failed.toString(), failed.getString("Name").endsWith(".amr") && failed.getString("id") != null);
        }
    }

    @Test
    public void deviceScanAnswersTheScannedText() throws Exception {
        // The test expects this property's text back unchanged as the scanned text.
        System.setProperty("crm.zbar.text", "6901234567890");
        try {
            open();
            bridge._handleMessageFromJs("{\"action\":\"device.scan\"}", null, null, "cb2", null);
            settle(act);
            // device.scan starts QrCodeScanActivity for a result instead of answering at once.
            ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
            assertNotNull(String.valueOf(shadowOf(web).getLastLoadedUrl()), scan);
            assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

            ActivityController<QrCodeScanActivity> scanner = Robolectric.buildActivity(QrCodeScanActivity.class, scan.intent).setup();
            settle(scanner.get());
            // Running the scanner and then destroying it delivers the answer, so lastMessage holds
            // the cb2 response with the text.
            scanner.destroy();
            JSONObject answer = lastMessage();
            assertEquals(answer.toString(), "cb2", answer.getString("responseId"));
            assertEquals(0, answer.getJSONObject("responseData").getIntValue("errorCode"));
            assertEquals("6901234567890", answer.getJSONObject("responseData").getString("text"));
        } finally {
            System.clearProperty("crm.zbar.text");
        }
    }

    @Test
    public void thumbnailIsServedForPicturesButNotForTheAppsPrivateFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Three pictures: one under external storage, one in the current user's image directory,
        // one in the app's own files directory; only the last gets no thumbnail.
        File gallery = picture(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
        File compressed = picture(new File(FSContextManager.getCurUserContext().getSDOperator().getExternalDirForImage(), "b.jpg"));
        File own = picture(new File(context.getFilesDir(), "c.jpg"));
        // The path is URL-encoded into the thumbnail URL; a null result means the request is not
        // served.
        assertNotNull(JSApiUtil.interceptThumbRequest(context, JSApiUtil.THUMB_PATH_URL + URLEncoder.encode(gallery.getPath(), "UTF-8")));
        assertNotNull(JSApiUtil.interceptThumbRequest(context, JSApiUtil.THUMB_PATH_URL + URLEncoder.encode(compressed.getPath(), "UTF-8")));
        assertNull(JSApiUtil.interceptThumbRequest(context, JSApiUtil.THUMB_PATH_URL + URLEncoder.encode(own.getPath(), "UTF-8")));
    }

    private static File picture(File file) throws Exception {
        // Creates the parent folders, then writes an 8 by 8 bitmap as a JPEG at quality 90, enough
        // for a decodable picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void open() throws Exception {
        // answersThePagesCallsThroughTheBridge expects the WebView to load this URL first.
        BaseWebConfig config = new BaseWebConfig.Builder().setTitle("Help").setUrl("http://127.0.0.1/help.html").build();
        act = Robolectric.buildActivity(BaseWebAct.class,
                BaseWebAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        settle(act);
        web = find(act.getWindow().getDecorView(), WebView.class);
        // Runs after settle, once the screen has registered the bridge on its WebView.
        bridge = (WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridge");
    }

    /** The page's config, with a signature the server accepts; its answer. */
    private JSONObject config() throws Exception {
        // Registered before the call so that the check request gets the SIG_RESULT answer.
        answer("FHE/EM1AJSAPI/JsApi/GetCheckJsApiSig", SIG_RESULT);
        // appId, noncestr and signature are the values configLetsTheListedActionsRun looks for in
        // the check request.
        return call("{\"action\":\"config\",\"appId\":\"app-7\",\"timestamp\":1500000000000,"
                + "\"noncestr\":\"nonce-1\",\"signature\":\"sig-1\"}", "cb1");
    }

    /** Sends the page's call and returns the answer the page got for it. */
    private JSONObject call(String message, String callbackId) throws Exception {
        bridge._handleMessageFromJs(message, null, null, callbackId, null);
        settle(act);
        JSONObject answer = lastMessage();
        // The last loaded URL must be the answer to this very call; any message sent to the page
        // after it would fail this check.
        assertEquals(answer.toString(), callbackId, answer.getString("responseId"));
        return answer.getJSONObject("responseData");
    }

    /** The last message the bridge handed the page. */
    private JSONObject lastMessage() {
        // Works only when the last thing the WebView loaded is a bridge message, as asserted
        // below.
        String url = shadowOf(web).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromJava('";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("');"));
        // Drops the prefix and the trailing three characters "');", leaving the escaped JSON.
        String escaped = url.substring(prefix.length(), url.length() - 3);
        // Undoes the escaping: \" becomes ", \' becomes ' and \\ becomes \, so that for example
        // {\"a\":1} turns into {"a":1}.
        return JSON.parseObject(escaped.replace("\\\"", "\"").replace("\\'", "'").replace("\\\\", "\\"));
    }
}
