/*
 * Defines the view and presenter for a visit info screen on the shared user-defined info contract;
 * the presenter adds updateDefinedInfos, which takes a visit with its list of field definitions
 * and its list of field values.
 */
package com.sybefen.plugin.crm.visit.contracts;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

import java.util.List;

public interface VisitInfoContract {
    interface View extends BaseUserDefinedInfoContract.View<Presenter> {

    }

    interface Presenter extends BaseUserDefinedInfoContract.Presenter {

        void updateDefinedInfos(VisitInfo visitInfo, List<UserDefinedFieldInfo> fieldInfos,
                                List<UserDefineFieldDataInfo> fieldDataList);

    }
}
