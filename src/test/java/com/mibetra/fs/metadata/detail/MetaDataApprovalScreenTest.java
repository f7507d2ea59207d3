package com.mibetra.fs.metadata.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A record waiting on an approval task: its detail's approval header offers approve and reject. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataApprovalScreenTest extends ServerScreenTest {

    @Test
    public void pendingApprovalTaskShowsApproveAndReject() throws Exception {
        answer("FHE/EM1ACRMUdobj/defObjApi/objDetail", "{"
                + "\"M1\":{\"components\":[{\"type\":\"simple\",\"api_name\":\"top_info\"}]},"
                + "\"M2\":{\"api_name\":\"Shop__c\",\"display_name\":\"Shops\",\"fields\":{\"name\":{\"api_name\":\"name\",\"type\":\"text\",\"label\":\"Shop name\"}}},"
                + "\"M3\":{\"_id\":\"d1\",\"name\":\"Alpha shop\",\"object_describe_api_name\":\"Shop__c\"}}");
        answer("FHE/EM1AAPPROVAL/MInstance/Progress", "{\"M1\":{\"M1\":\"inst1\",\"M2\":\"in_progress\",\"M4\":\"编辑\","
                + "\"M6\":[{\"M1\":\"task1\",\"M2\":\"ApproveTask\",\"M3\":[1001],\"M4\":\"in_progress\",\"M5\":\"node1\"}],\"M7\":\"Discount flow\"},"
                + "\"M2\":[{\"M1\":110004,\"M2\":1},{\"M1\":110005,\"M2\":1}]}");
        Intent intent = MetaDataDetailAct.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1");

        MetaDataDetailAct act = Robolectric.buildActivity(MetaDataDetailAct.class, intent).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1AAPPROVAL", "MInstance/Progress");
        assertTrue(calls().toString(), body != null && body.contains("Shop__c") && body.contains("d1"));
        assertTrue(texts.toString(), texts.contains("确认") && texts.contains("驳回"));
    }
}
