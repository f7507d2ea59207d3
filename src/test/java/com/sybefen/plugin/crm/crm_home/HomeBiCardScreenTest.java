/*
 * Loads the home screen with one BI card from the layout answer. It checks the card's height
 * before the card's page calls setCardSize through the JavaScript bridge and again after.
 */
package com.sybefen.plugin.crm.crm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.js.WebViewJavascriptBridge;
import com.sybefen.plugin.crm.crm_home.view.X5WebViewExJsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's BI report card takes the height its page asks for through the bridge's setCardSize. */
@RunWith(RobolectricTestRunner.class)
public class HomeBiCardScreenTest extends ServerScreenTest {

    @Test
    public void biCardTakesTheHeightItsPageSets() throws Exception {
        answer("FHE/EM1ACRM/HomePage/GetHomePermissions", "{\"M1\":true,\"M2\":true,\"M10\":[{\"M1\":5037,\"M2\":1}],\"M12\":\"[]\"}");
        answer("FHE/EM1ACRM/HomePage/GetHomePageLayout",
                "{\"M1\":[{\"M1\":\"BI_funnel\",\"M2\":2,\"M3\":\"Sales funnel\",\"M4\":\"http://127.0.0.1/bi#/rpt\",\"M7\":120}]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(home);
        X5WebViewExJsApi card = find(home.getWindow().getDecorView(), X5WebViewExJsApi.class);
        assertNotNull(card);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Heights are dp multiplied by density and truncated, so at density 1.5 a height of 120
        // becomes 180 pixels.
        assertEquals((int) (120 * density), card.getLayoutParams().height);

        WebViewJavascriptBridge bridge = (WebViewJavascriptBridge) shadowOf(card).getJavascriptInterface("_WebViewJavascriptBridge");
        // The data field is itself a JSON string, hence the double escaping, and cb1 is the
        // callback id.
        bridge._handleMessageFromJs("{\"action\":\"setCardSize\",\"data\":\"{\\\"height\\\":300}\"}", null, null, "cb1", null);
        settle(home);
        // If the height did not follow, the last loaded URL is shown in the failure message.
        assertEquals(shadowOf(card).getLastLoadedUrl(), (int) (300 * density), card.getLayoutParams().height);
    }
}
