/*
 * Runs four screen checks for the sales team roles. The role list's rule button must start the
 * explanation screen with its texts filled in. The explanation list handed over in the intent must
 * survive recreation. The change-owner screen must restore its mode from its own intent even after
 * another intent was built in add-member mode. The related-team picker must start empty when it is
 * reopened on the same intent.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sales team's role screens: the role explanations and the related-team picker's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class SaleTeamRoleScreensTest extends ServerScreenTest {

    @Test
    public void roleExplanationsShowBothTexts() throws Exception {
        SaleMemberTypeListActivity types = Robolectric.buildActivity(SaleMemberTypeListActivity.class,
                SaleMemberTypeListActivity.getIntent(RuntimeEnvironment.getApplication(), null, ServiceObjectType.Customer)).setup().get();
        types.findViewById(R.id.rule_btn).performClick();
        // The intent that the rule button started is replayed unchanged, so the explanation screen
        // gets exactly what the list screen sends.
        Intent next = shadowOf(types).getNextStartedActivity();

        SaleMemberRuleActivity act = Robolectric.buildActivity(SaleMemberRuleActivity.class, next).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("普通成员，只具备查看或编辑客户的权限，不具备其他相关数据扩展权限。"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("联合跟进人/售后")));
        assertFalse(texts.toString(), texts.contains("暂无说明"));
    }

    @Test
    public void roleExplanationsStayAfterRecreation() throws Exception {
        ActivityController<SaleMemberRuleActivity> controller = Robolectric.buildActivity(SaleMemberRuleActivity.class,
                SaleMemberRuleActivity.getIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("规则一"))))
                .setup();
        // Recreation makes a new activity instance, which must rebuild the list from what it
        // received instead of relying on the old instance.
        controller.recreate();
        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("规则一"));
    }

    @Test
    public void changeOwnerScreenRestoredFromItsIntentReturnsTheNewOwner() throws Exception {
        Intent change = SelectMemberTypeAndPermissionActivity.getIntent(RuntimeEnvironment.getApplication(), ServiceObjectType.Customer, 7);
        // another screen opens the add-member mode meanwhile; the system then restores the change-owner one
        SelectMemberTypeAndPermissionActivity.getIntent(RuntimeEnvironment.getApplication(), ServiceObjectType.Customer);
        SelectMemberTypeAndPermissionActivity act = Robolectric.buildActivity(SelectMemberTypeAndPermissionActivity.class, change).setup().get();
        assertTrue(settle(act).contains("处理原负责人"));
        click(act.getWindow().getDecorView(), "确定");
        Intent result = shadowOf(act).getResultIntent();
        // The 7 given to getIntent must come back under KEY_NEW_OWMER_ID_TYPE, and the default of
        // -1 marks a missing extra.
        assertEquals(7, result.getIntExtra(SelectMemberTypeAndPermissionActivity.KEY_NEW_OWMER_ID_TYPE, -1));
    }

    @Test
    public void relatedTeamPickerOpenedAgainShowsNoStalePick() throws Exception {
        Intent intent = SaleGroupSelectObjectActivity.getIntent(RuntimeEnvironment.getApplication(), null, ServiceObjectType.Customer);
        ActivityController<SaleGroupSelectObjectActivity> first = Robolectric.buildActivity(SaleGroupSelectObjectActivity.class, intent).setup();
        settle(first.get());
        tap(first.get().getWindow().getDecorView(), ServiceObjectType.Contact.description);
        TextView bar = first.get().findViewById(R.id.textView_selectrange_show);
        assertEquals(ServiceObjectType.Contact.description, bar.getText().toString());
        // The first instance is fully torn down before the second is built from the same intent,
        // so any pick the second one showed could only come from state kept outside the activity.
        first.pause().stop().destroy();

        SaleGroupSelectObjectActivity second = Robolectric.buildActivity(SaleGroupSelectObjectActivity.class, intent).setup().get();
        settle(second);
        assertEquals("", ((TextView) second.findViewById(R.id.textView_selectrange_show)).getText().toString());
    }
}
