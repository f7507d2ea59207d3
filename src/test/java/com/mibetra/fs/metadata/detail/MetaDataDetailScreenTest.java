/*
 * Drives the custom-object detail and snapshot screens under Robolectric against canned server
 * replies registered with answer, then checks what the screens show and what they sent. Each test
 * registers its replies, builds the activity through its getIntent, calls settle to let the work
 * finish and collect the on-screen texts, and reads request bodies back with sent and the order of
 * calls with calls. openShop wires the common objDetail reply, with the layout in M1, the object
 * description in M2 and the record in M3, so that a test only varies the layout.
 */
package com.mibetra.fs.metadata.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.modify.MetaDataAddOrEditAct;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A custom object's record: objDetail fills title and fields; the layout's Edit button opens the form with the record;
 * a record waiting on an approval task: its detail's approval header offers approve and reject.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaDataDetailScreenTest extends ServerScreenTest {
    /**
     * Description of Shop__c with one text field, name, labelled Shop name; it fills M2 of both
     * the objDetail and the snapshot replies.
     */
    private static final String SHOPS = "{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\",\"label\":\"Shop name\"}}}";
    /**
     * Form component with a single section that holds only the name field, so a layout including
     * it renders the record's name inside a form.
     */
    private static final String FORM = "{\"type\":\"form\",\"api_name\":\"form_component\",\"header\":\"Details\","
            + "\"field_section\":[{\"header\":\"Basic\",\"form_fields\":[{\"field_name\":\"name\",\"render_type\":\"text\"}]}]}";

    /** Opens record d1 of Shop__c (Alpha shop), objDetail answering with this layout (M1). */
    private MetaDataDetailAct openShop(String layout) throws Exception {
        // The reply is registered before the activity is built, so the request made while it is
        // set up already finds it.
        answer("FHE/EM1ACRMUdobj/defObjApi/objDetail", "{\"M1\":" + layout + ",\"M2\":" + SHOPS + ","
                + "\"M3\":{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"object_describe_api_name\":\"Shop__c\"}}");
        // setup runs the activity through create, start and resume, and get returns the live
        // instance.
        return Robolectric.buildActivity(MetaDataDetailAct.class,
                MetaDataDetailAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1")).setup().get();
    }

    @Test
    public void showsTheRecordAndItsEditButtonOpensTheFormInEditMode() throws Exception {
        // The Edit button sits at the layout's top level, beside a simple top_info component and
        // the form.
        MetaDataDetailAct act = openShop("{\"buttons\":[{\"action\":\"Edit\",\"label\":\"Edit\"}],"
                + "\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}," + FORM + "]}");
        // settle returns the texts on screen, and the assertions below search them.
        List<String> texts = settle(act);

        // sent gives the request body, or null when the call never happened; calls() only feeds
        // the failure message.
        String body = sent("FHE/EM1ACRMUdobj/defObjApi", "objDetail");
        assertTrue(calls().toString(), body != null && body.contains("Shop__c") && body.contains("d1"));
        // The title is the display name Shops followed by 详情, and the record's name comes from M3
        // of the reply.
        assertTrue(texts.toString(), texts.contains("Shops详情") && texts.contains("Alpha shop"));

        // The layout's buttons land in the title bar's right layout, and child 0 is the only one
        // here, Edit.
        CommonTitleView title = find(act.getWindow().getDecorView(), CommonTitleView.class);
        title.getRightLayout().getChildAt(0).performClick();
        // The click starts another activity rather than changing this screen, so the intent is
        // read back from the shadow.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MetaDataAddOrEditAct.class.getName(), next.getComponent().getClassName());
        // The form receives a MetaModifyConfig under modify_config; edit mode plus the id d1 show
        // that the record was handed over.
        MetaModifyConfig config = (MetaModifyConfig) next.getSerializableExtra("modify_config");
        assertTrue(config.isEditType());
        assertEquals("d1", config.getObjectData().getID());
    }

    @Test
    public void relatedBpmInstancesAreAskedForThisRecord() throws Exception {
        // A layout holding only top_info is enough here, because only the request made for the
        // record is checked.
        settle(openShop("{\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}]}"));

        String body = sent("FHE/EM1ABPM/MInstance", "GetInstanceListByObject");
        assertTrue(calls().toString(), body != null);
        // M5 of the GetInstanceListByObject body carries the record id.
        assertEquals("d1", JSON.parseObject(body).getString("M5"));
    }

    @Test
    public void recreatedBeforeALayoutArrivedLoadsTheRecord() throws Exception {
        // Set up with no objDetail reply registered, so the first load finds no layout.
        ActivityController<MetaDataDetailAct> controller = Robolectric.buildActivity(MetaDataDetailAct.class,
                MetaDataDetailAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1")).setup();
        settle(controller.get());
        // The reply is registered only now, so Alpha shop can only appear through the load that
        // the recreated activity makes.
        answer("FHE/EM1ACRMUdobj/defObjApi/objDetail", "{\"M1\":{\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}]},"
                + "\"M2\":" + SHOPS + ",\"M3\":{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"object_describe_api_name\":\"Shop__c\"}}");

        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change would.
        controller.recreate();
        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("Alpha shop"));
    }

    @Test
    public void signButtonsOfferSignInAndItSendsThePositionThenRefreshes() throws Exception {
        // Visit__c has a group field of group_type sign_in that maps the sign-in status, location
        // and list keys to its own field names; top_info carries SignIn and SignOut buttons.
        answer("FHE/EM1ACRMUdobj/defObjApi/objDetail", "{"
                + "\"M1\":{\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\",\"buttons\":[{\"action\":\"SignIn\",\"label\":\"签到\"},{\"action\":\"SignOut\",\"label\":\"签退\"}]}]},"
                + "\"M2\":{\"api_name\":\"Visit__c\",\"display_name\":\"Visits\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\",\"label\":\"Name\"},"
                + "\"sign\":{\"api_name\":\"sign\",\"type\":\"group\",\"group_type\":\"sign_in\",\"fields\":{\"sign_in_status\":\"in_status\",\"sign_out_status\":\"out_status\","
                + "\"sign_in_location\":\"in_location\",\"sign_out_location\":\"out_location\",\"sign_in_info_list\":\"sign_list\"}}}},"
                + "\"M3\":{\"_id\":\"v1\",\"name\":\"Visit one\",\"object_describe_api_name\":\"Visit__c\"}}");
        // The position is given as latitude, longitude and place name, separated by commas.
        System.setProperty("crm.location", "39.9087,116.3975,天安门");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent intent = MetaDataDetailAct.getIntent(RuntimeEnvironment.getApplication(), "Visit__c", "v1");
            MetaDataDetailAct act = Robolectric.buildActivity(MetaDataDetailAct.class, intent).setup().get();
            List<String> texts = settle(act);
            // The screen shows 立即签到 and 立即签退, not the 签到 and 签退 labels that the layout gives the
            // buttons.
            assertTrue(texts.toString(), texts.contains("立即签到") && texts.contains("立即签退"));

            act.findViewById(R.id.sign_layout).performClick();
            settle(act);
            String body = sent("FHE/EM1ACRMUdobj/signIn", "signIn");
            // Traced: 39.9087,116.3975,天安门 is sent as 116.3975#%$39.9087#%$天安门, longitude first
            // and the parts joined by #%$, together with the record id v1.
            assertTrue(calls().toString(), body != null && body.contains("116.3975#%$39.9087#%$天安门") && body.contains("v1"));
            List<String> calls = calls();
            // The last objDetail call coming after the signIn call shows that the detail is loaded
            // again once the sign-in has been sent.
            assertTrue(calls.toString(), calls.lastIndexOf("FHE/EM1ACRMUdobj/defObjApi/objDetail") > calls.indexOf("FHE/EM1ACRMUdobj/signIn/signIn"));
        } finally {
            // Cleared in finally, so the position never reaches another test, even when an
            // assertion fails.
            System.clearProperty("crm.location");
        }
    }

    @Test
    public void deleteAndAbolishSendTheApiNameInM1AndTheIdInM3() throws Exception {
        // The Delete and Abolish buttons come from the layout's top-level buttons.
        MetaDataDetailAct act = openShop("{\"buttons\":[{\"action\":\"Delete\",\"label\":\"删除\"},{\"action\":\"Abolish\",\"label\":\"作废\"}],"
                + "\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}]}");
        settle(act);

        // No dialog is answered after 删除, so the delete request must go out from the tap and
        // settle alone.
        tap(act.getWindow().getDecorView(), "删除");
        settle(act);
        tap(act.getWindow().getDecorView(), "作废");
        // Idling the main looper lets the confirmation dialog show before getLatestDialog looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle(act);

        // Both actions go to objectData, with the object's api name in M1 and the record id in M3.
        String deleted = sent("FHE/EM1ACRMUdobj/objectData", "delete");
        String abolished = sent("FHE/EM1ACRMUdobj/objectData", "invalid");
        assertTrue(calls().toString(), deleted != null && abolished != null);
        assertEquals("Shop__c", JSON.parseObject(deleted).getString("M1"));
        assertEquals("d1", JSON.parseObject(deleted).getString("M3"));
        assertEquals("Shop__c", JSON.parseObject(abolished).getString("M1"));
        assertEquals("d1", JSON.parseObject(abolished).getString("M3"));
    }

    @Test
    public void snapshotAndItsRestoreSendTheLogIdInM2() throws Exception {
        // The snapshot reply uses its own order: M1 the record as it was, M2 the description, M3
        // the layout, and M4 true.
        answer("FHE/EM1ACRMUdobj/modifyLog/getSnapShotForMob", "{"
                + "\"M1\":{\"_id\":\"d1\",\"name\":\"Old shop\",\"object_describe_api_name\":\"Shop__c\"},"
                + "\"M2\":" + SHOPS + ",\"M3\":{\"components\":[" + FORM + "]},\"M4\":true}");
        // log7 is the change-log id that the snapshot screen is opened for.
        Intent intent = MetaDataSnapShotAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "log7");
        MetaDataSnapShotAct act = Robolectric.buildActivity(MetaDataSnapShotAct.class, intent).setup().get();
        List<String> texts = settle(act);
        // Old shop comes from the snapshot's record, since no live record is served.
        assertTrue(texts.toString(), texts.contains("Old shop"));

        tap(act.getWindow().getDecorView(), "恢复");
        settle(act);

        // Both the load and the restore must carry the api name in M1 and the log id in M2; the
        // action name serves as the assertion message, so a failure says which call broke.
        for (String action : new String[]{"getSnapShotForMob", "recoverSnap"}) {
            String body = sent("FHE/EM1ACRMUdobj/modifyLog", action);
            assertTrue(calls().toString(), body != null);
            assertEquals(action, "Shop__c", JSON.parseObject(body).getString("M1"));
            assertEquals(action, "log7", JSON.parseObject(body).getString("M2"));
        }
    }

    @Test
    public void pendingApprovalTaskShowsApproveAndReject() throws Exception {
        // The progress reply holds one instance with a single in-progress ApproveTask listing
        // 1001, plus a list of pairs in M2.
        answer("FHE/EM1AAPPROVAL/MInstance/Progress", "{\"M1\":{\"M1\":\"inst1\",\"M2\":\"in_progress\",\"M4\":\"编辑\","
                + "\"M6\":[{\"M1\":\"task1\",\"M2\":\"ApproveTask\",\"M3\":[1001],\"M4\":\"in_progress\",\"M5\":\"node1\"}],\"M7\":\"Discount flow\"},"
                + "\"M2\":[{\"M1\":110004,\"M2\":1},{\"M1\":110005,\"M2\":1}]}");
        MetaDataDetailAct act = openShop("{\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}]}");
        List<String> texts = settle(act);

        // The approval request is looked up with MInstance/Progress as its action under
        // FHE/EM1AAPPROVAL, and its body must name both the object and the record.
        String body = sent("FHE/EM1AAPPROVAL", "MInstance/Progress");
        assertTrue(calls().toString(), body != null && body.contains("Shop__c") && body.contains("d1"));
        // 确认 and 驳回 are the approve and reject buttons of the approval header.
        assertTrue(texts.toString(), texts.contains("确认") && texts.contains("驳回"));
    }
}
