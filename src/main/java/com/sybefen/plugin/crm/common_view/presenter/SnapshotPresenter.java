/*
 * Loads one log snapshot of a CRM record and passes its field definitions and data to the view.
 * The constructor keeps the record id, object type and snapshot id, which start() sends to the
 * common service after the base presenter has started. The request shows a loading state first.
 * Each callback path dismisses that state, then either closes the screen with a toast or redraws
 * the user-defined field views from the result.
 */
package com.sybefen.plugin.crm.common_view.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetLogSnapshotByIDForMobileResult;
import com.sybefen.plugin.crm.common_view.contract.SnapshotContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.List;

public class SnapshotPresenter extends BaseUserDefinedInfoPresenter<Object, SnapshotContract.View> implements SnapshotContract.Presenter {

    private String dataId;
    private ServiceObjectType objectType;
    private String snapshotId;

    public SnapshotPresenter(SnapshotContract.View view, Object dataInfo,
                             List<UserDefinedFieldInfo> userDefinedInfoList,
                             List<UserDefineFieldDataInfo> userDefinedData,
                             String dataId,
                             ServiceObjectType objectType,
                             String snapshotId) {
        super(view, dataInfo, userDefinedInfoList, userDefinedData);
        this.dataId = dataId;
        this.objectType = objectType;
        this.snapshotId = snapshotId;
    }

    @Override
    public void start() {
        super.start();
        loadSnapshot();
    }

    private void loadSnapshot(){
        view.showLoading();
        CrmCommonService.getLogSnapshotByIDForMobile(dataId, objectType, snapshotId, new WebApiExecutionCallbackWrapper<GetLogSnapshotByIDForMobileResult>(GetLogSnapshotByIDForMobileResult.class) {
            @Override
            public void showToast(String s) {
                // Any message delivered through showToast ends the screen: loading is dismissed
                // and the view exits before the text is shown, so no half-filled snapshot remains.
                view.dismissLoading();
                view.exit();
                ToastUtils.show(s);
            }

            @Override
            public void handleResult(GetLogSnapshotByIDForMobileResult getLogSnapshotByIDForMobileResult) {
                view.dismissLoading();
                // A null result only clears the loading state and leaves the field views as they
                // were.
                if (getLogSnapshotByIDForMobileResult != null){
                    view.updateDefinedViews(getLogSnapshotByIDForMobileResult.getUserDefinedFields(),getLogSnapshotByIDForMobileResult.getSnapshotData());
                }
            }
        });
    }
}
