/*
 * Loads a record's detail and its related tabs for the detail view, adding customer-account hooks
 * to the generic presenter flow. refresh fetches the describe, data and layout, stores them,
 * updates the title, head and both button bars, then calls loadRefObjects. loadRefObjects stores
 * the related tab objects, updates the tabs, loads BPM data and ends the refresh indicator. Every
 * callback does nothing once isViewSafe is false.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.contract.MetaDataDetailContract;
import com.mibetra.fs.metadata.detail.presenter.MetaDataDetailPresenter;
import com.sybefen.plugin.crm.metadata.hookutils.CRMDataHookUtil;

import java.util.List;

public class CustomerAccountDetailPresenter extends MetaDataDetailPresenter {
    public CustomerAccountDetailPresenter(String apiName, String dataId, MetaDataDetailContract.View view, MetaDataRepository repository) {
        super(apiName, dataId, view, repository);
    }

    @Override
    public void refresh() {
        this.repository.getObjectDetail(this.apiName, this.objectId, new MetaDataSource.GetObjectDetailCallBack() {
            @Override
            public void onSuccess(ObjectDescribe objectDescribe, ObjectData objectData, Layout layout, boolean haveMasterDetailField) {
                // The results are stored before any view update because the hook and
                // loadRefObjects read them from the presenter.
                if (CustomerAccountDetailPresenter.this.isViewSafe()) {
                    CustomerAccountDetailPresenter.this.objectDescribe = objectDescribe;
                    CustomerAccountDetailPresenter.this.objectData = objectData;
                    CustomerAccountDetailPresenter.this.layout = layout;
                    // Only for the CustomerAccountObj describe, related lists are regrouped, and
                    // the hook's result replaces the haveMasterDetailField flag from the
                    // repository.
                    if (CustomerAccountDetailPresenter.this.objectDescribe != null && "CustomerAccountObj".equals(CustomerAccountDetailPresenter.this.objectDescribe.getApiName())) {
                        haveMasterDetailField = CRMDataHookUtil.groupRelatedLists(CustomerAccountDetailPresenter.this.objectDescribe, CustomerAccountDetailPresenter.this.objectData, CustomerAccountDetailPresenter.this.layout);
                    }

                    CustomerAccountDetailPresenter.this.view.updateTitle(objectDescribe);
                    CustomerAccountDetailPresenter.this.view.updateDetailHead(layout, CustomerAccountDetailPresenter.this.objectDescribe, CustomerAccountDetailPresenter.this.objectData);
                    // Top buttons are filtered with true and bottom buttons with false, both from
                    // the same layout button list; a null layout gives null to both filters.
                    List tmp = layout != null ? layout.getButtonMetadatas() : null;
                    CustomerAccountDetailPresenter.this.view.updateTopOpts(MetaDataDetailPresenter.filterButtons(tmp, true));
                    if (layout != null && layout.getButtonMetadatas() != null) {
                        tmp = layout.getButtonMetadatas();
                    } else {
                        tmp = null;
                    }

                    CustomerAccountDetailPresenter.this.view.updateBottomOpts(OperationItem.getOperationItems(MetaDataDetailPresenter.filterButtons(tmp, false)));
                    CustomerAccountDetailPresenter.this.view.setHaveMasterDetailField(haveMasterDetailField);
                    // Related objects are fetched only after a successful detail load, and the
                    // refresh indicator is ended in that step, not here.
                    CustomerAccountDetailPresenter.this.loadRefObjects();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (CustomerAccountDetailPresenter.this.isViewSafe()) {
                    CustomerAccountDetailPresenter.this.view.onRefreshComplete();
                    // An empty or null error message is replaced by a fixed fallback text before
                    // the dialog is shown.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "该自定义对象不存在";
                    }

                    CustomerAccountDetailPresenter.this.view.showErrorDialog(errorMsg, true);
                }
            }
        });
    }

    @Override
    protected void loadRefObjects() {
        this.fetchRefObjects(new MetaDataSource.GetRefObjectsCallBack() {
            @Override
            public void onSuccess(List<RefTabObject> refTabObjectList) {
                if (CustomerAccountDetailPresenter.this.isViewSafe()) {
                    CustomerAccountDetailPresenter.this.refTabObjects = refTabObjectList;
                    if (CustomerAccountDetailPresenter.this.objectDescribe != null && "CustomerAccountObj".equals(CustomerAccountDetailPresenter.this.objectDescribe.getApiName())) {
                        // Record type options are attached before updateTabAndPager, so the tabs
                        // are built from the layout after the hook has run.
                        CRMDataHookUtil.attachRecordTypeOptions(CustomerAccountDetailPresenter.this.layout, CustomerAccountDetailPresenter.this.refTabObjects);
                    }

                    CustomerAccountDetailPresenter.this.view.updateTabAndPager(CustomerAccountDetailPresenter.this.layout, CustomerAccountDetailPresenter.this.objectDescribe, CustomerAccountDetailPresenter.this.objectData, refTabObjectList);
                    CustomerAccountDetailPresenter.this.loadAllBpmData();
                    CustomerAccountDetailPresenter.this.view.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure only shows a toast; BPM data still loads and the refresh still ends,
                // so a failed related-object load does not leave the refresh pending.
                if (CustomerAccountDetailPresenter.this.isViewSafe()) {
                    ToastUtils.show(errorMsg);
                    CustomerAccountDetailPresenter.this.loadAllBpmData();
                    CustomerAccountDetailPresenter.this.view.onRefreshComplete();
                }
            }
        });
    }


}
