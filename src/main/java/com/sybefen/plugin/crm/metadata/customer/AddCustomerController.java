/*
 * Opens the add-customer screen once the user has picked a customer record type. Every public
 * method ends in a call to CrmCommonAction.chooseRecordType with the customer object's api name.
 * Only the onChoose callback starts AddOrEditCustomerAct, with an intent that carries the chosen
 * record type's api name. Depending on the method, the screen is started plainly or for a result
 * under the caller's request code. onFail shows the message as a toast. onStart and onCancel do
 * nothing, so cancelling leaves the caller where it was. The arguments are final so that the
 * anonymous callbacks can capture them and use them later.
 */
package com.sybefen.plugin.crm.metadata.customer;

import android.location.Address;
import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjAct;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;

public class AddCustomerController {
    private final static String TAG = AddCustomerController.class.getSimpleName().toString();

    /**
     * 跳转到添加客户页面，名称在上面录入顺序
     */
    public static void showAddCustomer(final ILoadingView loadingView, final FragmentActivity activity,
                                       final boolean above) {
        // Passes a null address, so the intent built later still carries an "address" extra, but
        // its value is null.
        startAddCustomer(loadingView, activity, null, above);
    }

    public static void showAddCustomerWithAddress(final ILoadingView loadingView, final FragmentActivity activity, final Address address) {
        // Keeps the default input order by passing above as false, and forwards the given address
        // into the intent.
        startAddCustomer(loadingView, activity, address, false);
    }

    /**
     * 传递地址参数的添加客户，
     * address 可为null
     */
    public static void startAddCustomer(final ILoadingView loadingView, final FragmentActivity activity,
                                        final Address address, final boolean above) {
        // Nothing is started here. The record type choice happens first, and the activity launch
        // waits for the onChoose callback.
        CrmCommonAction.chooseRecordType(CoreObjType.Customer.apiName, loadingView, activity, new CrmCommonAction.IChooseRecordType() {
            @Override
            public void onStart() {
            }

            @Override
            public void onChoose(RecordType recordType) {
                // The four-argument getAddIntent adds address as the "address" extra and carries
                // the above flag, next to the chosen record type's api name.
                activity.startActivity(AddOrEditCustomerAct.getAddIntent(activity, recordType.apiName, address, above));
            }

            @Override
            public void onFail(String message) {
                // On failure, nothing is started. The message is only shown.
                ToastUtils.show(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 添加客户，允许有回调
     */
    public static void showAddCustomerForResult(final ILoadingView loadingView, final FragmentActivity activity,
                                                final int requestCode) {

        // Same as the plain add flow, but the new screen reports back under requestCode. The
        // address is null and above is false.
        startAddCustomerForResult(loadingView, activity, null, false, requestCode);
    }

    /**
     * 添加客户，允许有回调
     * address 可为null
     */
    public static void startAddCustomerForResult(final ILoadingView loadingView, final FragmentActivity activity,
                                                 final Address address, final boolean above, final int requestCode) {
        CrmCommonAction.chooseRecordType(CoreObjType.Customer.apiName, loadingView, activity, new CrmCommonAction.IChooseRecordType() {
            @Override
            public void onStart() {
            }

            @Override
            public void onChoose(RecordType recordType) {
                // The result is delivered to the activity's onActivityResult with this
                // requestCode.
                activity.startActivityForResult(AddOrEditCustomerAct.getAddIntent(activity, recordType.apiName, address, above), requestCode);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 添加客户，允许有回调
     */
    public static void startAddCustomerFromData(final ILoadingView loadingView, final FragmentActivity activity,
                                                final ObjectData data, final CrmSourceObject sourceObject, final boolean isNameFirst, final int requestCode) {
        CrmCommonAction.chooseRecordType(CoreObjType.Customer.apiName, loadingView, activity, new CrmCommonAction.IChooseRecordType() {
            @Override
            public void onStart() {

            }

            @Override
            public void onChoose(RecordType recordType) {
                // Uses the base class factory getAddIntentWithRO instead of a customer factory,
                // passing the screen class and the customer api name explicitly, together with the
                // prefill data, the source object and isNameFirst.
                activity.startActivityForResult(BaseAddOrEditObjAct.getAddIntentWithRO(activity, AddOrEditCustomerAct.class, CoreObjType.Customer.apiName,
                    recordType.apiName, data, sourceObject, isNameFirst), requestCode);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
