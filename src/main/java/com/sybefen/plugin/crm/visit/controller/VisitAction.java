/*
 * Extends the common CRM operation listener with a success callback that receives a list of
 * authority data.
 */
package com.sybefen.plugin.crm.visit.controller;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;

import java.util.List;

public interface VisitAction extends CrmCommonAction.CommonOpsListner {
    void onSuccess(List<AllAuthData> authDataList);
}
