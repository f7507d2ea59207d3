/*
 * Callback interface that receives the resulting CRM model views once a batch operation finishes.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;

import java.util.List;

public interface BatchOpsFinishCallback {
    void finish(List<CrmModelView> result);
}
