/*
 * Builds SelectObjectBean values by hand, feeds them to SelectContactViewPresenter, and checks the
 * ObjItemData rows it returns. With a layout map the rows follow the layout's order, hidden fields
 * and layout keys without a field are dropped, and the first shown field becomes a TEXT_TITLE
 * whose text is the field's value. Later fields become TEXT rows with the caption as text and the
 * value, or "未填写" when empty, as subtitle. Without a layout map every field shows in the bean's
 * own order, and accepts is checked on ListBean values of two types.
 */
package com.sybefen.plugin.crm.selectobject.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldLayout;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows of the object picker's list: the field layout decides which fields show and in which order,
 * the first shown field is the title, and each presenter takes only its own object type.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectObjectRowsTest {

    /**
     * Robolectric's application context is enough to build the rows; no activity is started.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes display as both string values after the api name, with 0 as the first argument, and
     * sets the caption separately.
     */
    private static SelectObjFieldItem field(String apiName, String caption, String display) {
        SelectObjFieldItem item = new SelectObjFieldItem(0, apiName, display, display);
        item.fieldCaption = caption;
        return item;
    }

    /**
     * Only isVisible is set, since visibility is the only layout property these tests filter on.
     */
    private static SelectObjFieldLayout layout(boolean visible) {
        SelectObjFieldLayout l = new SelectObjFieldLayout();
        l.isVisible = visible;
        return l;
    }

    @Test
    public void layoutOrdersVisibleFieldsAndFirstShownIsTitle() {
        SelectObjectBean bean = new SelectObjectBean();
        bean.mId = "c1";
        bean.mType = ServiceObjectType.Contact;
        // Fields are inserted as Tel, Name, Owner, which differs from the layout order, so the
        // test can tell which order wins.
        bean.mExpandedFieldMap = new LinkedHashMap<>();
        bean.mExpandedFieldMap.put("Tel", field("Tel", "电话", ""));
        bean.mExpandedFieldMap.put("Name", field("Name", "姓名", "张三"));
        bean.mExpandedFieldMap.put("Owner", field("Owner", "负责人", "李四"));
        bean.mFieldLayoutMap = new LinkedHashMap<>();
        // Layout order: Owner hidden, Name shown, Missing shown but absent from the field map, Tel
        // shown, so the expected rows are Name and then Tel.
        bean.mFieldLayoutMap.put("Owner", layout(false));
        bean.mFieldLayoutMap.put("Name", layout(true));
        bean.mFieldLayoutMap.put("Missing", layout(true));
        bean.mFieldLayoutMap.put("Tel", layout(true));

        List<ObjItemData> items = new SelectContactViewPresenter().createItems(context, bean);

        // Owner is hidden and Missing has no field, so two of the four layout keys produce rows.
        assertEquals(2, items.size());
        ObjItemData title = items.get(0);
        // itemCode numbers the produced rows from 0: Name is 0 and Tel is 1.
        assertEquals(0, title.itemCode);
        assertEquals(ObjItemType.TEXT_TITLE, title.type);
        assertEquals("张三", title.text);
        // The title row spans 2.
        assertEquals(2, title.span);
        ObjItemData tel = items.get(1);
        assertEquals(1, tel.itemCode);
        assertEquals(ObjItemType.TEXT, tel.type);
        assertEquals("电话", tel.text);
        // Tel's display value is empty, so its subtitle is "未填写" while its text is the caption
        // "电话".
        assertEquals("未填写", tel.subtitle);
    }

    @Test
    public void withoutLayoutAllFieldsShowAndPresenterTakesOnlyItsType() {
        SelectObjectBean bean = new SelectObjectBean();
        bean.mType = ServiceObjectType.Contact;
        bean.mExpandedFieldMap = new LinkedHashMap<>();
        bean.mExpandedFieldMap.put("Name", field("Name", "姓名", "张三"));
        // No mFieldLayoutMap is set, so both fields show in insertion order: Name gives the title
        // text and Tel gives subtitle "123".
        bean.mExpandedFieldMap.put("Tel", field("Tel", "电话", "123"));

        SelectContactViewPresenter presenter = new SelectContactViewPresenter();
        List<ObjItemData> items = presenter.createItems(context, bean);
        assertEquals(2, items.size());
        assertEquals("张三", items.get(0).text);
        assertEquals("123", items.get(1).subtitle);

        // accepts is decided per ListBean type here: Contact is taken and Customer is refused.
        assertTrue(presenter.accepts(new ListBean(ServiceObjectType.Contact, bean)));
        SelectObjectBean customer = new SelectObjectBean();
        customer.mType = ServiceObjectType.Customer;
        assertFalse(presenter.accepts(new ListBean(ServiceObjectType.Customer, customer)));
    }
}
