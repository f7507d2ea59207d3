/*
 * Walks a new return order through the screens it launches, using the ServerScreenTest base for
 * canned answers and view helpers. The first test opens the add tab activity and picks an order
 * through the lookup. The products tab then picks and edits lines, and the order is submitted so
 * its request body can be inspected. Each launched screen is built from the intent the add
 * activity started, and its result is handed back by receiveResult. The second test checks that
 * the totals screen shows and returns a four-digit total, and three static helpers type text,
 * collect edit fields and find the first clickable view.
 */
package com.sybefen.plugin.crm.returnorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.orderproduct.EditReturnOrderProductActivity;
import com.sybefen.plugin.crm.product.EditReturnOrderSummaryActivity;
import com.sybefen.plugin.crm.product.beans.OrderTotalInfoBean;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of the screens a new return order opens: the products its products tab picks and edits
 * come back to that tab and go out with the order; the totals screen returns a total over 1,000.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderResultScreenTest extends ServerScreenTest {

    @Test
    public void editedProductLinesReachTheProductsTabAndTheNewOrder() throws Exception {
        // Answers the config lookup the form makes first; the keys and values stand as given.
        answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys",
                "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":22,\"M2\":\"1\"}]}");
        answer("FHE/EM1ACRM/WorkFlow/GetWorkFlowDefinition", "{\"M1\":{}}");
        // One custom field labelled 订单 (order), which the test taps as the order lookup.
        answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M2\":1,\"M4\":\"CustomerTradeID\",\"M5\":\"订单\",\"M6\":16,\"M13\":\"CustomerOrder\"}],\"M2\":1}");
        // Two lines of order o1: tp1 for p1 Widget at 10.00 and tp2 for p2 Gadget at 20.00.
        answer("FHE/EM1ACRM/CustomerOrder/GetOrderProductList542", "{\"M1\":["
                + "{\"M1\":\"tp1\",\"M2\":\"o1\",\"M3\":\"p1\",\"M4\":\"5\",\"M5\":\"100\",\"M6\":{\"M1\":\"p1\",\"M2\":\"Widget\",\"M3\":\"10.00\"},\"M7\":\"10.00\"},"
                + "{\"M1\":\"tp2\",\"M2\":\"o1\",\"M3\":\"p2\",\"M4\":\"4\",\"M5\":\"100\",\"M6\":{\"M1\":\"p2\",\"M2\":\"Gadget\",\"M3\":\"20.00\"},\"M7\":\"20.00\"}]}");
        AddOrEditReturnOrderTabAct add = Robolectric.buildActivity(AddOrEditReturnOrderTabAct.class,
                AddOrEditReturnOrderTabAct.getAddedToDetailIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(add);
        View root = add.getWindow().getDecorView();

        // The basic tab's order lookup: the picked order's lines are loaded.
        assertTrue(tap(root, "订单"));
        Intent pickOrder = shadowOf(add).getNextStartedActivity();
        ArrayList<SelectObjectBean> order = new ArrayList<>();
        order.add(SelectObjectBean.createShortBean("o1", ServiceObjectType.Order.value));
        // Returns o1 as the picked object under selected_obj_list, which triggers the line load
        // checked below.
        shadowOf(add).receiveResult(pickOrder, Activity.RESULT_OK, new Intent().putExtra("selected_obj_list", order));
        settle(add);
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "CustomerOrder/GetOrderProductList542"));

        // The products tab picks both of the order's lines ...
        AddOrEditReturnOrderProductFrag tab = null;
        // Keeps the last fragment of the products tab type; tab stays null if none exists, and the
        // click below would then throw.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            tab = f instanceof AddOrEditReturnOrderProductFrag ? (AddOrEditReturnOrderProductFrag) f : tab;
        }
        // With nothing picked, the tab's first clickable view in the empty view starts the product
        // picker.
        assertTrue(firstClickable(tab.noContentView).performClick());
        Intent select = shadowOf(add).getNextStartedActivity();
        // The picker is built by hand from the started intent, because Robolectric records the
        // start but does not launch it.
        NewSelectProductActivity picker = Robolectric.buildActivity(NewSelectProductActivity.class, select).setup().get();
        settle(picker);
        // Clicks into the first list row, then confirms; the picker's result is passed back by
        // hand below.
        assertTrue(firstClickable(find(picker.getWindow().getDecorView(), ListView.class).getChildAt(0)).performClick());
        assertTrue(picker.findViewById(R.id.btn_confirm).performClick());
        shadowOf(add).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        List<String> texts = settle(add);
        // 已选2个产品 (2 products picked) shows both order lines came through.
        assertTrue(texts.toString(), texts.contains("已选2个产品"));

        // ... and edits their quantities.
        assertTrue(tab.editButton.performClick());
        Intent edit = shadowOf(add).getNextStartedActivity();
        EditReturnOrderProductActivity editor = Robolectric.buildActivity(EditReturnOrderProductActivity.class, edit).setup().get();
        settle(editor);
        List<EditText> amounts = new ArrayList<>();
        collect(editor.getWindow().getDecorView(), R.id.edit_amount, amounts);
        // The amounts become 2 and 3, so the total is 2 × 10.00 + 3 × 20.00 = 70.00, checked once
        // the result returns.
        type(amounts.get(0), "2");
        type(amounts.get(1), "3");
        // 确定 (confirm) closes the editor with its result.
        assertTrue(tap(editor.getWindow().getDecorView(), "确定"));
        settle(editor);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(add).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        texts = settle(add);
        assertTrue(texts.toString(), texts.contains("70.00"));

        // 提交 (submit) sends the new return order.
        assertTrue(tap(root, "提交"));
        settle(add);
        String body = sent("FHE/EM1ACRM", "ReturnOrder/AddReturnOrderV542");
        assertNotNull(calls().toString(), body);
        // Line tp2 stays paired with product p2, and the edited amounts 2 and 3 both reach the
        // body.
        assertTrue(body, body.contains("\"M2\":\"tp2\",\"M3\":[{\"M1\":\"ProductID\",\"M2\":16,\"M3\":{\"M1\":\"p2\""));
        assertTrue(body, body.contains("{\"M1\":\"Amount\",\"M2\":6,\"M3\":{\"M1\":\"2\""));
        assertTrue(body, body.contains("{\"M1\":\"Amount\",\"M2\":6,\"M3\":{\"M1\":\"3\""));
    }

    @Test
    public void totalsScreenKeepsATotalOverAThousand() throws Exception {
        // A total of 1234.50 and a should-return amount of 1000.00; the leading 0 stands as given.
        EditReturnOrderSummaryActivity act = Robolectric.buildActivity(EditReturnOrderSummaryActivity.class,
                EditReturnOrderSummaryActivity.getIntent(RuntimeEnvironment.getApplication(),
                        new OrderTotalInfoBean(0, "1234.50", "1000.00"))).setup().get();
        List<String> texts = settle(act);
        // The total is shown with a grouping comma as 1,234.50.
        assertTrue(texts.toString(), texts.contains("1,234.50"));
        type((EditText) act.findViewById(R.id.shouldreturn_et), "900");
        assertTrue(tap(act.getWindow().getDecorView(), "保存"));

        Intent result = shadowOf(act).getResultIntent();
        // The total comes back as 1234.5, so the comma in the display does not break reading the
        // value back.
        assertEquals(1234.5, result.getDoubleExtra(EditReturnOrderSummaryActivity.TOTAL_MONEY, -1), 0.001);
        assertEquals(900, result.getDoubleExtra(EditReturnOrderSummaryActivity.SHOULD_RETURN_MONEY, -1), 0.001);
    }

    /**
     * Focuses the field first, then sets its text, as a user typing would.
     */
    static void type(EditText edit, String text) {
        edit.requestFocus();
        edit.setText(text);
    }

    /**
     * Depth-first walk that adds every EditText with the given id in child order, so the editor's
     * amount fields come out row by row.
     */
    static void collect(View view, int id, List<EditText> out) {
        if (view.getId() == id && view instanceof EditText) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Returns the first view, in depth-first order with a parent checked before its children, that
     * has a click listener and is shown; returns null when none does.
     */
    static View firstClickable(View view) {
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
