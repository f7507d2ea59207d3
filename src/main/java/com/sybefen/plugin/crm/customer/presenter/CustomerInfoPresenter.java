/*
 * Backs the customer info screen, which shows a customer's user-defined fields. start either draws
 * the field lists passed to the constructor or, in snapshot mode, fetches a snapshot by customer
 * ID and replaces those lists with the server's before drawing. The snapshot path reaches the
 * screen through an activity reference that only the seven-argument constructor sets. That mode
 * therefore needs that constructor and a CustomerInfoActivity view.
 */
package com.sybefen.plugin.crm.customer.presenter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOverviewInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.customer.CustomerInfoActivity;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSnapshotByIDResult;
import com.sybefen.plugin.crm.customer.contract.CustomerInfoContract;

import java.util.Date;
import java.util.List;

public class CustomerInfoPresenter extends BaseUserDefinedInfoPresenter<CustomerOverviewInfo, CustomerInfoContract.View> implements CustomerInfoContract.Presenter {
    /**
     * Same object as view, cast so that activity calls such as setCustomerInfo are available; it
     * stays null with the four-argument constructor.
     */
    private CustomerInfoActivity activity;
    private String customerId;
    private boolean useSnapshot;    // 为true时按客户ID从服务端获取快照数据
    private String sourceTag;

    /**
     * Leaves useSnapshot false, so start draws the supplied fields without a network call.
     */
    public CustomerInfoPresenter(CustomerInfoContract.View view, CustomerOverviewInfo overviewInfo,
                                 List<UserDefinedFieldInfo> fieldInfos,
                                 List<UserDefineFieldDataInfo> fieldDatas) {
        super(view, overviewInfo, fieldInfos, fieldDatas);
    }

    public CustomerInfoPresenter(CustomerInfoContract.View view, CustomerOverviewInfo overviewInfo,
                                 List<UserDefinedFieldInfo> fieldInfos,
                                 List<UserDefineFieldDataInfo> fieldDatas,
                                 boolean useSnapshot, String sourceTag, String customerId) {
        super(view, overviewInfo, fieldInfos, fieldDatas);
        this.sourceTag = sourceTag;
        this.useSnapshot = useSnapshot;
        this.customerId = customerId;
        // Throws ClassCastException if the view is not a CustomerInfoActivity.
        activity = (CustomerInfoActivity) view;
    }

    @Override
    public void start() {
        CrmLog.d("crmdev", "CustomerInfoPresenter.start");
        if (useSnapshot) {
            loadSnapshotInfo();
        } else {
            view.updateDefinedViews(fieldInfos, fieldDatas);
        }

    }

    /**
     * Requests the snapshot and passes completion to handleSnapshot. A completed call that has no
     * result or no customer counts as a failure with a null message, while a network failure
     * passes on the server message. Both paths dismiss loading first.
     */
    public void loadSnapshotInfo() {
        CrmLog.d("crmdev", "enter getSnapShortInfos()");
        activity.showLoading();
        CustomerService.getCustomerSnapshotById(customerId, new WebApiExecutionCallback<GetCustomerSnapshotByIDResult>() {

            @Override
            public void completed(Date expiry, GetCustomerSnapshotByIDResult o) {
                handleSnapshot(expiry, o);
            }

            // Gives fastjson the full generic response type, which a plain Class cannot express
            // because generics are erased at runtime.
            public TypeReference<WebApiResponse<GetCustomerSnapshotByIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerSnapshotByIDResult>>() {
                };
            }

            @Override
            public Class<GetCustomerSnapshotByIDResult> getTypeReferenceFHE() {
                return GetCustomerSnapshotByIDResult.class;
            }

            public void handleSnapshot(Date expiry, GetCustomerSnapshotByIDResult result) {
                CrmLog.d("crmdev", "enter getSnapShortInfos success");
                activity.dismissLoading();
                if (result == null || result.mCustomer == null) {
                    activity.doGetCustomerInfoFailed(null);
                } else {
                    // The server's field definitions and values replace the inherited lists before
                    // the redraw, so later reads of fieldInfos and fieldDatas see the snapshot
                    // data.
                    fieldInfos = result.mUserDefinedFields;
                    fieldDatas = result.mUserDefineFieldDatas;
                    activity.setCustomerInfo(result.mCustomer);
                    view.updateDefinedViews(fieldInfos, fieldDatas);
                }
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int errorCode, String message) {
                CrmLog.d("crmdev", "enter getSnapShortInfos failed");
                // Base failure handling runs first, then loading is dismissed and the message
                // reported.
                super.failed(webApiFailureType, errorCode, message);
                activity.dismissLoading();
                activity.doGetCustomerInfoFailed(message);
            }
        });
    }

}
