/*
 * Defines a strategy for adding an object from a selection screen: it builds the title buttons,
 * launches the add flow, handles the result, reports its object type and releases held references.
 */
package com.sybefen.plugin.crm.selectobject.add;

import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;

import java.util.List;

public interface IAddSelectObject {
    void defaultAddObject(BaseActivity activity, CrmObjectSelectConfig config);
    void handleAddResponse(int requestCode, int resultCode, Intent data, SelectObjectContract.Presenter presenter);
    void releaseRes();
    List<TitleButtonDesc> specifyTitleRightOpsViews(BaseActivity activity, CrmObjectSelectConfig config);
    ServiceObjectType getObjectType();
}
