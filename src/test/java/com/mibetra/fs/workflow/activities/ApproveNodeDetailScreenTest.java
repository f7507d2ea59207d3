/*
 * Loads ApproveNodeDetailAct for inst1, task1 and node1 against one canned reply and checks both
 * the request it sends and the texts it shows. The reply has one replier with an opinion under M1
 * and one more id under M2.
 */
package com.mibetra.fs.workflow.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One approval node's record: who has replied, with their opinions, and who has not, from the approval service. */
@RunWith(RobolectricTestRunner.class)
public class ApproveNodeDetailScreenTest extends ServerScreenTest {

    @Test
    public void showsTheNodesOpinions() throws Exception {
        answer("FHE/EM1AAPPROVAL/MTask/GetDetailByActivityId", "{\"M1\":["
                + "{\"M1\":\"1002\",\"M2\":\"agree\",\"M3\":\"Margin is fine\",\"M4\":1700000000000}],\"M2\":[1003]}");
        Intent intent = ApproveNodeDetailAct.getIntent(RuntimeEnvironment.getApplication(), "inst1", "task1", "node1");

        ApproveNodeDetailAct act = Robolectric.buildActivity(ApproveNodeDetailAct.class, intent).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1AAPPROVAL", "MTask/GetDetailByActivityId");
        // Only the instance and node ids are required in the body, and task1 is not checked.
        assertTrue(calls().toString(), body != null && body.contains("inst1") && body.contains("node1"));
        // contains on the list matches whole entries, so each value must be the entire text of a
        // single view, unlike the substring checks on a joined list.
        assertTrue(texts.toString(), texts.contains("已处理(共1人)") && texts.contains("Zhao Min") && texts.contains("Margin is fine"));
    }
}
