/*
 * Deprecated screen that shows a bill's standard and user-defined fields. getIntent packs the
 * bill, the field templates and the field values as extras. The base activity renders them using
 * the BillInfoPresenter from getPresenter. This class supplies the bill id, the attachment source
 * and the title. Before rendering, it replaces an empty bill code or order code with --.
 */
package com.sybefen.plugin.crm.bill;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.bill.contract.BillInfoContract;
import com.sybefen.plugin.crm.bill.presenter.BillInfoPresenter;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoAct;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillInfoAct extends BaseUserDefinedInfoAct<TradeBillInfo, BillInfoContract.Presenter> implements BillInfoContract.View {

    public static Intent getIntent(Context context, TradeBillInfo tradeBillInfo, ArrayList<UserDefinedFieldInfo> templateInfos
            , ArrayList<UserDefineFieldDataInfo> dataFieldInfos) {
        Intent intent = new Intent(context, BillInfoAct.class);
        intent.putExtra("info", tradeBillInfo);
        intent.putExtra("user_defined_template", templateInfos);
        intent.putExtra("user_defined_data", dataFieldInfos);
        return intent;
    }

    @Override
    protected BillInfoContract.Presenter getPresenter() {
        // Builds the presenter from the inherited mInfo, mFieldInfos and mFieldDatas, so the base
        // class must fill these before asking for it.
        return new BillInfoPresenter(this, mInfo, mFieldInfos, mFieldDatas);
    }

    @Override
    protected String getInfoId() {
        // mInfo must be non-null here; the id comes straight from the bill passed in through the
        // intent.
        return mInfo.tradeBillID;
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.BILL;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("开票信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillInfoAct.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onPreModelViewsRender(List<CustomFieldModelView> customFieldModelViews) {
        super.onPreModelViewsRender(customFieldModelViews);

        // An empty bill code shows -- in the TradeBillCode row instead of a blank. The row is
        // changed only if it is found and is a TextModel.
        if (TextUtils.isEmpty(mInfo.tradeBillCode)) {
            CrmModelView modelView = getModelViewByFieldName("TradeBillCode");
            if (modelView != null && modelView instanceof TextModel) {
                ((TextModel) modelView).setContentText("--");
            }
        }
        if (TextUtils.isEmpty(mInfo.tradeCode)) {
            // Without an order code, the CustomerTradeID lookup shows -- with an empty id and is
            // made read-only, so no order can be picked here. The row is changed only if it is
            // found and is a LookupModel.
            CrmModelView modelView = getModelViewByFieldName("CustomerTradeID");
            if (modelView != null && modelView instanceof LookupModel) {
                ((LookupModel) modelView).setSingleSelected("", "--");
                ((LookupModel) modelView).setReadOnly(true);
            }
        }
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.Bill;
    }
}
