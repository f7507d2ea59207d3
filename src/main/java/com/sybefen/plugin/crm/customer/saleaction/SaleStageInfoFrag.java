/*
 * Shows a sale stage's user-defined fields through the shared user-defined info fragment, under
 * the SaleAction service object type and with SALES_STEP as its attachment source. The presenter
 * is built from the inherited info, field definitions and field data, with info cast to the
 * stage-info result type.
 */
package com.sybefen.plugin.crm.customer.saleaction;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseUsersDefinedInfoFrag;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.contract.SaleStageInfoContract;
import com.sybefen.plugin.crm.customer.saleaction.presenter.SaleStageInfoPresenter;

public class SaleStageInfoFrag extends BaseUsersDefinedInfoFrag implements SaleStageInfoContract.View {

    @Override
    protected BaseUserDefinedInfoContract.Presenter createPresenter() {

        return buildPresenter();
    }

    /**
     * An overridable hook; info must be a GetSaleActionStageInfoByIDResult or the cast throws
     * ClassCastException.
     */
    protected SaleStageInfoContract.Presenter buildPresenter() {
        return new SaleStageInfoPresenter(this, (GetSaleActionStageInfoByIDResult) info, fieldInfos, fieldDatas);
    }

    @Override
    protected String getObjectId() {
        return "";
    }

    @Override
    protected AttachSrc getAttachSrc() {
        return AttachSrc.SALES_STEP;
    }

    @Override
    public ServiceObjectType getServiceObjectType() {
        return ServiceObjectType.SaleAction;
    }
}
