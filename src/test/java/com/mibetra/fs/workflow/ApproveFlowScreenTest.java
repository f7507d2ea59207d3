/*
 * Drives the approval screens against canned service answers. The first test opens the
 * related-approvals list for a record and checks that the list request named the record and that
 * the flow's name is shown. It then clicks the first row and builds the progress screen from the
 * intent that click started. The second test starts the progress screen directly for one instance
 * whose single node carries an opinion. The third test binds a render's node to new data without
 * any screen.
 */
package com.mibetra.fs.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.workflow.activities.ApproveFlowListAct;
import com.mibetra.fs.workflow.activities.RelatedApproveFlowAct;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.beans.ApproveListConfig;
import com.mibetra.fs.workflow.beans.ApproveNodeData;
import com.mibetra.fs.workflow.beans.ApproveNodeType;
import com.mibetra.fs.workflow.nodes.ApproveFlowNode;
import com.mibetra.fs.workflow.renders.ApproveNodeRender;
import com.mibetra.fs.workflow.views.NameTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A record's approval instances, and the progress of the one clicked, from the approval service. */
@RunWith(RobolectricTestRunner.class)
public class ApproveFlowScreenTest extends ServerScreenTest {

    @Test
    public void listsTheRecordsApprovalsAndOpensTheProgressOfTheClickedOne() throws Exception {
        // The list answer holds one instance, and its id inst1 is the id the progress screen must
        // later ask for.
        answer("FHE/EM1AAPPROVAL/MInstance/GetInstancesByObjectId", "{\"M1\":[{\"M1\":\"Discount approval\",\"M2\":1002,"
                + "\"M3\":1700000000000,\"M4\":\"in_progress\",\"M7\":1700000000000,\"M8\":\"inst1\",\"M10\":\"Discount flow\"}]}");
        // The detail answer is registered before the list opens, so it is already in place when
        // the clicked row starts the progress screen.
        answer("FHE/EM1AAPPROVAL/MInstance/GetDetailByInstanceId", "{\"M1\":\"inst1\",\"M2\":\"in_progress\",\"M3\":1002,"
                + "\"M4\":\"Shop__c\",\"M6\":\"d1\",\"M7\":\"Alpha shop\",\"M9\":1700000000000,\"M11\":\"Discount flow\",\"M15\":\"Discount approval\","
                + "\"M14\":[{\"M1\":\"task1\",\"M2\":\"single\",\"M3\":\"in_progress\",\"M5\":[\"1001\"],\"M7\":1700000000000,\"M9\":\"node1\"}]}");
        Intent intent = RelatedApproveFlowAct.getIntent(RuntimeEnvironment.getApplication(), "d1", "Shop__c");

        RelatedApproveFlowAct list = Robolectric.buildActivity(RelatedApproveFlowAct.class, intent).setup().get();
        // The assertions below search the toString of the returned texts, so a wanted text still
        // matches when it sits inside a longer string.
        List<String> texts = settle(list);
        String body = sent("FHE/EM1AAPPROVAL", "MInstance/GetInstancesByObjectId");
        // The list request must carry the record id d1 given to getIntent; on failure the message
        // lists every call made.
        assertTrue(calls().toString(), body != null && body.contains("d1"));
        assertTrue(texts.toString(), texts.toString().contains("Discount flow"));
        assertTrue(texts.toString(), texts.toString().contains("Zhao Min"));

        ListView rows = find(list.getWindow().getDecorView(), ListView.class);
        // Robolectric records the activity this click starts instead of launching it, and
        // getNextStartedActivity hands back that intent.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ApproveFlowListAct.class.getName(), next.getComponent().getClassName());

        // The progress screen is built from the captured intent, so it gets exactly the extras the
        // list put into it.
        ApproveFlowListAct progress = Robolectric.buildActivity(ApproveFlowListAct.class, next).setup().get();
        texts = settle(progress);
        body = sent("FHE/EM1AAPPROVAL", "MInstance/GetDetailByInstanceId");
        // The detail request must name inst1, the instance id taken from the list answer.
        assertTrue(calls().toString(), body != null && body.contains("inst1"));
        assertTrue(texts.toString(), texts.toString().contains("Lin Wei"));
    }

    @Test
    public void aSharedNodeShowsEachOpinionWithItsApproverAndText() throws Exception {
        // One node of type all_pass with a single opinion whose approver is given only as the id
        // 1002.
        answer("FHE/EM1AAPPROVAL/MInstance/GetDetailByInstanceId", "{\"M1\":\"inst1\",\"M2\":\"in_progress\",\"M3\":1002,"
                + "\"M4\":\"Shop__c\",\"M6\":\"d1\",\"M7\":\"Alpha shop\",\"M9\":1700000000000,\"M11\":\"Discount flow\",\"M15\":\"Discount approval\","
                + "\"M14\":[{\"M1\":\"task1\",\"M2\":\"all_pass\",\"M3\":\"in_progress\",\"M4\":[{\"M1\":\"1002\",\"M2\":\"agree\","
                + "\"M3\":\"Margin is fine\",\"M4\":1700000000000}],\"M7\":1700000000000,\"M9\":\"node1\"}]}");
        Intent intent = ApproveFlowListAct.getIntent(RuntimeEnvironment.getApplication(),
                new ApproveListConfig.Builder("d1", "Shop__c").setInstanceId("inst1").build());

        ApproveFlowListAct progress = Robolectric.buildActivity(ApproveFlowListAct.class, intent).setup().get();
        List<String> texts = settle(progress);
        // Unlike the first test this checks whole texts, so the opinion must be a view's entire
        // text, and the raw id 1002 must not appear as a text on its own.
        assertTrue(texts.toString(), texts.contains("Zhao Min") && texts.contains("Margin is fine") && !texts.contains("1002"));
    }

    @Test
    public void aNodeBoundAgainAsNotCurrentLosesTheCurrentHighlight() {
        // Built without any screen, so createNode and bindNode are tested directly, as happens
        // when a node view is recycled for other data.
        ApproveNodeRender render = new ApproveNodeRender(RuntimeEnvironment.getApplication(), "Shop__c", "d1", null, false);
        ApproveNodeData current = new ApproveNodeData();
        current.nodeType = ApproveNodeType.ONE_PASS;
        current.isCurrentNode = true;
        ApproveFlowNode node = render.createNode(current);
        ApproveNodeData other = new ApproveNodeData();
        other.nodeType = ApproveNodeType.ONE_PASS;

        // Rebinding to data that is not the current node must undo the highlight that createNode
        // gave the current one.
        render.bindNode(node, other);
        // A measure spec of 0 means unspecified, so the head view takes its own preferred height.
        node.getHeadView().measure(0, 0);
        assertEquals(Color.parseColor("#666666"), ((NameTextView) node.getNameView()).getCurrentTextColor());
        // After the rebind the head must be back at the plain 36 dp size.
        assertEquals(FSScreen.dp2px(36.0F), node.getHeadView().getMeasuredHeight());
    }
}
