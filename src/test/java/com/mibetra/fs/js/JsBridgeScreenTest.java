package com.mibetra.fs.js;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.BaseWebAct;
import com.sybefen.plugin.crm.BaseWebConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JS-API web screen loads its page and answers the page's calls through the bridge: a known action with its result, an unknown one with 40003 (not authorised: the permission check comes first). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeScreenTest extends ServerScreenTest {

    @Test
    public void answersThePagesCallsThroughTheBridge() throws Exception {
        BaseWebConfig config = new BaseWebConfig.Builder().setTitle("Help").setUrl("http://127.0.0.1/help.html").build();
        BaseWebAct act = Robolectric.buildActivity(BaseWebAct.class,
                BaseWebAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        settle(act);
        WebView web = find(act.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), "http://127.0.0.1/help.html".equals(shadowOf(web).getLastLoadedUrl()));

        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(web).getJavascriptInterface("_WebViewJavascriptBridge");
        bridge._handleMessageFromJs("{\"action\":\"runtime.getVersion\"}", null, null, "cb7", null);
        settle(act);
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava(")
                && answer.contains("cb7") && answer.contains("errorCode"));

        bridge._handleMessageFromJs("{\"action\":\"no.such.action\"}", null, null, "cb8", null);
        settle(act);
        answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb8") && answer.contains("40003"));
    }
}
