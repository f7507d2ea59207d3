/*
 * Opens the create form for Shop__c with record type default__c, served by a findDescribeByApiName
 * reply with the description in M1 and the layout in M5. It checks the title and the required
 * field's label, types a name and submits. The submit goes to the object API path for Shop__c with
 * action Add, and its body must hold both the typed value and the record type.
 */
package com.mibetra.fs.metadata.modify;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The create form of a custom object: the layout's fields from findDescribeByApiName, submit sends the object's Add action. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataAddScreenTest extends ServerScreenTest {

    @Test
    public void buildsTheFormFromTheLayoutAndSubmitsTheTypedRecord() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{"
                + "\"M1\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\","
                + "\"label\":\"Shop name\",\"is_required\":true,\"max_length\":100}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\","
                + "\"field_section\":[{\"header\":\"Basic\",\"form_fields\":[{\"field_name\":\"name\",\"render_type\":\"text\",\"is_required\":true}]}]}]}}");
        // The record type comes from the config, not from the server, so finding it in the body
        // shows that the config is sent back.
        MetaModifyConfig config = MetaModifyConfig.builder().setApiName("Shop__c").setRecordTypeId("default__c").build();
        Intent intent = MetaDataAddOrEditAct.getIntent(RuntimeEnvironment.getApplication(), config);

        MetaDataAddOrEditAct act = Robolectric.buildActivity(MetaDataAddOrEditAct.class, intent).setup().get();
        List<String> texts = settle(act);
        // The title is 新建 followed by the display name.
        assertTrue(texts.toString(), texts.contains("新建Shops"));
        // A required field's label is shown with a leading asterisk and a space.
        assertTrue(texts.toString(), texts.contains("* Shop name"));

        View root = act.getWindow().getDecorView();
        // The field's value view is described by the field's api name.
        ArrayList<View> nameViews = new ArrayList<>();
        // Only content descriptions are searched, so the match is the field's value view and not
        // the view that shows its label text; the first match is taken.
        root.findViewsWithText(nameViews, "name", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((EditText) nameViews.get(0)).setText("Beta shop");
        CommonTitleView title = find(root, CommonTitleView.class);
        // The submit button is the last child of the title bar's right layout.
        title.getRightLayout().getChildAt(title.getRightLayout().getChildCount() - 1).performClick();
        settle(act);

        String body = sent("FHE/EM1ANCRM/API/v1/object/Shop__c/action", "Add");
        assertTrue(calls().toString(), body != null && body.contains("Beta shop") && body.contains("default__c"));
    }
}
