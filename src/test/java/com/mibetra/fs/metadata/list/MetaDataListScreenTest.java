package com.mibetra.fs.metadata.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.detail.MetaDataDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A custom object's list, opened as the CRM menu opens it: rows from getDataList, a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataListScreenTest extends ServerScreenTest {

    @Test
    public void showsTheServersRecordsAndOpensTheDetailOfAClickedRow() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/getTemplate", "{\"M1\":[{\"_id\":\"scene_all\",\"label\":\"All\",\"is_default\":true}]}");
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
        assertTrue(texts.toString(), texts.contains("搜索Shops"));
        assertTrue(texts.toString(), texts.contains("Alpha shop"));

        ListView list = find(act.getWindow().getDecorView(), ListView.class);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                row = i;
            }
        }
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MetaDataDetailAct.class.getName(), next.getComponent().getClassName());
    }
}
