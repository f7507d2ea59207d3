/*
 * Shows the details of one invoice on the user-defined-field info screen. The caller passes the
 * InvoiceInfo and an optional edit flag; initData restores the flag and getPresenter wraps both in
 * an InvoiceInfoPresenter. updateTitle adds an edit button that opens the edit screen. When the
 * invoice-type field view is created, its text is set from the invoice's title type. After an
 * AddOrEditInvoiceSuccessEvent a refresh id is posted, and doOnResume handles it by fetching the
 * invoice by id, replacing mInfo and refreshing through a new presenter.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetInvoiceByIDResult;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.InvoiceInfoContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.event.AddOrEditInvoiceSuccessEvent;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.InvoiceInfoPresenter;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * 发票详情页
 */
public class InvoiceInfoAct extends BaseUserDefinedInfoAct<InvoiceInfo, InvoiceInfoContract.Presenter> implements InvoiceInfoContract.View {
    /**
     * Intent and saved-state key for whether the edit menu is wanted; when absent from the Intent
     * it reads as false.
     */
    public static final String EDIT_RIGHT = "edit_right";
    private TextView flag_tv;
    private boolean needEditMenu = false;

    public static Intent getIntent(Context context, InvoiceInfo invoiceInfo) {
        Intent intent = new Intent(context, InvoiceInfoAct.class);
        intent.putExtra("info", invoiceInfo);
        return intent;
    }

    /**
     * Adds the edit flag on top of the plain intent; the one-argument form leaves it out.
     */
    public static Intent getIntent(Context context, InvoiceInfo invoiceInfo, boolean needEditMenu) {
        Intent intent = getIntent(context, invoiceInfo);
        intent.putExtra(EDIT_RIGHT, needEditMenu);
        return intent;
    }

    @Override
    protected InvoiceInfoContract.Presenter getPresenter() {
        // Each call builds a new presenter from the current mInfo and needEditMenu, so
        // getPresenter().refreshData() in doOnResume works on a presenter holding the freshly
        // fetched invoice.
        InvoiceInfoContract.Presenter presenter = new InvoiceInfoPresenter(this, mInfo, null, null, needEditMenu);
        return presenter;
    }

    @Override
    protected String getInfoId() {
        return null;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        mCommonTitleView.setTitle("财务信息详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private TextModel invoiceTypeModelView;

    @Override
    protected void onModelViewCreated(CustomFieldModelView fieldModuleView, View view) {
        super.onModelViewCreated(fieldModuleView, view);
        UserDefinedFieldInfo fieldInfo = fieldModuleView.getTag();
        // Only the view whose tag names the invoice type field is touched, and it is cast to
        // TextModel, so that field must be built as a text model. Any titleType other than the
        // Person key shows the Company wording.
        if (fieldInfo != null && fieldInfo.mFieldname.equals(InvoiceFieldInfo.INVOICE_TYPE.getName())) {
            invoiceTypeModelView = (TextModel) fieldModuleView;
            if (mInfo.getTitleType() == InvoiceInfoUtils.InvoiceType.Person.getKey()) {
                invoiceTypeModelView.setContentText(InvoiceInfoUtils.InvoiceType.Person.getDescribe());
            } else {
                invoiceTypeModelView.setContentText(InvoiceInfoUtils.InvoiceType.Company.getDescribe());
            }
        }
    }

    public void updateTitle(boolean hasAddRight, boolean hasEditRight) {
        // Right actions are cleared before adding, so repeated calls never stack edit buttons;
        // without the edit right the title has no right action. The edit button opens the edit
        // screen with the customer id and the invoice shown.
        mCommonTitleView.removeAllRightActions();

        if (hasEditRight) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AddOrEditInvoiceAct.getEditIntent(InvoiceInfoAct.this, mInfo.getCustomerID(), mInfo));
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A fresh start reads the flag from the Intent, defaulting to false; a re-created activity
        // reads the value saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            needEditMenu = getIntent().getBooleanExtra(EDIT_RIGHT, false);
        } else {
            needEditMenu = savedInstanceState.getBoolean(EDIT_RIGHT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EDIT_RIGHT, needEditMenu);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // A saved edit posts REFRESH_DATA through postOnResume; doOnResume checks for that id and
        // refetches the invoice.
        List<ISubscriber> events = super.onGetEvents();
        events.add(new MainSubscriber<AddOrEditInvoiceSuccessEvent>() {
            @Override
            public void onEventMainThread(AddOrEditInvoiceSuccessEvent event) {
                postOnResume(REFRESH_DATA);
            }
        });

        return events;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Invoice;
    }

    public static final int REFRESH_DATA = 1;
    @Override
    protected void doOnResume(int msId) {
        super.doOnResume(msId);
        if (msId == REFRESH_DATA) {
            // Loading is shown before the request and dismissed in both the error and the result
            // callbacks. A null result, or a result without an invoice, shows an error toast and
            // keeps the old mInfo; otherwise mInfo is replaced and a presenter built from it
            // refreshes the view.
            showLoading();
            InvoiceService.getInvoiceByID(mInfo.getInvoiceInfoID(), new WebApiExecutionCallbackWrapper<GetInvoiceByIDResult>(GetInvoiceByIDResult.class) {
                @Override
                public void showToast(String message) {
                    dismissLoading();
                    ToastUtils.show(message);
                }

                @Override
                public void handleResult(GetInvoiceByIDResult result) {
                    dismissLoading();
                    if (result == null || result.getInvoiceInfo() == null) {
                        ToastUtils.show("未知错误");
                        return;
                    }
                    mInfo = result.getInvoiceInfo();
                    getPresenter().refreshData();
                }
            });
        }
    }
}
