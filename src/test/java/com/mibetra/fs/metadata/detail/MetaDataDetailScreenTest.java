package com.mibetra.fs.metadata.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A custom object's record: objDetail fills title and fields; the layout's Edit button opens the form with the record. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataDetailScreenTest extends ServerScreenTest {

    @Test
    public void showsTheRecordAndItsEditButtonOpensTheFormInEditMode() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/objDetail", "{"
                + "\"M1\":{\"buttons\":[{\"action\":\"Edit\",\"label\":\"Edit\"}],\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"},{\"type\":\"form\",\"api_name\":\"form_component\",\"header\":\"Details\","
                + "\"field_section\":[{\"header\":\"Basic\",\"form_fields\":[{\"field_name\":\"name\",\"render_type\":\"text\"}]}]}]},"
                + "\"M2\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\",\"label\":\"Shop name\"}}},"
                + "\"M3\":{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"object_describe_api_name\":\"Shop__c\"}}");
        Intent intent = MetaDataDetailAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1");

        MetaDataDetailAct act = Robolectric.buildActivity(MetaDataDetailAct.class, intent).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1ACRMUdobj/defObjApi", "objDetail");
        assertTrue(calls().toString(), body != null && body.contains("Shop__c") && body.contains("d1"));
        assertTrue(texts.toString(), texts.contains("Shops详情") && texts.contains("Alpha shop"));

        CommonTitleView title = find(act.getWindow().getDecorView(), CommonTitleView.class);
        title.getRightLayout().getChildAt(0).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MetaDataAddOrEditAct.class.getName(), next.getComponent().getClassName());
        MetaModifyConfig config = (MetaModifyConfig) next.getSerializableExtra("modify_config");
        assertTrue(config.isEditType());
        assertEquals("d1", config.getObjectData().getID());
    }
}
