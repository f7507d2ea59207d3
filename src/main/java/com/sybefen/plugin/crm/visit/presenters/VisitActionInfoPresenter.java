/*
 * Passes the view, a visit form relation record, and its field definitions and values straight to
 * BaseUserDefinedInfoPresenter, typed on VisitFormRelationInfo. It adds no logic of its own.
 */
package com.sybefen.plugin.crm.visit.presenters;

import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.visit.contracts.VisitActionInfoContract;

import java.util.List;

public class VisitActionInfoPresenter extends BaseUserDefinedInfoPresenter<VisitFormRelationInfo, VisitActionInfoContract.View>
        implements VisitActionInfoContract.Presenter{
    public VisitActionInfoPresenter(VisitActionInfoContract.View view, VisitFormRelationInfo info, List<UserDefinedFieldInfo>
            fields, List<UserDefineFieldDataInfo> values) {
        super(view, info, fields, values);
    }
}
