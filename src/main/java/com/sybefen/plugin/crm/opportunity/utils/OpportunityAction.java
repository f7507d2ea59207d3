/*
 * Builds an opportunity's menu from permission records. Discuss always comes first, then edit or
 * delete for each record that passes goodData and has the matching type, in input order. A null
 * list yields only discuss, and duplicate records add the same item again.
 */
package com.sybefen.plugin.crm.opportunity.utils;

import com.sybefen.plugin.crm.authority.opportunity.OppAuthData;
import com.sybefen.plugin.crm.authority.opportunity.OppAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.opportunity.controller.OpportunityMoreOpsWMController;

import java.util.ArrayList;
import java.util.List;

public class OpportunityAction {
    public static List<WebMenuItem2> buildMenuItems(List<OppAuthData> opps) {
        List<WebMenuItem2> list = new ArrayList<>();
        list.add(OpportunityMoreOpsWMController.discussItem);
        if(opps != null) {
            for (OppAuthData opp :
                    opps) {
                if (opp.goodData()) {
                    if (opp.mAuthType == OppAuthEnum.Opportunity_Edit) {
                        list.add(OpportunityMoreOpsWMController.editItem);
                    } else if (opp.mAuthType == OppAuthEnum.Opportunity_Delete) {
                        list.add(OpportunityMoreOpsWMController.deleteItem);
                    }
                }
            }
        }
        return list;
    }
}
