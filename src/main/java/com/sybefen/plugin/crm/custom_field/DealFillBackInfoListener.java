/*
 * Prefills field views as the renderer creates them. For a view bound to a UserDefinedFieldInfo,
 * an OwnerID or BelongerID lookup field is set to the current user. The back-fill map is then
 * applied through CustomFieldUtils.
 */
package com.sybefen.plugin.crm.custom_field;

import android.view.View;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.LookupModel;
import com.sybefen.plugin.crm.custom_field.beans.BackFillInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.Map;

public class DealFillBackInfoListener extends ModelViewsRenderer.OnModelViewCreateListenerAdapter {
    /**
     * The caller's back-fill map is held by reference, not copied.
     */
    private Map<String, BackFillInfo> backFillInfos;

    public DealFillBackInfoListener(Map<String, BackFillInfo> backFillInfos) {
        this.backFillInfos = backFillInfos;
    }

    @Override
    public void onModelViewCreated(ModelView view, View rootView) {
        super.onModelViewCreated(view, rootView);
        // The cast assumes each created view carries UserDefinedFieldInfo field data, and any
        // other non-null type throws ClassCastException.
        UserDefinedFieldInfo fieldInfo = (UserDefinedFieldInfo) view.getFieldData();
        if (fieldInfo != null) {
            //处理当前负责人
            if (("OwnerID".equals(fieldInfo.mFieldname) || "BelongerID".equals(fieldInfo.mFieldname)) && view instanceof LookupModel) {
                User user = Shell.getCurrentUser();
                // Without a current user, the lookup keeps its existing selection.
                if(user != null) {
                    ((LookupModel) view).setSelectedId(user.getId() + "");
                    ((LookupModel) view).setSelectedName(user.getName());
                }
            }
            //处理回填
            CustomFieldUtils.dealBackFillInfo(backFillInfos,view);
        }
    }
}
