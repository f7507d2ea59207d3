/*
 * Builds two field definitions and one product line from JSON in the server's shape. It opens
 * EditInventoryProductActivity with them plus the visit and form ids, retypes the visible text
 * boxes and taps 保存. The ServerScreenTest base records what is sent: the save call must carry both
 * ids, the line's id "d1" and the typed values, and the activity must then finish with RESULT_OK.
 */
package com.sybefen.plugin.crm.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** An inventory check's product line, opened for editing as the check's detail opens it, saves what was typed and closes. */
@RunWith(RobolectricTestRunner.class)
public class InventoryProductEditScreenTest extends ServerScreenTest {

    @Test
    public void lineEditSavesTheActionAndCloses() throws Exception {
        // The definitions are Amount with M6 6 and Remark with M6 2, in that order.
        List<UserDefinedFieldInfo> fields = JSON.parseObject("[{\"M1\":\"u1\",\"M2\":1,\"M4\":\"Amount\",\"M5\":\"数量\",\"M6\":6},"
                + "{\"M1\":\"u2\",\"M2\":2,\"M4\":\"Remark\",\"M5\":\"备注\",\"M6\":2}]", new TypeReference<List<UserDefinedFieldInfo>>() {
        });
        // The line has id "d1" and holds Amount with value "5", which the screen must show, and
        // Remark with an empty value.
        UserDefineFieldDataListInfo line = JSON.parseObject("{\"M1\":2,\"M2\":\"d1\",\"M3\":[{\"M1\":\"Amount\",\"M2\":6,\"M3\":{\"M1\":\"5\"},\"M4\":1},"
                + "{\"M1\":\"Remark\",\"M2\":2,\"M3\":{\"M1\":\"\"},\"M4\":2}]}", UserDefineFieldDataListInfo.class);
        EditInventoryProductActivity act = Robolectric.buildActivity(EditInventoryProductActivity.class,
                EditInventoryProductActivity.getIntent(RuntimeEnvironment.getApplication(), "Stock check", fields, line, "v1", "t1")).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("5"));

        List<EditText> edits = new ArrayList<>();
        collect(act.getWindow().getDecorView(), edits);
        // The first visible EditText is taken as Amount and the second as Remark, so this relies
        // on the screen laying the fields out in definition order.
        edits.get(0).setText("8");
        edits.get(1).setText("Two on the back shelf");
        TradeScreenServer.find(act.getWindow().getDecorView(), "保存").performClick();
        settle(act);

        String body = sent("FHE/EM1ACRM", "Visit/SaveAction");
        assertNotNull(calls().toString(), body);
        // In the saved body the ids appear as M2 "t1" then M3 "v1", the reverse of the order they
        // were passed to getIntent.
        assertTrue(body, body.contains("\"M2\":\"t1\",\"M3\":\"v1\""));
        assertTrue(body, body.contains("\"M2\":\"d1\""));
        // "8" must be sent as a value object's M1, replacing the initial 5.
        assertTrue(body, body.contains("{\"M1\":\"8\""));
        assertTrue(body, body.contains("Two on the back shelf"));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    /**
     * Walks the view tree depth first, adding shown EditTexts in layout order. Hidden ones are
     * skipped, so indices 0 and 1 refer to boxes the user can type in.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
