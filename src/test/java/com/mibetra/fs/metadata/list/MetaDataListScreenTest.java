/*
 * Robolectric tests cover the custom-object list screen. Each builds the list for an object
 * describe with a canned getDataList answer, then checks the request, the shown texts or the
 * filter popup. The filter tests open the popup with the "筛选" button, feed the field picker's
 * result to onActivityResult, and read the popup's field labels through filterFields. Picked
 * fields live in the static MetaDataListAct.selectedFieldList, which the @After method clears so
 * that no test sees another's picks.
 */
package com.mibetra.fs.metadata.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.Field;
import com.mibetra.fs.metadata.detail.MetaDataDetailAct;
import com.mibetra.fs.metadata.list.filter.CustomFilterView;
import com.mibetra.fs.metadata.list.filter.adapter.CrmFilterAdapter;
import com.mibetra.fs.metadata.list.filter.modelView.DateTimeFilterModel;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A custom object's list, opened as the CRM menu opens it: rows from getDataList, a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataListScreenTest extends ServerScreenTest {

    @Test
    public void showsTheServersRecordsAndOpensTheDetailOfAClickedRow() throws Exception {
        // One scene, marked as the default.
        answer("FHE/EM1ACRMUdobj/defObjApi/getTemplate", "{\"M1\":[{\"_id\":\"scene_all\",\"label\":\"All\",\"is_default\":true}]}");
        // One record and, under M7, the object's describe with a single text field.
        answer("FHE/EM1ACRMUdobj/defObjApi/getDataList", "{"
                + "\"M1\":[{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"object_describe_api_name\":\"Shop__c\"}],"
                + "\"M7\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\",\"label\":\"Shop name\"}}}}");
        ObjectDescribe describe = new ObjectDescribe();
        describe.setApiName("Shop__c");
        describe.setDisplayName("Shops");
        Intent intent = MetaDataListAct.getIntent(RuntimeEnvironment.getApplication(), describe);

        MetaDataListAct act = Robolectric.buildActivity(MetaDataListAct.class, intent).setup().get();
        List<String> texts = settle(act);

        assertTrue(calls().toString(), sent("FHE/EM1ACRMUdobj/defObjApi", "getDataList").contains("Shop__c"));
        // The search hint is the object's display name after "搜索".
        assertTrue(texts.toString(), texts.contains("搜索Shops"));
        assertTrue(texts.toString(), texts.contains("Alpha shop"));

        ListView list = find(act.getWindow().getDecorView(), ListView.class);
        int row = -1;
        // With no stop condition, this takes the last position whose item is non-null.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                row = i;
            }
        }
        // The position is passed as the id as well.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MetaDataDetailAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowShowsItsFieldsValueThroughTheFieldsConverter() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/getTemplate", "{\"M1\":[{\"_id\":\"scene_all\",\"label\":\"All\",\"is_default\":true}]}");
        // The M6 layout includes open__c for the mobile agent, so the row shows that boolean
        // field.
        answer("FHE/EM1ACRMUdobj/defObjApi/getDataList", "{"
                + "\"M1\":[{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"open__c\":true,\"object_describe_api_name\":\"Shop__c\"}],"
                + "\"M6\":[{\"agent_type\":\"agent_type_mobile\",\"components\":[{\"include_fields\":[{\"api_name\":\"open__c\"}]}]}],"
                + "\"M7\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"open__c\":{\"api_name\":\"open__c\",\"type\":\"boolean\",\"label\":\"Open\"}}}}");
        ObjectDescribe describe = new ObjectDescribe();
        describe.setApiName("Shop__c");
        describe.setDisplayName("Shops");
        MetaDataListAct act = Robolectric.buildActivity(MetaDataListAct.class,
                MetaDataListAct.getIntent(RuntimeEnvironment.getApplication(), describe)).setup().get();
        List<String> texts = settle(act);

        // The boolean true is shown as "是", never as the raw "true".
        assertTrue(texts.toString(), texts.contains("是"));
        assertFalse(texts.toString(), texts.contains("true"));
    }

    @After
    public void forgetPickedFields() {
        // The field is static, so without this it would carry picks into the next test.
        MetaDataListAct.selectedFieldList = null;
    }

    private MetaDataListAct openList(String apiName, String displayName) throws Exception {
        // No records and no fields; the describe carries only the given names, which is enough to
        // build the list and its filter.
        answer("FHE/EM1ACRMUdobj/defObjApi/getDataList", "{\"M1\":[],\"M7\":{\"api_name\":\"" + apiName
                + "\",\"display_name\":\"" + displayName + "\",\"fields\":{}}}");
        ObjectDescribe describe = new ObjectDescribe();
        describe.setApiName(apiName);
        describe.setDisplayName(displayName);
        MetaDataListAct act = Robolectric.buildActivity(MetaDataListAct.class,
                MetaDataListAct.getIntent(RuntimeEnvironment.getApplication(), describe)).setup().get();
        settle(act);
        return act;
    }

    /** The result CustomSelectActivity gives back after the user picked one filter field. */
    private static Intent pickedField(String label) {
        // Text is the default field type.
        return pickedField(label, "text");
    }

    private static Intent pickedField(String label, String type) {
        Map<String, Object> map = new HashMap<>();
        // Every picked field has the api name field_1__c, which the date test's describe also
        // declares.
        map.put("api_name", "field_1__c");
        map.put("label", label);
        map.put("type", type);
        ArrayList<Field> fields = new ArrayList<>();
        fields.add(new Field(map));
        // The list goes under SELECTED_ITEM_LISTS, the extra key the screen defines for picked
        // fields.
        return new Intent().putExtra(MetaDataListAct.SELECTED_ITEM_LISTS, fields);
    }

    private static List<String> filterFields(MetaDataListAct act) {
        // Needs the filter popup to be built, so callers tap "筛选" before calling this.
        CrmFilterAdapter adapter = (CrmFilterAdapter) act.mFilterPopWindow.getFilterView().getListView().getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getField(i).getLabel());
        }
        return labels;
    }

    @Test
    public void fieldsPickedForOneObjectStayOutOfAnotherObjectsFilter() throws Exception {
        MetaDataListAct shops = openList("Shop__c", "Shops");
        // Opens the popup before the picked field comes back.
        assertTrue(tap(shops.getWindow().getDecorView(), "筛选"));
        // Uses the screen's own request and result codes, as the picker would deliver them.
        shops.onActivityResult(MetaDataListAct.CUSTOM_SELECT_REQUEST_CODE, MetaDataListAct.CUSTOM_SELECT_RESULT_CODE, pickedField("Shop area"));
        assertTrue(filterFields(shops).toString(), filterFields(shops).contains("Shop area"));

        // A second list for a different object, in the same test.
        MetaDataListAct depots = openList("Depot__c", "Depots");
        assertTrue(tap(depots.getWindow().getDecorView(), "筛选"));
        // A field picked on the shops list must not appear in the depots filter.
        assertFalse(filterFields(depots).toString(), filterFields(depots).contains("Shop area"));
    }

    @Test
    public void resettingAnotherObjectsFilterKeepsOutFieldsPickedForTheFirst() throws Exception {
        MetaDataListAct shops = openList("Shop__c", "Shops");
        assertTrue(tap(shops.getWindow().getDecorView(), "筛选"));
        shops.onActivityResult(MetaDataListAct.CUSTOM_SELECT_REQUEST_CODE, MetaDataListAct.CUSTOM_SELECT_RESULT_CODE, pickedField("Shop area"));

        MetaDataListAct depots = openList("Depot__c", "Depots");
        assertTrue(tap(depots.getWindow().getDecorView(), "筛选"));
        // "重置" resets the depots filter, and the reset must not pull in the shops pick.
        assertTrue(tap(depots.mFilterPopWindow.getFilterView(), "重置"));
        assertFalse(filterFields(depots).toString(), filterFields(depots).contains("Shop area"));
    }

    @Test
    public void pickedFieldsReturningToARecreatedListShowInItsFilter() throws Exception {
        // The list was recreated while the field picker was open: its filter popup is not built yet.
        MetaDataListAct shops = openList("Shop__c", "Shops");
        // The pick is handed back before "筛选" is tapped, so the screen has to keep it and add it
        // once the popup is built.
        shops.onActivityResult(MetaDataListAct.CUSTOM_SELECT_REQUEST_CODE, MetaDataListAct.CUSTOM_SELECT_RESULT_CODE, pickedField("Shop area"));
        assertTrue(tap(shops.getWindow().getDecorView(), "筛选"));
        assertTrue(filterFields(shops).toString(), filterFields(shops).contains("Shop area"));
    }

    @Test
    public void aDateFilterWithOnlyAnEndAsksForRecordsUpToThatEnd() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/getTemplate", "{\"M1\":[{\"_id\":\"scene_all\",\"label\":\"All\",\"is_default\":true}]}");
        // The describe declares date field field_1__c, the same api name pickedField uses.
        answer("FHE/EM1ACRMUdobj/defObjApi/getDataList", "{\"M1\":[],\"M7\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\","
                + "\"fields\":{\"field_1__c\":{\"api_name\":\"field_1__c\",\"type\":\"date\",\"label\":\"Opened on\"}}}}");
        ObjectDescribe describe = new ObjectDescribe();
        describe.setApiName("Shop__c");
        describe.setDisplayName("Shops");
        MetaDataListAct shops = Robolectric.buildActivity(MetaDataListAct.class,
                MetaDataListAct.getIntent(RuntimeEnvironment.getApplication(), describe)).setup().get();
        settle(shops);
        assertTrue(tap(shops.getWindow().getDecorView(), "筛选"));
        // Picked as a date field, so the filter builds a date model for it.
        shops.onActivityResult(MetaDataListAct.CUSTOM_SELECT_REQUEST_CODE, MetaDataListAct.CUSTOM_SELECT_RESULT_CODE, pickedField("Opened on", "date"));
        CustomFilterView filterView = shops.mFilterPopWindow.getFilterView();
        CrmFilterAdapter adapter = (CrmFilterAdapter) filterView.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("Opened on".equals(adapter.getField(i).getLabel())) {
                // Opens the filter of the field labelled "Opened on".
                filterView.showFieldFilter(adapter.getField(i));
            }
        }
        // That date field's filter model is the first model in the view.
        DateTimeFilterModel dateFilter = (DateTimeFilterModel) filterView.getModelViewList().get(0);
        // Only an end time is set, with no start.
        dateFilter.setEndTime(1500000000000L);
        // "完成" applies the filter, which sends a new data request.
        assertTrue(tap(filterView, "完成"));
        settle(shops);

        String body = sent("FHE/EM1ACRMUdobj/defObjApi", "getDataList");
        // An end time alone becomes a less-than-or-equal condition.
        assertTrue(body, body.contains("\"operator\":\"LTE\""));
        // Compared against getEndMillis rather than the value set, so the test holds whatever end
        // the model derives from setEndTime.
        assertTrue(body, body.contains(String.valueOf(dateFilter.getEndMillis())));
    }
}
