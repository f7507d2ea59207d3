/*
 * Opens the related-team screen for record d1 of Shop__c and checks that getTeamMember names the
 * object in M1 and the record in M2. It then checks that both members are shown by name, and that
 * edit followed by save sends the edited team. The canned reply holds only employee ids, 1001 and
 * 1002, each with a role and a permission type, so the names shown must come from elsewhere than
 * this reply.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fscommon_res.common_view.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A record's related team: getTeamMember for this record, names from the host directory, edit and save sends EditTeamMember. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberScreenTest extends ServerScreenTest {

    @Test
    public void showsTheRecordsTeamAndSavesTheEditedTeam() throws Exception {
        answer("FHE/EM1ACRMUdobj/privilege/getTeamMember", "{\"M1\":["
                + "{\"teamMemberEmployee\":[\"1001\"],\"teamMemberRole\":\"1\",\"teamMemberPermissionType\":\"2\"},"
                + "{\"teamMemberEmployee\":[\"1002\"],\"teamMemberRole\":\"4\",\"teamMemberPermissionType\":\"1\"}]}");
        Intent intent = TeamMemberActivity.getIntent(RuntimeEnvironment.getApplication(), "Shop__c", "d1", true);

        TeamMemberActivity act = Robolectric.buildActivity(TeamMemberActivity.class, intent).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1ACRMUdobj/privilege", "getTeamMember");
        // The regexes allow any spacing around the colon, and (?s) lets .* run across line breaks
        // in the body.
        assertTrue(calls().toString(), body != null && body.matches("(?s).*\"M1\"\\s*:\\s*\"Shop__c\".*") && body.matches("(?s).*\"M2\"\\s*:\\s*\"d1\".*"));
        assertTrue(texts.toString(), texts.toString().contains("Lin Wei") && texts.toString().contains("Zhao Min"));

        ViewGroup actions = find(act.getWindow().getDecorView(), CommonTitleView.class).getRightLayout();
        // The right-most title button is clicked twice: the first click switches to editing, and
        // after settle the same slot saves.
        actions.getChildAt(actions.getChildCount() - 1).performClick(); // edit
        settle(act);
        actions.getChildAt(actions.getChildCount() - 1).performClick(); // save
        settle(act);

        String saved = sent("FHE/EM1ACRMUdobj/customAction", "call");
        // The save goes through customAction/call under the action name EditTeamMember and must
        // still include member 1002.
        assertTrue(calls().toString(), saved != null && saved.contains("EditTeamMember") && saved.contains("1002"));
    }
}
