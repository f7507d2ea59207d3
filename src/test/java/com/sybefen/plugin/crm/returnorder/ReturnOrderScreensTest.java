package com.sybefen.plugin.crm.returnorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseTabUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.order.TradeScreenServer;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Return orders: the list shows the server's return orders with their amounts, and the add form
 * (tabs for the basic fields and the returned products) opens with the server's order rules; the
 * chosen order's products fill the products tab, also when their prices are hidden from the user
 * or the order comes without its user-defined fields.
 * The edit form keeps, removes and saves a loaded product that came without a custom-field data
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listShowsReturnOrdersAndTheAddFormOpens() throws Exception {
        server.answer("FHE/EM1ACRM/ReturnOrder/GetReturnOrderList", "{\"M1\":[{\"M1\":\"r1\",\"M2\":\"TH-0001\","
                + "\"M3\":\"cu1\",\"M4\":\"Acme Ltd\",\"M5\":\"o1\",\"M7\":\"300\",\"M10\":1,\"M20\":1765000000000,\"M28\":1765000000000}]}");
        ReturnOrderListAct list = Robolectric.buildActivity(ReturnOrderListAct.class,
                ReturnOrderListAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        assertNotNull(server.body("FHE/EM1ACRM/ReturnOrder/GetReturnOrderList"));
        List<String> texts = TradeScreenServer.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("300"));

        // The form reads the order rules first: return orders with their own workflow here.
        server.answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys",
                "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":22,\"M2\":\"1\"}]}");
        server.answer("FHE/EM1ACRM/WorkFlow/GetWorkFlowDefinition", "{\"M1\":{}}");
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType", "{\"M1\":[],\"M2\":1}");
        AddOrEditReturnOrderTabAct add = Robolectric.buildActivity(AddOrEditReturnOrderTabAct.class,
                AddOrEditReturnOrderTabAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        assertNotNull(add.findViewById(R.id.view_pager));
        assertFalse(add.isFinishing());
        texts = TradeScreenServer.texts(add.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("基本信息", "退单产品")));
    }

    @Test
    public void anOrderProductWithAHiddenPriceOpensInTheForm() throws Exception {
        // The user may not see prices, so the server masks the order product's price.
        AddOrEditReturnOrderTabAct add = openAddOnOrder("{\"M1\":[{\"M1\":\"tp1\",\"M2\":\"o1\",\"M3\":\"p1\",\"M4\":\"2\","
                + "\"M6\":{\"M1\":\"p1\",\"M2\":\"Blue widget\",\"M3\":\"*****\"},\"M7\":\"*****\"}],\"M2\":false,\"M3\":[]}");
        assertFalse(add.isFinishing());
    }

    @Test
    public void anOrderWithoutUserDefinedFieldsFillsTheProductsTab() throws Exception {
        // The order's answer carries no list of user-defined fields (M3).
        openAddOnOrder("{\"M1\":[{\"M1\":\"tp1\",\"M2\":\"o1\",\"M3\":\"p1\",\"M4\":\"2\","
                + "\"M6\":{\"M1\":\"p1\",\"M2\":\"Blue widget\",\"M3\":\"10.00\"},\"M7\":\"10.00\"}],\"M2\":false}");
    }

    /** The order field's value: order o1 (DD-0001). */
    private static UserDefineFieldDataInfo orderO1() {
        UserDefineFieldDataInfo order = new UserDefineFieldDataInfo();
        order.mFieldname = "CustomerTradeID";
        order.mFieldtype = 16;
        order.mFieldvalue = new UserDefineFieldValueInfo();
        order.mFieldvalue.mValue = "o1";
        order.mFieldvalue.mNames = new ArrayList<>(Arrays.asList("DD-0001"));
        return order;
    }

    /** The add form copied with order o1, whose product Blue widget (this answer) fills the products tab. */
    private AddOrEditReturnOrderTabAct openAddOnOrder(String orderProducts) throws Exception {
        server.answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys",
                "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":22,\"M2\":\"0\"}]}");
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType", "{\"M1\":[{\"M1\":\"f1\","
                + "\"M2\":1,\"M4\":\"CustomerTradeID\",\"M5\":\"销售订单\",\"M6\":16,\"M13\":\"CustomerOrder|0\"}],\"M2\":1}");
        server.answer("FHE/EM1ACRM/CustomerOrder/GetOrderProductList542", orderProducts);
        AddOrEditReturnOrderTabAct add = Robolectric.buildActivity(AddOrEditReturnOrderTabAct.class,
                BaseTabUserDefinedAddOrEditAct.getCopyIntent(RuntimeEnvironment.getApplication(), AddOrEditReturnOrderTabAct.class,
                        new ArrayList<>(Arrays.asList(orderO1())), null)).setup().get();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/CustomerOrder/GetOrderProductList542"));
        assertTrue(TradeScreenServer.texts(add.getWindow().getDecorView()).toString(),
                TradeScreenServer.texts(add.getWindow().getDecorView()).contains("Blue widget"));
        return add;
    }

    /**
     * The edit form of return order r1 on order o1, whose loaded product rp1 (p1, of the order's
     * line tp1) came without a custom-field data list.
     */
    private AddOrEditReturnOrderTabAct openEditWithProductWithoutDataList() throws Exception {
        return openEditWithProductWithoutDataList(",\"M3\":[]");
    }

    /** As above; dataLists is the product list answer's M3 key and value, or "" when it has none. */
    private AddOrEditReturnOrderTabAct openEditWithProductWithoutDataList(String dataLists) throws Exception {
        // Products are optional here, so the order may be saved without any.
        server.answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys",
                "{\"M1\":[{\"M1\":16,\"M2\":\"0,1,0,0\"},{\"M1\":22,\"M2\":\"1\"}]}");
        server.answer("FHE/EM1ACRM/WorkFlow/GetWorkFlowDefinition", "{\"M1\":{}}");
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType", "{\"M1\":[{\"M1\":\"f1\","
                + "\"M2\":1,\"M4\":\"CustomerTradeID\",\"M5\":\"销售订单\",\"M6\":16,\"M13\":\"CustomerOrder|0\"}],\"M2\":1}");
        server.answer("FHE/EM1ACRM/CustomerOrder/GetOrderProductList542", "{\"M1\":[{\"M1\":\"tp1\",\"M2\":\"o1\",\"M3\":\"p1\","
                + "\"M4\":\"5\",\"M6\":{\"M1\":\"p1\",\"M2\":\"Blue widget\",\"M3\":\"10.00\"},\"M7\":\"10.00\"}],\"M3\":[]}");
        server.answer("FHE/EM1ACRM/ReturnOrder/GetReturnOrderProductListV542", "{\"M1\":[{\"M1\":\"rp1\",\"M2\":\"r1\","
                + "\"M3\":\"p1\",\"M4\":\"2\",\"M7\":{\"M1\":\"p1\",\"M2\":\"Blue widget\",\"M3\":\"10.00\"},\"M8\":\"10.00\"}],"
                + "\"M2\":[]" + dataLists + "}");
        ReturnOrderInfo info = new ReturnOrderInfo();
        info.returnOrderID = "r1";
        info.customerTradeID = "o1";
        info.shouldReturnMoney = "20.00";
        info.returnOrderProductNum = 1;
        AddOrEditReturnOrderTabAct edit = Robolectric.buildActivity(AddOrEditReturnOrderTabAct.class,
                AddOrEditReturnOrderTabAct.getEditIntent(RuntimeEnvironment.getApplication(), info,
                        new ArrayList<>(Arrays.asList(orderO1())), null)).setup().get();
        server.settle();
        assertNotNull(server.body("FHE/EM1ACRM/CustomerOrder/GetOrderProductList542"));
        assertTrue(TradeScreenServer.texts(edit.getWindow().getDecorView()).toString(),
                TradeScreenServer.texts(edit.getWindow().getDecorView()).contains("Blue widget"));
        return edit;
    }

    private static AddOrEditReturnOrderProductFrag productTab(AddOrEditReturnOrderTabAct act) {
        AddOrEditReturnOrderProductFrag tab = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            tab = f instanceof AddOrEditReturnOrderProductFrag ? (AddOrEditReturnOrderProductFrag) f : tab;
        }
        return tab;
    }

    /** Saves the form; the changed order goes to the server. */
    private void save(AddOrEditReturnOrderTabAct edit) throws Exception {
        assertTrue(TradeScreenServer.find(edit.getWindow().getDecorView(), "保存").performClick());
        server.settle();
        assertNotNull(server.requests().toString(), server.body("FHE/EM1ACRM/ReturnOrder/ModifyReturnOrderV542"));
    }

    @Test
    public void aLoadedProductWithoutADataListIsSaved() throws Exception {
        // The product list answer has no list of data lists (M3) at all.
        save(openEditWithProductWithoutDataList(""));
    }

    @Test
    public void aLoadedProductWithoutADataListIsUnpickedAndSaved() throws Exception {
        AddOrEditReturnOrderTabAct edit = openEditWithProductWithoutDataList();
        assertTrue(productTab(edit).addButton.performClick());
        Intent select = shadowOf(edit).getNextStartedActivity();
        NewSelectProductActivity picker = Robolectric.buildActivity(NewSelectProductActivity.class, select).setup().get();
        server.settle();
        assertTrue(ReturnOrderResultScreenTest.firstClickable(
                ServerScreenTest.find(picker.getWindow().getDecorView(), ListView.class).getChildAt(0)).performClick());
        assertTrue(picker.findViewById(R.id.btn_confirm).performClick());
        shadowOf(edit).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        server.settle();
        assertTrue(productTab(edit).hasNoProducts());
        save(edit);
    }

    @Test
    public void aLoadedProductWithoutADataListIsRemovedByLongPress() throws Exception {
        AddOrEditReturnOrderTabAct edit = openEditWithProductWithoutDataList();
        XListView list = productTab(edit).listView;
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        server.settle();
        ListView menu = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        server.settle();
        assertTrue(productTab(edit).hasNoProducts());
    }
}
