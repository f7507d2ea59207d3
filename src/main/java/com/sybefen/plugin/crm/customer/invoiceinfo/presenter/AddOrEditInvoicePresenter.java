/*
 * Drives the invoice add and edit form on top of BaseAddOrEditPresenter. start asks the view for
 * the invoice field definitions and draws them. The add and edit hooks turn the submitted field
 * values into an InvoiceRequest, stop when the invoice title has no value, and otherwise send the
 * request through InvoiceService. Every request carries the customer id and the current invoice
 * type; the invoice id is used only by edits. On success each path shows a toast, posts
 * AddOrEditInvoiceSuccessEvent and closes the view; on failure it hides loading and shows the
 * message.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.AddOrEditInvoiceAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceFieldInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.AddInvoiceResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceRequest;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.ModifyInvoiceResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.AddOrEditInvoiceContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.event.AddOrEditInvoiceSuccessEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditInvoicePresenter extends BaseAddOrEditPresenter<AddOrEditInvoiceContract.View> implements AddOrEditInvoiceContract.Presenter {

    /**
     * The hosting activity, cast in the constructor, which supplies the invoice type the screen
     * starts with.
     */
    private AddOrEditInvoiceAct invoiceAct;
    /**
     * Written into every request built here as the customer ID.
     */
    private String customerId;
    private boolean isDefault;
    /**
     * Passed to modifyInvoice next to the request, so it matters only on the edit path.
     */
    private String invoiceId;

    /**
     * The type the screen opened with (an edited invoice's own), else Company, until
     * setInvoiceType is called.
     */
    private InvoiceInfoUtils.InvoiceType invoiceType = InvoiceInfoUtils.InvoiceType.Company;

    /**
     * The activity must be an AddOrEditInvoiceAct, or the cast throws ClassCastException. A null
     * type from the activity leaves the Company default in place.
     */
    public AddOrEditInvoicePresenter(BaseActivity activity, boolean isEdit, List<UserDefinedFieldInfo> list, List<UserDefineFieldDataInfo> infos, AddOrEditInvoiceContract.View view, String customerId, String invoiceId) {
        super(activity, isEdit, list, infos, view);
        this.customerId = customerId;
        this.invoiceId = invoiceId;
        this.invoiceAct = (AddOrEditInvoiceAct) activity;
        if (invoiceAct.getInvoiceType() != null) {
            invoiceType = invoiceAct.getInvoiceType();
        }
    }

    @Override
    public void start() {
        // Replaces any field definitions passed to the constructor with the view's own before the
        // custom views are drawn with the field data held by the base.
        this.fieldInfos = this.view.makeUserDefinedFieldInfo();
        this.view.updateCustomViews(this.fieldInfos, this.fieldDataInfos);

    }

    @Override
    protected void onEditSuccess(final List<UserDefineFieldDataInfo> fields) {
        view.showLoading();
        InvoiceRequest request = buildEditRequest(fields);
        // By this point the request is already built, so the builder's toast about the empty title
        // has already shown. Here loading is hidden and the request is dropped without being sent.
        if (isInvoiceTitleMissing(fields)) {
            view.dismissLoading();
            return;
        }
        // Edits are addressed by invoiceId, and the request body carries the same fields as an
        // add.
        InvoiceService.modifyInvoice(invoiceId, request, new WebApiExecutionCallbackWrapper<ModifyInvoiceResult>(
                ModifyInvoiceResult.class) {
            @Override
            public void handleResult(ModifyInvoiceResult modifyCustomerResult) {
                view.dismissLoading();
                ToastUtils.show(App.getInstance().getString(R.string.obj_edit_success));
                PublisherEvent.post(new AddOrEditInvoiceSuccessEvent());
                // Posts the success event first, then destroys the view with code 0 and no data.
                view.destroy(0, null);
            }

            @Override
            public void showToast(String message) {
                // Routes the wrapper's toast hook through onEditFailed, so loading is dismissed
                // together with showing the message.
                AddOrEditInvoicePresenter.this.onEditFailed(message);
            }
        });
    }

    @Override
    protected void onEditFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    protected void onAddSuccess(final List<UserDefineFieldDataInfo> fields) {
        // The network check runs before showLoading, so going offline shows only the no-network
        // toast and leaves no loading state to undo.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        view.showLoading();

        InvoiceRequest request = buildAddRequest(fields);
        if (isInvoiceTitleMissing(fields)) {
            view.dismissLoading();
            return;
        }
        // The session is keyed by the manual-add key for invoices. It is started just before the
        // request and closed by endTick on success or by errorTick on failure.
        final UeEventSession session = StatEvent.ueEventSession(
                new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Invoice)});
        session.startTick();
        InvoiceService.addInvoice(request, new WebApiExecutionCallbackWrapper<AddInvoiceResult>(AddInvoiceResult.class) {
            @Override
            public void failed(WebApiFailureType failureType, int failureCode, String message) {
                // Runs the wrapper's own failure handling first. It then records the failure code
                // and the failure type's detail description on the session, and finally hides
                // loading and shows the message through onAddFailed.
                super.failed(failureType, failureCode, message);
                session.errorTick(ErrorType.newInstance(failureCode, failureType.getDetailFailDesc()));
                AddOrEditInvoicePresenter.this.onAddFailed(message);
            }

            @Override
            public void handleResult(AddInvoiceResult modifyCustomerResult) {
                session.endTick();
                view.dismissLoading();
                ToastUtils.show(App.getInstance().getString(R.string.obj_add_success));
                PublisherEvent.post(new AddOrEditInvoiceSuccessEvent());
                view.destroy(0, null);
            }

        });
    }

    @Override
    protected void onAddFailed(String message) {
        view.dismissLoading();
        ToastUtils.show(message);
    }


    /**
     * Matches each entry's mFieldname against the InvoiceFieldInfo names. Entries with other names
     * are ignored. A null mFieldvalue or a null mValue leaves that request field unset. A later
     * entry with the same name overwrites an earlier one. mFieldname must not be null, because
     * equals is called on it. Example: entries for title "A" and phone "123" give a request with
     * the customer ID, the title type, title A and tel 123, with everything else unset.
     */
    public InvoiceRequest buildAddRequest(List<UserDefineFieldDataInfo> fields) {
        InvoiceRequest request = new InvoiceRequest();
        request.setCustomerID(customerId);
        // invoiceType starts from the activity or from Company and changes only through
        // setInvoiceType, so the key is whatever type is current when the request is built.
        request.setTitleType(invoiceType.getKey());
        for (UserDefineFieldDataInfo data : fields) {
            if (data.mFieldname.equals(InvoiceFieldInfo.INVOICE_TITLE.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setInvoiceTitle(data.mFieldvalue.mValue);
                } else {
                    // Only warns. The request is still returned without a title, and the add and
                    // edit hooks then reject it through isInvoiceTitleMissing.
                    ToastUtils.show("发票抬头不能为空");
                }

            } else if (data.mFieldname.equals(InvoiceFieldInfo.TAX_IDENTIFICATION_NUMBER.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setTaxID(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.BANK.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setAccountBank(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.ACCOUNT.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setAccountNumber(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.ACCOUNT_ADDRESS.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setInvoiceAddress(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.PHONE.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setTel(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.REMARK.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setRemark(data.mFieldvalue.mValue);
                }
            }
        }
        return request;
    }

    /**
     * Builds the same request as buildAddRequest. The invoice id goes separately in modifyInvoice, so a
     * mapping changed in one method has to change in the other too.
     */
    public InvoiceRequest buildEditRequest(List<UserDefineFieldDataInfo> fields) {
        InvoiceRequest request = new InvoiceRequest();
        request.setCustomerID(customerId);
        request.setTitleType(invoiceType.getKey());
        for (UserDefineFieldDataInfo data : fields) {
            if (data.mFieldname.equals(InvoiceFieldInfo.INVOICE_TITLE.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setInvoiceTitle(data.mFieldvalue.mValue);
                } else {
                    ToastUtils.show("发票抬头不能为空");
                }

            } else if (data.mFieldname.equals(InvoiceFieldInfo.TAX_IDENTIFICATION_NUMBER.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setTaxID(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.BANK.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setAccountBank(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.ACCOUNT.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setAccountNumber(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.ACCOUNT_ADDRESS.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setInvoiceAddress(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.PHONE.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setTel(data.mFieldvalue.mValue);
                }
            } else if (data.mFieldname.equals(InvoiceFieldInfo.REMARK.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    request.setRemark(data.mFieldvalue.mValue);
                }
            }
        }
        return request;
    }


    /**
     * Returns false as soon as any title entry has a value. Returns true if title entries exist
     * but none has a value. Returns false if there is no title entry at all, so a form without
     * that field is still sent. Examples: [title null, title "A"] gives false, [title null] gives
     * true, and [phone "1"] gives false.
     */
    private static boolean isInvoiceTitleMissing(List<UserDefineFieldDataInfo> fields) {
        boolean missing = false;
        for (UserDefineFieldDataInfo data : fields) {
            if (data.mFieldname.equals(InvoiceFieldInfo.INVOICE_TITLE.getName())) {
                if (null != data.mFieldvalue && null != data.mFieldvalue.mValue) {
                    return false;
                }
                missing = true;
            }
        }
        return missing;
    }

    @Override
    public void setDefault(boolean aDefault) {
        this.isDefault = aDefault;
    }

    @Override
    public void setInvoiceType(InvoiceInfoUtils.InvoiceType mInvoiceType) {
        // Takes effect only for requests built after this call, because the type is read while
        // each request is built.
        this.invoiceType = mInvoiceType;
    }


}
